/*
 * Static holder for the program's Application, ApplicationFrame and Workspace. The setters replace
 * the values without checks, and the getters return whatever was set last, or null.
 */
package hec.appInterface;

/**
 * Hands the running program's application, main window and workspace to code that has no other
 * way to reach them. The program sets them as it starts and opens workspaces; each is null until
 * then.
 */
public class AppDaddy {

	private static Application _app = null;
	private static ApplicationFrame _frame = null;
	private static Workspace _workspace = null;

	/**
	 * Private, so the class is used only through its static members.
	 */
	private AppDaddy() {
	}

	public static Application getApp() {
		return _app;
	}

	/**
	 * ClientApp.setApp calls this, so the value matches ClientApp.app().
	 */
	public static void setApp(Application app) {
		_app = app;
	}

	public static ApplicationFrame getFrame() {
		return _frame;
	}

	/**
	 * ClientApp.setClientFrame keeps this in step with ClientApp.frame().
	 */
	public static void setFrame(ApplicationFrame frame) {
		_frame = frame;
	}

	public static Workspace getWorkspace() {
		return _workspace;
	}

	public static void setWorkspace(Workspace workspace) {
		_workspace = workspace;
	}
}
