/*
 * Sets up the label through the superclass first, for selection colours, font and border, then
 * replaces its text with format and picks the alignment. For an unselected cell of an RmaJTable it
 * then takes the row foreground and the cell background from that table. The static format is also
 * what RmaJTable uses to copy and export cells, so copied text matches what is shown.
 */
package rma.awt;

import hec.data.ParamDouble;
import hec.data.ParamInteger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Default cell renderer of an RmaJTable. Numbers are right aligned; a Double or Float shows the
 * table's precision and a ParamDouble its own; undefined values show empty. Colours come from the
 * table: the row foreground, the cell background, and the disabled colour for a read-only cell of
 * an editable table.
 */
public class RmaCellRenderer extends DefaultTableCellRenderer
{
	/** alignment set for the column, or -1 to align by value type */
	protected int _alignment = -1;

	public RmaCellRenderer()
	{
		super();
	}

	public RmaCellRenderer(int horizontalAlignment)
	{
		this();
		_alignment = horizontalAlignment;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Must run first: it sets the selection colours that the lines below keep or override.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Any other table gives -1, so its doubles are shown without rounding.
		int precision = table instanceof RmaJTable ? ((RmaJTable)table).getPrecision() : -1;
		setText(format(value, precision));
		if (_alignment != -1)
		{
			setHorizontalAlignment(_alignment);
		}
		else
		{
			setHorizontalAlignment(value instanceof Number || value instanceof ParamDouble
				|| value instanceof ParamInteger ? JLabel.RIGHT : JLabel.LEFT);
		}
		// Selected cells keep the selection colours from the superclass call.
		if (!isSelected && table instanceof RmaJTable)
		{
			RmaJTable rtbl = (RmaJTable)table;
			Color fg = rtbl.getRowForeground(row);
			setForeground(fg != null ? fg : table.getForeground());
			// Only an editable table greys its read-only cells; in a read-only table every cell
			// takes getCellBackground, so the whole table is not greyed.
			if (!table.isCellEditable(row, column) && rtbl.isEditable())
			{
				setBackground(UIManager.getColor("TextField.disabledBackground"));
			}
			else
			{
				setBackground(rtbl.getCellBackground(row, column));
			}
		}
		return this;
	}

	/**
	 * Cell text of a value; precision below 0 leaves doubles as they are.
	 */
	public static String format(Object value, int precision)
	{
		if (value == null)
		{
			return "";
		}
		if (value instanceof ParamDouble)
		{
			ParamDouble pd = (ParamDouble)value;
			// A ParamDouble is rounded to its own precision, never the table's.
			return RMAConst.isValidValue(pd.getValue()) ? RMAIO.setPrecision2(pd.getValue(), pd.getPrecision()) : "";
		}
		if (value instanceof Double || value instanceof Float)
		{
			// A Float is widened to double before the validity check and formatting.
			double d = ((Number)value).doubleValue();
			if (!RMAConst.isValidValue(d))
			{
				return "";
			}
			return precision < 0 ? RMAIO.toTable(d) : RMAIO.setPrecision2(d, precision);
		}
		if (value instanceof Integer)
		{
			return RMAIO.toTable(((Integer)value).intValue());
		}
		return value.toString();
	}
}
