/*
 * Works on the study's levee objects in memory and writes them to disk only when OK or Apply calls
 * save. The levee field tracks which levee the Levee tab is showing. Every switch of levee, and
 * every added stream stretch, first copies the tab back into that levee, so edits made in the tab
 * survive the panel being refilled. New levees go into the study's levee list at once, while
 * stream entries are checked against the chosen reach's station range. A successful save also
 * repaints the map.
 */
package hec.watershed.client;

import hec.map.MapPanel;
import hec.model.StreamElement;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Edits the levees of the open study: choose a levee (or make a new one), add the stream
 * stretches it lies along, and edit it in its Levee tab. OK and Apply save the study.
 */
public class LeveeEditor extends RMAJDialog
{
	private Study _study;
	private MapPanel _mapPanel;
	private JComboBox _leveeCombo = new JComboBox();
	private LeveePanel _leveePanel = new LeveePanel();
	private JComboBox _streamCombo = new JComboBox();
	private RMADecimalField _startTxt = new RMADecimalField();
	private RMADecimalField _endTxt = new RMADecimalField();
	private Levee _levee;

	public LeveeEditor(Frame parent, Study study, MapPanel mapPanel)
	{
		super(parent, false);
		setTitle("Levee Editor");
		_study = study;
		_mapPanel = mapPanel;
		// The panel is given the stream alignment before the first fillPanel at the end of the
		// constructor.
		_leveePanel.setStreamAlignment(study.getStreamAlignment());
		// A prototype value fixes the combo's width from this sample name, so the combo is not
		// sized by measuring every levee.
		_leveeCombo.setPrototypeDisplayValue(new Levee("Levee name of some length"));

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Levee:"));
		top.add(_leveeCombo);
		JButton newButton = new JButton("New...");
		top.add(newButton);
		getContentPane().add(top, BorderLayout.NORTH);

		JPanel center = new JPanel(new BorderLayout());
		center.add(_leveePanel, BorderLayout.CENTER);
		JPanel segPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		segPanel.add(new JLabel("Stream:"));
		segPanel.add(_streamCombo);
		segPanel.add(new JLabel("Start Station:"));
		_startTxt.setColumns(7);
		segPanel.add(_startTxt);
		segPanel.add(new JLabel("End Station:"));
		_endTxt.setColumns(7);
		segPanel.add(_endTxt);
		JButton addButton = new JButton("Add Stream Entry");
		segPanel.add(addButton);
		center.add(segPanel, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);

		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.APPLY | ButtonCmdPanel.CANCEL);
		buttons.setApplyAlwaysOn(true);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// The stream combo holds the alignment's elements themselves, and the Add button casts the
		// selection back to StreamElement.
		Vector reaches = study.getStreamAlignment().getElementVector();
		for (int i = 0; i < reaches.size(); i++)
		{
			_streamCombo.addItem(reaches.elementAt(i));
		}
		Object[] levees = study.getLeveeList().getObjectArray();
		for (int i = 0; i < levees.length; i++)
		{
			_leveeCombo.addItem(levees[i]);
		}
		// The listener is added only after the combo is filled, so the selection that addItem
		// makes while filling does not call leveeChosen; the explicit call below loads the first
		// levee instead.
		_leveeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				leveeChosen();
			}
		});
		newButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String name = JOptionPane.showInputDialog(LeveeEditor.this, "Name of the new levee:", "New Levee",
					JOptionPane.QUESTION_MESSAGE);
				if (name != null)
				{
					newLevee(name);
				}
			}
		});
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addStreamEntry((StreamElement)_streamCombo.getSelectedItem(), _startTxt.getValue(), _endTxt.getValue());
			}
		});
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Cancel never saves. OK and Apply save first, and a failed save keeps the dialog
				// open. OK and Cancel then hide the dialog, while Apply leaves it open.
				if (e.getID() != ButtonCmdPanel.CANCEL && !save())
				{
					return;
				}
				if (e.getID() != ButtonCmdPanel.APPLY)
				{
					setVisible(false);
				}
			}
		});
		leveeChosen();
		pack();
		setLocationRelativeTo(parent);
	}

	public LeveePanel getLeveePanel()
	{
		return _leveePanel;
	}

	private void leveeChosen()
	{
		// The tab's contents go back into the levee being left before the panel is refilled; on
		// the first call no levee has been shown yet.
		if (_levee != null)
		{
			_leveePanel.savePanel(_levee);
		}
		_levee = (Levee)_leveeCombo.getSelectedItem();
		_leveePanel.fillPanel(_levee);
	}

	/**
	 * Adds a levee of that name to the study and edits it; a name already used is refused.
	 */
	public Levee newLevee(String name)
	{
		name = name.trim();
		// The name is trimmed first, so a blank name or one that matches an existing levee after
		// trimming is refused, and null tells the caller nothing was added.
		if (name.length() == 0 || _study.getLeveeList().getObject(name) != null)
		{
			RMAIO.postWarning(this, "A levee needs a name that no other levee has.");
			return null;
		}
		Levee levee = new Levee(name);
		_study.getLeveeList().add(levee);
		_leveeCombo.addItem(levee);
		// Selecting the new levee fires the combo's listener, so leveeChosen saves the previous
		// levee's tab and fills the panel with the new one.
		_leveeCombo.setSelectedItem(levee);
		return levee;
	}

	/**
	 * Keeps what the Levee tab holds, then adds the stretch of the reach between the stations to
	 * the levee being edited; stations off the reach are refused.
	 */
	public boolean addStreamEntry(StreamElement reach, double start, double end)
	{
		if (_levee == null || reach == null)
		{
			RMAIO.postWarning(this, "Choose a levee and a stream first.");
			return false;
		}
		// Stations may be given in either order, since only the smaller and larger are checked
		// against the reach. For a reach from 0 to 1200, start 800 and end 200 are accepted and
		// stored in that order, while 1500 is refused.
		if (Math.min(start, end) < reach.getDownstreamStation() || Math.max(start, end) > reach.getUpstreamStation())
		{
			RMAIO.postWarning(this, "The stations of " + reach.getName() + " run from "
				+ RMAIO.toTable(reach.getDownstreamStation()) + " to " + RMAIO.toTable(reach.getUpstreamStation()) + ".");
			return false;
		}
		// fillPanel below reloads the tab from the levee, so unsaved tab edits must be copied into
		// the levee first or they would be lost.
		_leveePanel.savePanel(_levee);
		StreamSegmentIdentifier ssi = new StreamSegmentIdentifier();
		ssi.streamId = reach.getIndex();
		ssi.startStation = start;
		ssi.endStation = end;
		_levee.getStreamSegmentList().add(ssi);
		// The levee is flagged as changed because its segment list was altered directly rather
		// than through the panel.
		_levee.setModified(true);
		_leveePanel.fillPanel(_levee);
		return true;
	}

	/**
	 * Keeps the Levee tab in the levee, saves the study and redraws the map.
	 */
	public boolean save()
	{
		// The tab is copied into the current levee so that the saved study includes edits not yet
		// taken from the panel.
		if (_levee != null)
		{
			_leveePanel.savePanel(_levee);
		}
		if (!WatershedMenu.saveStudy(this, _study))
		{
			return false;
		}
		if (_mapPanel != null)
		{
			_mapPanel.paintMap();
		}
		return true;
	}
}
