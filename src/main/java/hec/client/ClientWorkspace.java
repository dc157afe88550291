/*
 * Wraps the remote workspace (RmiWorkspace) for the client. Each setter forwards to it and, when
 * the remote side reports a change, marks the workspace modified; each RemoteException is printed
 * and turned into false, null or an empty value. Paths are made absolute against, or relative to,
 * the workspace directory read once at construction. Managers are found through the remote list of
 * ManagerProxys, read or written through Manager.readFile and writeFile, and kept open in two
 * tables keyed by the full path of the manager's file. saveAllManagers writes the changed
 * managers, then saves the remote workspace, which clears the modified flag.
 */
package hec.client;

import hec.appInterface.Workspace;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.Manager;
import hec.model.ManagerProxy;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The open workspace as the client sees it: the workspace side's data (getData), its paths, its
 * maps, extents and coordinate system, its unit system and time zone, its managers, and whether
 * the client changed it since it was saved. A manager is kept in the file
 * TYPE/NAME.EXT of the workspace's directory and listed by the workspace side's ManagerProxy;
 * the managers opened are kept here by the path of their file.
 */
public class ClientWorkspace implements Workspace
{
	/**
	 * Property keys read and written through the remote workspace's getProperty and setProperty.
	 */
	static final String UNIT_SYSTEM_KEY = "UnitSystem";
	static final String TIME_ZONE_KEY = "TimeZone";
	static final String GROW_TO_EXTENTS_KEY = "GrowToExtents";

	private RmiWorkspace _data;
	private String _name;
	private String _path;
	/**
	 * Set by changed() when a remote change succeeds, and cleared only by a successful save.
	 */
	private boolean _modified = false;
	/**
	 * Open managers by the full path of their file; _managerTypes holds the type of each under the
	 * same path, so the two are always put and removed together.
	 */
	private Hashtable _managers = new Hashtable();
	private Hashtable _managerTypes = new Hashtable();

	/**
	 * The name and directory are fetched once here, so later calls to them do not go to the remote
	 * side; a failure here throws out of the constructor.
	 */
	public ClientWorkspace(RmiWorkspace data) throws RemoteException
	{
		_data = data;
		_name = data.getName();
		_path = data.getWorkspacePath();
	}

	public RmiWorkspace getData()
	{
		return _data;
	}

