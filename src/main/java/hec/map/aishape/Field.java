/*
 * A value with its descriptor and record number. Equality and hashCode use the value only: the
 * descriptor and record number are ignored.
 */
package hec.map.aishape;

import java.io.Serializable;

/**
 * One value of a shape's attribute record. Two fields are equal when their values are, so a
 * field serves as the key of the drawing attribute of its value.
 */
public class Field implements Serializable {
	Object _value;
	AiShapeFieldDescriptor _descriptor;
	int _recNo;

	public Field(Object value, AiShapeFieldDescriptor descriptor, int recNo) {
		_value = value;
		_descriptor = descriptor;
		_recNo = recNo;
	}

	public Object getValue() {
		return _value;
	}

	public AiShapeFieldDescriptor getFieldDescriptor() {
		return _descriptor;
	}

	public int getRecNo() {
		return _recNo;
	}

	/**
	 * Fields from different records, or even different columns, are equal when their values are
	 * equal. A null value equals only another null value, and its hash is 0. Sets and maps keyed
	 * by fields therefore hold one entry per value.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Field)) {
			return false;
		}
		Object v = ((Field) o)._value;
		return _value == null ? v == null : _value.equals(v);
	}

	public int hashCode() {
		return _value == null ? 0 : _value.hashCode();
	}

	public String toString() {
		return _value == null ? "" : _value.toString();
	}
}
