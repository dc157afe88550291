/*
 * Table model that keeps its rows as Vectors and column names as an array, with an optional
 * editable flag for each column. Rows may be shorter than the column count: reads past the end
 * give null, and writes pad the row with nulls. Every change fires the matching AbstractTableModel
 * event so attached tables refresh.
 */
package rma.awt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;

/**
 * Table model whose rows are Vectors of cell values, with a name and an editable flag a column.
 */
public class RmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	/** the rows, each a Vector of cell values */
	protected Vector rows = new Vector();
	/**
	 * The column count comes from this array only, not from the row lengths.
	 */
	protected String[] _columnNames = new String[0];
	/** editable flag a column; a column past its end is editable */
	protected boolean[] _editable;

	public RmaTableModel()
	{
	}

	public RmaTableModel(String[] names, Object[][] data, boolean[] editable)
	{
		// A null names array becomes empty, giving zero columns.
		_columnNames = names == null ? new String[0] : names;
		_editable = editable;
		for (int i = 0; data != null && i < data.length; i++)
		{
			// Each row of data is copied into a new Vector.
			Vector row = new Vector(data[i].length);
			for (int j = 0; j < data[i].length; j++)
			{
				row.addElement(data[i][j]);
			}
			rows.addElement(row);
		}
	}

	public void setColumnNames(String[] names)
	{
		_columnNames = names == null ? new String[0] : names;
		fireTableStructureChanged();
	}

	public String[] getColumnNames()
	{
		return _columnNames;
	}

	public int getColumnCount()
	{
		return _columnNames.length;
	}

	public String getColumnName(int column)
	{
		if (column < _columnNames.length && _columnNames[column] != null)
		{
			return _columnNames[column];
		}
		return "";
	}

	public int getRowCount()
	{
		return rows.size();
	}

	/**
	 * Null for a cell past the end of its row.
	 */
	public Object getValueAt(int row, int column)
	{
		Vector r = (Vector)rows.elementAt(row);
		// A row stored as null also reads as null in every column.
		if (r == null || column >= r.size())
		{
			return null;
		}
		return r.elementAt(column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		Vector r = (Vector)rows.elementAt(row);
		// Pads the row up to the column first. Example: a row of size 1 written at column 3 gets
		// nulls at 1 and 2, and then the value at 3.
		while (r.size() <= column)
		{
			r.addElement(null);
		}
		r.setElementAt(value, column);
		fireTableCellUpdated(row, column);
	}

	public boolean isCellEditable(int row, int column)
	{
		// With no flags every cell is editable. With flags {false, true}, column 0 is read-only
		// and columns 1 and above are editable.
		return _editable == null || column >= _editable.length || _editable[column];
	}

	public void addRow(Vector row)
	{
		rows.addElement(row);
		// The new row is always last, so the inserted range is that single index.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int row)
	{
		rows.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAllRows()
	{
		rows.removeAllElements();
		fireTableDataChanged();
	}
}
