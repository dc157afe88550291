/*
 * Creates and keeps one data list per class name for a workspace, each backed by its own
 * DBFDataStorage, and closes all those storages when the workspace closes.
 */
package hec.server;

import hec.csinterface.RmiDataList;
import hec.io.DBFDataStorage;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The data lists of a workspace on the workspace side: for each class of data object, a list
 * whose objects are kept in a table file in the workspace's directory (DBFDataStorage). When the
 * workspace closes, each list's storage is closed.
 */
public class RmiDataListContainerImpl
{
	private RmiDataList.Workspace _workspace;
	private Hashtable _lists = new Hashtable();
	private Vector _classNames = new Vector();

	public RmiDataListContainerImpl(RmiDataList.Workspace workspace)
	{
		_workspace = workspace;
	}

	/**
	 * Adds the list of the objects of className, kept in the workspace's directory.
	 * @return the list (the one there is when it was added before)
	 */
	public RmiDataList addDataList(String className)
	{
		// Repeated calls with the same class name return the list already made, so each class has
		// exactly one storage.
		DataList list = (DataList) _lists.get(className);
		if (list == null)
		{
			list = new DataList();
			list._storage = new DBFDataStorage(list, className);
			_lists.put(className, list);
			// The name list keeps the order in which lists were added, and workspaceClosing
			// follows that order.
			_classNames.addElement(className);
		}
		return list;
	}

	/**
	 * The workspace closes: every list's storage is closed.
	 */
	public void workspaceClosing() throws RemoteException
	{
		for (int i = 0; i < _classNames.size(); i++)
		{
			((DataList) _lists.get(_classNames.elementAt(i)))._storage.workspaceClosing();
		}
	}

	/**
	 * As an inner class, each list hands back the workspace of the container that made it.
	 */
	private class DataList implements RmiDataList
	{
		DBFDataStorage _storage;

		public RmiDataList.Workspace getWorkspace()
		{
			return _workspace;
		}
	}
}
