package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * A server that clients can query and control over RMI.
 */
public interface ControllableServer extends Remote
{
	/**
	 * The server's jars: jar name to rma.util.JarInfo.
	 */
	public Hashtable getJarVersions() throws RemoteException;
}
