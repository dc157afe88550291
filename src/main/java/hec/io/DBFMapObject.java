/*
 * Ties one DBF column to a Java field and moves values between them by reflection. getJField
 * resolves a dotted name through declared types, while getOwner walks the same name through the
 * live objects, so the Field given to setFieldObject or getFieldObject must come from getJField
 * for the same name.
 */
package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.lang.reflect.Field;

/**
 * Ties a Java field of a DBFSerializable class (a dotted name such as "location.x" reaches into a
 * field's object) to a DBF field, with the tag to build on it when cbTagName is not null.
 */
public class DBFMapObject
{
	public DBFFieldDescriptor cbFieldDescriptor;
	public boolean allowNull = false;
	public String cbTagName = null;
	public String cbExpression = null;
	public String cbFilter = null;
	/** 0, or 20 / -340 to refuse a second record with the same key */
	public short cbUnique = 0;
	public boolean cbDescending = false;
	public String jFieldName;

	public DBFMapObject(String jFieldName, DBFFieldDescriptor fieldDescriptor)
	{
		this.jFieldName = jFieldName;
		cbFieldDescriptor = fieldDescriptor;
	}

	/**
	 * Returns the field named (dotted names go through the fields' declared types), searching the
	 * superclasses too, or null if there is none.
	 */
	public static Field getJField(Class cls, String jFieldName)
	{
		Field field = null;
		// Each part is sought in the current class, then its superclasses; for "location.x" it
		// finds location, then x in location's declared type.
		String[] names = jFieldName.split("\\.");
		for (int i = 0; i < names.length && cls != null; i++)
		{
			field = null;
			for (Class c = cls; c != null && field == null; c = c.getSuperclass())
			{
				try
				{
					field = c.getDeclaredField(names[i]);
				}
				catch (NoSuchFieldException e)
				{
				}
			}
			if (field == null)
				return null;
			field.setAccessible(true);
			cls = field.getType();
		}
		return field;
	}

	/**
	 * Returns the object that holds the last part of a dotted name, or null if a link is null.
	 */
	private static Object getOwner(Object obj, String jFieldName) throws IllegalAccessException
	{
		String[] names = jFieldName.split("\\.");
		for (int i = 0; i < names.length - 1 && obj != null; i++)
			obj = getJField(obj.getClass(), names[i]).get(obj);
		return obj;
	}

	public static void setFieldObject(DBFSerializable dbfObj, String jFieldName, Field field, Object value)
	{
		try
		{
			Object owner = getOwner(dbfObj, jFieldName);
			if (owner != null)
				field.set(owner, value);
		}
		catch (Exception e)
		{
			// Any failure, including a name that does not resolve, is printed and the value is
			// left unchanged.
			System.out.println("DBFMapObject.setFieldObject: cannot set " + jFieldName + " " + e);
		}
	}

	public static Object getFieldObject(DBFSerializable dbfObj, String jFieldName, Field field)
	{
		try
		{
			Object owner = getOwner(dbfObj, jFieldName);
			return owner == null ? null : field.get(owner);
		}
		catch (Exception e)
		{
			System.out.println("DBFMapObject.getFieldObject: cannot get " + jFieldName + " " + e);
			return null;
		}
	}
}
