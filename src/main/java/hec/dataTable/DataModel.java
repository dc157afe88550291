/*
 * Base table model that places leading columns and value columns over data rows, optionally
 * preceded by the definition rows. Subclasses supply the leading columns, the row count, column
 * names, units and type, and the write-back. Every cell accessor turns table coordinates into
 * model ones by subtracting getLeadingColumnCount from the column and getDefinitionRowCount from
 * the row, after checking which region the cell falls in. _columnSet ties each value column to its
 * data set; getDefinition uses it to find the container, and compare uses it to line up the
 * columns of different sets. Edits stay in _values until updateContainers is called.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.io.DataContainer;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of one or more data sets: leading columns (ordinate, and the dates of a time series)
 * followed by columns of HecDouble values, one or more a data set. With the full definition shown,
 * the first rows hold the pathname parts, units and type of each value column. The model works on
 * copies of the data containers; updateContainers writes the edited values into them.
 */
@SuppressWarnings("serial")
public abstract class DataModel extends AbstractTableModel
{
	/**
	 * Labels of the definition rows. getDefinition relies on this order: indexes 0 to 4 are
	 * pathname parts, 5 is units and 6 is type.
	 */
	public static final String[] DEFINITION_NAMES = {"Part A", "Part B", "Part C", "Part E", "Part F", "Units", "Type"};
	/** compareDataSets types: any difference, absolute difference above a value, percent difference above a value */
	public static final int COMPARE_ALL = 0;
	public static final int COMPARE_ABSOLUTE = 1;
	public static final int COMPARE_PERCENT = 2;

	/** copies of the data containers shown */
	protected Vector _dataContainers = new Vector();
	/** values, [value column][data row] */
	protected HecDouble[][] _values = new HecDouble[0][0];
	/** data set (index in _dataContainers) of each value column */
	protected int[] _columnSet = new int[0];
	/**
	 * Changes the row count, which is why setShowFullDefinition fires a structure change.
	 */
	protected boolean _showFullDefinition = false;
	protected boolean _editable = false;

	/** columns before the value columns */
	protected abstract int getLeadingColumnCount();

	protected abstract String getLeadingColumnName(int column);

	protected abstract Object getLeadingValueAt(int dataRow, int column);

	protected abstract int getDataRowCount();

	/**
	 * Name of a value column in the table header.
	 */
	protected abstract String getValueColumnName(int valueColumn);

	/**
	 * Units (row 5) and type (row 6) of a value column.
	 */
	protected abstract String getUnitsOrType(int valueColumn, boolean units);

	/**
	 * Writes the values back into the data containers. errorCodes[0] counts the values that have no
	 * place in their container, [1] and [2] give the table row and column of the first.
	 */
	public abstract void updateContainers(int[] errorCodes);

	/**
	 * Whether a value cell has a value of its data set behind it.
	 */
	protected boolean hasValue(int valueColumn, int dataRow)
	{
		return true;
	}

	public Vector getDataContainers()
	{
		return _dataContainers;
	}

	public void setShowFullDefinition(boolean show)
	{
		_showFullDefinition = show;
		// The row count and the table row of every data row shift by DEFINITION_NAMES.length, so
		// the whole structure is signalled as changed.
		fireTableStructureChanged();
	}

	public void setEditable(boolean editable)
	{
		// Only the flag changes; isCellEditable reads it on every call, so no table event is
		// needed.
		_editable = editable;
	}

	public boolean isEditable()
	{
		return _editable;
	}

	protected int getDefinitionRowCount()
	{
		return _showFullDefinition ? DEFINITION_NAMES.length : 0;
	}

	public int getRowCount()
	{
		return getDefinitionRowCount() + getDataRowCount();
	}

	public int getColumnCount()
	{
		return getLeadingColumnCount() + _values.length;
	}

	public String getColumnName(int column)
	{
		int lead = getLeadingColumnCount();
		return column < lead ? getLeadingColumnName(column) : getValueColumnName(column - lead);
	}

	/**
	 * The table row of a data row.
	 */
	public int getTableRow(int dataRow)
	{
		return dataRow + getDefinitionRowCount();
	}

	public Object getValueAt(int row, int column)
	{
		int lead = getLeadingColumnCount();
		int nd = getDefinitionRowCount();
		if (row < nd)
		{
			if (column < lead)
			{
				// In a definition row the row label goes in the last leading column, and the other
				// leading columns are blank.
				return column == lead - 1 ? DEFINITION_NAMES[row] : "";
			}
			return getDefinition(column - lead, row);
		}
		if (column < lead)
		{
			return getLeadingValueAt(row - nd, column);
		}
		// Returns the HecDouble object itself, not a copy.
		return _values[column - lead][row - nd];
	}

