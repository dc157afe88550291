/*
 * Condensed catalog row that keeps the block pathnames behind one displayed pathname. addPathname
 * keeps them in date order, so readers that join blocks get their times in order.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * One row of the condensed catalog: the records whose pathnames differ only in the D part (the
 * date of each block), shown as one pathname whose D part spans the first to the last block.
 */
public class CondensedReference extends DataReference
{
	protected Vector<String> _pathnames = new Vector<String>();

	public CondensedReference(String pathname, String filename)
	{
		super(pathname, filename);
	}

	/**
	 * Adds a block, keeping the blocks in the date order of their D parts.
	 */
	public void addPathname(String pathname)
	{
		// Insertion from the end: the index steps back past each earlier block whose D part is a
		// later date. If either D part fails to parse as a time, the loop stops and the pathname
		// goes in at that point.
		int i = _pathnames.size();
		HecTime date = new HecTime();
		HecTime before = new HecTime();
		while (i > 0 && date.set(new DSSPathname(pathname).dPart()) == 0
				&& before.set(new DSSPathname(_pathnames.get(i - 1)).dPart()) == 0 && before.greaterThan(date))
		{
			i--;
		}
		_pathnames.add(i, pathname);
	}

	/**
	 * The pathnames of the records this row stands for.
	 */
	public Vector<String> getPathnameList()
	{
		// Hands out the live list, which readBlocks and getPathnameSet read directly.
		return _pathnames;
	}
}
