/*
 * Edits a single levee: fillPanel copies a Levee's bank, average offset, project flags, year in
 * service and stream segments into form controls and a three-column table, and savePanel writes
 * them back onto the Levee. The follows-stream check box enables or disables the bank and offset
 * fields, both when it is clicked and when a levee is loaded. Every popup menu item on the table
 * routes to actionPerformed, which picks the table operation by the item's text. fillPanel must
 * run before the no-argument savePanel, since that saves into the levee remembered by the last
 * fill.
 */
package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.gui.AbstractEditorPanel;
import hec.lang.ClientAppCheck;
import hec.lang.NamedType;
import hec.model.StreamElement;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import rma.awt.IntegerDocument;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class LeveePanel extends AbstractEditorPanel
						implements ActionListener
{
	private RmaJComboBox bankSelector;
	private RMADecimalField startStationTxt;
	private RMADecimalField endStationTxt;
	private RMAIntegerField avgOffsetTxt;
	private RmaJCheckBox followsStreamCB;
	private RmaJTable leveeTable;
	private RmaJCheckBox existingProjectCB;
	private RmaJCheckBox isCorpsProjectCB;
	private RMAIntegerField yearInServiceTxt;


	/**
	 * Levee last passed to fillPanel(Levee), possibly null; it is the target of the no-argument
	 * savePanel and the fallback when savePanel gets null.
	 */
	private Levee _levee;


	public LeveePanel()
	{
		buildControls();
	}
	private void buildControls()
	{
		setLayout(new GridBagLayout());

		leveeTable = new RmaJTable(this, new String[] { " \nStream",
																"Start\nStation", "End\nStation" } )
  		{
			// Fixes the preferred viewport height at 100 pixels so the scroll pane does not grow
			// to fit every row; the width still comes from the superclass.
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
	 	};

		leveeTable.setMlHeaderRenderer();
		leveeTable.setPrecision(3);
		// The stream column is read-only; only the start and end station columns get double
		// editors and can be typed into.
		leveeTable.setColumnEnabled(false, 0);
		leveeTable.setDoubleCellEditor(1,true);
		leveeTable.setDoubleCellEditor(2,true);
		leveeTable.setCellSelectionEnabled(false);
		leveeTable.setColumnSelectionAllowed(false);
		leveeTable.setRowSelectionAllowed(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,5);

		add(leveeTable.getScrollPane(), gbc);

		JPanel cbPanel = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(cbPanel, gbc);

		followsStreamCB = new RmaJCheckBox("Follows Stream");
		followsStreamCB.setMnemonic('f');

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		cbPanel.add(followsStreamCB, gbc);

		existingProjectCB = new RmaJCheckBox("Existing Project");
		existingProjectCB.setMnemonic('e');

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		cbPanel.add(existingProjectCB, gbc);

		isCorpsProjectCB = new RmaJCheckBox("Corps Project");
		isCorpsProjectCB.setMnemonic('c');

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		cbPanel.add(isCorpsProjectCB, gbc);

		JLabel label = new JLabel("Bank:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('b');

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,15,0,0);

		add(label, gbc);

		bankSelector = new RmaJComboBox(new String[] { "Left", "Right" });
		bankSelector.setModifiable(true);

		label.setLabelFor(bankSelector);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(bankSelector, gbc);

		label = new JLabel("Average Offset:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('a');

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(label, gbc);

		avgOffsetTxt = new RMAIntegerField();
		label.setLabelFor(avgOffsetTxt);

		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(avgOffsetTxt, gbc);

		label = new JLabel("Year In Service:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('y');

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(label, gbc);

		yearInServiceTxt = new RMAIntegerField( 0, 5 );
		((IntegerDocument)yearInServiceTxt.getDocument())
			.setLength(4);
		label.setLabelFor(yearInServiceTxt);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.ipadx = 20;
		gbc.insets = RMAInsets.insets(5,5,0,0);

		add(yearInServiceTxt, gbc);

		//add listeners
		followsStreamCB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setFollowsStreamState(followsStreamCB.isSelected());
				}
			}
		);

		JPopupMenu popup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Copy");
		// Every item shares this panel as its listener, so the item texts here must match the
		// strings tested in actionPerformed exactly.
		menuItem.addActionListener(this);
		popup.add(menuItem);
		menuItem = new JMenuItem("Delete Stream Entry");
		menuItem.addActionListener(this);
		popup.add(menuItem);
		popup.addSeparator();
		menuItem = new JMenuItem("Select All");
		menuItem.addActionListener(this);
		popup.add(menuItem);
		popup.addSeparator();
		menuItem = new JMenuItem("Print...");
		menuItem.addActionListener(this);
		popup.add(menuItem);
		menuItem = new JMenuItem("Print Preview...");
		menuItem.addActionListener(this);
		popup.add(menuItem);
		menuItem = new JMenuItem("Export...");
		menuItem.addActionListener(this);
		popup.add(menuItem);

		leveeTable.setPopupMenu(popup);
	}


	public boolean savePanel()
	{
		return savePanel(_levee);
	}
	public boolean savePanel(NamedType dobj)
	{
		// A null argument falls back to the remembered levee; a non-null object that is not a
		// Levee, or no levee at all, makes this return true without writing anything.
		Levee levee = null;
		if(dobj == null)
			levee = _levee;
		else if(dobj instanceof Levee)
			levee = (Levee)dobj;

		if(levee == null)
			return true;



		String bankStr = bankSelector.getSelectedItem().toString();

		// Bank is stored as -1 for Left and 1 for Right; any other selection, such as the empty
		// item fillPanel selects for other bank codes, leaves the levee's bank unchanged.
		if(bankStr.equals("Left"))
			levee.setBank(-1);
		else if(bankStr.equals("Right"))
			levee.setBank(1);

		int i = avgOffsetTxt.getValue();

		// An undefined offset value leaves the stored offset as it was instead of overwriting it.
		if(!RMAConst.isUndefinedValue(i))
			levee.setAveOffset(i);

		// The line is cleared only when the levee already followed the stream and still does;
		// turning follows-stream on or off keeps the existing line.
		if(levee.getFollowsStream() && followsStreamCB.isSelected())
			levee.setLine(null);

		levee.setFollowsStream(followsStreamCB.isSelected());
		levee.setIsExisting(existingProjectCB.isSelected());
		levee.setIsCorpsProject(isCorpsProjectCB.isSelected());

		levee.setYearInService((short)yearInServiceTxt.getValue());

		int rows = leveeTable.getRowCount();
		// Pending cell edits are committed before any cell is read, so a value still being typed
		// is included in the save.
		leveeTable.commitEdit(true);
		Vector ssiList = new Vector(rows);

		for(i=0;i<rows;i++)
		{
			StreamSegmentIdentifier ssi = new StreamSegmentIdentifier();
			Object cell = leveeTable.getCell(i,0);
			StreamElement elem = cell instanceof StreamElement ? (StreamElement)cell : null;

			// Rows with no stream element (the "" placeholder) are dropped from the saved segment list.
			if(elem != null)
			{
				ssi.streamId = elem.getIndex();
				// Stations are read back from the cell text, so both the Double values fillPanel
				// puts in and edited strings parse the same way.
				double d = RMAIO.parseDouble(leveeTable.getCell(i,1).toString());
				ssi.startStation = d;
				d = RMAIO.parseDouble(leveeTable.getCell(i,2).toString());
				ssi.endStation = d;
				ssiList.addElement(ssi);
			}
		}

		// The rebuilt list replaces the levee's segments as a whole, so rows removed with Delete
		// Stream Entry disappear from the levee.
		levee.setStreamSegmentList(ssiList);

		// The map is repainted only when a client application is running, so the edited levee
		// shows there at once.
		if(ClientAppCheck.haveClientApp())
			AppDaddy.getFrame().getMapPanel().paintMap();

		return true;
	}
	public void fillPanel(NamedType dobj)
	{
		if(dobj instanceof Levee)
			fillPanel((Levee)dobj);
	}

	public void fillPanel(Levee levee)
	{
		_levee = levee;
		if(_levee == null)
			return;

		// Inverse of the bank mapping in savePanel; codes other than -1 and 1 select an empty
		// item, which savePanel then leaves alone.
		switch(_levee.getBank())
		{
			case -1:
				bankSelector.setSelectedItem("Left");
				break;
			case 1:
				bankSelector.setSelectedItem("Right");
				break;
			default:
				bankSelector.setSelectedItem("");
		}
		existingProjectCB.setSelected(_levee.isExisting());
		isCorpsProjectCB.setSelected(_levee.isCorpsProject());
		avgOffsetTxt.setValue(_levee.getAveOffset());

		followsStreamCB.setSelected(_levee.getFollowsStream());
		// The enable state is applied directly here, since setSelected does not fire the check
		// box's action listener.
		setFollowsStreamState(followsStreamCB.isSelected());



		yearInServiceTxt.setValue(_levee.getYearInService());

		List<StreamSegmentIdentifier> ssiList = _levee.getStreamSegmentList();
		int size = ssiList.size();

		// Old rows are cleared first so loading another levee does not append to the previous
		// levee's segments.
		leveeTable.deleteCells();
		for(int i=0;i<size;i++)
		{
			StreamSegmentIdentifier ssi = ssiList.get(i);
			Vector row = new Vector(3);

			// With no alignment, or with a reach id it cannot find, the stream cell gets a ""
			// placeholder instead of an element, which savePanel drops.
			if(_alignment != null)
			{

				// The element object itself goes into the cell so savePanel can read its index
				// back as the stream id.
				StreamElement elem = _alignment.findReach(ssi.streamId);
				if(elem != null)
					row.addElement(elem);
				else
					row.add("");
			}
			else
				row.add("");


			row.addElement(new Double(ssi.startStation));
			row.addElement(new Double(ssi.endStation));

			leveeTable.appendRow(row);
		}
	}

	/**
	 * Bank and offset are editable only while the levee follows the stream.
	 */
	private void setFollowsStreamState(boolean enabled)
	{
		bankSelector.setEnabled(enabled);
		avgOffsetTxt.setEnabled(enabled);
	}

	public String getTabname()
	{
		return "Levee";
	}	

	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if(obj instanceof JMenuItem)
		{
			JMenuItem mi = (JMenuItem)obj;
			String label = mi.getText();

			// Dispatch is by item text, matching the labels built in buildControls.
			if(label.equals("Copy"))
				leveeTable.copy();
			else if(label.equals("Delete Stream Entry"))
			{
				leveeTable.deleteRow();
			}
			else if(label.equals("Select All"))
				leveeTable.selectAll();
			else if(label.equals("Print..."))
				leveeTable.printData();
			else if(label.equals("Print Preview..."))
				leveeTable.printPreview();
			else if(label.equals("Export..."))
				leveeTable.exportData();
		}
	}
}
