/*
 * Holds a tag name and the keys of some of its records, both kept as passed.
 */
package hec.io.dbf;

import java.io.Serializable;

/**
 * The keys of some records in a tag.
 */
public class DefaultDbfRecordIndexSet implements Serializable
{
	protected String _tag;
	protected Serializable[] _keys;

	public DefaultDbfRecordIndexSet(String tag, Serializable[] keys)
	{
		_tag = tag;
		_keys = keys;
	}
}
