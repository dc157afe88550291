/*
 * Collects tag definitions in insertion order; get and size index them from 0, and an index out of
 * range throws from the vector.
 */
package hec.io.dbf;

import java.util.Vector;

/**
 * The tags of a DBF file, in the order they were added.
 */
public class Tag4infoContainer
{
	protected Vector _tags = new Vector();

	public void add(String name, String expression, String filter, byte unique, boolean descending)
	{
		_tags.add(new Tag4defineData(name, expression, filter, unique, descending));
	}

	public int size()
	{
		return _tags.size();
	}

	public Tag4defineData get(int i)
	{
		return (Tag4defineData) _tags.get(i);
	}
}
