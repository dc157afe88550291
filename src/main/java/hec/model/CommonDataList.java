/*
 * Keeps the objects of one class, by name, in the order they were added.
 */
package hec.model;

import hec.lang.NamedType;

import java.util.Vector;

/**
 * The objects of one class of a study, found by name.
 */
public class CommonDataList
{
	private String _className;
	private Vector _objects = new Vector();

	public CommonDataList(String className)
	{
		_className = className;
	}

	public String getClassName()
	{
		return _className;
	}

	public void add(NamedType obj)
	{
		_objects.addElement(obj);
	}

	public boolean remove(NamedType obj)
	{
		return _objects.removeElement(obj);
	}

	public void removeAll()
	{
		_objects.removeAllElements();
	}

	/**
	 * @return the object of that name, or null
	 */
	public Object getObject(String name)
	{
		for (int i = 0; i < _objects.size(); i++)
		{
			NamedType obj = (NamedType)_objects.elementAt(i);
			// A null name never matches; with duplicate names the first one added is returned.
			if (name != null && name.equals(obj.getName()))
			{
				return obj;
			}
		}
		return null;
	}

	public Object[] getObjectArray()
	{
		// Returns a new array, so changing the array does not change the list.
		return _objects.toArray();
	}

	public int size()
	{
		return _objects.size();
	}
}
