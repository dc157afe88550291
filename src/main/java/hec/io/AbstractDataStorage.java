/*
 * Abstract base that keeps the data list given to its constructor in a protected field for
 * subclasses.
 */
package hec.io;

import hec.csinterface.RmiDataList;

/**
 * Base of the storages that keep the objects of a data list; the list may be null when the
 * storage is given its path directly.
 */
public abstract class AbstractDataStorage
{
	protected RmiDataList _dataList;

	public AbstractDataStorage(RmiDataList dataList)
	{
		_dataList = dataList;
	}
}
