/*
 * Thin static wrappers over java.rmi.Naming that rewrite the URL with addPort before lookup, list
 * or unbind.
 */
package rma.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import rma.util.RMAConst;

/**
 * java.rmi.Naming for this program's servers: a "//host/name" URL without a port uses
 * RMAConst.DEFAULT_RMIPORT instead of the RMI default 1099.
 */
public class Naming
{
	public static Remote lookup(String url)
		throws NotBoundException, MalformedURLException, RemoteException
	{
		return java.rmi.Naming.lookup(addPort(url));
	}

	public static String[] list(String url) throws MalformedURLException, RemoteException
	{
		return java.rmi.Naming.list(addPort(url));
	}

	public static void unbind(String url)
		throws RemoteException, NotBoundException, MalformedURLException
	{
		java.rmi.Naming.unbind(addPort(url));
	}

	/**
	 * "//host/name" becomes "//host:8089/name"; a URL with a port or without "//" is unchanged.
	 */
	static String addPort(String url)
	{
		int start = url.indexOf("//");
		if (start < 0)
			return url;
		start += 2;
		int end = url.indexOf('/', start);
		if (end < 0)
			end = url.length();
		// An empty host, as in "///name", or a host already holding a colon returns url unchanged.
		if (end == start || url.substring(start, end).indexOf(':') >= 0)
			return url;
		return url.substring(0, end) + ":" + RMAConst.DEFAULT_RMIPORT + url.substring(end);
	}
}