	/**
	 * Pathname parts A, B, C, E, F from the full name (or the container's fields), then units and type.
	 */
	protected String getDefinition(int valueColumn, int definitionRow)
	{
		// Rows 5 and 6 go to the subclass: row 5 asks for units and row 6 for type.
		if (definitionRow >= 5)
		{
			return getUnitsOrType(valueColumn, definitionRow == 5);
		}
		DataContainer dc = (DataContainer)_dataContainers.get(_columnSet[valueColumn]);
		// Splitting with limit -1 keeps empty parts, so "/A/B/C/D/E/F/" gives 8 parts: an empty
		// one, A to F, and another empty one. Indexes 1, 2, 3, 5 and 6 then pick A, B, C, E and F,
		// skipping D.
		String[] parts = dc.fullName == null ? new String[0] : dc.fullName.split("/", -1);
		if (parts.length >= 8)
		{
			return parts[new int[] {1, 2, 3, 5, 6}[definitionRow]];
		}
		// Without a full pathname the container's fields are used; part E has no field here and
		// shows blank.
		String[] fields = {dc.watershed, dc.location, dc.parameter, "", dc.version};
		return fields[definitionRow] == null ? "" : fields[definitionRow];
	}

	public boolean isCellEditable(int row, int column)
	{
		int lead = getLeadingColumnCount();
		int nd = getDefinitionRowCount();
		// Only value cells in data rows can be edited, and only where hasValue says the data set
		// has a value behind the cell.
		return _editable && row >= nd && column >= lead && hasValue(column - lead, row - nd);
	}

	/**
	 * Takes a HecDouble (copied, as callers pass one object for many cells) or the text of a number;
	 * empty text makes the value missing.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		int lead = getLeadingColumnCount();
		int nd = getDefinitionRowCount();
		// Definition rows and leading columns are never written.
		if (row < nd || column < lead)
		{
			return;
		}
		HecDouble cell = _values[column - lead][row - nd];
		if (value instanceof HecDouble)
		{
			cell.set((HecDouble)value);
		}
		else
		{
			String text = value == null ? "" : value.toString().trim();
			if (text.length() == 0)
			{
				cell.set(HecDouble.UNDEFINED);
			}
			else
			{
				try
				{
					cell.set(Double.parseDouble(text));
				}
				catch (NumberFormatException e)
				{
					// Text that is not a number leaves the cell unchanged and fires no event,
					// because the parse fails before set is called.
					return;
				}
				// Precision is only ever raised: "3.14159" gives 5 decimals, so a cell at 2 now
				// shows 5, while "7" leaves the precision as it was.
				int decimals = text.indexOf('.') < 0 ? 0 : text.length() - text.indexOf('.') - 1;
				if (decimals > cell.precision())
				{
					cell.setPrecision(decimals);
				}
			}
		}
		fireTableCellUpdated(row, column);
	}

	protected static HecDouble newValue(double value)
	{
		// New values show 2 decimals until an edit with more decimals raises the precision.
		return new HecDouble(value, 2);
	}

	/**
	 * Compares the value columns of each data set with those of the base data set (the first when
	 * base is below 0), position by position. Returns, for each table row, whether it differs.
	 */
	public boolean[] compare(int compareType, int base, HecDouble value, boolean ignoreMissing)
	{
		boolean[] differs = new boolean[getRowCount()];
		int nd = getDefinitionRowCount();
		// A negative base means the first data set.
		base = base < 0 ? 0 : base;
		int[] first = new int[_dataContainers.size()];
		// Walking the columns from last to first leaves first[s] as the first value column of data
		// set s.
		for (int c = _columnSet.length - 1; c >= 0; c--)
		{
			first[_columnSet[c]] = c;
		}
		// A null or undefined limit counts as 0, so the absolute and percent tests then report any
		// difference above zero.
		double limit = value == null || !value.isDefined() ? 0. : value.value();
		for (int c = 0; c < _values.length; c++)
		{
			// Pairs column c with the column at the same offset within the base set. For example,
			// with base columns 0 to 2 and set 1 at columns 3 to 5, column 4 (offset 1) pairs with
			// column 1. Columns of the base set are skipped, and so are columns whose offset lies
			// beyond the base set's columns.
			int bc = first[base] + c - first[_columnSet[c]];
			if (_columnSet[c] == base || bc >= _values.length || _columnSet[bc] != base)
			{
				continue;
			}
			for (int r = 0; r < getDataRowCount(); r++)
			{
				HecDouble a = _values[bc][r];
				HecDouble b = _values[c][r];
				boolean diff;
				if (!a.isDefined() || !b.isDefined())
				{
					// A value missing from one column only is a difference unless ignoreMissing is
					// set; missing from both is never a difference.
					diff = a.isDefined() != b.isDefined() && !ignoreMissing;
				}
				else
				{
					double d = Math.abs(b.value() - a.value());
					if (compareType == COMPARE_ABSOLUTE)
					{
						diff = d > limit;
					}
					else if (compareType == COMPARE_PERCENT)
					{
						// The percent is relative to the base value: base 200 and other 210 give
						// 10 * 100 / 200 = 5. With a base of 0, any nonzero change counts.
						diff = a.value() == 0. ? d > 0. : d * 100. / Math.abs(a.value()) > limit;
					}
					else
					{
						diff = d > 0.;
					}
				}
				// A row is marked if any column pair differs at it. The array is indexed by table
				// row, so the definition rows stay false.
				differs[r + nd] |= diff;
			}
		}
		return differs;
	}
}
