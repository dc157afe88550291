/*
 * Holds a query's tag, keys and field names as given; the two-argument constructor sets the keys
 * to null, which means all records.
 */
package hec.io.dbf;

import java.io.Serializable;

/**
 * Asks for the named fields of the records found by the keys in a tag; no keys means all records
 * in the tag's order.
 */
public class DbfRecordQuery implements Serializable
{
	protected String _tag;
	protected Serializable[] _keys;
	protected String[] _fieldNames;

	public DbfRecordQuery(String tag, String[] fieldNames)
	{
		this(tag, null, fieldNames);
	}

	public DbfRecordQuery(String tag, Serializable[] keys, String[] fieldNames)
	{
		_tag = tag;
		_keys = keys;
		_fieldNames = fieldNames;
	}
}
