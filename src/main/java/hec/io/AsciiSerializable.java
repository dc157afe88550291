/*
 * Lets a class supply and accept its own field values during ascii serialization instead of
 * relying on reflective access; setFieldObject returns whether it handled the field.
 */
package hec.io;

import java.lang.reflect.Field;

/**
 * An object written to and read from ascii files field by field: the serializer gets and sets each
 * field through these two calls, so private fields need no public accessors.
 */
public interface AsciiSerializable
{
	public Object getFieldObject(Field field);

	public boolean setFieldObject(Field field, Object value);
}
