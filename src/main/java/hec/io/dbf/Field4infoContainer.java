/*
 * Keeps two parallel descriptions of the same fields: a Field4info used to create a table, and a
 * vector of DBFFieldDescriptor. Each add goes to the Field4info first, so an Error4usage leaves
 * both unchanged.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Field4info;

import java.util.Collection;
import java.util.Vector;

/**
 * The fields of a DBF file, both as checked creation fields and as field descriptors.
 */
public class Field4infoContainer
{
	protected Field4info _field4info = new Field4info();
	protected Vector _fieldDescriptors = new Vector();

	/** adds a field; an invalid name, type or length throws Error4usage and adds nothing */
	public void add(String name, char type, int length, int decimals, boolean nullable) throws Error4usage
	{
		_field4info.add(name, type, length, decimals, nullable);
		_fieldDescriptors.add(new DBFFieldDescriptor(name, type, length, decimals));
	}

	public void add(DBFFieldDescriptor fd) throws Error4usage
	{
		// A field added from a descriptor is never nullable; the descriptor object itself is
		// stored, not a copy.
		_field4info.add(fd.getFieldName(), fd.getFieldType(), fd.getFieldSize(), fd.getNumDecimal(), false);
		_fieldDescriptors.add(fd);
	}

	public Collection getFieldDescriptors()
	{
		return _fieldDescriptors;
	}
}
