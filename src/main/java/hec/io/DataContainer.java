/*
 * Base record container with public name fields; clone() gives a shallow copy whose arrays
 * subclasses replace with their own, and clone(into) pours such a copy into an existing container.
 */
package hec.io;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the record containers: the record's pathname (fullName, "/A/B/C/D/E/F/"), the file it came from
 * or goes to, and the pathname parts that name it (A watershed, B location, C parameter, F version).
 */
public class DataContainer implements Cloneable, Serializable
{
	public String fullName = "";
	public String fileName = "";
	public String watershed = "";
	public String location = "";
	public String parameter = "";
	public String version = "";

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Copies this container, arrays included, into another of the same class.
	 */
	public void clone(DataContainer into)
	{
		// Calls the most derived clone(), so subclasses that copy their arrays hand into its own
		// arrays rather than this container's.
		Object copy = clone();
		try
		{
			for (Field f : getClass().getFields())
			{
				if (!Modifier.isStatic(f.getModifiers()))
				{
					// into must be of this container's class or a subclass; otherwise set throws
					// IllegalArgumentException, which is not caught here.
					f.set(into, f.get(copy));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public String toString()
	{
		return fullName;
	}
}
