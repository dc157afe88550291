package hec.client;

import hec.appInterface.Workspace;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The open workspace as the client sees it: the workspace side's data (getData), its paths, its
 * maps, extents and coordinate system, its unit system and time zone, and whether the client
 * changed it since it was saved.
 */
public class ClientWorkspace implements Workspace
{
	static final String UNIT_SYSTEM_KEY = "UnitSystem";
	static final String TIME_ZONE_KEY = "TimeZone";
	static final String GROW_TO_EXTENTS_KEY = "GrowToExtents";

	private RmiWorkspace _data;
	private String _name;
	private String _path;
	private boolean _modified = false;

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
		return TimeZone.getTimeZone(id);
	}

	/**
	 * @return the offset of the workspace's time zone from GMT, in hours
	 */
	public int getGmtOffset()
	{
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
		return grow == null || Boolean.valueOf(grow).booleanValue();
	}

	public boolean setGrowToExtents(boolean growToExtents)
	{
		try
		{
			_data.setProperty(GROW_TO_EXTENTS_KEY, String.valueOf(growToExtents));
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
		HecFile file = new HecFile(makeAbsolutePath(id.getPath()));
		if (mustExist && !file.exists())
		{
			return null;
		}
		id.setFile(file);
		return id;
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
	 * Saves the workspace with all it holds (settings, maps) for the program's user.
	 * @return true when saved
	 */
	public boolean saveAllManagers()
	{
		return save(ClientApp.app().getUser());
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
			_data.closeWorkspace(user);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace: error closing " + _name + " " + e);
		}
	}
}
