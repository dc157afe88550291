/*
 * Application object for the grid utility client, built on ClientApp. main gathers login details,
 * creates and registers this app and then its GridUtilFrame, links the two and shows the frame.
 * The static helpers read and write the shared ClientApp app and frame, casting them to these
 * subclasses. Property and directory handling always uses the HecGridUtilProperties class name.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.LoginInfo;

import java.util.TimeZone;

public class GridUtil extends ClientApp {
	static final String ABOUT_IMAGE_FILE = "Images/Grid144.gif";

	/**
	 * setGridUtilApp
	 * 
	 * @param app
	 *            GridUtil
	 */
	static public void setGridUtilApp(GridUtil app) {
		ClientApp.setApp(app);
	}

	/**
	 * gridUtilApp
	 * 
	 * @return GridUtil
	 */
	static public GridUtil gridUtilApp() {
		return (GridUtil) ClientApp.app();
	}

	/**
	 * gridUtilFrame
	 * 
	 * @return GridUtilFrame
	 */
	static public GridUtilFrame gridUtilFrame() {
		return (GridUtilFrame) ClientApp.frame();
	}

	/**
	 * setGridUtilFrame
	 * 
	 * @param frame
	 *            GridUtilFrame
	 */
	static public void setGridUtilFrame(GridUtilFrame frame) {
		ClientApp.setClientFrame(frame);
	}
	/**
	 * Starts as the JVM working directory, or null if that system property cannot be read.
	 */
	String _recentDirectory = null;

	@Override
	public String getPropertiesClassString() {
		return "hec.gridUtil.client.HecGridUtilProperties";
	}

	@Override
	public String getAppPermissionString() {
		return "GridUtil";
	}

	@Override
	public void saveDirectories(String appStartDir, String protectedDir,
			String workingDir, String forecastDir, int selectedDir,
			String propClass) {
		// The propClass argument is ignored; the grid utility properties class name is always
		// passed instead, as in loadDirectories.
		super.saveDirectories(appStartDir, protectedDir,
				workingDir, forecastDir, selectedDir,
				"hec.gridUtil.client.HecGridUtilProperties");
	}

	@Override
	public void loadDirectories(String propClass) {
		super.loadDirectories("hec.gridUtil.client.HecGridUtilProperties");
	}

	@Override
	public String getAppType() {
		return "gridUtil";
	}

	public String getRecentDirectory() {
		return _recentDirectory;
	}

	public void setRecentDirectory(String dir) {
		_recentDirectory = dir;
	}

	public GridUtil(LoginInfo loginInfo) {
		super(loginInfo);
		String stringURL = null;
		if (loginInfo.serverURL != null) {
			stringURL = loginInfo.serverURL;
		}
		boolean loggedIn = false;
		// The server URL is kept only when the inherited networked flag is set; standalone runs
		// pass null to setAppServer.
		if (networked) {
			loggedIn = true;
		} else {
			stringURL = null;
			loggedIn = true;
		}
		if (!loggedIn) {
			networked = false;
			stringURL = null;
			System.out
					.println("User Failed Login Validation.. Setting StandAlone Mode..");
		}
		setAppServer(stringURL);
		try {
			_recentDirectory = System.getProperty("user.dir");
		} catch (Exception e) {
			_recentDirectory = null;
		}
	}

	public static void main(String[] args) {
		LoginInfo loginInfo = null;
		boolean networked = false;
		// A first argument of "networked", in any letter case, selects the networked login prompt;
		// anything else, or no argument, uses the standalone login with the about image.
		if (args.length > 0 && "networked".equalsIgnoreCase(args[0])) {
			networked = true;
			loginInfo = ClientApp.getLoginInfo(
					" HEC-GridUtil Login ", networked,
					"GridUtil");
		} else {
			loginInfo = ClientApp.getLoginInfo("HEC-GridUtil",
					ABOUT_IMAGE_FILE, hec.gridUtil.client.GridUtil.class);
		}
		// The app is registered before the frame is built because the frame's constructor calls
		// updateTitle, which reads ClientApp.app().
		setGridUtilApp(new GridUtil(loginInfo));
		setGridUtilFrame(new GridUtilFrame());
		gridUtilFrame().setGridUtilApp(gridUtilApp());
		if ((loginInfo.serverName != null) && (loginInfo.serverName.length() > 0)) {
			gridUtilApp().setServerDisplayName(loginInfo.serverName);
		}
		gridUtilFrame().updateTitle();
		gridUtilFrame().setLocation(50, 50);
		gridUtilFrame().setVisible(true);
	}

	@Override
	public void setClientTimeZone(TimeZone tz) {
		super.setClientTimeZone(tz);
		// The time zone can be set before a frame or mode exists; only an active GriddedDataMode
		// has its panel info refreshed.
		if (ClientApp.frame() == null)
			return;
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode == null)
			return;
		if (mode instanceof GriddedDataMode) {
			((GriddedDataMode) mode).setPanelInfo();
		}
	}
}
