/*
 * Paints the grouped header left to right one column at a time: for each column it walks the group
 * path from the header, stacking group headings downward, then fills the remaining height with the
 * column's own heading. A group's rectangle is fixed by the first column met and cached in hash
 * for the pass, and the painted list stops later columns drawing it again. Rendering goes through
 * the inherited rendererPane.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a GroupableTableHeader: each group heading once, across the columns below it, and the
 * column headings under the groups.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
	/** group to its rectangle, for one paint pass */
	protected Hashtable hash = new Hashtable();
	/**
	 * Reused for every column heading within paint, so its bounds mean something only during one
	 * call.
	 */
	protected Rectangle cellRect = new Rectangle();

	public void paint(Graphics g, JComponent c)
	{
		TableColumnModel cm = header.getColumnModel();
		if (cm == null)
		{
			return;
		}
		Rectangle clip = g.getClipBounds();
		GroupableTableHeader gheader = (GroupableTableHeader)header;
		// Margins are pushed to the groups first so group widths agree with the columns.
		gheader.setColumnMargin();
		hash.clear();
		Dimension size = header.getSize();
		Vector painted = new Vector();
		int x = 0;
		for (int column = 0; column < cm.getColumnCount(); column++)
		{
			TableColumn aColumn = cm.getColumn(column);
			int y = 0;
			Enumeration groups = gheader.getColumnGroups(aColumn);
			while (groups != null && groups.hasMoreElements())
			{
				ColumnGroup group = (ColumnGroup)groups.nextElement();
				Rectangle groupRect = (Rectangle)hash.get(group);
				if (groupRect == null)
				{
					// E.g. a group over columns of width 50 and 70 first met at x=0 gets rectangle
					// (0, 0, 120, h); the second column finds it cached and already painted, so it
					// only adds h to its y.
					Dimension d = group.getSize(header.getTable(), column);
					groupRect = new Rectangle(x, y, d.width, d.height);
					hash.put(group, groupRect);
				}
				if (!painted.contains(group) && (clip == null || groupRect.intersects(clip)))
				{
					paintCell(g, groupRect, group, column);
				}
				// Recorded even when clipped out, so later columns do not paint it again.
				painted.addElement(group);
				y += groupRect.height;
			}
			// The column heading takes what is left below its groups: header height minus the
			// stacked group heights.
			cellRect.setBounds(x, y, aColumn.getWidth(), size.height - y);
			if (clip == null || cellRect.intersects(clip))
			{
				paintCell(g, cellRect, column);
			}
			x += aColumn.getWidth();
		}
	}

	protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex)
	{
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		paintRenderer(g, cellRect, getRenderer(aColumn), aColumn.getHeaderValue(), columnIndex);
	}

	protected void paintCell(Graphics g, Rectangle cellRect, ColumnGroup cGroup, int columnIndex)
	{
		paintRenderer(g, cellRect, header.getDefaultRenderer(), cGroup.getHeaderValue(), columnIndex);
	}

	private void paintRenderer(Graphics g, Rectangle r, TableCellRenderer renderer, Object value, int columnIndex)
	{
		if (renderer == null)
		{
			return;
		}
		Component component = renderer.getTableCellRendererComponent(header.getTable(), value,
			false, false, -1, columnIndex);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, r.x, r.y, r.width, r.height, true);
	}

	private TableCellRenderer getRenderer(TableColumn aColumn)
	{
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		// Falls back to the header default; that may be null too, and paintRenderer then draws
		// nothing.
		return renderer != null ? renderer : header.getDefaultRenderer();
	}

	/**
	 * Width: all columns. Height: the tallest column heading together with the groups above it.
	 */
	public Dimension getPreferredSize(JComponent c)
	{
		TableColumnModel cm = header.getColumnModel();
		GroupableTableHeader gheader = (GroupableTableHeader)header;
		int width = 0;
		int height = 0;
		for (int column = 0; column < cm.getColumnCount(); column++)
		{
			TableColumn aColumn = cm.getColumn(column);
			// Preferred widths, not current widths.
			width += aColumn.getPreferredWidth();
			int h = 0;
			TableCellRenderer renderer = getRenderer(aColumn);
			if (renderer != null)
			{
				h = renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(),
					false, false, -1, column).getPreferredSize().height;
			}
			Enumeration groups = gheader.getColumnGroups(aColumn);
			while (groups != null && groups.hasMoreElements())
			{
				h += ((ColumnGroup)groups.nextElement()).getSize(header.getTable(), column).height;
			}
			// Tallest stack across columns, e.g. a 20-pixel heading under two 18-pixel groups
			// gives 56.
			height = Math.max(height, h);
		}
		return new Dimension(width, height);
	}
}
