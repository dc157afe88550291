/*
 * Keeps a workspace's state in memory (its file identifier, users and lock holder, settings, maps,
 * extents, coordinate system and manager proxies) and reads and writes the workspace file. load
 * parses the file with help from readMap and readManagerProxy, saveWorkspace writes the same
 * layout back, and the getters hand out copies of maps, extents and proxies. Users join with
 * addUser and leave with closeWorkspace; when the last one leaves, the data lists are closed, the
 * closeWorkspace hook runs and a workspace not marked local is unbound.
 */
package hec.server;

import hec.csinterface.RmiWorkspace;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.ManagerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The workspace side of a workspace: the workspace file (identifier), its users, settings, maps,
 * extents and coordinate system. The file holds "key=value" lines (WorkspaceName,
 * WorkspaceDescription, Extents=w,e,s,n, CoordinateSystem=class, the settings), a
 * MapBegin ... MapEnd block per map and a ManagerProxyBegin ... ManagerProxyEnd block per manager. Standalone it runs in the client program; served, it is
 * bound at stringUrl + name (PortableRmiObject).
 */
public class RmiWorkspaceImpl extends PortableRmiObject implements RmiWorkspace
{
	/**
	 * setIdentifier must run before methods that use this, such as getDescription, load and
	 * saveWorkspace.
	 */
	protected Identifier identifier;
	protected String _typeOfWorkspace = "";
	/**
	 * The first user to set the identifier holds this until that user is removed.
	 */
	protected String _lockedBy;
	protected Vector _listOfUsers = new Vector();
	/**
	 * Only a workspace with this false is unbound when its last user leaves.
	 */
	protected boolean _local = true;
	protected WorldRect _extents = new WorldRect();
	protected Vector _mapIdentifiers = new Vector();
	protected Properties _properties = new Properties();
	protected CoordinateInfo _coordSys;
	protected Vector _managerProxys = new Vector();
	private RmiDataListContainerImpl _dataListContainer;

	public RmiWorkspaceImpl(int port) throws RemoteException
	{
		super(port);
	}

	public RmiWorkspaceImpl(Integer port) throws RemoteException
	{
		this(port.intValue());
	}

	/**
	 * The workspace is the file of id, opened by user.
	 */
	public void setIdentifier(String user, Identifier id)
	{
		identifier = id;
		if (id.getFile() == null)
		{
			// An identifier without a file gets one for its path, so load and saveWorkspace can
			// read and write it.
			id.setFile(new HecFile(id.getPath()));
		}
		setName(id.getName());
		// Later users leave the lock with the first one.
		if (_lockedBy == null)
		{
			_lockedBy = user;
		}
	}

	public void addUser(String user)
	{
		if (!_listOfUsers.contains(user))
		{
			_listOfUsers.addElement(user);
		}
	}

	public void removeUser(String user)
	{
		_listOfUsers.removeElement(user);
		// Removing the lock holder frees the lock, so the next setIdentifier call gives it to its
		// user.
		if (user != null && user.equals(_lockedBy))
		{
			_lockedBy = null;
		}
	}

	public String getDescription()
	{
		return identifier.getDescription();
	}

	public void setDescription(String description)
	{
		identifier.setDescription(description);
	}

	public String getWorkspacePath()
	{
		// The workspace path is the directory holding the workspace file, not the file itself.
		return new File(identifier.getPath()).getAbsoluteFile().getParent();
	}

	public String getProperty(String key)
	{
		return _properties.getProperty(key);
	}

	public void setProperty(String key, String value)
	{
		// A null value removes the key, so saveWorkspace no longer writes it.
		if (value == null)
		{
			_properties.remove(key);
		}
		else
		{
			_properties.setProperty(key, value);
		}
	}

	public Vector getMaps()
	{
		// A copy is returned, so the list changes only through setMaps, addMap and removeMap.
		return new Vector(_mapIdentifiers);
	}

	public boolean setMaps(Vector mapIdentifiers)
	{
		_mapIdentifiers = new Vector(mapIdentifiers);
		return true;
	}

	public boolean addMap(MapIdentifier mapIdentifier)
	{
		// Duplicates are found with equals, and a map already held gives false.
		if (_mapIdentifiers.contains(mapIdentifier))
		{
			return false;
		}
		_mapIdentifiers.addElement(mapIdentifier);
		return true;
	}

	public boolean removeMap(MapIdentifier mapIdentifier)
	{
		return _mapIdentifiers.removeElement(mapIdentifier);
	}

	public WorldRect getExtents()
	{
		// Extents are copied out here and copied in by setExtents, so callers never share the
		// stored rectangle.
		return new WorldRect(_extents);
	}

	public boolean setExtents(WorldRect extents)
	{
		_extents = new WorldRect(extents);
		return true;
	}

	public CoordinateInfo getCoordSys()
	{
		return _coordSys;
	}

	public boolean setCoordSys(CoordinateInfo coordSys)
	{
		_coordSys = coordSys;
		return true;
	}

