package hec.csinterface;

import hec.lang.LoginException;
import hec.security.UserProfile;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The login server: checks a user's login and password for an application and returns the
 * user's profile.
 */
public interface RmiLogin extends Remote
{
	/**
	 * @return how logins are checked: 0 = operating system logins, 1 = encrypted login and
	 * password, 2 = plain bytes
	 */
	public int getAuthorizationType() throws RemoteException;

	/**
	 * @return the profile, or null when the login or password is wrong
	 */
	public UserProfile login(byte[] user, byte[] password, String appName)
		throws RemoteException, LoginException;

	public void logout(String user, String password) throws RemoteException;

	/**
	 * @return the directory the login server's programs work in
	 */
	public String getBaseDirectory() throws RemoteException;
}
