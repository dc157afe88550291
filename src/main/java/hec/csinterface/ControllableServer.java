/*
 * Declares what a server offers over RMI to clients that watch and control it: listeners, its
 * access list, debug levels, jars, memory, properties, status, pause, shutdown and its logged-in
 * users. Every call may fail with RemoteException, since each one crosses the network.
 */
package hec.csinterface;

import hec.admin.StatusObject;
import hec.security.AclFile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * A server that clients can query and control over RMI: its jars, settings, debug level,
 * pause and shutdown, the users it knows to be logged in and its access list.
 */
public interface ControllableServer extends Remote
{
	/**
	 * The listener is itself Remote, so the server holds a reference to an object that lives in
	 * the client.
	 */
	public void addControllableServerListener(ControllableServerListener listener) throws RemoteException;

	public void removeControllableServerListener(ControllableServerListener listener) throws RemoteException;

	public AclFile getAclFile() throws RemoteException;

	public boolean setAclFile(AclFile aclFile) throws RemoteException;

	public boolean reloadAclFile() throws RemoteException;

	public boolean isAclServer() throws RemoteException;

	public int getDebugLevel() throws RemoteException;

	public int getDebugLevel(String name) throws RemoteException;

	public boolean setDebugLevel(int level) throws RemoteException;

	public boolean setDebugLevel(String name, int level) throws RemoteException;

	/**
	 * The server's jars: jar name to rma.util.JarInfo.
	 */
	public Hashtable getJarVersions() throws RemoteException;

	public List getKnownLoggedInUsers() throws RemoteException;

	/**
	 * @return total, free and maximum memory of the server, in bytes
	 */
	public long[] getMemoryUsage() throws RemoteException;

	public Properties getServerProperties() throws RemoteException;

	public String getServerProperty(String key) throws RemoteException;

	/**
	 * Both status calls take a level; one returns a hec.admin.StatusObject, the other plain text.
	 */
	public StatusObject getStatusObject(int level) throws RemoteException;

	public String getStatusString(int level) throws RemoteException;

	public boolean isPaused() throws RemoteException;

	public boolean setPaused(boolean paused) throws RemoteException;

	public boolean shutdown(int code, int exitValue) throws RemoteException;

	public String[] threadStatus() throws RemoteException;

	public void reregisterLoginListeners() throws RemoteException;
}
