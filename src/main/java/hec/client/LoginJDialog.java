package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.lang.HecSecurityManager;
import hec.lang.LoginException;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.JarVersionDialog;
import rma.rmi.Naming;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

/**
 * Login dialog. LoginJDialog handles the creation and display of the
 * login dialog, and the validation of logins.
 */
public class LoginJDialog
	extends AbstractLoginDialog
	implements LoginIfc {
	/**
	 * Jar version class, used to check compatibility between client and server
	 * jars.
	 */
	JarVersion _jv;

	/**
	 * Login Server rmi name
	 */
	public static final String LOGINSERVER = "LoginServer";

	/**
	 * File Manager rmi name
	 */
	public static final String FILE_MANAGER = "FileManager";

	/**
	 * The permission required to run this application
	 */
	private String _runAppPermission;

	int _toFrontCnt = 0;

	/**
	 * Whether stand alone mode is allowed. If false, a login with the local
	 * server selected is rejected.
	 */
	private boolean _standAloneAllowed = true;

	/**
	 * whether to check for the application server before logging in
	 */
	private static boolean _needsAppServer = true;

	/**
	 * Login setup dialog
	 */
	protected LoginSetup _loginSetup = null;

	private boolean _canceled = false;

	/**
	 * Constructs a LoginJDialog object. Sets the look and feel.
	 */
	public LoginJDialog() {
		super();
		LookAndFeel.setLookAndFeel();
	}

	/**
	 * Constructs a LoginJDialog object with the specified title.
	 *
	 * @param sTitle the title
	 */
	public LoginJDialog(String sTitle) {
		this();
		setTitle(sTitle);
	}

	/**
	 * Sets whether stand alone mode is allowed.
	 *
	 * @param standAloneAllowed The standAloneAllowed to set.
	 */
	public void setStandAloneAllowed(boolean standAloneAllowed) {
		_standAloneAllowed = standAloneAllowed;
	}

	/**
	 * Returns whether stand alone mode is allowed.
	 *
	 * @return Returns the standAloneAllowed.
	 */
	public boolean getStandAloneAllowed() {
		return _standAloneAllowed;
	}

	/**
	 * Returns true if running in standalone mode, i.e. in one of the local
	 * cache modes or with the local server selected.
	 *
	 * @return true if running in standalone mode
	 */
	public boolean getStandAlone() {
		// Cache modes 0, 1 and 5 count as standalone. Otherwise only the "//local" server does.
		int mode = getCacheMode();
		if (mode == 5) {
			return true;
		}
		else if (mode == 0) {
			return true;
		}
		else if (mode == 1) {
			return true;
		}

		String server = getLoginServerName().toLowerCase();
		if (server.equals("//local")) {
			return true;
		}

		return false;
	}

	/**
	 * If standAlone is true, selects the first (local) server entry.
	 *
	 * @param standAlone The standAlone to set.
	 */
	public void setStandAlone(boolean standAlone) {
		// Index 0 is the local entry that setServers puts first when it adds one.
		if (standAlone && jComboBoxServer.getItemCount() > 0) {
			jComboBoxServer.setSelectedIndex(0);
			setServerToolTip();
		}
	}

	public int getCacheMode() {
		String server = getLoginServerName().toLowerCase();
		// A server name of "//local", in any case, always maps to cache mode 5, whatever the
		// superclass reports.
		if (server.equals("//local")) {
			return 5;
		}
		else {
			return super.getCacheMode();
		}
	}

	/**
	 * Set the RunAppPermission required to run this application
	 *
	 * @param perm
	 */
	public void setRunAppPermission(String perm) {
		_runAppPermission = perm;
	}

	/**
	 * Returns the user's userid.
	 *
	 * @return userid
	 */
	public String getUser() {
		// Before a profile exists, the user is whatever is in the username field.
		if (_userProfile == null) {
			return jTextFieldUsername.getText();
		}
		else {
			return _userProfile.getUserId();
		}
	}

	/**
	 * Gets the user's UserProfile object.
	 *
	 * @return the user's UserProfile object
	 */
	public UserProfile getUserProfile() {
		// In standalone mode a profile holding ALL_PERMISSION is built once from the typed user
		// and password, then reused.
		if (getStandAlone() && _userProfile == null) {
			ApplicationPermissionCollection[] permissions =
				new ApplicationPermissionCollection[1];
			ApplicationPermissionCollection apc =
				new ApplicationPermissionCollection();
			apc.add(ApplicationPermission.ALL_PERMISSION);
			permissions[0] = apc;
			_userProfile = new UserProfile(getUser(), getPassword(), "",
										   permissions);
		}
		return _userProfile;
	}

	/**
	 * Set the list of displayed servers
	 */
	public void setServers(String[] servers) {
		if(servers == null) return;
		
		List urlList = new Vector();

		String localString = ClientApp.getStandaloneString();
		boolean found = false;
		for (int i = 0; i < servers.length; i++) {
			if (servers[i].startsWith("Standalone")
				|| servers[i].startsWith(localString + "/")) {
				found = true;
				break;
			}
		}
		// The prepended entry reads localString + "//" + localString. It is skipped when any entry
		// starts with "Standalone" or with localString + "/".
		if (!found) { // add an item for local if not already there
			urlList.add(localString.concat("//").concat(localString));
			urlList.addAll(Arrays.asList(servers));
			servers = (String[])urlList.toArray(new String[urlList.size()]);
		}

		// Index 0 is where the local entry is prepended above when none was found.
		super.setServers(servers);
		// Hack the tooltip for the local server.
		_serverNamesToolTips.setElementAt("Local, non-networked", 0);
	}

	/**
	 * Get the list of displayed servers.
	 */
	public String[] getServers() {
		String[] servers = new String[_serverNames.size()];
		for (int i = 0; i < _serverNames.size(); i++) {
			servers[i] = (String) _serverNames.elementAt(i);
		}
		return servers;
	}

	public String getChosenServer() {
		int indx = jComboBoxServer.getSelectedIndex();
		String name = (String) _serverNames.elementAt(indx);
		int len = name.length();
		// Drops a two-character suffix whose first character is a space. For example "LAN
		// //host:1099/App;db *" becomes "LAN //host:1099/App;db", and the lines below return
		// "//host:1099/App". Names shorter than two characters throw here.
		if (name.substring(len - 2, len - 1).equals(" ")) {
			name = name.substring(0, len - 2);
		}
		int slashes = name.indexOf("//");
		// A name that begins with "//" is returned whole, without cutting at a semicolon.
		if (slashes == 0) { // local
			return name;
		}
		int semiColon = name.indexOf(";");
		if (semiColon == -1) {
			semiColon = name.length();
		}

		return name.substring(slashes, semiColon);
	}

	// ///////////////////////
	// / Implementing Methods
	// ///////////////////////

	/**
	 * Login button action. Makes sure that the application server is available
	 * by calling {@link #checkAppServer}. If the application server is down or
	 * has different jar files, the user is notified, and login fails. If
	 * standalone mode is selected, the login server is not called. Otherwise
	 * the login server is called to get a UserProfile object for the user, and
	 * the login process fails if the userid or password is not determined to be
	 * valid. If the user holds the run permission, the dialog is closed.
	 */
	protected void jButtonLogin_actionPerformed(ActionEvent event) {

		// Make sure standalone mode is allowed if selected
		if (!getStandAloneAllowed()) {
			if (getStandAlone()) {
				displayMsgDialog("Standalone mode not allowed in "
								 + getTitle(), "Invalid Server Choice",
								 JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Cache mode 1 counts as standalone but still needs the network server and a server login.
		if (!getStandAlone() || getCacheMode() == 1) {
			// Make sure application server is available
			// first
			jTextFieldStatus.setText("Checking network server...");
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String server = getLoginServerName();
			if (!checkAppServer(server)) {
				jTextFieldStatus.setText("");
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			try {
				jTextFieldStatus.setText("Validating login...");
				_userProfile = logUserIn();
				jTextFieldStatus.setText("");
			}
			finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			if (_userProfile == null) {
				return;
			}
		}
		// If we get here we have a UserProfile or we are in standalone mode
		UserProfile profile = getUserProfile();
		HecSecurityManager hsm = HecSecurityManager.getSecurityManager();

		// The profile's permissions must be installed before the run permission is checked below.
		if (hsm == null) {
			hsm = new HecSecurityManager(profile.getPermissions());
		}
		else {
			hsm.setPermissions(profile.getPermissions());
		}

		if (!HecSecurityManager.getSecurityManager().checkPermission(
			_runAppPermission)) {
			System.out
				.println("User not authorized to run " + getTitle());
			displayMsgDialog("User not authorized to run "
							 + getTitle(), "Authorization Error",
							 JOptionPane.ERROR_MESSAGE);
			// The server login already succeeded, so it is logged out again when the run
			// permission is missing.
			if (_loginServer != null) {
				String name = profile.getUserId();
				String pass = profile.getPassword();
				try {
					_loginServer
						.logout(name, pass);
				}
				catch (RemoteException re) {
					System.out
						.println("failed to logout " + name
								 + " error " + re);
				}
			}
			return;
		}
		// setReadOnly runs only after the run permission has passed; the dialog is then disposed.
		HecSecurityManager.getSecurityManager().setReadOnly();
		setVisible(false);
		dispose();
	}

	/**
	 * Cancel button action: hides the dialog and marks it as canceled.
	 */
	protected void jButtonCancel_actionPerformed(ActionEvent event) {
		setVisible(false);
		_canceled = true;
	}

	/**
	 * Login setup button action: if not already defined, creates a new login
	 * setup class object. Otherwise shows the already displayed login setup
	 * dialog in front.
	 */
	protected void jButtonLoginSetup_actionPerformed(ActionEvent event) {
		if (_loginSetup == null) {
			_loginSetup = new LoginSetup(this, "Login Server Setup",
										 _serverNames
				);
			// The flag makes enterPressed ignore Return while the setup dialog is up.
			_errorDialogOpen = true;
			_loginSetup.setVisible(true);
			_errorDialogOpen = false;
		}
		else {
			_errorDialogOpen = true;
			_loginSetup.setVisible(true);
			_loginSetup.toFront();
			_errorDialogOpen = false;
		}
	}

	/**
	 * Callback method called by the LoginSetup dialog when it is cancelled.
	 */
	public void LoginSetupCanceled() {
		_loginSetup.setVisible(false);
		_loginSetup = null;
		_errorDialogOpen = false;
	}

	/**
	 * Lookup the application server and verify that the jars match. Returns
	 * false if not found or no match.
	 *
	 * @param url the application server url
	 * @return true iff the server is usable
	 */
	private boolean checkAppServer(String url) {

		// With the check turned off, any URL, even null, passes.
		if (!_needsAppServer) {
			return true;
		}

		if (url == null) {
			displayMsgDialog("Network server: can not be empty in network mode.",
							 "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			RmiApp app;
			app = (RmiApp) Naming.lookup(url);
			if (app == null) {
				displayMsgDialog("Can't locate Application server: " + url,
								 "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			Hashtable appjars = app.getJarVersions();
			boolean jarMismatch = checkJars(appjars, "CaviServer");
			// checkJars returns true on a mismatch, so only a false result lets login continue.
			if (!jarMismatch) {
				return true;
			}
			return false;
		}
		catch (ServerException ue) {
			// A ServerException means the lookup reached a server, so login still proceeds after
			// the message; only other exceptions block it.
			Throwable e = ue.getCause();

			if (e instanceof UnmarshalException) {
				e = e.getCause();
			}
			System.out.println("checkAppServer:UnmarshalException " + e);
			displayMsgDialog("Error communicating with " + url + "\n" + e,
							 "Error", JOptionPane.ERROR_MESSAGE);
			return true;
		}
		catch (Exception e) {
			displayMsgDialog("Can't locate Application server: " + url,
							 "Error", JOptionPane.ERROR_MESSAGE);
			System.out.println("checkAppServer: Exception: " + e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lookup the rmi Login Server and log the current user in to the RMI
	 * server.
	 *
	 * @return UserProfile
	 */
	private UserProfile logUserIn() {
		String url = getLoginServerName();
		if (url == null) {
			return null;
		}
		// Keeps the host part up to and including the last '/' and swaps in the login server's
		// name. For example "//host:1099/App" becomes "//host:1099/LoginServer". With no '/', the
		// result is just "LoginServer".
		url = url.substring(0, url.lastIndexOf('/') + 1);
		url = url + LOGINSERVER;
		// The login server found on the first lookup is kept and reused on later attempts.
		if (_loginServer == null) {
			try {

				_loginServer = (RmiLogin) Naming
					.lookup(url);

				if (_loginServer == null) {
					displayMsgDialog("Can't locate login server: " + url,
									 "Error", JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			catch (Exception e) {
				displayMsgDialog("Can't locate login server: " + url,
								 "Error", JOptionPane.ERROR_MESSAGE);
				System.out.println("Exception: " + e);
				return null;
			}
		}
		UserProfile userProfile = null;
		try {
			// "Foo Login" is passed on as "Foo".
			String appName = RMAIO.replace(getTitle(), " Login", "");

			userProfile = doLogin(appName);

			if (userProfile == null) {
				displayMsgDialog(
					"The Login or Password is incorrect. Please reenter your Login and/or Password.\n"
					+ "Letters must be typed using the correct case. "
					+ "Make sure that Caps Lock is not accidentally on.",
					"Login Failed", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (userProfile.getInvalidLoginAttempts() > 0) {
				displayMsgDialog("There have been "
								 + userProfile.getInvalidLoginAttempts()
								 + " unsuccessful login attempts since your last login",
								 "Information",
								 JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (LoginException le) {
			System.out.println("LoginException: " + le);
			displayMsgDialog(le.getMessage(), "Error",
							 JOptionPane.ERROR_MESSAGE);
			// A LoginException ends the whole process, not just this attempt.
			System.exit(1);
		}
		catch (RemoteException re) {
			System.out.println("Caught RemoteException on logging in " + re);
			displayMsgDialog("Error logging into login server" + url,
							 "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return userProfile;
	}

	/**
	 * Shows or hides this dialog. When shown, the dialog is packed and the
	 * local jar versions are loaded.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			// Loads the local jar versions that checkJars compares against.
			pack();
			checkJarVersions();
		}
		super.setVisible(visible);
	}

	public void addNotify() {
		// First, let Swing builds its dialog
		Dimension d = getSize();
		super.addNotify();
		// The insets are added only once; without this guard, repeated calls would keep growing
		// the size and shifting the components.
		if (fComponentsAdjusted) {
			return;
		}

		// Reset the size to include the insets
		setSize(getInsets().left + getInsets().right + d.width,
				getInsets().top + getInsets().bottom + d.height);

		// Adjust components according to the insets
		Component[] components = getContentPane().getComponents();

		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false; // Used to prevent double length when
											// pack() is called many times

	protected void LoginDialog_WindowClosing(WindowEvent event) {
		// Closing the window counts as pressing Cancel.
		jButtonCancel_actionPerformed(null);
	}

	protected void LoginDialog_windowClosed(WindowEvent event) {
	}

	void checkJarVersions() {
		_jv = new JarVersion(true);
	}

	/**
	 * Action to take when the user presses return.
	 */
	protected void enterPressed() {
		// Return is ignored while a modal message or setup dialog is open, which stops the login
		// from being submitted twice.
		if (_errorDialogOpen) {
			return;
		}
		if (jButtonLogin.isDefaultButton()) {
			jButtonLogin_actionPerformed(null);
		}
		else if (jButtonCancel.isDefaultButton()) {
			jButtonCancel_actionPerformed(null);
		}
	}

	/**
	 * Check the servers jars versions against our version. Put up a dialog if
	 * the are different.
	 *
	 * @param jarsList list of server jars
	 * @return true iff mismatch
	 */
	public boolean checkJars(Hashtable jarsList, String server) {
		// Setting the no-jar-check system property turns off the comparison entirely.
		if (System.getProperty(JarVersion.NO_JAR_CHECK_PROP) != null) {
			return false;
		}

		boolean misMatch = false;
		// Assume no mis-match.

		if (jarsList == null) { // no jars on server?
			System.out.println("No jar list for " + server);
			return false;
		}
		// _jv is created only in setVisible(true), so this method relies on the dialog having been
		// shown first.
		Hashtable ourJars = _jv.getJarsList();

		String msg2 = "\n";

		System.out.println("checkJars: have " + ourJars.size()
						   + " of our jars to check");

		// iterate over OUR jars.
		Enumeration e = ourJars.elements();
		while (e.hasMoreElements()) {
			JarInfo jarInfo = (JarInfo) e.nextElement();
			String jarName = jarInfo.jarName;
			String ourVersion = jarInfo.jarVersion;
			JarInfo ji = (JarInfo) jarsList.get(jarName);

			// A jar the server does not list is logged and skipped, so it never counts as a
			// mismatch.
			if (ji == null) { // did not find our jar name on the server.
				System.out.println("checkJars:failed to find " + jarName
								   + " for server " + server);
				continue;
			}
			String thierVersion = ji.jarVersion;

			String ourDate = jarInfo.jarDate;
			String theirDate = ((JarInfo) jarsList.get(jarName)).jarDate;

			// A jar is compared only when both sides have a version and a date. A difference in
			// either one marks it as mismatched.
			if (ourVersion != null && thierVersion != null && ourDate != null
				&& theirDate != null) {

				if (!ourVersion.equals(thierVersion) || !ourDate.equals(theirDate)) {
					msg2 = msg2 + jarName + "\n";

					misMatch = true;
				}
			}
		}

		if (misMatch) {
			String msg = "Jar mismatch with " + server + " : ";
			System.out.println(msg);
			System.out.println(msg2);
			String msg3 = "Shutdown application and download latest jars from server.";
			JarVersionDialog jvd = new JarVersionDialog(this, true,
				msg);
			jvd.setJars(ourJars, jarsList);
			jvd.setMsg(msg + msg2 + msg3);
			// While this dialog is shown, enterPressed ignores the Return key.
			_errorDialogOpen = true;
			jvd.setVisible(true);
			_errorDialogOpen = false;
			return true;
		}
		return misMatch;
	}

	/**
	 * @return Returns the canceled.
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * 
	 * @param needsAppServer iff true, check for app server.
	 */
	public static void setNeedsAppServer(boolean needsAppServer) {
		_needsAppServer = needsAppServer;
	}

}
