/*
 * Lists every levee of the open study's data list in one table, one row per levee, and writes
 * edited rows back. fillPanel builds each row in column order NAME_COL through DESC_COL and
 * appends the Levee itself as a hidden last column; savePanel takes that object back out of each
 * row recorded in m_modifiedRows and copies the cells onto it. Only the first stream segment of a
 * levee is shown and edited. The column constants, the column names and the order of the
 * addElement calls in fillPanel must stay aligned.
 */
package hec.watershed.client;

import hec.model.CommonDataList;
import hec.model.DataListLoader;
import hec.model.StreamElement;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import rma.awt.RMACellEditor;
import rma.awt.RMAIntegerField;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

public class LeveeTablePanel extends ProjectTablePanel
{
	private static final String TABNAME = "Levees";

	/**
	 * Indexes into each row vector; the hidden Levee object sits one past DESC_COL.
	 */
	private static final int NAME_COL = 0;
	private static final int STREAM_COL = 1;
	private static final int BANK_COL = 2;
	private static final int UPSTREAM_COL = 3;
	private static final int DOWNSTREAM_COL = 4;
	private static final int EXISTING_COL = 5;
	private static final int CORPS_COL = 6;
	private static final int YEAR_SERV_COL = 7;
	private static final int FOLLOW_STRM_COL = 8;
	private static final int STRM_OFFSET_COL = 9;
	private static final int DESC_COL = 10;

