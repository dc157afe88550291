/*
 * Declares the login server's remote operations. It checks a user's login for a named application,
 * tracks who is logged in, and keeps a LoginCallback for reaching each user's program. It also
 * manages the password-file users, user types and profiles. The login and password reach login as
 * byte arrays, read according to getAuthorizationType. User-management calls return int codes and
 * can also throw UserManagementExceptionList, so callers check both.
 */
package hec.csinterface;

import hec.lang.LoginException;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import hec.server.UserManagementExceptionList;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The login server: checks a user's login and password for an application and returns the
 * user's profile; knows who is logged in and how to reach them, and keeps the users.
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

	/**
	 * Unlike login, logout takes the user and password as Strings rather than byte arrays.
	 */
	public void logout(String user, String password) throws RemoteException;

	/**
	 * @return the directory the login server's programs work in
	 */
	public String getBaseDirectory() throws RemoteException;

	/**
	 * @return the ids of the users logged in
	 */
	public String[] getLoggedInUsers() throws RemoteException;

	/**
	 * Keeps how a logged-in user's program is reached (messages, alarms).
	 */
	public void addLoginCallback(String userId, LoginCallback callback) throws RemoteException;

	/**
	 * @return how to reach the program of the user logged in as userId, null when none
	 */
	public LoginCallback getCallbackForUserId(String userId) throws RemoteException;

	/**
	 * Looks a user up by the same userId string that addLoginCallback and getCallbackForUserId
	 * take.
	 */
	public String getUserFullName(String userId) throws RemoteException;

	/**
	 * @return the users (PasswordEntry) of the password file
	 */
	public Vector getPaswordFileList() throws RemoteException;

	/**
	 * @return the user types (UserTypeEntry, named "column-action")
	 */
	public Vector getUserTypeFileList() throws RemoteException;

	/**
	 * @return the names of the profiles a new user can be given
	 */
	public Vector getProfiles() throws RemoteException;

	/**
	 * @return the operating system logins not yet users (authorization type 0)
	 */
	public Vector getAvailableOSLogins() throws RemoteException;

	/**
	 * @return 0 when added
	 */
	public int addPasswordEntry(PasswordEntry entry, String profile)
		throws RemoteException, UserManagementExceptionList;

	/**
	 * @return 0 when deleted, 5 when the user is logged in
	 */
	public int deletePasswordEntry(PasswordEntry entry) throws RemoteException, UserManagementExceptionList;

	/**
	 * @return 0 when saved
	 */
	public int updatePasswordEntry(PasswordEntry entry) throws RemoteException, UserManagementExceptionList;

	/**
	 * Unlocks the user: clears the count of failed logins.
	 * @return true when done
	 */
	public boolean resetUser(PasswordEntry entry) throws RemoteException;
}
