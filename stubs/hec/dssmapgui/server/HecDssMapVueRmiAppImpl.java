/*
 * Stand-in for the server program's application server of the map and record programs (the
 * server program cannot be had; see hec.server.StandInServer): it serves what every application
 * server serves (hec.server.RmiAppImpl). Clients reach it through the first-commit
 * hec.dssmapgui.server.HecDssMapVueRmiAppImpl_Stub.
 */
package hec.dssmapgui.server;

import hec.dssmapgui.HecDssMapVueRmiApp;
import hec.server.RmiAppImpl;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Properties;

public class HecDssMapVueRmiAppImpl extends RmiAppImpl implements HecDssMapVueRmiApp
{
	public HecDssMapVueRmiAppImpl(String serverUrl, Properties properties, RMIServerSocketFactory ssf,
		File directory) throws RemoteException
	{
		super(serverUrl, properties, ssf, directory);
	}
}