	public LeveeTablePanel()
	{
		buildControls();
	}
	public void buildControls()
	{
		// Twelve entries, one per column name; the hidden object column is the only one not
		// editable.
		boolean[] editable = { true, true, true, true, true, true, true, true, true, true, true, false };
		String[] colNames = { " \nName" , "Stream\nName", "Stream\nBank", "Upstream\nStation",
								"Downstream\nStation",
								"Existing\nProject", "Corps\nProject", "Year in\nService",
								"Follows\nStream", "Offset from\nStream", "Description", "" };
		RmaTableModel tableModel = new RmaTableModel(colNames, new Object[0][0], editable );

		setTableModel(tableModel);
		m_projectTable.setMlHeaderRenderer();
		m_projectTable.setPrecision(3);
		m_projectTable.setColumnEnabled(false,STREAM_COL);

		m_projectTable.setCheckBoxCellEditor(EXISTING_COL);
		m_projectTable.setCheckBoxCellEditor(CORPS_COL);

		JCheckBox checkBox = m_projectTable.setCheckBoxCellEditor(FOLLOW_STRM_COL);
		// Toggling follows-stream while a row is being edited enables or disables that row's
		// offset cell; with no row being edited nothing changes.
		checkBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int editingRow = m_projectTable.getEditingRow();

					if(editingRow < 0) return;

					m_projectTable.setCellEnabled(checkBox.isSelected(), editingRow, STRM_OFFSET_COL);
					m_projectTable.repaint();
				}
			});


		Vector banks = new Vector(3);
			banks.add("Left");
			banks.add("Right");
		// Only Left and Right are offered here, although fillPanel can show Both for a bank code
		// of 0 and savePanel maps Both back to 0.
		m_projectTable.setComboBoxEditor(BANK_COL, banks);
		m_projectTable.setDoubleCellEditor(UPSTREAM_COL
																	,true);
		// The double editor set just above is replaced on this column by a
		// ProjectDoubleCellEditor; the same is done for the downstream column.
		m_projectTable.getColumnModel().getColumn(UPSTREAM_COL)
				.setCellEditor(new ProjectDoubleCellEditor());

		m_projectTable.setDoubleCellEditor(DOWNSTREAM_COL
																	,true);
		m_projectTable.getColumnModel().getColumn(DOWNSTREAM_COL)
				.setCellEditor(new ProjectDoubleCellEditor());


		m_projectTable.getColumnModel().getColumn(YEAR_SERV_COL)
				.setCellEditor(new RMACellEditor(new RMAIntegerField()));

		m_projectTable.setHorizontalAlignment(JLabel.RIGHT, YEAR_SERV_COL);

		m_projectTable.setColumnWidth(NAME_COL, 150);
		// colNames.length-2 is DESC_COL, widened to 250; colNames.length-1 is the hidden Levee
		// column.
		m_projectTable.setColumnWidth(colNames.length-2,250);
		// hide the column holding the levee object
		m_projectTable.setColumnVisible(colNames.length-1,false,0);

	}
	public String getTabname()
	{
		return TABNAME;
	}
	public boolean savePanel()
	{
		m_projectTable.commitEdit(true);

		// Only rows recorded in m_modifiedRows are written back; each element there is a table row
		// index.
		for(int row=0;row<m_modifiedRows.size();row++)
		{
			Vector 	rowData = m_projectTable.getRow(m_modifiedRows.elementAt(row));
			// The Levee comes from the last model column, the hidden one fillPanel fills with the
			// object itself.
			Levee levee = (Levee)rowData.elementAt(m_projectTable.getModel().getColumnCount()-1);

			levee.setName((String)rowData.elementAt(NAME_COL));

			String bank = (String)rowData.elementAt(BANK_COL);

			if(bank != null)
			{
				if(bank.equals("Left"))
					levee.setBank(-1);
				else if(bank.equals("Right"))
					levee.setBank(1);
				else if(bank.equals("Both"))
					levee.setBank(0);
			}

			List<StreamSegmentIdentifier> streamSegmentList = levee.getStreamSegmentList();

			StreamSegmentIdentifier ssid = null;
			if((streamSegmentList != null) && (streamSegmentList.size() != 0))
				ssid = streamSegmentList.get(0);


			if(ssid != null)
			{
				// Upstream maps to endStation and downstream to startStation, the same crossing
				// fillPanel uses, so each value saves to the field it came from.
				ssid.endStation =
					RMAIO.parseDouble(rowData.elementAt(UPSTREAM_COL));
				ssid.startStation =
					RMAIO.parseDouble(rowData.elementAt(DOWNSTREAM_COL));
			}

			levee.setIsExisting(((Boolean)rowData.elementAt(EXISTING_COL)).booleanValue());
			levee.setIsCorpsProject(((Boolean)rowData.elementAt(CORPS_COL)).booleanValue());

			// Year and offset are parsed from whatever the cells hold, string or Integer; the year
			// is narrowed to short for setYearInService.
			levee.setYearInService((short)RMAIO.parseInt(rowData.elementAt(YEAR_SERV_COL)));
			levee.setFollowsStream(((Boolean)rowData.elementAt(FOLLOW_STRM_COL)).booleanValue());
			levee.setAveOffset(RMAIO.parseInt(rowData.elementAt(STRM_OFFSET_COL)));
			levee.setDescription((String)rowData.elementAt(DESC_COL));

		}

		// Clearing the list after writing keeps a later save from rewriting the same rows.
		m_modifiedRows.removeAllElements();

		return true;


	}
	public void fillPanel()
	{
		m_projectTable.deleteCells();
		StudyIfc study = super.getOpenStudy();

		if(study == null) return;

		// The list is looked up by the Levee class name; without it, or without an open study, the
		// table stays empty after the clear above.
		CommonDataList dl = (CommonDataList)DataListLoader.getDataListLoader().getCommonDataList("hec.watershed.model.Levee");

		if(dl == null) return;

		Object[] dataObjList = dl.getObjectArray();

		int rowCntr = 0;

		for(int row=0;((dataObjList != null) && (row<dataObjList.length));row++)
		{
			// Null entries in the object array are skipped and produce no row.
			Levee levee = (Levee)dataObjList[row];

			if(levee != null)
			{
				Vector rowData = new Vector();
				rowData.addElement(levee.getName());

				List<StreamSegmentIdentifier> streamSegmentList = levee.getStreamSegmentList();

				StreamSegmentIdentifier ssid = null;
				if((streamSegmentList != null) && (streamSegmentList.size() != 0))
				{
					ssid = streamSegmentList.get(0);
					// The stream cell holds the element for the first segment's id, or null when
					// the levee has no segments.
					StreamElement elem = getStreamElement(ssid.streamId);
					rowData.addElement(elem);
				}
				else
					rowData.addElement(null);

				int bank = levee.getBank();

				if(bank == -1)
					rowData.addElement("Left");
				else if(bank == 1)
					rowData.addElement("Right");
				else if(bank == 0)
					rowData.addElement("Both");

				if(ssid == null)
				{
					// With no segment the station cells are empty strings, and savePanel then
					// skips the station update for that row.
					rowData.addElement("");
					rowData.addElement("");
				}
				else
				{
					rowData.addElement(RMAIO.toTable(ssid.endStation));
					rowData.addElement(RMAIO.toTable(ssid.startStation));
				}
				rowData.addElement(new Boolean(levee.isExisting()));
				rowData.addElement(new Boolean(levee.isCorpsProject()));
				rowData.addElement(Short.toString(levee.getYearInService()));
				rowData.addElement(new Boolean(levee.getFollowsStream()));
				rowData.addElement(new Integer(levee.getAveOffset()));
				rowData.addElement(levee.getDescription());
				rowData.addElement(levee);

				m_projectTable.appendRow(rowData);

				rowCntr++;
			}
		}
	}


	/**
	 * Shows the panel alone in a frame; nothing here opens a study, so the table starts empty.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new LeveeTablePanel(), BorderLayout.CENTER);
		frame.pack();
		frame.setLocation(200,200);
		frame.setVisible(true);
	}
}
