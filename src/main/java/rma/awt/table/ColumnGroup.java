/*
 * Models a header group as a tree whose leaves are TableColumns and whose inner nodes are nested
 * groups. The header asks it for the path of groups above a column and for the pixel size of its
 * heading, and hands it the column margin before painting. Widths are summed from the live column
 * widths on every call, so they follow column resizing.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import rma.util.RMAIO;

/**
 * A heading drawn above a run of columns. It holds TableColumns and nested ColumnGroups, in the
 * order they sit in the header.
 */
public class ColumnGroup
{
	protected String _name;
	protected Vector _children = new Vector();
	protected int _margin = 0;

	public ColumnGroup(String name)
	{
		_name = name;
	}

	/**
	 * Adds a TableColumn or a ColumnGroup below this group.
	 */
	public void add(Object child)
	{
		// Nulls and children already present (by equals) are ignored, so one column is never
		// counted twice in the width.
		if (child != null && !_children.contains(child))
		{
			_children.addElement(child);
		}
	}

	public boolean contains(Object child)
	{
		return _children.contains(child);
	}

	public Object getHeaderValue()
	{
		return _name;
	}

	/**
	 * Adds to path the groups from this one down to the group holding the column, outermost
	 * first; returns false, with path unchanged, when the column is not below this group.
	 */
	public boolean getColumnGroups(TableColumn column, Vector path)
	{
		// This group is pushed before the search and popped on failure, so on success the path
		// reads outer to inner; e.g. for A holding B holding column c, A's call leaves [A, B].
		path.addElement(this);
		for (int i = 0; i < _children.size(); i++)
		{
			Object child = _children.elementAt(i);
			if (child == column)
			{
				return true;
			}
			if (child instanceof ColumnGroup && ((ColumnGroup)child).getColumnGroups(column, path))
			{
				return true;
			}
		}
		path.removeElement(this);
		return false;
	}

	public void setColumnMargin(int margin)
	{
		_margin = margin;
		for (int i = 0; i < _children.size(); i++)
		{
			if (_children.elementAt(i) instanceof ColumnGroup)
			{
				((ColumnGroup)_children.elementAt(i)).setColumnMargin(margin);
			}
		}
	}

	/**
	 * Width: the sum of the widths of the columns below the group. Height: the preferred height
	 * of the group heading drawn by the header's renderer.
	 */
	public Dimension getSize(JTable table, int column)
	{
		JTableHeader header = table.getTableHeader();
		int height = 0;
		// Height stays 0 when there is no header or default renderer; row -1 asks the renderer for
		// a heading rather than a body cell.
		TableCellRenderer renderer = header == null ? null : header.getDefaultRenderer();
		if (renderer != null)
		{
			Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(),
				false, false, -1, column);
			height = comp.getPreferredSize().height;
		}
		return new Dimension(getWidth(), height);
	}

	protected int getWidth()
	{
		int width = 0;
		for (int i = 0; i < _children.size(); i++)
		{
			Object child = _children.elementAt(i);
			if (child instanceof TableColumn)
			{
				width += ((TableColumn)child).getWidth();
				// Before version 2 a column's width did not hold its margin.
				if (RMAIO.getJavaVersion() < 2)
				{
					width += _margin;
				}
			}
			else
			{
				// Children must be TableColumn or ColumnGroup; any other object added makes this
				// cast throw ClassCastException.
				width += ((ColumnGroup)child).getWidth();
			}
		}
		return width;
	}

	public String toString()
	{
		return _name;
	}
}
