/*
 * Holds the program's one application object and frame in statics, mirrored into AppDaddy. It runs
 * the login dialog and stores its result in a LoginInfo. The constructor reads server and
 * directory settings from the properties class the subclass names, and takes the time zone from
 * the program's preferences. Through the login server's registry it finds the file managers and
 * login server, and it registers a callback for messages. Workspaces are opened, made, saved and
 * closed here through an RmiWorkspaceImpl running in this program, wrapped in a ClientWorkspace.
 * The frame is told whenever the workspace changes.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.data.Units;
import hec.io.Identifier;
import hec.properties.HECRemoteProperties;
import hec.server.RemoteWrapper;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;

import java.awt.Image;
import java.io.File;
import java.lang.StackWalker.Option;
import java.rmi.Remote;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.awt.RmaImage;
import rma.rmi.Naming;
import rma.util.RMAFilenameFilter;

/**
 * The one client application of a program: it holds the frame and the open workspace, logs the
 * user in (getLoginInfo), reads the server list and the directories from the properties class the
 * program names (getPropertiesClassString), and keeps the program's preferences, unit system and
 * time zone. Standalone, the workspace side (hec.server.RmiWorkspaceImpl) runs in this program.
 */
public abstract class ClientApp implements Application
{
	/** the workspace file extension */
	public static final String WORKSPACE_EXTENSION = "wksp";

	/** the display name of the local, non-networked server entry of the login dialog */
	static final String STANDALONE_STRING = "Local";

	/**
	 * These two keys live in the preferences node of ClientApp's package, shared by every program
	 * there. The unit-system and time-zone keys use the subclass's own node.
	 */
	static final String LAST_USER_KEY = "lastUser";
	static final String LAST_SERVER_KEY = "lastServer";
	static final String UNIT_SYSTEM_KEY = "unitSystem";
	static final String TIME_ZONE_KEY = "clientTimeZone";

	/**
	 * Set only through setApp and setClientFrame, which keep AppDaddy in step.
	 */
	private static ClientApp _app;
	private static HecClientFrame _frame;
	/**
	 * Starts at 2 until a ClientApp is constructed and copies the login's cache mode.
	 */
	private static int _cacheMode = 2;

	public boolean networked;

	/** the system property naming the port this program serves its LoginCallback on */
	public static final String CALLBACK_PORT_PROPERTY = "hec.client.callbackPort";
	private LoginCallbackImpl _loginCallback;

	protected LoginInfo _loginInfo;
	protected ClientWorkspace _workspace;
	private String _appServerUrl;
	private RmiApp _appServer;
	private RemoteWrapper _fileManager;
	private RemoteWrapper _cachedFileManager;
	/**
	 * Package-visible, so code in this package can read it; setServerDisplayName sets it.
	 */
	String _serverDisplayName;
	private TimeZone _clientTimeZone;
	/**
	 * Indexed 0 to 3 in the order of directoryKeys: start, protected, working, forecast. Entries
	 * stay null until loaded or saved.
	 */
	private String[] _directories = new String[4];
	/**
	 * 2 selects the working directory.
	 */
	private int _selectedDirectory = 2;

	public ClientApp(LoginInfo loginInfo)
	{
		_loginInfo = loginInfo;
		networked = loginInfo.networked;
		// Static, so each new ClientApp overwrites the value for the whole program.
		_cacheMode = loginInfo.cacheMode;
		// These run inside the constructor and call the overridable getPropertiesClassString. A
		// subclass should return a constant there, because its own fields are not set yet.
		keepServers(getPropertiesClassString());
		loadDirectories(getPropertiesClassString());
		String cwmsHome = getAppProp("CWMS_HOME");
		if (cwmsHome != null && cwmsHome.length() > 0)
		{
			// A non-empty CWMS_HOME kept in the preferences is copied into the system property for
			// the rest of the program.
			System.setProperty("CWMS_HOME", cwmsHome);
		}
		String tz = getAppProp(TIME_ZONE_KEY);
		// An ID the JDK does not recognise gives GMT rather than an error.
		_clientTimeZone = tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
		// The callback is served only for a networked login with a user profile.
		if (networked && loginInfo.profile != null)
		{
			startLoginCallback();
		}
	}

