/*
 * Holds a record number and its array of fields. Index lookups and the count tolerate a null
 * array, giving null or zero, and an index out of range gives null.
 */
package hec.map.aishape;

import java.io.Serializable;

/**
 * The attribute record of one shape: its fields in the order of the table's field descriptors.
 */
public class Attribute implements Serializable {
	int _recNo;
	Field[] _fields;

	public Attribute(int recNo, Field[] fields) {
		_recNo = recNo;
		_fields = fields;
	}

	public int getRecNo() {
		return _recNo;
	}

	/** the field at idx, or null when there is none */
	public Field getField(int idx) {
		if (_fields == null || idx < 0 || idx >= _fields.length) {
			return null;
		}
		return _fields[idx];
	}

	public Field[] getFields() {
		return _fields;
	}

	public int getFieldCount() {
		return _fields == null ? 0 : _fields.length;
	}
}
