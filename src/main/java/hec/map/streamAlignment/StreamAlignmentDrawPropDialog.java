/*
 * Lays out a two-column grid of controls and fills it from the default drawing properties of the
 * StreamAlignmentDrwPro singleton. OK copies the controls back, saves the map's stream alignment,
 * whose text block carries these properties, and repaints the map. Cancel only hides the dialog.
 * Each colour button shows its colour as its background, which is also what saveData reads back.
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * The stream alignment layer's drawing properties (the default ones, for every scale without its
 * own): stream colour and width, names, tics, nodes and junctions. OK keeps them with the
 * alignment of the map and redraws the map.
 */
public class StreamAlignmentDrawPropDialog extends RMAJDialog
{
	private JButton _streamColor = new JButton(" ");
	/**
	 * Starts at 2 and steps by 1 between 1 and 20; fillData then sets the stored width.
	 */
	private JSpinner _streamWidth = new JSpinner(new SpinnerNumberModel(2, 1, 20, 1));
	private JCheckBox _names = new JCheckBox("Show Stream Names");
	private JCheckBox _tics = new JCheckBox("Draw Tics");
	private JCheckBox _ticLabels = new JCheckBox("Draw Tic Labels");
	private JCheckBox _nodes = new JCheckBox("Draw Nodes");
	private JCheckBox _junctions = new JCheckBox("Draw Junctions");
	private JButton _junctionColor = new JButton(" ");

	public StreamAlignmentDrawPropDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Stream Drawing Properties");
		JPanel p = new JPanel(new GridLayout(0, 2, 5, 5));
		p.add(new JLabel("Stream Color:"));
		p.add(_streamColor);
		p.add(new JLabel("Stream Width:"));
		p.add(_streamWidth);
		p.add(_names);
		p.add(_tics);
		p.add(_ticLabels);
		p.add(_nodes);
		p.add(_junctions);
		// An empty cell so that the junction colour label starts a new row of the two-column grid.
		p.add(new JLabel(""));
		p.add(new JLabel("Junction Color:"));
		p.add(_junctionColor);
		getContentPane().add(p, BorderLayout.CENTER);
		// One listener serves both colour buttons, and the event's source tells which one to
		// change. Closing the chooser without a choice returns null, and the colour stays.
		ActionListener colorChooser = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JButton b = (JButton)e.getSource();
				Color c = JColorChooser.showDialog(StreamAlignmentDrawPropDialog.this, "Color", b.getBackground());
				if (c != null)
				{
					b.setBackground(c);
				}
			}
		};
		_streamColor.addActionListener(colorChooser);
		_junctionColor.addActionListener(colorChooser);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Only OK saves; either button then hides the dialog without disposing of it.
				if (e.getID() == ButtonCmdPanel.OK)
				{
					saveData();
				}
				setVisible(false);
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Filled before pack, so the layout is sized with the stored values in place.
		fillData();
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * fillData and saveData both go through this, so they read and write the same default set.
	 */
	private StreamAlignmentDPData getData()
	{
		return StreamAlignmentDrwPro.getInstance().getDrawingProperties();
	}

	private void fillData()
	{
		// Covers only the controls shown; node colours and widths and the tic lengths stay as
		// stored, and saveData leaves them alone too.
		StreamAlignmentDPData dp = getData();
		_streamColor.setBackground(dp.getStreamColor());
		_streamWidth.setValue(new Integer(dp.getStreamWidth()));
		_names.setSelected(dp.isShowStreamName());
		_tics.setSelected(dp.isDrawTics());
		_ticLabels.setSelected(dp.isDrawTicLabels());
		_nodes.setSelected(dp.isDrawNodes());
		_junctions.setSelected(dp.isDrawJunctions());
		_junctionColor.setBackground(dp.getJunctionColor());
	}

	/**
	 * Sets the properties, writes the alignment of the map's stream layer with them and redraws.
	 */
	public void saveData()
	{
		StreamAlignmentDPData dp = getData();
		dp.setStreamColor(_streamColor.getBackground());
		// The spinner's number model holds Integer values here, so the cast holds.
		dp.setStreamWidth(((Integer)_streamWidth.getValue()).intValue());
		dp.setShowStreamName(_names.isSelected());
		dp.setDrawTics(_tics.isSelected());
		dp.setDrawTicLabels(_ticLabels.isSelected());
		dp.setDrawNodes(_nodes.isSelected());
		dp.setDrawJunctions(_junctions.isSelected());
		dp.setJunctionColor(_junctionColor.getBackground());
		// Without an application frame or map panel, the new properties are kept but nothing is
		// written or redrawn.
		MapPanel map = AppDaddy.getFrame() == null ? null : AppDaddy.getFrame().getMapPanel();
		if (map == null)
		{
			return;
		}
		// The whole alignment is written, because its write method appends these drawing
		// properties to its block.
		StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)map.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		if (glyph != null && glyph.getStreamAlignment() instanceof StreamAlignment)
		{
			try
			{
				((StreamAlignment)glyph.getStreamAlignment()).save();
			}
			catch (IOException e)
			{
				// A failed save is only printed, and the map is still repainted with the new
				// properties.
				System.out.println("StreamAlignmentDrawPropDialog: cannot save " + e);
			}
		}
		map.paintMap();
	}
}
