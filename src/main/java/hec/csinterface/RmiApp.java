/*
 * Declares the remote operations of an application server. It creates, opens, finds, lists and
 * removes workspaces, gives out its file manager and scheduler, and looks up and registers other
 * servers by name. It also keeps a client message handler for each session and reports warnings
 * and error text. Every method can throw RemoteException, so any call may fail on the network and
 * callers must handle that.
 */
package hec.csinterface;

import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An application server: the server that holds a program's workspaces on the network.
 */
public interface RmiApp extends ControllableServer
{
	public String checkServerWarnings() throws RemoteException;

	public String[] getBindingSites() throws RemoteException;

	public Class getClass(String className) throws RemoteException;

	public String getError() throws RemoteException;

	public void setError(String error) throws RemoteException;

	/**
	 * @return the server's file manager
	 */
	public RmiFileManager getFileManager() throws RemoteException;

	public RmiWorkspace getRmiWkspByPath(String path) throws RemoteException;

	public RMIScheduler getScheduler() throws RemoteException;

	public RmiApp getServer(String name) throws RemoteException;

	public void setServer(String name, String url) throws RemoteException;

	public TimeZone getTimeZone() throws RemoteException;

	public Vector getWatershedLocations(boolean directoriesOnly) throws RemoteException;

	public boolean setWatershedLocations(Vector locations) throws RemoteException;

	public Vector getWorkspaceList() throws RemoteException;

	public Vector getWorkspaces(String wkspRegex, String groupRegex) throws RemoteException;

	public boolean hasChildWorkspaceType(String type) throws RemoteException;

	/**
	 * This overload returns the workspace itself and declares WorkspaceExistsException; the
	 * overload that takes a parent RemoteWrapper returns a wrapper and declares only
	 * RemoteException.
	 */
	public RmiWorkspace newWorkspace(String user, Identifier id, String appType, int unitSystem, int gmtOffset)
		throws RemoteException, WorkspaceExistsException;

	public RemoteWrapper newWorkspace(String user, Identifier id, String appType, RemoteWrapper parent,
		int unitSystem, int gmtOffset) throws RemoteException;

	public RmiWorkspace openWorkspace(String user, Identifier id, String appType, RemoteWrapper parent)
		throws RemoteException;

	public String parsePathName(String path) throws RemoteException;

	public void removeWorkspace(String name) throws RemoteException;

	/**
	 * A handler is given for each sessionId, the same kind of key that userLoggedOut receives.
	 */
	public void setClientMsghandler(String sessionId, MessageHandler handler) throws RemoteException;

	public void userLoggedOut(String sessionId) throws RemoteException;

	public boolean workspaceExists(Identifier id, String appType) throws RemoteException;
}
