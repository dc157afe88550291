/*
 * Declares remote access to one workspace's state. That state covers its name, description,
 * settings, ordered maps, extents, coordinate system, manager proxies and record-file manager,
 * plus saving and closing for a user. Because it extends RmiDataList.Workspace, a workspace can be
 * handed wherever a data list's workspace is needed. Its getWorkspacePath serves both interfaces.
 */
package hec.csinterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.ManagerProxy;
import hec.server.RemoteWrapper;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A workspace as the workspace side (the application server, or this program when standalone)
 * keeps it: its name, its directory, its settings, its maps (in drawing order), extents and
 * coordinate system, the proxies of its managers, its record-file manager, and saving and
 * closing for a user.
 */
public interface RmiWorkspace extends Remote, RmiDataList.Workspace
{
	public String getName() throws RemoteException;

	public String getDescription() throws RemoteException;

	public void setDescription(String description) throws RemoteException;

	/**
	 * @return the directory of the workspace file
	 */
	public String getWorkspacePath() throws RemoteException;

	/**
	 * @return a setting of the workspace, or null when it has none
	 */
	public String getProperty(String key) throws RemoteException;

	public void setProperty(String key, String value) throws RemoteException;

	/**
	 * @return the MapIdentifiers of the workspace's maps, in drawing order
	 */
	public Vector getMaps() throws RemoteException;

	/**
	 * Takes the same kind of Vector of MapIdentifiers that getMaps returns, while addMap and
	 * removeMap change one map at a time; each reports the outcome as a boolean.
	 */
	public boolean setMaps(Vector mapIdentifiers) throws RemoteException;

	public boolean addMap(MapIdentifier mapIdentifier) throws RemoteException;

	public boolean removeMap(MapIdentifier mapIdentifier) throws RemoteException;

	/**
	 * Extents and coordinate system are read and replaced whole, with the setters reporting the
	 * outcome as a boolean.
	 */
	public WorldRect getExtents() throws RemoteException;

	public boolean setExtents(WorldRect extents) throws RemoteException;

	public CoordinateInfo getCoordSys() throws RemoteException;

	public boolean setCoordSys(CoordinateInfo coordSys) throws RemoteException;

	/**
	 * @return the ManagerProxys of the workspace's managers
	 */
	public Vector getManagerProxys() throws RemoteException;

	/**
	 * Adds the proxy of a manager, in place of the one with the same path.
	 */
	public boolean addManagerProxy(ManagerProxy proxy) throws RemoteException;

	/**
	 * @return a wrapper of the DSSManager that keeps the workspace's record files
	 */
	public RemoteWrapper getDSSFileManager() throws RemoteException;

	/**
	 * saveWorkspace and closeWorkspace take the user they act for and return nothing, so a failed
	 * remote call shows up only as RemoteException.
	 */
	public void saveWorkspace(String user) throws RemoteException;

	public void closeWorkspace(String user) throws RemoteException;
}