	/**
	 * @return the workspace side's RmiWorkspace
	 */
	public Remote getRemote()
	{
		return _data;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @return the name and the directory of the workspace, for window titles
	 */
	public String getTitleName()
	{
		return _name + " (" + _path + ")";
	}

	/**
	 * @return the directory of the workspace, without a separator at the end
	 */
	public String getWorkspacePath()
	{
		return _path;
	}

	public boolean isFullPath(String path)
	{
		return RMAIO.isFullPath(path);
	}

	/**
	 * @return path, made absolute against the workspace directory when it is relative
	 */
	public String makeAbsolutePath(String path)
	{
		if (path == null || isFullPath(path))
		{
			return path;
		}
		// The separator is always '/', whatever the platform: for the directory C:\ws, maps/a.shp
		// becomes C:\ws/maps/a.shp.
		return _path + "/" + path;
	}

	/**
	 * @return path relative to the workspace directory when it lies in it, else path as given
	 */
	public String getRelativePath(String path)
	{
		if (path == null)
		{
			return null;
		}
		// Both sides are compared with '/' separators and the directory gets a trailing '/'. So
		// C:\ws\maps\a.shp under C:\ws gives maps and a.shp joined by the platform separator,
		// while C:\wsx\a.shp does not match and comes back unchanged.
		String dir = _path.replace('\\', '/') + "/";
		String p = path.replace('\\', '/');
		if (p.startsWith(dir))
		{
			return p.substring(dir.length()).replace('/', File.separatorChar);
		}
		return path;
	}

	/**
	 * @return the workspace's unit system (hec.data.Units ENGLISH_ID or SI_ID)
	 */
	public int getUnitSystem()
	{
		String units = getProperty(UNIT_SYSTEM_KEY);
		if (units != null)
		{
			try
			{
				// A missing or unparsable property falls back to ENGLISH_ID; any integer is
				// returned as stored, unchecked.
				return Integer.parseInt(units.trim());
			}
			catch (NumberFormatException e)
			{
				System.out.println("ClientWorkspace: bad unit system " + units);
			}
		}
		return Units.ENGLISH_ID;
	}

	/**
	 * @return the time zone of the workspace's data, else the program's
	 */
	public TimeZone getWatershedTimeZone()
	{
		String id = getProperty(TIME_ZONE_KEY);
		if (id == null)
		{
			return TimeZone.getDefault();
		}
		// An unknown id gives GMT, as TimeZone.getTimeZone does.
		return TimeZone.getTimeZone(id);
	}

	/**
	 * @return the offset of the workspace's time zone from GMT, in hours
	 */
	public int getGmtOffset()
	{
		// The raw offset in milliseconds is divided by 3600000, ignoring daylight time: -18000000
		// gives -5, and integer division drops a half hour, so +5:30 gives 5.
		return getWatershedTimeZone().getRawOffset() / 3600000;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	// ------------------------------------------------------------------ maps

	public boolean addMap(MapIdentifier mi)
	{
		try
		{
			return changed(_data.addMap(mi));
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	public boolean removeMap(MapIdentifier mi)
	{
		try
		{
			return changed(_data.removeMap(mi));
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	/**
	 * Puts the maps that are not managers' in the order of mapOrderList.
	 */
	public boolean setMapOrder(List mapOrderList)
	{
		return setOrder(mapOrderList, false);
	}

	/**
	 * Puts the managers' maps in the order of managerOrderList.
	 */
	public boolean setManagerOrder(List managerOrderList)
	{
		return setOrder(managerOrderList, true);
	}

	/**
	 * Orders the maps of one kind (managers' or not) as in order; maps of that kind missing from
	 * order keep their place after the ones ordered, the other kind stays as it is.
	 */
	private boolean setOrder(List order, boolean managers)
	{
		try
		{
			// Example with managers false: maps A, m1, B, m2 (m1 and m2 are managers) and order B,
			// X give kind B, since X is absent. A is then appended, and the last loop refills the
			// non-manager slots to give B, m1, A, m2.
			Vector maps = _data.getMaps();
			Vector kind = new Vector();
			for (int i = 0; i < order.size(); i++)
			{
				int index = maps.indexOf(order.get(i));
				if (index >= 0 && ((MapIdentifier) maps.elementAt(index)).isManager() == managers)
				{
					kind.addElement(maps.elementAt(index));
				}
			}
			for (int i = 0; i < maps.size(); i++)
			{
				MapIdentifier mi = (MapIdentifier) maps.elementAt(i);
				if (mi.isManager() == managers && !kind.contains(mi))
				{
					kind.addElement(mi);
				}
			}
			Vector ordered = new Vector();
			int next = 0;
			for (int i = 0; i < maps.size(); i++)
			{
				MapIdentifier mi = (MapIdentifier) maps.elementAt(i);
				// Each slot of the chosen kind takes the next entry of kind, so slots of the other
				// kind never move; kind holds exactly one entry per slot of its kind.
				ordered.addElement(mi.isManager() == managers ? kind.elementAt(next++) : mi);
			}
			return changed(_data.setMaps(ordered));
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	public boolean getGrowToExtents()
	{
		String grow = getProperty(GROW_TO_EXTENTS_KEY);
		// A missing property means true; otherwise only a value that Boolean.valueOf reads as true
		// (ignoring case) is true.
		return grow == null || Boolean.valueOf(grow).booleanValue();
	}

	public boolean setGrowToExtents(boolean growToExtents)
	{
		try
		{
			_data.setProperty(GROW_TO_EXTENTS_KEY, String.valueOf(growToExtents));
			// Marks the workspace modified whenever the remote call does not throw.
			return changed(true);
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	public boolean setExtents(WorldRect wr)
	{
		try
		{
			return changed(_data.setExtents(wr));
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	public WorldRect getExtents()
	{
		try
		{
			return _data.getExtents();
		}
		catch (RemoteException e)
		{
			failed(e);
			// On failure an empty WorldRect is returned, never null.
			return new WorldRect();
		}
	}

	public CoordinateInfo getCoordSys()
	{
		try
		{
			return _data.getCoordSys();
		}
		catch (RemoteException e)
		{
			failed(e);
			return null;
		}
	}

	public boolean setCoordSys(CoordinateInfo ci)
	{
		try
		{
			return changed(_data.setCoordSys(ci));
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	/**
	 * Opens a file of the workspace; a relative path is taken from the workspace directory.
	 * @return the identifier with its file, or null when mustExist and there is no such file
	 */
	public Identifier openFile(Identifier id, boolean mustExist)
	{
		// The identifier passed in is changed in place: it gets the file and is also returned.
		HecFile file = new HecFile(makeAbsolutePath(id.getPath()));
		if (mustExist && !file.exists())
		{
			return null;
		}
		id.setFile(file);
		return id;
	}

	// ------------------------------------------------------------------ managers

	/**
	 * @return a new manager of className for this workspace, not saved yet
	 */
	public Manager newManager(String type, String className)
	{
		try
		{
			// The class needs a no-argument constructor and must be a Manager; any failure,
			// including a bad class name or cast, is printed and gives null.
			Manager mgr = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
			mgr.setWorkspace(this);
			return mgr;
		}
		catch (Exception e)
		{
			System.out.println("ClientWorkspace: cannot make manager " + className + " " + e);
			return null;
		}
	}

	/**
	 * @return the identifier of the file of the manager named: TYPE/NAME.EXT in the workspace's
	 * directory, with the name
	 */
	public Identifier getManagerIdentifier(String type, String className, String name, String ext)
	{
		if (ext.startsWith("."))
		{
			ext = ext.substring(1);
		}
		// Separators and colons in the name become underscores, so the name stays one file in the
		// type directory: name a/b:c, type Basin and ext .bsn give Basin/a_b_c.bsn under the
		// workspace directory.
		String file = name.replace('/', '_').replace('\\', '_').replace(':', '_');
		Identifier id = new Identifier(makeAbsolutePath(type + "/" + file + "." + ext));
		id.setName(name);
		return id;
	}

	/**
	 * Saves the manager to its file; a manager not saved before gets the file of its name
	 * (getManagerIdentifier), with the extension of its class's capitals (GridDataManager: gdm).
	 * @return true when saved
	 */
	public boolean saveManager(String type, Manager mgr)
	{
		Identifier id = mgr.getIdentifier();
		if (id == null)
		{
			String cls = mgr.getClass().getName();
			String shortName = mgr.getClass().getSimpleName();
			String ext = "";
			// The extension is the lower-cased capitals of the class's simple name, so
			// DssFileManager gives dfm; a name with no capitals gives an empty extension.
			for (int i = 0; i < shortName.length(); i++)
			{
				if (Character.isUpperCase(shortName.charAt(i)))
				{
					ext += Character.toLowerCase(shortName.charAt(i));
				}
			}
			id = getManagerIdentifier(type, cls, mgr.getName(), ext);
		}
		// The manager's current name and description replace any stored in an existing identifier
		// before saving.
		id.setName(mgr.getName());
		id.setDescription(mgr.getDescription());
		return saveManagerAs(type, mgr, id);
	}

	/**
	 * Saves the manager to the file of id, under the name and description of id when it has
	 * them, and lists it in the workspace (which is then modified when the list changed).
	 * @return true when saved
	 */
	public boolean saveManagerAs(String type, Manager mgr, Identifier id)
	{
		if (id.getName() != null && !id.getName().equals(mgr.getName()))
		{
			mgr.setName(id.getName());
		}
		if (id.getDescription() != null)
		{
			mgr.setDescription(id.getDescription());
		}
		// With mustExist false, the file is attached whether or not it exists yet.
		openFile(id, false);
		mgr.setWorkspace(this);
		mgr.setIdentifier(id);
		// Nothing is registered or listed when writing fails.
		if (!mgr.writeFile(id))
		{
			return false;
		}
		// The proxy stores the path relative to the workspace with '/' separators; getManagerProxy
		// and getManagerIDList make it absolute again.
		String path = getRelativePath(id.getPath()).replace(File.separatorChar, '/');
		ManagerProxy proxy = new ManagerProxy(type, mgr.getClass().getName(), mgr.getName(),
			mgr.getDescription(), path);
		// The manager is kept open before the remote list is checked, so it stays open even when
		// the remote call below fails.
		_managers.put(id.getPath(), mgr);
		_managerTypes.put(id.getPath(), type);
		try
		{
			ManagerProxy old = getManagerProxy(type, id);
			// The proxy is sent again only when it is new or its class, name or description
			// differ; String.valueOf makes two null descriptions compare equal as the text null.
			if (old == null || !proxy.getClassName().equals(old.getClassName()) || !proxy.getName().equals(old.getName())
				|| !String.valueOf(proxy.getDescription()).equals(String.valueOf(old.getDescription())))
			{
				changed(_data.addManagerProxy(proxy));
			}
			return true;
		}
		catch (RemoteException e)
		{
			return failed(e);
		}
	}

	/**
	 * @return the manager of id, read from its file unless it is open already; null when it
	 * cannot be read
	 */
	public Manager openManager(String type, Identifier id)
	{
		// An open manager is returned as it is, without rereading its file.
		Manager mgr = (Manager) _managers.get(id.getPath());
		if (mgr != null)
		{
			return mgr;
		}
		// A listed proxy of this type and an existing file are both needed; the proxy gives the
		// class to make.
		ManagerProxy proxy = getManagerProxy(type, id);
		if (proxy == null || openFile(id, true) == null)
		{
			System.out.println("ClientWorkspace: no manager " + id.getPath());
			return null;
		}
		mgr = newManager(type, proxy.getClassName());
		if (mgr == null)
		{
			return null;
		}
		mgr.setIdentifier(id);
		if (!mgr.readFile(id))
		{
			return null;
		}
		_managers.put(id.getPath(), mgr);
		_managerTypes.put(id.getPath(), type);
		return mgr;
	}

	/**
	 * Closes the manager of id: it is read from its file again when next opened.
	 */
	public void unloadManager(String type, Identifier id)
	{
		// Both tables are cleared even when nothing was open under the path.
		Manager mgr = (Manager) _managers.remove(id.getPath());
		_managerTypes.remove(id.getPath());
		if (mgr != null)
		{
			mgr.unload();
		}
	}

	/**
	 * @return the identifiers (full path, name, description) of the workspace's managers of type
	 * and className (any class when null)
	 */
	public Vector getManagerIDList(String type, String className)
	{
		Vector ids = new Vector();
		Vector proxies = getManagerProxys();
		for (int i = 0; i < proxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy) proxies.elementAt(i);
			if (proxy.getType().equals(type) && (className == null || className.equals(proxy.getClassName())))
			{
				// Each identifier gets the proxy's path made absolute, which is the key
				// openManager and unloadManager look under.
				Identifier id = new Identifier(makeAbsolutePath(proxy.getPath()));
				id.setName(proxy.getName());
				id.setDescription(proxy.getDescription());
				ids.addElement(id);
			}
		}
		return ids;
	}

	/**
	 * @return the proxy of the manager of type in the file of id, or null
	 */
	public ManagerProxy getManagerProxy(String type, Identifier id)
	{
		Vector proxies = getManagerProxys();
		for (int i = 0; i < proxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy) proxies.elementAt(i);
			// This matches by exact string, so id.getPath() must be in the form makeAbsolutePath
			// gives, with '/' after the workspace directory.
			if (proxy.getType().equals(type) && makeAbsolutePath(proxy.getPath()).equals(id.getPath()))
			{
				return proxy;
			}
		}
		return null;
	}

	private Vector getManagerProxys()
	{
		try
		{
			return _data.getManagerProxys();
		}
		catch (RemoteException e)
		{
			failed(e);
			return new Vector();
		}
	}

	/**
	 * @return the DSSManager that keeps the workspace's record files, null when it cannot be had
	 */
	public DSSManager getDssFileManager()
	{
		try
		{
			return (DSSManager) _data.getDSSFileManager().getRemote();
		}
		catch (RemoteException e)
		{
			failed(e);
			return null;
		}
	}

	private boolean changed(boolean changed)
	{
		if (changed)
		{
			setModified(true);
		}
		return changed;
	}

	private boolean failed(RemoteException e)
	{
		System.out.println("ClientWorkspace " + _name + ": " + e);
		return false;
	}

	private String getProperty(String key)
	{
		try
		{
			return _data.getProperty(key);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace: " + e);
			return null;
		}
	}

	/**
	 * Saves the managers changed since they were saved, then the workspace with all it holds
	 * (settings, maps, the list of managers) for the program's user.
	 * @return true when all were saved
	 */
	public boolean saveAllManagers()
	{
		boolean saved = true;
		// The paths are copied first, since saveManager puts into _managers while the loop runs.
		Vector paths = new Vector(_managers.keySet());
		for (int i = 0; i < paths.size(); i++)
		{
			Manager mgr = (Manager) _managers.get(paths.elementAt(i));
			// A manager that fails to save does not stop the others or the workspace save; it only
			// makes the result false.
			if (mgr.isModified() && !saveManager((String) _managerTypes.get(paths.elementAt(i)), mgr))
			{
				saved = false;
			}
		}
		// The workspace is saved for the program's user even when nothing was modified.
		return save(ClientApp.app().getUser()) && saved;
	}

	/**
	 * Saves the workspace for the user.
	 * @return true when saved
	 */
	boolean save(String user)
	{
		try
		{
			_data.saveWorkspace(user);
			// The modified flag is cleared only when the remote save did not throw; a failure is
			// shown to the user in a message box.
			setModified(false);
			return true;
		}
		catch (RemoteException e)
		{
			ClientApp.app().postMessage("Error saving workspace " + _name + "\n" + e.getMessage(),
				"Save Workspace", javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * The user leaves the workspace.
	 */
	void close(String user)
	{
		try
		{
			// A failure is only printed, so closing never stops on a remote error.
			_data.closeWorkspace(user);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace: error closing " + _name + " " + e);
		}
	}
}
