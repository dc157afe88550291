/*
 * Holds a name and a description, and each setter marks the object modified. The flag is
 * transient, so a deserialized object starts unmodified. The reflection helpers read or set any
 * field of this object, private subclass fields included, and report failure by returning null or
 * false.
 */
package hec.lang;

import java.lang.reflect.Field;

import rma.lang.Modifiable;

/**
 * Base of the named model objects: a name, a description and a modified flag.
 * The field hooks let the ascii serialization read and set a subclass's fields.
 */
public class NamedType implements Modifiable, Cloneable, java.io.Serializable
{
	private String _name;
	private String _description;
	private transient boolean _modified;

	public NamedType()
	{
		super();
	}

	public NamedType(String name)
	{
		this();
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public Object getFieldObject(Field fld)
	{
		try
		{
			fld.setAccessible(true);
			// Null comes back both for a failed read and for a field that holds null.
			return fld.get(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.setAccessible(true);
			// Returns false on failure, for example for a value of the wrong type or a field of
			// another class.
			fld.set(this, fobj);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	protected Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the name and description strings are shared, and the modified flag is
		// copied.
		return super.clone();
	}

	public String toString()
	{
		// Never null, so an unnamed object shows as empty text.
		return _name == null ? "" : _name;
	}
}
