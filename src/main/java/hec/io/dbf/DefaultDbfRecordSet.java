/*
 * Holds a tag, the field names and a record vector that starts empty.
 */
package hec.io.dbf;

import java.io.Serializable;
import java.util.Vector;

/**
 * Records holding the named fields, in the order of a tag.
 */
public class DefaultDbfRecordSet implements DbfRecordSet, Serializable
{
	protected String _tag;
	protected String[] _fieldNames;
	protected Vector _records;

	/**
	 * @param numRecords the number of records to make room for
	 */
	public DefaultDbfRecordSet(String tag, String[] fieldNames, int numRecords)
	{
		_tag = tag;
		_fieldNames = fieldNames;
		// numRecords only sets the starting capacity; the vector is still empty, and a negative
		// value throws.
		_records = new Vector(numRecords);
	}
}
