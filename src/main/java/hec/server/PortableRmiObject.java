/*
 * Exports an RMI object on a fixed port and binds it by name, then unbinds and unexports it on
 * request. A flag keeps exportServer from exporting twice, so it can be called again just to
 * rebind, and unbindServer clears the flag so a later export works.
 */
package hec.server;

import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * A remote object that can live in the program that made it (standalone) or be served to other
 * programs: exportServer exports it on its port and binds it at url + name in the registry on
 * that port (made when none runs there); unbindServer takes it back.
 */
public class PortableRmiObject implements Remote
{
	protected int port;
	protected String stringUrl;
	private String _name;
	private boolean _exported = false;

	public PortableRmiObject(int port) throws RemoteException
	{
		this.port = port;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @param url the registry part of the binding, "//host:port/"
	 */
	public void setUrl(String url)
	{
		stringUrl = url;
	}

	public void exportServer() throws RemoteException
	{
		if (!_exported)
		{
			UnicastRemoteObject.exportObject(this, port);
			_exported = true;
		}
		try
		{
			// getRegistry only makes a local reference; list() is what contacts the registry, and
			// its failure means none runs on that port, so one is created.
			LocateRegistry.getRegistry(port).list();
		}
		catch (RemoteException noRegistry)
		{
			LocateRegistry.createRegistry(port);
		}
		try
		{
			// rebind replaces any object already bound under the same name.
			Naming.rebind(stringUrl + _name, this);
		}
		catch (java.net.MalformedURLException e)
		{
			throw new RemoteException("bad url " + stringUrl + _name, e);
		}
	}

	public void unbindServer() throws RemoteException
	{
		try
		{
			Naming.unbind(stringUrl + _name);
		}
		catch (Exception e)
		{
			// Unbind errors are only printed, so the object is still unexported after them.
			System.out.println("unbindServer: " + stringUrl + _name + " " + e);
		}
		if (_exported)
		{
			try
			{
				UnicastRemoteObject.unexportObject(this, true);
			}
			catch (NoSuchObjectException e)
			{
			}
			_exported = false;
		}
	}
}
