/*
 * Stand-in for the server program's login server (the server program cannot be had; see
 * StandInServer). It keeps its own user file (users.txt: login, full name, password digest,
 * failed logins, disabled, user types, profile; tab separated), its user types (usertypes.txt,
 * "column-action" names) and profiles (profiles.txt: name, then the permissions the profile
 * gives, "*" for all). A login is checked against the user file: a wrong password is refused
 * and counted, and an account with PasswordEntry.MAX_LOGIN_FAILURES failed logins in a row is
 * locked until the administrator unlocks it. It knows who is logged in and their LoginCallback,
 * and tells the servers listening (RmiLoginListener) of logins and logouts.
 */
package hec.server;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.LoginException;
import hec.lang.UserIdKey;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.PasswordEntry;
import hec.security.PasswordGenerator;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class LoginServerImpl extends UnicastRemoteObject implements RmiLogin
{
	public static final String USER_FILE = "users.txt";
	public static final String USER_TYPE_FILE = "usertypes.txt";
	public static final String PROFILE_FILE = "profiles.txt";

	/** authorization type: encrypted login and password */
	private static final int AUTH_ENCRYPTED = 1;

	private File _directory;
	private Vector _entries = new Vector();
	private Hashtable _userProfiles = new Hashtable();
	private Vector _userTypes = new Vector();
	private Hashtable _profiles = new Hashtable();
	private Vector _profileNames = new Vector();
	private Hashtable _sessions = new Hashtable();
	private RmiLoginListener[] _listeners;
	private int _sessionCount = 0;

	/** one logged-in program of a user */
	private static class Session
	{
		String password;
		String sessionId;
		LoginCallback callback;
	}

	/**
	 * @param directory where the user, user type and profile files are
	 * @param listeners the servers told of logins and logouts
	 */
	public LoginServerImpl(File directory, RMIServerSocketFactory ssf, RmiLoginListener[] listeners)
		throws RemoteException, IOException
	{
		super(0, null, ssf);
		_directory = directory;
		_listeners = listeners;
		readUserTypes();
		readProfiles();
		readUsers();
	}

	// ------------------------------------------------------------------ files

	private BufferedReader reader(String name) throws IOException
	{
		return new BufferedReader(new FileReader(new File(_directory, name)));
	}

	private void readUserTypes() throws IOException
	{
		BufferedReader in = reader(USER_TYPE_FILE);
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.trim().length() > 0)
				{
					_userTypes.addElement(new UserTypeEntry(line.trim()));
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private void readProfiles() throws IOException
	{
		BufferedReader in = reader(PROFILE_FILE);
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] fields = line.split("\t", -1);
				if (fields[0].trim().length() == 0)
				{
					continue;
				}
				ApplicationPermissionCollection apc = new ApplicationPermissionCollection();
				String[] perms = fields.length > 1 ? fields[1].split(",") : new String[0];
				for (int i = 0; i < perms.length; i++)
				{
					if (perms[i].trim().equals("*"))
					{
						apc.add(ApplicationPermission.ALL_PERMISSION);
					}
					else if (perms[i].trim().length() > 0)
					{
						apc.add(new ApplicationPermission(perms[i].trim()));
					}
				}
				_profiles.put(fields[0].trim(), apc);
				_profileNames.addElement(fields[0].trim());
			}
		}
		finally
		{
			in.close();
		}
	}

	private void readUsers() throws IOException
	{
		BufferedReader in = reader(USER_FILE);
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] f = line.split("\t", -1);
				if (f.length < 7 || f[0].length() == 0)
				{
					continue;
				}
				PasswordEntry pe = new PasswordEntry(f[0], Boolean.valueOf(f[4]).booleanValue());
				pe.setUserFullName(f[1]);
				pe.setPassword(f[2]);
				int failures = Integer.parseInt(f[3]);
				for (int i = 0; i < failures; i++)
				{
					pe.addLoginFailure();
				}
				Vector types = new Vector();
				String[] t = f[5].split(",");
				for (int i = 0; i < t.length; i++)
				{
					if (t[i].length() > 0)
					{
						types.addElement(t[i]);
					}
				}
				pe.setUserTypeNames(types);
				_entries.addElement(pe);
				if (f[6].length() > 0)
				{
					_userProfiles.put(f[0], f[6]);
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private synchronized void saveUsers() throws RemoteException
	{
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(new File(_directory, USER_FILE)));
			for (int i = 0; i < _entries.size(); i++)
			{
				PasswordEntry pe = (PasswordEntry) _entries.elementAt(i);
				StringBuffer types = new StringBuffer();
				Vector v = pe.getUserTypeNames();
				for (int j = 0; j < v.size(); j++)
				{
					types.append(j == 0 ? "" : ",").append(v.elementAt(j));
				}
				String profile = (String) _userProfiles.get(pe.getUserName());
				out.println(pe.getUserName() + "\t" + pe.getUserFullName() + "\t" + pe.getPassword() + "\t"
					+ pe.getLoginFailureCnt() + "\t" + pe.isDisabled() + "\t" + types + "\t"
					+ (profile == null ? "" : profile));
			}
			out.close();
		}
		catch (IOException e)
		{
			throw new RemoteException("cannot write " + USER_FILE, e);
		}
	}

	/**
	 * Writes the stand-in's first files into directory when it has none: the administrator
	 * "admin", three users, three user types and three profiles.
	 */
	public static void writeDefaultFiles(File directory) throws IOException
	{
		if (new File(directory, USER_FILE).isFile())
		{
			return;
		}
		directory.mkdirs();
		PrintWriter out = new PrintWriter(new FileWriter(new File(directory, USER_TYPE_FILE)));
		out.println("Users-admin");
		out.println("Compute-run");
		out.println("Compute-view");
		out.close();
		out = new PrintWriter(new FileWriter(new File(directory, PROFILE_FILE)));
		out.println("Administrator\t*");
		out.println("Modeler\tGridUtil");
		out.println("Viewer\t");
		out.close();
		out = new PrintWriter(new FileWriter(new File(directory, USER_FILE)));
		out.println("admin\tAdministrator\t" + PasswordGenerator.getEncryptedPassword("admin", "admin123")
			+ "\t0\tfalse\tUsers-admin,Compute-run\tAdministrator");
		out.println("ann\tAnn Analyst\t" + PasswordGenerator.getEncryptedPassword("ann", "ann123")
			+ "\t0\tfalse\tCompute-run\tAdministrator");
		out.println("bob\tBob Viewer\t" + PasswordGenerator.getEncryptedPassword("bob", "bob123")
			+ "\t0\tfalse\tCompute-view\tViewer");
		out.println("grace\tGrace Modeler\t" + PasswordGenerator.getEncryptedPassword("grace", "grace123")
			+ "\t0\tfalse\tCompute-run\tModeler");
		out.close();
	}

	// ------------------------------------------------------------------ login

	public int getAuthorizationType()
	{
		return AUTH_ENCRYPTED;
	}

	private static String hex(byte[] bytes)
	{
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
		{
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}

	/**
	 * @return the entry whose login has the digest given, null when none
	 */
	private PasswordEntry findByDigest(byte[] userDigest)
	{
		for (int i = 0; i < _entries.size(); i++)
		{
			PasswordEntry pe = (PasswordEntry) _entries.elementAt(i);
			if (Arrays.equals(PasswordGenerator.getEncryptedPassword(pe.getUserName()), userDigest))
			{
				return pe;
			}
		}
		return null;
	}

	private PasswordEntry find(String userName)
	{
		for (int i = 0; i < _entries.size(); i++)
		{
			PasswordEntry pe = (PasswordEntry) _entries.elementAt(i);
			if (pe.getUserName().equals(userName))
			{
				return pe;
			}
		}
		return null;
	}

	public synchronized UserProfile login(byte[] user, byte[] password, String appName)
		throws RemoteException, LoginException
	{
		PasswordEntry pe = findByDigest(user);
		if (pe == null)
		{
			System.out.println("LoginServer: unknown login for " + appName);
			return null;
		}
		if (pe.isLocked())
		{
			throw new LoginException("The account " + pe.getUserName()
				+ " is locked. Ask the administrator to unlock it.");
		}
		if (!hex(password).equals(pe.getPassword()))
		{
			pe.addLoginFailure();
			saveUsers();
			System.out.println("LoginServer: wrong password for " + pe.getUserName());
			return null;
		}
		int failures = pe.getLoginFailureCnt();
		pe.resetLoginFailureCnt();
		saveUsers();
		ApplicationPermissionCollection apc = (ApplicationPermissionCollection) _profiles.get(
			String.valueOf(_userProfiles.get(pe.getUserName())));
		if (apc == null)
		{
			apc = new ApplicationPermissionCollection();
		}
		String profileName = (String) _userProfiles.get(pe.getUserName());
		UserProfile profile = new UserProfile(pe.getUserName(), pe.getPassword(),
			profileName == null ? "" : profileName, new ApplicationPermissionCollection[] {apc});
		profile.setInvalidLoginAttempts(failures);
		Session session = new Session();
		session.password = pe.getPassword();
		session.sessionId = String.valueOf(++_sessionCount);
		_sessions.put(pe.getUserName(), session);
		System.out.println("LoginServer: " + pe.getUserName() + " logged in to " + appName);
		tellListeners(new UserIdKey(pe.getUserName(), session.sessionId), true);
		return profile;
	}

	public synchronized void logout(String user, String password)
	{
		Session session = (Session) _sessions.get(user);
		if (session != null && session.password.equals(password))
		{
			_sessions.remove(user);
			System.out.println("LoginServer: " + user + " logged out");
			tellListeners(new UserIdKey(user, session.sessionId), false);
		}
	}

	private void tellListeners(UserIdKey key, boolean in)
	{
		for (int i = 0; i < _listeners.length; i++)
		{
			try
			{
				if (in)
				{
					_listeners[i].userLoggedIn(key);
				}
				else
				{
					_listeners[i].userLoggedOut(key);
				}
			}
			catch (RemoteException e)
			{
				System.out.println("LoginServer: cannot tell " + _listeners[i] + " " + e);
			}
		}
	}

	public String getBaseDirectory()
	{
		return _directory.getAbsolutePath();
	}

	/**
	 * @return true while the user is logged in: a session whose program answers (or that gave no
	 * callback); a session whose program is gone is ended
	 */
	private synchronized boolean isLoggedIn(String user)
	{
		Session session = (Session) _sessions.get(user);
		if (session == null)
		{
			return false;
		}
		if (session.callback == null)
		{
			return true;
		}
		try
		{
			session.callback.ping();
			return true;
		}
		catch (Exception e)
		{
			_sessions.remove(user);
			tellListeners(new UserIdKey(user, session.sessionId), false);
			return false;
		}
	}

	public synchronized String[] getLoggedInUsers()
	{
		Vector users = new Vector(_sessions.keySet());
		Vector in = new Vector();
		for (int i = 0; i < users.size(); i++)
		{
			if (isLoggedIn((String) users.elementAt(i)))
			{
				in.addElement(users.elementAt(i));
			}
		}
		return (String[]) in.toArray(new String[in.size()]);
	}

	public synchronized void addLoginCallback(String userId, LoginCallback callback)
	{
		Session session = (Session) _sessions.get(userId);
		if (session != null)
		{
			session.callback = callback;
		}
	}

	public synchronized LoginCallback getCallbackForUserId(String userId)
	{
		Session session = (Session) _sessions.get(userId);
		return session == null ? null : session.callback;
	}

	public synchronized String getUserFullName(String userId)
	{
		PasswordEntry pe = find(userId);
		return pe == null ? null : pe.getUserFullName();
	}

	// ------------------------------------------------------------------ users

	public synchronized Vector getPaswordFileList()
	{
		return new Vector(_entries);
	}

	public Vector getUserTypeFileList()
	{
		return new Vector(_userTypes);
	}

	public Vector getProfiles()
	{
		return new Vector(_profileNames);
	}

	/**
	 * @return the login of the account the stand-in runs under, when it is not a user yet
	 */
	public synchronized Vector getAvailableOSLogins()
	{
		Vector logins = new Vector();
		String osUser = System.getProperty("user.name");
		if (find(osUser) == null)
		{
			logins.addElement(osUser);
		}
		return logins;
	}

	public synchronized int addPasswordEntry(PasswordEntry entry, String profile) throws RemoteException
	{
		if (find(entry.getUserName()) != null)
		{
			return 1;
		}
		_entries.addElement(entry);
		if (profile != null)
		{
			_userProfiles.put(entry.getUserName(), profile);
		}
		saveUsers();
		System.out.println("LoginServer: added " + entry.getUserName());
		return 0;
	}

	public synchronized int deletePasswordEntry(PasswordEntry entry) throws RemoteException
	{
		PasswordEntry pe = find(entry.getUserName());
		if (pe == null)
		{
			return 1;
		}
		if (isLoggedIn(pe.getUserName()))
		{
			return 5;
		}
		_entries.removeElement(pe);
		_userProfiles.remove(pe.getUserName());
		saveUsers();
		System.out.println("LoginServer: deleted " + entry.getUserName());
		return 0;
	}

	public synchronized int updatePasswordEntry(PasswordEntry entry) throws RemoteException
	{
		PasswordEntry pe = find(entry.getUserName());
		if (pe == null)
		{
			return 1;
		}
		pe.setUserFullName(entry.getUserFullName());
		pe.setPassword(entry.getPassword());
		pe.setUserTypeNames(new Vector(entry.getUserTypeNames()));
		pe.setDisabled(entry.isDisabled());
		saveUsers();
		System.out.println("LoginServer: saved " + entry.getUserName());
		return 0;
	}

	public synchronized boolean resetUser(PasswordEntry entry) throws RemoteException
	{
		PasswordEntry pe = find(entry.getUserName());
		if (pe == null)
		{
			return false;
		}
		pe.resetLoginFailureCnt();
		saveUsers();
		System.out.println("LoginServer: unlocked " + entry.getUserName());
		return true;
	}
}
