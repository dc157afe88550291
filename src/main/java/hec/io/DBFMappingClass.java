/*
 * Holds a class's column mappings in the order they are added, which is the DBF field order;
 * getFieldDescriptorList returns the descriptors in that same order.
 */
package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.util.Vector;

/**
 * The mapping of a DBFSerializable class: one DBFMapObject per DBF field, in field order. The first
 * one must be the numeric id field.
 */
public class DBFMappingClass
{
	protected Vector _mapObjects = new Vector();

	public void addMapObject(DBFMapObject mapObject)
	{
		_mapObjects.addElement(mapObject);
	}

	public int numObjects()
	{
		return _mapObjects.size();
	}

	public DBFMapObject getMapObject(int i)
	{
		return (DBFMapObject) _mapObjects.elementAt(i);
	}

	public DBFFieldDescriptor[] getFieldDescriptorList()
	{
		DBFFieldDescriptor[] list = new DBFFieldDescriptor[numObjects()];
		for (int i = 0; i < list.length; i++)
			list[i] = getMapObject(i).cbFieldDescriptor;
		return list;
	}
}
