/*
 * Holds the top-level ColumnGroups of a table header and installs GroupableTableHeaderUI to draw
 * them. Groups come from addColumnGroup or are rebuilt from a GroupableColumnTableModel by
 * setColumnGroups. The UI then asks getColumnGroups for the path above each column and calls
 * setColumnMargin before each paint.
 */
package rma.awt.table;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws column groups above the column headings.
 */
public class GroupableTableHeader extends JTableHeader
{
	protected Vector _columnGroups = new Vector();

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setUI(new GroupableTableHeaderUI());
		// Dragging a column out of its group would break the group.
		setReorderingAllowed(false);
	}

	public void addColumnGroup(ColumnGroup group)
	{
		_columnGroups.addElement(group);
	}

	/**
	 * The groups the column lies below, outermost first, or null when it is in none.
	 */
	public Enumeration getColumnGroups(TableColumn column)
	{
		for (int i = 0; i < _columnGroups.size(); i++)
		{
			// A fresh path for each top group; the first top group that holds the column wins.
			Vector path = new Vector();
			if (((ColumnGroup)_columnGroups.elementAt(i)).getColumnGroups(column, path))
			{
				return path.elements();
			}
		}
		return null;
	}

	/**
	 * Hands the column model's margin to every group.
	 */
	public void setColumnMargin()
	{
		int margin = getColumnModel().getColumnMargin();
		for (int i = 0; i < _columnGroups.size(); i++)
		{
			((ColumnGroup)_columnGroups.elementAt(i)).setColumnMargin(margin);
		}
	}

	/**
	 * Builds the groups a GroupableColumnTableModel describes: level 0 is the outermost, each
	 * group spans its start to end column (model indexes) and holds the groups of the next level
	 * that lie inside it; each column goes below the innermost group that spans it.
	 */
	public void setColumnGroups(GroupableColumnTableModel model)
	{
		_columnGroups.removeAllElements();
		Hashtable groups = new Hashtable();
		int levels = model.getNumberColumnGroupLevels();
		TableColumnModel tcm = getColumnModel();
		for (int c = 0; c < tcm.getColumnCount(); c++)
		{
			TableColumn column = tcm.getColumn(c);
			int index = column.getModelIndex();
			ColumnGroup parent = null;
			// Example: level 0 group "A" spans 0..3, level 1 groups "B" 0..1 and "C" 2..3; model
			// column 2 creates A as a top group, then C under A, and goes into C.
			for (int level = 0; level < levels; level++)
			{
				int g = 0;
				int count = model.getNumberColumnGroups(level);
				// Linear search for the first group at this level whose inclusive start..end range
				// holds the model index.
				while (g < count && (index < model.getStartColumnIndex(level, g)
					|| index > model.getEndColumnIndex(level, g)))
				{
					g++;
				}
				if (g == count)
				{
					// No group at this level: the column stays under the previous level's group,
					// or under no group when this is level 0.
					break;
				}
				// The level:index key lets later columns in the same range reuse the group made by
				// the first one.
				String key = level + ":" + g;
				ColumnGroup group = (ColumnGroup)groups.get(key);
				if (group == null)
				{
					// Made the first time one of its columns is met, so groups keep column order.
					group = new ColumnGroup(model.getColumnGroupName(level, g));
					groups.put(key, group);
					if (parent == null)
					{
						addColumnGroup(group);
					}
					else
					{
						parent.add(group);
					}
				}
				parent = group;
			}
			if (parent != null)
			{
				parent.add(column);
			}
		}
	}
}
