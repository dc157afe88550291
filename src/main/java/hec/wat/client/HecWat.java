/*
 * Starts the desktop application and links it to its main window through the static app and frame
 * registry in ClientApp. main takes an optional workspace name as its first argument, gets login
 * details, then builds and registers the app and the frame. It sets the version, position, server
 * name and title, shows the window, and only then opens the workspace. The constructor picks the
 * server URL for setAppServer. The subclass hooks return fixed values, such as the properties
 * class name, in place of any value the caller passes.
 */
package hec.wat.client;

import hec.client.ClientApp;
import hec.client.LoginInfo;

/**
 * Main class defining HEC-WAT application.
 */
public class HecWat extends ClientApp {

    static final String _versionNumber = "0.1.00";
    static final String _versionDate = "February 2004";
    public static final boolean DEBUG = true; // turns debugging output on/off
    String _recentDirectory = null;

    /**
     * The login URL reaches setAppServer only when networked is set; otherwise null is passed, so
     * the app runs without a server.
     */
    public HecWat(LoginInfo loginInfo) {
        super(loginInfo);
        String stringURL = null;
        if (loginInfo.serverURL != null) {
            stringURL = loginInfo.serverURL;
        }

        boolean loggedIn = false;
        if (networked) // we log-in to configured default server
        {
            loggedIn = true; // either valid user name or PASSWORD login
        } else {
            stringURL = null;
            loggedIn = true;
        }

        if (!loggedIn) {
            networked = false;
            stringURL = null;
            System.out.println("User Failed Login Validation.. Setting StandAlone Mode..");
        }

        setAppServer(stringURL);

        // get the user's current working directory:
        try {
            // If reading the property throws, the recent directory stays null, so callers of
            // getRecentDirectory must handle null.
            _recentDirectory = System.getProperty("user.dir");
        } catch (Exception e) {
            _recentDirectory = null;
        }


    }

    public String getRecentDirectory() {
        return _recentDirectory;
    }

    public void setRecentDirectory(String dir) {
        _recentDirectory = dir;
    }

    public String getPropertiesClassString() {
        return "hec.wat.client.HecWatProperties";
    }

    public static void setHecWatApp(HecWat app) {
        ClientApp.setApp(app);
    }

    /**
     * The cast throws ClassCastException if an app of another type was registered with ClientApp.
     */
    public static HecWat hecWatApp() {
        return (HecWat) ClientApp.app();
    }

    public static void setHecWatFrame(HecWatFrame frame) {
        ClientApp.setClientFrame(frame);
    }

    public static HecWatFrame hecWatFrame() {
        return (HecWatFrame) ClientApp.frame();
    }

    /**
     * The propClass argument is ignored; the properties class name is always the one returned by
     * getPropertiesClassString.
     */
    public void loadDirectories(String propClass) {
        super.loadDirectories("hec.wat.client.HecWatProperties");
    }

    /**
     * Only the last argument is replaced; the directory paths and selected index pass through
     * unchanged.
     */
    public void saveDirectories(String appStartDir, String protectedDir, String workingDir, String forecastDir, int selectedDir, String propClass) {
        super.saveDirectories(appStartDir, protectedDir, workingDir, forecastDir, selectedDir, "hec.wat.client.HecWatProperties");
    }

    public static void main(String[] args) {
        String workspaceName = "";

        // An empty name means no workspace is opened at startup.
        if (args.length > 0) {
            workspaceName = args[0];
        }

        LoginInfo loginInfo = getLoginInfo(); // get username and password and server

        HecWat.setHecWatApp(new HecWat(loginInfo));
        HecWat.setHecWatFrame(new HecWatFrame());
        // The app must be registered before this line and the frame just before it, because
        // hecWatApp and hecWatFrame read those registry entries back.
        HecWat.hecWatFrame().setHecWatApp(HecWat.hecWatApp());

        HecWat.hecWatFrame().setVersion(_versionNumber, _versionDate);
        HecWat.hecWatFrame().setLocation(50, 50);
        // The display name is set only for a non-empty server name, so a null or "" name keeps the
        // server's default label.
        if (loginInfo.serverName != null && loginInfo.serverName.length() > 0) {
            HecWat.hecWatApp().setServerDisplayName(loginInfo.serverName);
        }
        HecWat.hecWatFrame().updateTitle();
        HecWat.hecWatFrame().setVisible(true);

        // now override the settings with the open file.
        if (workspaceName.length() > 0) {
            HecWat.hecWatApp().openWorkspace(workspaceName);
        }

    }

    public String getAppType() {
        return "dssmapgui";
    }
}
