/*
 * Turns a vector of pathnames into catalog rows: one row per pathname or, when condensed, one
 * CondensedReference per group of pathnames that differ only in the D part. setPathnames must run
 * first, because it fills _condensed in the same order as the list handed to setPathnameList, so a
 * row's display index maps through _pathnamesDisplayed to both. The column setters only change
 * headers and fire a structure change. The list view narrows the table to the row number and one
 * pathname column.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The catalog table: a row number and the six parts of each pathname, or in the list view a row
 * number and the pathname. In the condensed form the records whose pathnames differ only in the D
 * part are one row, its D part "first - last".
 */
@SuppressWarnings("serial")
class PathnameTableModel extends BasePathnameTableModel
{
	protected static final String[] COLUMN_NAMES = { "#", "A", "B", "C", "D", "E", "F" };

	protected String[] _columnNames = COLUMN_NAMES;
	/**
	 * One per condensed row, indexed like the pathname list; null when the catalog is not
	 * condensed.
	 */
	protected CondensedReference[] _condensed;
	protected boolean _listView;
	protected String _listColumnName = "Pathname";

	/**
	 * Sets the pathnames shown, condensing them when asked, and builds the rows.
	 */
	public void setPathnames(Vector pathnames, CombinedDataManager dataManager, boolean condensed, boolean listView)
	{
		// Cleared first so a plain catalog never keeps references from an earlier condensed one,
		// and getCondensedReference then returns null.
		_condensed = null;
		_listView = listView;
		String[] list = (String[]) pathnames.toArray(new String[pathnames.size()]);
		if (condensed)
		{
			LinkedHashMap<String, CondensedReference> rows = new LinkedHashMap<String, CondensedReference>();
			for (String path : list)
			{
				DSSPathname p = new DSSPathname(path);
				// The key blanks the D part, so /A/B/C/01JAN2000/1DAY/F/ and
				// /A/B/C/01FEB2000/1DAY/F/ share one group; the LinkedHashMap keeps groups in the
				// order their first pathname came.
				String key = "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "//" + p.ePart() + "/" + p.fPart() + "/";
				CondensedReference ref = rows.get(key);
				if (ref == null)
				{
					ref = new CondensedReference(path, dataManager.DSSFileName());
					rows.put(key, ref);
				}
				ref.addPathname(path);
			}
			_condensed = rows.values().toArray(new CondensedReference[rows.size()]);
			list = new String[_condensed.length];
			for (int i = 0; i < list.length; i++)
			{
				Vector<String> paths = _condensed[i].getPathnameList();
				DSSPathname p = new DSSPathname(paths.firstElement());
				// The range runs from the D part of the first pathname added to that of the last,
				// in input order: blocks 01JAN2000, 01FEB2000 and 01MAR2000 give "01JAN2000 -
				// 01MAR2000", while a group of one keeps its own D part.
				String d = paths.size() == 1 ? p.dPart() : p.dPart() + " - " + new DSSPathname(paths.lastElement()).dPart();
				list[i] = "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "/" + d + "/" + p.ePart() + "/" + p.fPart() + "/";
				_condensed[i]._pathname = list[i];
			}
		}
		setPathnameList(list, dataManager);
		buildList();
	}

	public CondensedReference getCondensedReference(int row)
	{
		return _condensed == null ? null : _condensed[_pathnamesDisplayed[row]];
	}

	public void setColumnNames(String[] partNames)
	{
		if (partNames == null)
		{
			_columnNames = COLUMN_NAMES;
		}
		else
		{
			_columnNames = new String[7];
			_columnNames[0] = "#";
			// Only six names are copied after the "#" column, so partNames needs at least six
			// entries or arraycopy throws.
			System.arraycopy(partNames, 0, _columnNames, 1, 6);
		}
		fireTableStructureChanged();
	}

	public void setListColumnName(String name)
	{
		_listColumnName = name == null ? "Pathname" : name;
		fireTableStructureChanged();
	}

	public int getColumnCount()
	{
		return _listView ? 2 : 7;
	}

	public String getColumnName(int column)
	{
		return _listView && column == 1 ? _listColumnName : _columnNames[column];
	}

	public Object getValueAt(int row, int column)
	{
		// Rows at or past the displayed count show an empty string in the pathname column; every
		// other cell comes from the base model.
		return _listView && column == 1 ? (row < _pathnamesDisplayedSize ? getPathname(row) : "") : super.getValueAt(row, column);
	}
}
