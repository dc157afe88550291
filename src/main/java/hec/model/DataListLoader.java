/*
 * One shared registry of CommonDataLists, keyed by the class name that each list reports.
 */
package hec.model;

import java.util.Hashtable;

/**
 * Hands out the data lists of the open study by the class name of their objects.
 */
public class DataListLoader
{
	private static DataListLoader _loader = new DataListLoader();
	private Hashtable _lists = new Hashtable();

	public static DataListLoader getDataListLoader()
	{
		return _loader;
	}

	/**
	 * @return the list of that class's objects, or null when none is loaded
	 */
	public CommonDataList getCommonDataList(String className)
	{
		return (CommonDataList)_lists.get(className);
	}

	public void setCommonDataList(CommonDataList list)
	{
		// A list replaces any earlier list with the same class name.
		_lists.put(list.getClassName(), list);
	}

	public void removeCommonDataList(String className)
	{
		_lists.remove(className);
	}
}