	/**
	 * Reads the workspace file.
	 * @return false when it cannot be read
	 */
	public boolean load()
	{
		HecFile file = identifier.getFile();
		// Returning here leaves every field as it was.
		if (!file.canRead())
		{
			return false;
		}
		boolean debug = Logger.canDebug("rmiworkspace");
		try
		{
			BufferedReader input = file.getBufferedReader();
			String line = input.readLine();
			while (line != null)
			{
				// Lines are trimmed first, so indented keys and block markers still match.
				line = line.trim();
				if (debug)
				{
					System.out.println(line);
				}
				// Block markers are tested before the '=' test, and each block reader consumes
				// lines up to its end marker, so this loop resumes after the block.
				if (line.indexOf("MapBegin") > -1)
				{
					readMap(input);
				}
				else if (line.indexOf("ManagerProxyBegin") > -1)
				{
					readManagerProxy(input);
				}
				else if (line.indexOf('=') > 0)
				{
					// A '=' at position 0 fails the test above, so lines with an empty key are
					// skipped along with blank lines.
					String type = RMAIO.getType(line, "=");
					String param = RMAIO.getParam(line, "=");
					if (type.equals("WorkspaceName"))
					{
						setName(param);
					}
					else if (type.equals("WorkspaceDescription"))
					{
						identifier.setDescription(param);
					}
					else if (type.equals("Extents"))
					{
						// The values are written in the order w,e,s,n and passed to WorldRect as
						// w, n, e, s; fewer than four values or a bad number throws, and load
						// returns false.
						String[] wesn = param.split(",");
						_extents = new WorldRect(Double.parseDouble(wesn[0]), Double.parseDouble(wesn[3]),
							Double.parseDouble(wesn[1]), Double.parseDouble(wesn[2]));
					}
					else if (type.equals("CoordinateSystem"))
					{
						// The class needs a no-argument constructor; a missing class or a failed
						// construction is caught below, and load returns false.
						_coordSys = (CoordinateInfo) Class.forName(param).getDeclaredConstructor().newInstance();
					}
					else
					{
						// Any other key is kept as a setting and written back by saveWorkspace.
						_properties.setProperty(type, param);
					}
				}
				line = input.readLine();
			}
			input.close();
			return true;
		}
		catch (Exception e)
		{
			// Any error ends the read with false, and the values read before it stay in place.
			System.out.println("Error reading workspace " + file + " " + e);
			return false;
		}
	}

