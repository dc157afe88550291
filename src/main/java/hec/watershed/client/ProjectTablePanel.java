/*
 * Base for tabs that list the open study's objects in one table. A subclass supplies the model
 * through setTableModel and implements fillPanel and savePanel. The model listener records the
 * indices of rows the user has edited, so savePanel can write back only those rows. Reaches are
 * looked up by id in the open study's stream alignment.
 */
package hec.watershed.client;

import hec.gui.PanelSelectorCard;
import hec.model.StreamElement;
import hec.watershed.model.Study;
import hec.watershed.model.StudyIfc;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;

/**
 * A tab with a table of one kind of object of the open study, a row each. The rows the user
 * edits are kept in m_modifiedRows for savePanel.
 */
public abstract class ProjectTablePanel extends JPanel implements PanelSelectorCard
{
	protected RmaJTable m_projectTable;
	protected Vector<Integer> m_modifiedRows = new Vector<Integer>();

	public ProjectTablePanel()
	{
		super(new BorderLayout());
		// The table is created with this panel and placed through its own scroll pane.
		m_projectTable = new RmaJTable(this);
		add(m_projectTable.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Shows the model in the table; an edit of a single row marks that row modified.
	 */
	public void setTableModel(RmaTableModel model)
	{
		m_projectTable.setModel(model);
		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// Only an update of a single valid row is recorded, and each row only once, so
				// editing row 3 twice leaves one entry of 3. A whole-table refresh spans several
				// rows and is ignored, and a header change has a negative first row.
				if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && e.getFirstRow() == e.getLastRow()
					&& !m_modifiedRows.contains(Integer.valueOf(e.getFirstRow())))
				{
					m_modifiedRows.addElement(Integer.valueOf(e.getFirstRow()));
				}
				else if (e.getType() == TableModelEvent.DELETE)
				{
					// A delete shifts the row indices, so every recorded index is dropped rather
					// than kept pointing at the wrong rows.
					m_modifiedRows.removeAllElements();
				}
			}
		});
	}

	public RmaJTable getTable()
	{
		return m_projectTable;
	}

	public StudyIfc getOpenStudy()
	{
		return Study.getOpenStudy();
	}

	/**
	 * @return the reach of the open study's stream alignment with that id, or null
	 */
	public StreamElement getStreamElement(int id)
	{
		StudyIfc study = getOpenStudy();
		// With no open study there is nothing to look up, so null is returned before the stream
		// alignment is touched.
		if (study == null)
		{
			return null;
		}
		return study.getStreamAlignment().findReach(id);
	}

	public abstract void fillPanel();

	public abstract boolean savePanel();
}
