/*
 * Lets storage code reach, over RMI, the workspace a data list belongs to and that workspace's
 * directory path.
 */
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote list of the data objects of one kind in a workspace (served by the application server);
 * storages find the workspace's directory through it.
 */
public interface RmiDataList extends Remote
{
	Workspace getWorkspace() throws RemoteException;

	/** the workspace a data list belongs to, as far as the lists' storages need it */
	interface Workspace extends Remote
	{
		/**
		 * RmiWorkspace extends this interface.
		 */
		String getWorkspacePath() throws RemoteException;
	}
}
