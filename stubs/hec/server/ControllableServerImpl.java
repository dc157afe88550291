/*
 * Stand-in for the server program's controllable server (the server program cannot be had; see
 * StandInServer): the control side every server of the stand-in has - its jars (as
 * rma.util.JarVersion finds them on its own class path), its settings, debug levels, pause and
 * shutdown, and the users the login server reports as logged in. Exported on its own, clients
 * reach it through the first-commit hec.server.ControllableServerImpl_Stub.
 */
package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLoginListener;
import hec.lang.UserIdKey;
import hec.security.AclFile;

import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import rma.util.JarVersion;

public class ControllableServerImpl extends UnicastRemoteObject
	implements ControllableServer, RmiLoginListener
{
	private String _serverUrl;
	private Properties _properties;
	private int _debugLevel = 0;
	private Hashtable _debugLevels = new Hashtable();
	private boolean _paused = false;
	private Vector _listeners = new Vector();
	private List _loggedInUsers = new ArrayList();

	/**
	 * @param serverUrl the url the server is bound at
	 * @param properties the server's settings
	 * @param ssf the server sockets of the stand-in (on its host only)
	 */
	public ControllableServerImpl(String serverUrl, Properties properties, RMIServerSocketFactory ssf)
		throws RemoteException
	{
		super(0, null, ssf);
		_serverUrl = serverUrl;
		_properties = properties;
	}

	public void addControllableServerListener(ControllableServerListener listener)
	{
		if (!_listeners.contains(listener))
		{
			_listeners.addElement(listener);
		}
	}

	public void removeControllableServerListener(ControllableServerListener listener)
	{
		_listeners.removeElement(listener);
	}

	/**
	 * The stand-in keeps no access list.
	 */
	public AclFile getAclFile()
	{
		return null;
	}

	public boolean setAclFile(AclFile aclFile)
	{
		return false;
	}

	public boolean reloadAclFile()
	{
		return false;
	}

	public boolean isAclServer()
	{
		return false;
	}

	public int getDebugLevel()
	{
		return _debugLevel;
	}

	public int getDebugLevel(String name)
	{
		Integer level = (Integer) _debugLevels.get(name);
		return level == null ? _debugLevel : level.intValue();
	}

	public boolean setDebugLevel(int level)
	{
		_debugLevel = level;
		return true;
	}

	public boolean setDebugLevel(String name, int level)
	{
		_debugLevels.put(name, Integer.valueOf(level));
		return true;
	}

	public Hashtable getJarVersions()
	{
		return new JarVersion(false).getJarsList();
	}

	public synchronized List getKnownLoggedInUsers()
	{
		return new ArrayList(_loggedInUsers);
	}

	public long[] getMemoryUsage()
	{
		Runtime rt = Runtime.getRuntime();
		return new long[] {rt.totalMemory(), rt.freeMemory(), rt.maxMemory()};
	}

	public Properties getServerProperties()
	{
		return _properties;
	}

	public String getServerProperty(String key)
	{
		return _properties.getProperty(key);
	}

	public StatusObject getStatusObject(int level)
	{
		return new StatusObject(getStatusString(level));
	}

	public synchronized String getStatusString(int level)
	{
		String status = _serverUrl + (_paused ? " paused" : " running") + ", " + _loggedInUsers.size()
			+ " users logged in";
		if (level > 0)
		{
			long[] mem = getMemoryUsage();
			status += ", memory " + (mem[0] - mem[1]) + " of " + mem[2] + " bytes";
		}
		return status;
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public boolean setPaused(boolean paused)
	{
		_paused = paused;
		return true;
	}

	/**
	 * Ends the stand-in server's program with exitValue, after the answer has gone back.
	 */
	public boolean shutdown(int code, final int exitValue)
	{
		System.out.println(_serverUrl + ": shutdown " + code);
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
				}
				System.exit(exitValue);
			}
		};
		t.start();
		return true;
	}

	public String[] threadStatus()
	{
		Map traces = Thread.getAllStackTraces();
		Thread[] threads = (Thread[]) traces.keySet().toArray(new Thread[traces.size()]);
		String[] status = new String[threads.length];
		for (int i = 0; i < threads.length; i++)
		{
			status[i] = threads[i].getName() + " " + threads[i].getState();
		}
		return status;
	}

	/**
	 * The login server holds its listeners for its lifetime; nothing to register again.
	 */
	public void reregisterLoginListeners()
	{
	}

	public String getServerUrl()
	{
		return _serverUrl;
	}

	public synchronized void userLoggedIn(UserIdKey key)
	{
		_loggedInUsers.add(key);
	}

	public synchronized void userLoggedOut(UserIdKey key)
	{
		_loggedInUsers.remove(key);
	}
}