	// ------------------------------------------------------------------ the one app

	public static ClientApp app()
	{
		return _app;
	}

	public static void setApp(ClientApp app)
	{
		_app = app;
		// Mirrored so code that knows only the Application interface reaches the same object.
		AppDaddy.setApp(app);
	}

	public static HecClientFrame frame()
	{
		return _frame;
	}

	public static void setClientFrame(HecClientFrame frame)
	{
		_frame = frame;
		AppDaddy.setFrame(frame);
	}

	/**
	 * @return the open workspace, or null when there is no app or no workspace open
	 */
	public static ClientWorkspace Workspace()
	{
		// Safe before setApp: it returns null instead of failing.
		if (_app == null)
		{
			return null;
		}
		return _app._workspace;
	}

	public static int getCacheMode()
	{
		return _cacheMode;
	}

	public static String getStandaloneString()
	{
		return STANDALONE_STRING;
	}

	// ------------------------------------------------------------------ login

	/**
	 * Shows the login dialog of the program that calls it, with the local (standalone) entry
	 * selected; no run permission is asked for.
	 */
	public static LoginInfo getLoginInfo()
	{
		// The class that called this method supplies the title, so a caller class named Foo gets
		// "Foo Login".
		Class caller = StackWalker.getInstance(Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		return login(caller.getSimpleName() + " Login", false, null, null);
	}

	/**
	 * Shows the login dialog. Networked, the local entry is refused; the user must hold
	 * runPermission.
	 */
	public static LoginInfo getLoginInfo(String title, boolean networked, String runPermission)
	{
		return login(title, networked, runPermission, null);
	}

	/**
	 * Shows the login dialog for a standalone start, with the program's image as its icon.
	 */
	public static LoginInfo getLoginInfo(String title, String imageFile, Class appClass)
	{
		// A null image file leaves the dialog with its default icon.
		Image image = imageFile == null ? null : RmaImage.loadURLImage(null, imageFile);
		return login(title + " Login", false, null, image);
	}

	/**
	 * Shows the login dialog of a program that logs in to a server for its files: whether the
	 * application server is checked, and whether Cancel ends the program (else it gives null).
	 */
	public static LoginInfo getLoginInfo(String title, boolean networked, boolean needsAppServer,
			boolean exitOnCancel, String runPermission)
	{
		// Stored on LoginJDialog itself, not on this dialog, before the dialog is made.
		LoginJDialog.setNeedsAppServer(needsAppServer);
		return login(title, networked, runPermission, null, exitOnCancel);
	}

	static LoginInfo login(String title, boolean networked, String runPermission, Image image)
	{
		// This form always ends the program on Cancel.
		return login(title, networked, runPermission, image, true);
	}

	/**
	 * Shows a login dialog, waits for it and returns what the user logged in with. Cancel ends
	 * the program when exitOnCancel is set.
	 */
	static LoginInfo login(String title, boolean networked, String runPermission, Image image,
			boolean exitOnCancel)
	{
		LoginJDialog dialog = new LoginJDialog(title);
		if (image != null)
		{
			dialog.setIconImage(image);
		}
		dialog.setLabel(title);
		// A networked login hides the local entry, so the user must pick a server.
		dialog.setStandAloneAllowed(!networked);
		dialog.setRunAppPermission(runPermission);
		String[] servers = LoginSetup.getSavedServers();
		dialog.setServers(servers == null ? new String[0] : servers);
		Preferences prefs = Preferences.userNodeForPackage(ClientApp.class);
		// The first login defaults to the operating-system user name.
		String lastUser = prefs.get(LAST_USER_KEY, System.getProperty("user.name"));
		dialog.setUser(lastUser);
		String lastServer = prefs.get(LAST_SERVER_KEY, null);
		// The remembered server is preselected only for networked logins. Otherwise the standalone
		// choice is set to true, except when networked without a remembered server.
		if (networked && lastServer != null)
		{
			dialog.setChosenServer(lastServer);
		}
		else
		{
			dialog.setStandAlone(!networked);
		}
		// The dialog's answers are read only after this returns.
		dialog.setVisible(true);
		if (dialog.isCanceled())
		{
			if (!exitOnCancel)
			{
				return null;
			}
			// The program ends here, so the code below runs only after a login that was not
			// cancelled.
			System.exit(0);
		}
		return getLoginInfo(dialog);
	}

	/**
	 * @return what the closed login dialog logged in with; the user and server are kept for the
	 * next login
	 */
	static LoginInfo getLoginInfo(LoginJDialog dialog)
	{
		LoginInfo info = new LoginInfo();
		info.profile = dialog.getUserProfile();
		info.standalone = dialog.getStandAlone();
		info.cacheMode = dialog.getCacheMode();
		// Cache mode 1 counts as networked even when standalone is chosen, so the server URL is
		// still taken. In that case lookupBeside can reach the server's registry.
		info.networked = !info.standalone || info.cacheMode == 1;
		info.serverName = dialog.getChosenServerName();
		if (info.networked)
		{
			info.serverURL = dialog.getChosenServer();
		}
		Preferences prefs = Preferences.userNodeForPackage(ClientApp.class);
		prefs.put(LAST_USER_KEY, dialog.getUser());
		// The server name is stored even when it is null.
		prefs.put(LAST_SERVER_KEY, info.serverName);
		return info;
	}

	/**
	 * Adds the servers of the program's properties class to the login list kept for the next
	 * login, unless the user has kept a list already.
	 */
	void keepServers(String propClass)
	{
		// A list the user already keeps wins, and the properties class is ignored.
		if (LoginSetup.getSavedServers() != null)
		{
			return;
		}
		Properties props = getProperties(propClass);
		if (props == null)
		{
			return;
		}
		Vector servers = new Vector();
		int n = 0;
		try
		{
			// A missing or non-numeric count leaves n at 0, so no servers are added.
			n = Integer.parseInt(props.getProperty("numberOfServers", "0").trim());
		}
		catch (NumberFormatException e)
		{
			System.out.println("ClientApp: bad numberOfServers in " + propClass);
		}
		java.util.Enumeration keys = props.propertyNames();
		// Properties enumerate in hash order, not file order, and the loop stops after n matching
		// values.
		while (keys.hasMoreElements() && servers.size() < n)
		{
			String key = (String) keys.nextElement();
			String value = props.getProperty(key);
			// Only values containing "//" are taken as server URLs. The count value itself, such
			// as "3", is skipped.
			if (value.indexOf("//") >= 0)
			{
				// A value of //host:1099/Login is stored as "Login//host:1099/Login": the text
				// after the last '/' followed by the whole value.
				servers.addElement(value.substring(value.lastIndexOf('/') + 1) + value);
			}
		}
		// An empty result saves nothing, so the next constructor looks at the properties again.
		if (servers.size() > 0)
		{
			LoginSetup.putSavedServers((String[]) servers.toArray(new String[servers.size()]));
		}
	}

	/**
	 * @return the properties of the class named, or null when there is none
	 */
	protected static HECRemoteProperties getProperties(String propClass)
	{
		// A null class name means the program has no properties.
		if (propClass == null)
		{
			return null;
		}
		try
		{
			// The class needs a public no-argument constructor. Any failure, including a class of
			// the wrong type, is printed and gives null.
			return (HECRemoteProperties) Class.forName(propClass).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			System.out.println("ClientApp: cannot load properties " + propClass + " " + e);
			return null;
		}
	}

	// ------------------------------------------------------------------ the program's hooks

	/**
	 * @return the name of the program's HECRemoteProperties class
	 */
	public String getPropertiesClassString()
	{
		// The default null makes keepServers, loadDirectories and saveDirectories skip the
		// properties.
		return null;
	}

	/**
	 * @return the permission a user needs to run the program, null for none
	 */
	public String getAppPermissionString()
	{
		return null;
	}

	/**
	 * @return the type of workspace the program works on
	 */
	public String getAppType()
	{
		// An empty type makes createWorkspaceData use the plain RmiWorkspaceImpl.
		return "";
	}

	/**
	 * Keeps the program's directories in its properties file. The selected one is where the
	 * workspace choosers start.
	 */
	public void saveDirectories(String appStartDir, String protectedDir, String workingDir,
		String forecastDir, int selectedDir, String propClass)
	{
		// The in-memory directories and selection change even when no properties class can be
		// loaded.
		_directories = new String[] {appStartDir, protectedDir, workingDir, forecastDir};
		_selectedDirectory = selectedDir;
		HECRemoteProperties props = getProperties(propClass);
		if (props == null)
		{
			return;
		}
		// Keys and directories share indexes, so directory i is saved under keys[i].
		String[] keys = directoryKeys();
		for (int i = 0; i < keys.length; i++)
		{
			if (_directories[i] == null)
			{
				// A null directory removes its key rather than storing an empty value.
				props.remove(keys[i]);
			}
			else
			{
				props.setProperty(keys[i], _directories[i]);
			}
		}
		// The selection is saved as decimal text, which loadDirectories parses back.
		props.setProperty("selectedDirectory", String.valueOf(selectedDir));
		props.save();
	}

	public void loadDirectories(String propClass)
	{
		Properties props = getProperties(propClass);
		if (props == null)
		{
			return;
		}
		String[] keys = directoryKeys();
		for (int i = 0; i < keys.length; i++)
		{
			// Keys missing from the file leave their directory null.
			_directories[i] = props.getProperty(keys[i]);
		}
		try
		{
			// A missing or non-numeric selection falls back to 2, the working directory.
			_selectedDirectory = Integer.parseInt(props.getProperty("selectedDirectory", "2"));
		}
		catch (NumberFormatException e)
		{
			_selectedDirectory = 2;
		}
	}

	private static String[] directoryKeys()
	{
		return new String[] {"appStartDirectory", "protectedDirectory", "workingDirectory", "forecastDirectory"};
	}

	/**
	 * @return the selected directory, else the working directory of the program
	 */
	protected String getStartDirectory()
	{
		// Both the index range and a null entry are checked. A selection of 5, or one pointing at
		// an unset directory, gives user.dir.
		if (_selectedDirectory >= 0 && _selectedDirectory < _directories.length
			&& _directories[_selectedDirectory] != null)
		{
			return _directories[_selectedDirectory];
		}
		return System.getProperty("user.dir");
	}

	public void setClientTimeZone(TimeZone tz)
	{
		_clientTimeZone = tz;
		// Stored by ID in the program's preferences, so the next constructor restores the same
		// zone.
		putAppProp(TIME_ZONE_KEY, tz.getID());
	}

	// ------------------------------------------------------------------ server

	/**
	 * Looks up the application server at url; null (standalone) clears it.
	 */
	public void setAppServer(String url)
	{
		_appServerUrl = url;
		// Cleared before the lookup, so a failed lookup leaves null, which getFileManager treats
		// as standalone.
		_appServer = null;
		if (url == null)
		{
			return;
		}
		try
		{
			_appServer = (RmiApp) Naming.lookup(url);
		}
		catch (Exception e)
		{
			System.out.println("setAppServer: cannot reach " + url + " " + e);
			// A failed lookup is reported to the user, and the method returns normally.
			postMessage("Can't locate Application server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public RmiApp getAppServer()
	{
		return _appServer;
	}

	/**
	 * @return the file manager of the workspace side: the application server's, or standalone
	 * one in this program
	 */
	public RemoteWrapper getFileManager()
	{
		// Built once and then reused. A later setAppServer does not replace a file manager already
		// made.
		if (_fileManager == null)
		{
			RemoteWrapper wrapper = new RemoteWrapper();
			try
			{
				if (_appServer != null)
				{
					wrapper.setRemote(_appServer.getFileManager());
				}
				else
				{
					// Standalone, the file manager runs inside this program.
					wrapper.setRemote(new RmiFileManagerImpl(0));
				}
				// Stored only on success. After a RemoteException the method returns null and
				// tries again on the next call.
				_fileManager = wrapper;
			}
			catch (java.rmi.RemoteException e)
			{
				System.out.println("getFileManager: " + e);
			}
		}
		return _fileManager;
	}

	/**
	 * @return the file manager on the login server's machine (cache mode 1), or null when it
	 * cannot be reached
	 */
	public RemoteWrapper getFileManagerCachedRemote()
	{
		// Cached like getFileManager: null is returned while the server cannot be reached, and the
		// lookup is retried on the next call.
		if (_cachedFileManager == null)
		{
			Remote remote = lookupBeside(LoginJDialog.FILE_MANAGER);
			if (remote != null)
			{
				_cachedFileManager = new RemoteWrapper();
				_cachedFileManager.setRemote(remote);
			}
		}
		return _cachedFileManager;
	}

	/**
	 * @return the login server the user logged in to, null when standalone
	 */
	public RmiLogin getLoginServer()
	{
		// Looked up again on every call, with no caching.
		return (RmiLogin) lookupBeside(LoginJDialog.LOGINSERVER);
	}

	/**
	 * Serves this program's LoginCallback (messages, alarms from the server and other users) on
	 * the port of the system property CALLBACK_PORT_PROPERTY, else on a free one, and gives it to
	 * the login server.
	 */
	void startLoginCallback()
	{
		try
		{
			// Integer.getInteger reads the system property and falls back to 0 when it is absent
			// or not a number.
			int port = Integer.getInteger(CALLBACK_PORT_PROPERTY, 0).intValue();
			if (port == 0)
			{
				// Port 0 makes the system choose a free port. The socket is closed so the callback
				// can bind that port itself.
				java.net.ServerSocket socket = new java.net.ServerSocket(0);
				port = socket.getLocalPort();
				socket.close();
			}
			_loginCallback = new LoginCallbackImpl(getUser(), port);
			RmiLogin login = getLoginServer();
			if (login != null)
			{
				// The callback is registered under this program's user.
				login.addLoginCallback(getUser(), _loginCallback);
			}
		}
		catch (Exception e)
		{
			// Any failure is printed, and the program runs on without a callback;
			// getLoginCallbackUrl then gives null.
			System.out.println("ClientApp: cannot serve messages to this program " + e);
		}
	}

	/**
	 * @return the url other programs reach this program's LoginCallback at, null when none
	 */
	public String getLoginCallbackUrl()
	{
		if (_loginCallback == null)
		{
			return null;
		}
		try
		{
			return _loginCallback.getUrl();
		}
		catch (java.rmi.RemoteException e)
		{
			// A remote failure reads as having no callback.
			return null;
		}
	}

	/**
	 * @return the object bound as name in the registry of the server logged in to, or null
	 */
	private Remote lookupBeside(String name)
	{
		String url = _loginInfo.serverURL;
		if (url == null)
		{
			// A standalone login has no server URL, so nothing is looked up.
			return null;
		}
		// Keeps everything up to the last '/' and appends name: //host:1099/Login with name Files
		// becomes //host:1099/Files.
		url = url.substring(0, url.lastIndexOf('/') + 1) + name;
		try
		{
			return Naming.lookup(url);
		}
		catch (Exception e)
		{
			System.out.println("cannot reach " + url + " " + e);
			return null;
		}
	}

	public void setServerDisplayName(String name)
	{
		_serverDisplayName = name;
	}

	public boolean isStandalone()
	{
		return !networked;
	}

	public boolean isNetworked()
	{
		return networked;
	}

	public String getUser()
	{
		if (_loginInfo.profile == null)
		{
			// Without a profile, the operating-system user name stands in.
			return System.getProperty("user.name");
		}
		return _loginInfo.profile.getUserId();
	}

	// ------------------------------------------------------------------ preferences

	public Preferences getAppPreferences()
	{
		// Uses the package of the running subclass, so each program keeps its own settings.
		return Preferences.userNodeForPackage(getClass());
	}

	public String getAppProp(String key)
	{
		return getAppPreferences().get(key, null);
	}

	public void putAppProp(String key, String value)
	{
		// A null value removes the key, so getAppProp then returns null.
		if (value == null)
		{
			getAppPreferences().remove(key);
		}
		else
		{
			getAppPreferences().put(key, value);
		}
	}

	/**
	 * @return the unit system values are shown in (hec.data.Units ENGLISH_ID or SI_ID)
	 */
	public int getClientUnitSystem()
	{
		String units = getAppProp(UNIT_SYSTEM_KEY);
		if (units == null)
		{
			// With no stored unit system, or a non-numeric one, the result is English units.
			return Units.ENGLISH_ID;
		}
		try
		{
			return Integer.parseInt(units);
		}
		catch (NumberFormatException e)
		{
			return Units.ENGLISH_ID;
		}
	}

	public void postMessage(String msg, String title, int type)
	{
		// Before a frame is set, _frame is null and the dialog shows with no parent window.
		JOptionPane.showMessageDialog(_frame, msg, title, type);
	}

	// ------------------------------------------------------------------ workspaces

	/**
	 * Lets the user choose a workspace file and opens it.
	 * @return true when a workspace was opened
	 */
	public boolean openWorkspace()
	{
		JFileChooser chooser = new JFileChooser(getStartDirectory());
		chooser.setDialogTitle("Open Workspace");
		chooser.setFileFilter(new RMAFilenameFilter(WORKSPACE_EXTENSION, "Workspace Files (*." + WORKSPACE_EXTENSION + ")"));
		if (chooser.showOpenDialog(_frame) != JFileChooser.APPROVE_OPTION)
		{
			// Cancel or closing the chooser opens nothing.
			return false;
		}
		return openWorkspace(chooser.getSelectedFile().getPath());
	}

	/**
	 * Opens the workspace named: a workspace file, or the name of one in the start directory.
	 * @return true when it was opened
	 */
	public boolean openWorkspace(String name)
	{
		File file = getWorkspaceFile(name);
		// The file is checked before the open workspace is closed, so a bad name leaves the
		// current workspace open.
		if (!file.isFile())
		{
			postMessage("Workspace not found: " + name, "Open Workspace", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Cancel at the save prompt aborts the open and keeps the current workspace.
		if (!closeWorkspace())
		{
			return false;
		}
		try
		{
			// From here on the old workspace is closed. A failed load leaves no workspace open.
			RmiWorkspaceImpl data = createWorkspaceData();
			// The identifier must be set before load, which reads the file it names.
			data.setIdentifier(getUser(), new Identifier(file.getAbsolutePath()));
			if (!data.load())
			{
				postMessage("Cannot read workspace " + file, "Open Workspace", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			data.addUser(getUser());
			// _workspace is replaced only after a successful load and addUser.
			_workspace = new ClientWorkspace(data);
		}
		catch (Exception e)
		{
			postMessage("Error opening workspace " + file + "\n" + e, "Open Workspace", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The frame is updated only after a successful open.
		workspaceChanged();
		return true;
	}

	/**
	 * Lets the user name a new workspace file, makes the workspace and saves it.
	 * @return true when a workspace was made
	 */
	public boolean newWorkspace()
	{
		JFileChooser chooser = new JFileChooser(getStartDirectory());
		chooser.setDialogTitle("New Workspace");
		chooser.setFileFilter(new RMAFilenameFilter(WORKSPACE_EXTENSION, "Workspace Files (*." + WORKSPACE_EXTENSION + ")"));
		if (chooser.showSaveDialog(_frame) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		return newWorkspace(chooser.getSelectedFile().getPath());
	}

	/**
	 * Makes the workspace file named (the extension is added when missing) and opens it.
	 */
	protected boolean newWorkspace(String path)
	{
		File file = getWorkspaceFile(path);
		// An existing file is refused, so a new workspace never overwrites one.
		if (file.exists())
		{
			postMessage("Workspace " + file + " already exists.", "New Workspace", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!closeWorkspace())
		{
			return false;
		}
		try
		{
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null)
			{
				// Missing parent directories are made first, so the save can write the file.
				dir.mkdirs();
			}
			RmiWorkspaceImpl data = createWorkspaceData();
			data.setIdentifier(getUser(), new Identifier(file.getAbsolutePath()));
			data.addUser(getUser());
			// Saved at once, so the workspace file exists as soon as this succeeds.
			data.saveWorkspace(getUser());
			_workspace = new ClientWorkspace(data);
		}
		catch (Exception e)
		{
			postMessage("Error making workspace " + file + "\n" + e, "New Workspace", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		workspaceChanged();
		return true;
	}

	/**
	 * @return the workspace side for this program's workspace type, run in this program: the
	 * class hec.TYPE.server.TypeRmiWorkspaceImpl when the program has one, else the plain one
	 */
	protected RmiWorkspaceImpl createWorkspaceData() throws Exception
	{
		String type = getAppType();
		if (type != null && type.length() > 0)
		{
			// A type of "foo" names the class hec.foo.server.FooRmiWorkspaceImpl.
			String className = "hec." + type + ".server." + Character.toUpperCase(type.charAt(0))
				+ type.substring(1) + "RmiWorkspaceImpl";
			try
			{
				Class c = Class.forName(className);
				// The class must have a public constructor taking one Integer. Errors other than a
				// missing class, such as no such constructor, propagate to the caller's catch.
				return (RmiWorkspaceImpl) c.getConstructor(new Class[] {Integer.class}).newInstance(new Object[] {Integer.valueOf(0)});
			}
			catch (ClassNotFoundException e)
			{
			}
		}
		// Also reached when the type names no class.
		return new RmiWorkspaceImpl(0);
	}

	/**
	 * Saves the open workspace.
	 * @return true when saved
	 */
	public boolean saveWorkspace()
	{
		if (_workspace == null)
		{
			postMessage("No workspace is open.", "Save Workspace", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The result is whatever ClientWorkspace.save reports for this user.
		return _workspace.save(getUser());
	}

	/**
	 * Closes the open workspace, asking first whether to save its changes.
	 * @return false when the user cancelled
	 */
	protected boolean closeWorkspace()
	{
		if (_workspace == null)
		{
			// With nothing open, closing succeeds at once.
			return true;
		}
		// The save prompt appears only for a modified workspace and only when a frame exists.
		// Without a frame, changes are dropped.
		if (_workspace.isModified() && _frame != null)
		{
			int opt = JOptionPane.showConfirmDialog(_frame, "Save changes to workspace " + _workspace.getName() + "?",
				"Close Workspace", JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
			{
				return false;
			}
			// A Yes whose save fails keeps the workspace open and returns false. A No closes it
			// without saving.
			if (opt == JOptionPane.YES_OPTION && !saveWorkspace())
			{
				return false;
			}
		}
		_workspace.close(getUser());
		// Cleared after close, so Workspace() returns null from here on.
		_workspace = null;
		return true;
	}

	/**
	 * @return the file of the workspace named: a path as given, or a name in the start directory;
	 * the workspace extension is added when missing
	 */
	protected File getWorkspaceFile(String name)
	{
		// The extension test is case-sensitive, so "a.WKSP" becomes "a.WKSP.wksp".
		if (!name.endsWith("." + WORKSPACE_EXTENSION))
		{
			name = name + "." + WORKSPACE_EXTENSION;
		}
		File file = new File(name);
		// An absolute path, or a relative one that exists from the current directory, is used as
		// is. Any other name, such as "proj", becomes proj.wksp in the start directory.
		if (!file.isAbsolute() && !file.exists())
		{
			file = new File(getStartDirectory(), name);
		}
		return file;
	}

	private void workspaceChanged()
	{
		// Without a frame, the workspace changes with nothing to update.
		if (_frame != null)
		{
			_frame.updateTitle();
			_frame.resetWorkspace();
		}
	}
}
