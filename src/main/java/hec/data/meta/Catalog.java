/*
 * Holds a table in memory: column names, and rows as object arrays indexed like the columns.
 * executeQuery filters the rows with a Conditional tree that finds its cells through
 * getColumnIndex. getComboBoxModel turns one column into the choices of a Swing combo box.
 */
package hec.data.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A catalog read from the database: named columns and rows of values.
 */
public class Catalog implements Serializable
{
	protected String[] _columns;
	protected List<Object[]> _rows;

	public Catalog(String[] columns, List<Object[]> rows)
	{
		_columns = columns;
		_rows = rows;
	}

	/**
	 * The index of a column (name in any case), or -1.
	 */
	public int getColumnIndex(String column)
	{
		// Linear search that returns the first match; a null name matches nothing and gives -1.
		for (int i = 0; i < _columns.length; i++)
		{
			if (_columns[i].equalsIgnoreCase(column))
			{
				return i;
			}
		}
		return -1;
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	public Object getValueAt(int row, int col)
	{
		return _rows.get(row)[col];
	}

	/**
	 * The rows of this catalog that meet the template's condition, as a new catalog.
	 */
	public Catalog executeQuery(CatalogTemplate template) throws java.sql.SQLException
	{
		Conditional cond = template.getConditional();
		List<Object[]> rows = new ArrayList<>();
		try
		{
			// The new catalog shares this one's column array and row arrays rather than copying
			// them.
			for (Object[] row : _rows)
			{
				if (cond == null || cond.isTrue(this, row))
				{
					rows.add(row);
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			// Unknown columns or operators raised by the conditions as IllegalArgumentException
			// reach the caller as SQLException with the same message.
			throw new java.sql.SQLException(e.getMessage());
		}
		return new Catalog(_columns, rows);
	}

	/**
	 * The distinct values of a column, in row order, for a combo box: with an empty first entry when
	 * includeUndef, without nulls when pruneNulls; when not allowNotInList, selecting an item that is not
	 * in the list leaves the selection as it was.
	 */
	public ComboBoxModel getComboBoxModel(int col, boolean includeUndef, boolean pruneNulls, boolean allowNotInList)
	{
		// An insertion-ordered set drops repeated values and keeps first-seen order; a cell
		// holding "" merges with the undefined entry.
		Set<Object> items = new LinkedHashSet<>();
		if (includeUndef)
		{
			items.add("");
		}
		for (Object[] row : _rows)
		{
			if (row[col] != null || !pruneNulls)
			{
				items.add(row[col]);
			}
		}
		return new DefaultComboBoxModel<Object>(items.toArray())
		{
			public void setSelectedItem(Object item)
			{
				// Null is always accepted, so the selection can be cleared even when entries
				// outside the list are refused.
				if (allowNotInList || item == null || getIndexOf(item) >= 0)
				{
					super.setSelectedItem(item);
				}
			}
		};
	}
}
