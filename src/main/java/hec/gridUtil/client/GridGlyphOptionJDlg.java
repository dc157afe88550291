/*
 * Edits one GridGlyphDataRecord. On construction it takes the record of the current mode's grid
 * set, or failing that its single grid, and copies the colour range, tic interval, auto-contour
 * flag and opacity into the fields and the legend. OK runs savePanel, which checks the numbers,
 * writes them back, marks the record modified, notifies its observers and repaints the map. The
 * dialog stays open when a check fails, and Cancel only hides it.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.map.ColorContourJPanel;
import hec.map.GridGlyphDataRecord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import rma.awt.RMAJDialog;

/**
 * The drawing properties of the grid layers (opened from the layer's options): the colour scale's
 * least and greatest value, the tic interval, automatic contours and the transparency. It edits
 * the drawing record of the grid set shown, or of the single grid when no grid set is shown.
 */
public class GridGlyphOptionJDlg extends RMAJDialog
{
	private GridGlyphDataRecord _record;
	private ColorContourJPanel _legend = new ColorContourJPanel();
	private JTextField _min = new JTextField(8);
	private JTextField _max = new JTextField(8);
	private JTextField _tic = new JTextField(8);
	private JCheckBox _auto = new JCheckBox("Automatic contour");
	/**
	 * Opacity in percent, from 0 to 100, starting at fully opaque.
	 */
	private JSlider _alpha = new JSlider(0, 100, 100);

	public GridGlyphOptionJDlg(Frame owner, boolean modal)
	{
		super(owner, modal);
		setTitle("Grid Drawing Properties");
		getContentPane().setLayout(new BorderLayout());
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Minimum Value:"));
		fields.add(_min);
		fields.add(new JLabel("Maximum Value:"));
		fields.add(_max);
		fields.add(new JLabel("Tic Interval:"));
		fields.add(_tic);
		fields.add(new JLabel("Opacity (%):"));
		fields.add(_alpha);
		fields.add(_auto);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(_legend, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (savePanel())
				{
					setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		// The record is picked once, here, from the mode current at construction; a later change
		// of grid set does not change what this dialog edits.
		fillPanel();
		setSize(380, 360);
		setLocationRelativeTo(owner);
	}

	private void fillPanel()
	{
		ClientMode mode = ClientApp.frame() == null ? null : ClientApp.frame().getCurrentMode();
		if (mode instanceof GriddedDataMode)
		{
			GriddedDataMode gdMode = (GriddedDataMode) mode;
			if (gdMode.getGridSet() != null)
			{
				_record = gdMode.getGridSet().getDataRecord();
			}
			else if (gdMode.getSingleGrid() != null)
			{
				_record = gdMode.getSingleGrid().getDataRecord();
			}
		}
		// With no grid shown, the fields stay empty and OK just closes the dialog without writing
		// anything.
		if (_record == null)
		{
			return;
		}
		_min.setText(Double.toString(_record.getColorContour().getMinValue()));
		_max.setText(Double.toString(_record.getColorContour().getMaxValue()));
		_tic.setText(Double.toString(_record.getTicInterval()));
		_auto.setSelected(_record.getAutoContour());
		// The record keeps alpha as a fraction, so 0.75 shows as 75 on the slider.
		_alpha.setValue(Math.round(_record.getAlpha() * 100));
		_legend.setDataRecord(_record);
	}

	private boolean savePanel()
	{
		if (_record == null)
		{
			// No record to write: accepted as is, so OK closes.
			return true;
		}
		double min, max, tic;
		try
		{
			min = Double.parseDouble(_min.getText().trim());
			max = Double.parseDouble(_max.getText().trim());
			tic = Double.parseDouble(_tic.getText().trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(this, "The values must be numbers.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Both checks must pass before anything is written. For example, a minimum of 10 and a
		// maximum of 10 is refused, as is a tic interval of 0.
		if (max <= min || tic <= 0)
		{
			JOptionPane.showMessageDialog(this, "The maximum must exceed the minimum, and the tic interval be above 0.",
					getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		_record.getColorContour().setMinValue(min);
		_record.getColorContour().setMaxValue(max);
		_record.setTicInterval(tic);
		_record.setAutoContour(_auto.isSelected());
		// Percent back to a fraction, so 40 becomes 0.4f.
		_record.setAlpha(_alpha.getValue() / 100f);
		// The record is flagged modified before its observers are told, so they see the new values
		// as a change.
		_record.setModified(true);
		_record.notifyObservers();
		// Only a GriddedDataMode repaints; in any other mode the record is changed but the map is
		// not redrawn here.
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof GriddedDataMode)
		{
			((GriddedDataMode) mode).updateColorRamp();
		}
		return true;
	}
}
