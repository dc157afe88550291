/*
 * Keeps table rows as a Vector of String arrays, one array per row, and serves them to a Swing
 * table as strings, returning "" for any missing or null cell. addRow, removeRow, moveRowUp and
 * moveRowDown fire row events and set the changed flag; setValueAt sets the flag without firing.
 * One editable flag covers every cell, and the column count comes from the column names whenever
 * any are set.
 */
package hec.util;

import java.util.Vector;

import rma.awt.RmaTableModel;

public class GeneralTableModel extends RmaTableModel {
	/**
	 * While empty, getColumnCount falls back to the RmaTableModel count.
	 */
	protected String[] colNames = new String[0];
	protected Vector _rows = new Vector();
	protected boolean _dataChanged = false;
	protected boolean _editable = false;

	public GeneralTableModel(String[] columnNames) {
		setColumnNames(columnNames);
	}

	public GeneralTableModel() {
		super();
	}

	public void setEditable(boolean editable) {
		_editable = editable;
	}

	public boolean getEditable() {
		return _editable;
	}

	@Override
	public void setColumnNames(String[] columnNames) {
		colNames = columnNames;
	}

	// table model interface
	@Override
	public int getColumnCount() {
		if (colNames.length > 0) {
			return colNames.length;
		}
		return super.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return _rows.size();
	}

	public void setRows(Vector rows) {
		if (rows != null) {
			// Each row array is copied; every element must be a String[].
			_rows = new Vector(rows.size());
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[]) rows.elementAt(i);
				String[] r2 = new String[r.length];
				for (int j = 0; j < r.length; j++) {
					r2[j] = r[j];
				}
				_rows.add(r2);
			}
		}

		// The changed flag is left as it was.
		fireTableDataChanged();
	}

	public Vector getRows() {
		return _rows;
	}

	@Override
	public Class getColumnClass(int column) {
		// The type comes from row 0; an empty table gives "" and so String.
		Object obj = getValueAt(0, column);

		if (obj == null) {
			return String.class;
		}

		return obj.getClass();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (_rows == null) {
			return "";
		}

		if (row >= _rows.size()) {
			return "";
		}
		if (row < 0) {
			return "";
		}

		String[] s = (String[]) _rows.elementAt(row);
		if (column >= s.length) {
			return "";
		}
		if (s[column] == null) {
			return "";
		}

		return s[column];
	}

	@Override
	public void setValueAt(Object object, int row, int column) {
		if (_rows == null) {
			return;
		}

		if (row >= _rows.size()) {
			return;
		}

		String[] s = (String[]) _rows.elementAt(row);
		// The column must lie inside the row's array; no table event is fired.
		s[column] = object.toString();
		_dataChanged = true;
	}

	@Override
	public String getColumnName(int column) {
		if (colNames == null) {
			return "";
		}
		if (column < colNames.length) {
			return colNames[column];
		}
		return "";
	}

	public void addRow(int row) {
		// Valid indices run from 0 to the row count; each new cell holds "".
		String[] s = new String[getColumnCount()];

		for (int i = 0; i < s.length; i++) {
			s[i] = "";
		}

		_rows.add(row, s);
		fireTableRowsInserted(row, row);

		_dataChanged = true;
	}

	public void removeRow(int row) {
		// An index past the end is ignored, yet the changed flag is still set.
		if (row < _rows.size()) {
			_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		_dataChanged = true;
	}

	public void moveRowUp(int row) {
		if (row == 0)
			return;

		Object obj1 = _rows.elementAt(row - 1);
		Object obj2 = _rows.elementAt(row);

		// Swaps the row with the one above it.
		_rows.set(row - 1, obj2);
		_rows.set(row, obj1);

		fireTableRowsUpdated(row - 1, row);

		_dataChanged = true;
	}

	public void moveRowDown(int row) {
		if (row >= _rows.size() - 1)
			return;

		Object obj1 = _rows.elementAt(row);
		Object obj2 = _rows.elementAt(row + 1);

		_rows.set(row + 1, obj1);
		_rows.set(row, obj2);

		fireTableRowsUpdated(row, row + 1);

		_dataChanged = true;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return _editable;
	}

	public void setDataChanged(boolean dataChanged) {
		_dataChanged = dataChanged;
	}

	public boolean getDataChanged() {
		return _dataChanged;
	}

}
