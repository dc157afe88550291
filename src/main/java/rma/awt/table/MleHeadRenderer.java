/*
 * A JList used as a header cell renderer: each call restyles the same list from the table header
 * and loads the heading's lines as list rows, drawn centred by a DefaultListCellRenderer. One
 * instance can serve many columns because it is set up afresh on every call.
 */
package rma.awt.table;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that shows a heading on several lines, split on "\n", each line centred.
 */
public class MleHeadRenderer extends JList implements TableCellRenderer
{
	public MleHeadRenderer()
	{
		setOpaque(true);
		DefaultListCellRenderer renderer = new DefaultListCellRenderer();
		renderer.setHorizontalAlignment(JLabel.CENTER);
		setCellRenderer(renderer);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null)
		{
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// The -1 limit keeps trailing empty lines, so "Flow\n" gives two rows; null shows one
		// empty row.
		setListData(value == null ? new String[] {""} : value.toString().split("\n", -1));
		return this;
	}
}
