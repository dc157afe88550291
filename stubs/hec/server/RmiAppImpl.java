/*
 * Stand-in for the server program's application server (the server program cannot be had; see
 * StandInServer): it answers what the client programs ask of an application server - its jars
 * (the login dialog's jar check), its settings, its file manager and time zone - and keeps the
 * workspaces it opens in its own directory. Clients reach it through the first-commit
 * hec.server.RmiAppImpl_Stub.
 */
package hec.server;

import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class RmiAppImpl extends ControllableServerImpl implements RmiApp, RmiLoginListener
{
	private RMIServerSocketFactory _ssf;
	private File _directory;
	private RmiFileManagerImpl _fileManager;
	private String _error;
	private Hashtable _servers = new Hashtable();
	private Hashtable _workspaces = new Hashtable();
	private Hashtable _msgHandlers = new Hashtable();
	private Vector _watershedLocations = new Vector();

	/**
	 * @param directory where the server keeps its workspaces
	 */
	public RmiAppImpl(String serverUrl, Properties properties, RMIServerSocketFactory ssf, File directory)
		throws RemoteException
	{
		super(serverUrl, properties, ssf);
		_ssf = ssf;
		_directory = directory;
	}

	/**
	 * @return warnings about the server's state, null when there are none
	 */
	public String checkServerWarnings()
	{
		return isPaused() ? getServerUrl() + " is paused" : null;
	}

	public String[] getBindingSites()
	{
		return new String[] {getServerUrl()};
	}

	public Class getClass(String className) throws RemoteException
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new RemoteException("no class " + className, e);
		}
	}

	public String getError()
	{
		return _error;
	}

	public void setError(String error)
	{
		_error = error;
	}

	public synchronized RmiFileManager getFileManager() throws RemoteException
	{
		if (_fileManager == null)
		{
			_fileManager = new RmiFileManagerImpl(0);
			UnicastRemoteObject.exportObject(_fileManager, 0, null, _ssf);
		}
		return _fileManager;
	}

	public RmiWorkspace getRmiWkspByPath(String path)
	{
		return (RmiWorkspace) _workspaces.get(new File(path).getAbsolutePath());
	}

	/**
	 * The stand-in schedules nothing.
	 */
	public RMIScheduler getScheduler()
	{
		return null;
	}

	public RmiApp getServer(String name) throws RemoteException
	{
		String url = (String) _servers.get(name);
		if (url == null)
		{
			return null;
		}
		try
		{
			return (RmiApp) java.rmi.Naming.lookup(url);
		}
		catch (Exception e)
		{
			throw new RemoteException("cannot reach " + url, e);
		}
	}

	public void setServer(String name, String url)
	{
		_servers.put(name, url);
	}

	public TimeZone getTimeZone()
	{
		return TimeZone.getTimeZone(getServerProperty("timeZone") == null ? "UTC" : getServerProperty("timeZone"));
	}

	public Vector getWatershedLocations(boolean directoriesOnly)
	{
		return new Vector(_watershedLocations);
	}

	public boolean setWatershedLocations(Vector locations)
	{
		_watershedLocations = new Vector(locations);
		return true;
	}

	/**
	 * @return the names of the workspace files in the server's directory
	 */
	public Vector getWorkspaceList()
	{
		Vector list = new Vector();
		String[] names = _directory.list();
		if (names == null)
		{
			return list;
		}
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].endsWith(".wksp"))
			{
				list.addElement(names[i].substring(0, names[i].length() - 5));
			}
		}
		return list;
	}

	public Vector getWorkspaces(String wkspRegex, String groupRegex)
	{
		Vector all = getWorkspaceList();
		Vector list = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			String name = (String) all.elementAt(i);
			if (wkspRegex == null || name.matches(wkspRegex))
			{
				list.addElement(name);
			}
		}
		return list;
	}

	public boolean hasChildWorkspaceType(String type)
	{
		return false;
	}

	public RmiWorkspace newWorkspace(String user, Identifier id, String appType, int unitSystem, int gmtOffset)
		throws RemoteException, WorkspaceExistsException
	{
		if (workspaceExists(id, appType))
		{
			throw new WorkspaceExistsException("Workspace " + id.getName() + " exists");
		}
		RmiWorkspaceImpl data = workspaceData(user, id);
		data.saveWorkspace(user);
		return data;
	}

	public RemoteWrapper newWorkspace(String user, Identifier id, String appType, RemoteWrapper parent,
		int unitSystem, int gmtOffset) throws RemoteException
	{
		RemoteWrapper wrapper = new RemoteWrapper();
		try
		{
			wrapper.setRemote(newWorkspace(user, id, appType, unitSystem, gmtOffset));
			wrapper.setExported(true);
		}
		catch (WorkspaceExistsException e)
		{
			setError(e.getMessage());
		}
		return wrapper;
	}

	public RmiWorkspace openWorkspace(String user, Identifier id, String appType, RemoteWrapper parent)
		throws RemoteException
	{
		String path = workspaceFile(id).getAbsolutePath();
		RmiWorkspaceImpl data = (RmiWorkspaceImpl) _workspaces.get(path);
		if (data == null)
		{
			if (!workspaceExists(id, appType))
			{
				return null;
			}
			data = workspaceData(user, id);
			if (!data.load())
			{
				setError("cannot read workspace " + path);
				return null;
			}
		}
		data.addUser(user);
		return data;
	}

	private RmiWorkspaceImpl workspaceData(String user, Identifier id) throws RemoteException
	{
		File file = workspaceFile(id);
		RmiWorkspaceImpl data = new RmiWorkspaceImpl(0);
		data.setIdentifier(user, new Identifier(file.getAbsolutePath()));
		UnicastRemoteObject.exportObject(data, 0, null, _ssf);
		_workspaces.put(file.getAbsolutePath(), data);
		return data;
	}

	/**
	 * @return the workspace file of id: its path in the server's directory
	 */
	private File workspaceFile(Identifier id)
	{
		String name = parsePathName(id.getPath());
		if (!name.endsWith(".wksp"))
		{
			name += ".wksp";
		}
		return new File(_directory, name);
	}

	/**
	 * @return the file name of a path, without its directories
	 */
	public String parsePathName(String path)
	{
		return new File(path).getName();
	}

	public void removeWorkspace(String name)
	{
		_workspaces.remove(new File(_directory, name.endsWith(".wksp") ? name : name + ".wksp").getAbsolutePath());
	}

	public void setClientMsghandler(String sessionId, MessageHandler handler)
	{
		_msgHandlers.put(sessionId, handler);
	}

	public void userLoggedOut(String sessionId)
	{
		_msgHandlers.remove(sessionId);
	}

	public boolean workspaceExists(Identifier id, String appType)
	{
		return workspaceFile(id).isFile();
	}
}
