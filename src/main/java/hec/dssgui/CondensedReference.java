package hec.dssgui;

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

	public void addPathname(String pathname)
	{
		_pathnames.add(pathname);
	}

	/**
	 * The pathnames of the records this row stands for.
	 */
	public Vector<String> getPathnameList()
	{
		return _pathnames;
	}
}