	/**
	 * Reads one map's lines, up to MapEnd, and adds the map.
	 */
	protected void readMap(BufferedReader input) throws IOException
	{
		String name = null;
		String description = null;
		String path = null;
		String className = null;
		// A map stays shown unless its block gives Shown with text other than "true" in any case,
		// since Boolean.valueOf gives false for such text.
		boolean shown = true;
		GlyphDataRecord record = null;
		String line = input.readLine();
		while (line != null && line.trim().indexOf("MapEnd") < 0)
		{
			line = line.trim();
			if (line.indexOf("GlyphDataRecordBegin") > -1)
			{
				record = new GlyphDataRecord();
				// The record reads its own lines from the same reader, and this loop goes on after
				// whatever it consumed.
				record.read(input);
			}
			else if (line.indexOf('=') > 0)
			{
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.equals("Name"))
				{
					name = param;
				}
				else if (type.equals("Description"))
				{
					description = param;
				}
				else if (type.equals("Path"))
				{
					path = param;
				}
				else if (type.equals("Shown"))
				{
					shown = Boolean.valueOf(param).booleanValue();
				}
				else if (type.equals("Class"))
				{
					className = param;
				}
			}
			line = input.readLine();
		}
		// A map block without Path is dropped.
		if (path == null)
		{
			return;
		}
		MapIdentifier mapId = new MapIdentifier(path, className);
		mapId.setName(name);
		mapId.setDescription(description);
		mapId.setMapShown(shown);
		mapId.setGlyphDataRecord(record);
		// Maps from the file skip the duplicate test of addMap.
		_mapIdentifiers.addElement(mapId);
	}

	/**
	 * Reads one manager proxy's lines, up to ManagerProxyEnd, and adds the proxy.
	 */
	protected void readManagerProxy(BufferedReader input) throws IOException
	{
		String name = null;
		String description = null;
		String className = null;
		// The proxy type is the workspace type unless the block gives one.
		String type = _typeOfWorkspace;
		String path = null;
		String line = input.readLine();
		while (line != null && line.trim().indexOf("ManagerProxyEnd") < 0)
		{
			line = line.trim();
			if (line.indexOf('=') > 0)
			{
				String key = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (key.equals("Name"))
				{
					name = param;
				}
				else if (key.equals("Description"))
				{
					description = param;
				}
				else if (key.equals("Class"))
				{
					className = param;
				}
				else if (key.equals("Type"))
				{
					type = param;
				}
				else if (key.equals("Path"))
				{
					path = param;
				}
			}
			line = input.readLine();
		}
		// A block missing Path or Class adds no proxy.
		if (path != null && className != null)
		{
			addManagerProxy(new ManagerProxy(type, className, name, description, path));
		}
	}

	public Vector getManagerProxys()
	{
		return new Vector(_managerProxys);
	}

	public boolean addManagerProxy(ManagerProxy proxy)
	{
		for (int i = 0; i < _managerProxys.size(); i++)
		{
			// Proxies are keyed by path: a proxy whose path is already held replaces the old one
			// in place, keeping the order.
			if (((ManagerProxy) _managerProxys.elementAt(i)).getPath().equals(proxy.getPath()))
			{
				_managerProxys.setElementAt(proxy, i);
				return true;
			}
		}
		_managerProxys.addElement(proxy);
		return true;
	}

	/**
	 * @return the record-file manager of this machine, which keeps the workspace's record files
	 */
	public RemoteWrapper getDSSFileManager()
	{
		RemoteWrapper wrapper = new RemoteWrapper();
		// The wrapper's exported flag stays false.
		wrapper.setRemote(HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote().getRemoteDSSManager());
		return wrapper;
	}

	/**
	 * @return the container of the workspace's data lists, made on first use
	 */
	public RmiDataListContainerImpl getDataListContainer()
	{
		if (_dataListContainer == null)
		{
			_dataListContainer = new RmiDataListContainerImpl(this);
			// The default lists are made once, when the container is first created.
			createDefaultDataLists(_dataListContainer);
		}
		return _dataListContainer;
	}

	/**
	 * Adds to container the data lists every workspace of this type holds; a workspace type
	 * with data lists overrides it (the plain workspace has none).
	 */
	protected void createDefaultDataLists(RmiDataListContainerImpl container)
	{
	}

	public void saveWorkspace(String user) throws RemoteException
	{
		HecFile file = identifier.getFile();
		try
		{
			BufferedWriter out = file.getBufferedWriter();
			lineWrite(out, "WorkspaceName=" + getName());
			// A null description is written as empty text, and an invalid extent or a missing
			// coordinate system writes no line, so load keeps its defaults for them.
			lineWrite(out, "WorkspaceDescription=" + (getDescription() == null ? "" : getDescription()));
			if (_extents.isValid())
			{
				lineWrite(out, "Extents=" + _extents.w + "," + _extents.e + "," + _extents.s + "," + _extents.n);
			}
			if (_coordSys != null)
			{
				lineWrite(out, "CoordinateSystem=" + _coordSys.getClass().getName());
			}
			// Keys are sorted, so the settings come out in the same order on every save.
			Iterator keys = new TreeSet(_properties.keySet()).iterator();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				lineWrite(out, key + "=" + _properties.getProperty(key));
			}
			for (int i = 0; i < _mapIdentifiers.size(); i++)
			{
				MapIdentifier mapId = (MapIdentifier) _mapIdentifiers.elementAt(i);
				// A blank line separates the blocks; load skips it because it has no '='.
				lineWrite(out, "");
				lineWrite(out, "MapBegin");
				lineWrite(out, "Name=" + mapId.getName());
				if (mapId.getDescription() != null)
				{
					lineWrite(out, "Description=" + mapId.getDescription());
				}
				lineWrite(out, "Path=" + mapId.getPath());
				lineWrite(out, "Shown=" + mapId.getMapShown());
				if (mapId.getClassName() != null)
				{
					lineWrite(out, "Class=" + mapId.getClassName());
				}
				GlyphDataRecord rec = mapId.getGlyphDataRecord();
				if (rec != null)
				{
					lineWrite(out, "GlyphDataRecordBegin");
					// The record's lines go between GlyphDataRecordBegin, which readMap detects,
					// and GlyphDataRecordEnd.
					rec.write(out);
					lineWrite(out, "GlyphDataRecordEnd");
				}
				lineWrite(out, "MapEnd");
			}
			for (int i = 0; i < _managerProxys.size(); i++)
			{
				((ManagerProxy) _managerProxys.elementAt(i)).write(out);
			}
			out.close();
		}
		catch (IOException e)
		{
			// A write failure reaches the caller as a RemoteException.
			throw new RemoteException("Error writing workspace " + file, e);
		}
	}

	/**
	 * The user leaves the workspace; served workspaces are unbound when the last user leaves.
	 */
	public void closeWorkspace(String user) throws RemoteException
	{
		removeUser(user);
		// While other users remain the workspace stays open; only the last one starts the closing
		// steps.
		if (_listOfUsers.size() < 1)
		{
			if (_dataListContainer != null)
			{
				// Data list storages close before the closeWorkspace hook runs and before
				// unbinding.
				_dataListContainer.workspaceClosing();
			}
			closeWorkspace();
			if (!_local)
			{
				unbindServer();
			}
		}
	}

	/**
	 * Called when the last user has left.
	 */
	protected void closeWorkspace()
	{
	}

	protected void lineWrite(BufferedWriter out, String line) throws IOException
	{
		out.write(line);
		// newLine uses the platform line separator.
		out.newLine();
	}
}
