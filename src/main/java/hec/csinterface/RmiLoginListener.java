/*
 * Lets the login server tell another server, known by its URL, when a user identified by a
 * UserIdKey logs in or out.
 */
package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A server that the login server tells when users log in and out.
 */
public interface RmiLoginListener extends Remote
{
	public String getServerUrl() throws RemoteException;

	public void userLoggedIn(UserIdKey key) throws RemoteException;

	public void userLoggedOut(UserIdKey key) throws RemoteException;
}
