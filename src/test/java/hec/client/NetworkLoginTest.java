/*
 * Logs in through LoginJDialog against the servers that StandInSupport starts on loopback once per
 * class. It checks accepted and refused logins, the run-permission check, the grid program's login
 * path and the jar version check. login builds a dialog for one server entry and calls the login
 * handler directly; tests that expect a refusal start a DialogDriver first. The login server is
 * looked up by URL to see who is logged in. JarVersionCloser hides the version dialog from another
 * thread, as DialogDriver does for option panes.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiLogin;
import hec.wat.client.HecWat;

import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import rma.rmi.Naming;
import rma.util.JarInfo;

/**
 * Networked login against the stand-in server on loopback.
 */
public class NetworkLoginTest
{
	private static String _url;
	private LoginJDialog _dialog;

	@BeforeClass
	public static void startServer() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		// The returned URL is the prefix for every server name looked up below, such as
		// LoginServer, WatServer and CaviServer.
		_url = StandInSupport.startServer("login");
	}

	@After
	public void dispose()
	{
		_dialog.dispose();
	}

	private void login(String user, String password, String runPermission) throws Exception
	{
		StandInSupport.newProgram();
		_dialog = new LoginJDialog("HecWat Login");
		// The entry is the display name Standin followed by the application server's URL.
		_dialog.setServers(new String[] {"Standin" + _url + "WatServer"});
		_dialog.setChosenServer("Standin");
		_dialog.setRunAppPermission(runPermission);
		_dialog.setUser(user);
		_dialog.setPassword(password);
		_dialog.checkJarVersions();
		_dialog.jButtonLogin_actionPerformed(null);
	}

	/**
	 * The right password logs in through the application server's jar check and the login
	 * server, with the user's profile.
	 */
	@Test
	public void rightPasswordLogsIn() throws Exception
	{
		login("admin", "admin123", null);
		assertFalse(_dialog.getStandAlone());
		assertEquals("admin", _dialog.getUserProfile().getUserId());
		// Looked up again by URL so the test can ask the login server directly which users it
		// holds.
		RmiLogin server = (RmiLogin) Naming.lookup(_url + "LoginServer");
		assertTrue(Arrays.asList(server.getLoggedInUsers()).contains("admin"));
		// the program started with this login reaches its application server and serves its messages
		HecWat app = new HecWat(ClientApp.getLoginInfo(_dialog));
		assertTrue(app.networked);
		assertNotNull(app.getAppServer());
		// A ping on the callback registered for the user shows that the program answers the login
		// server's calls.
		assertTrue(server.getCallbackForUserId("admin").ping());
	}

	/**
	 * A wrong password is refused with the dialog's message.
	 */
	@Test
	public void wrongPasswordRefused() throws Exception
	{
		DialogDriver driver = DialogDriver.answer("OK");
		login("ann", "ann124", null);
		assertTrue(driver.message().startsWith("The Login or Password is incorrect."));
		// The profile field stays null after a refused login.
		assertNull(_dialog._userProfile);
	}

	/**
	 * A user without the run permission is refused and logged out again.
	 */
	@Test
	public void userWithoutRunPermissionRefused() throws Exception
	{
		DialogDriver driver = DialogDriver.answer("OK");
		login("bob", "bob123", "GridUtil");
		// The message names the dialog title and not the permission asked for.
		assertEquals("User not authorized to run HecWat Login", driver.message());
		RmiLogin server = (RmiLogin) Naming.lookup(_url + "LoginServer");
		// The user who lacks the permission is no longer listed by the login server after the
		// refusal.
		assertFalse(Arrays.asList(server.getLoggedInUsers()).contains("bob"));
	}

	/**
	 * The grid program's networked login (its run permission "GridUtil") through the program's
	 * login call: a user whose profile gives the permission logs in to the grid server.
	 */
	@Test
	public void gridUtilNetworkedLogin() throws Exception
	{
		StandInSupport.newProgram();
		// The login call reads the saved server list, so the CaviServer entry is saved first.
		LoginSetup.putSavedServers(new String[] {"Standin" + _url + "CaviServer"});
		// The login call below does not return until its dialog closes, so this thread waits for
		// the dialog window and fills it on the event thread. The OK click goes through
		// invokeLater so that this thread never waits on the modal dialog.
		Thread driver = new Thread()
		{
			public void run()
			{
				try
				{
					_dialog = (LoginJDialog) StandInSupport.waitForWindow(LoginJDialog.class);
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							_dialog.setChosenServer("Standin");
							_dialog.setUser("grace");
							_dialog.setPassword("grace123");
						}
					});
					final AbstractButton ok = DialogDriver.findButton(_dialog.getContentPane(), "OK");
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							ok.doClick();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		driver.start();
		// Returns only after the OK click made by the thread above has completed the login.
		LoginInfo info = ClientApp.getLoginInfo(" HEC-GridUtil Login ", true, "GridUtil");
		assertEquals("grace", info.profile.getUserId());
		assertTrue(info.networked);
		// The server URL is the entry with its display name Standin removed.
		assertEquals(_url + "CaviServer", info.serverURL);
	}

	/**
	 * The application server's jars are the stand-in's own; one of another date is a mismatch.
	 */
	@Test
	public void jarVersionCheck() throws Exception
	{
		StandInSupport.newProgram();
		_dialog = new LoginJDialog("HecWat Login");
		_dialog.checkJarVersions();
		Hashtable jars = ((hec.csinterface.RmiApp) Naming.lookup(_url + "WatServer")).getJarVersions();
		// checkJars returns false while every jar matches, and true after one jar's date is
		// changed.
		assertFalse(_dialog.checkJars(jars, "WatServer"));
		JarInfo junit = (JarInfo) jars.get("junit-4.13.2.jar");
		assertNotNull(junit);
		// Changing the date of one entry in the table is enough to make it a mismatch.
		junit.jarDate = "2020/01/01 00:00:00";
		JarVersionCloser closer = new JarVersionCloser();
		// Started before the call so that it can hide the version dialog the mismatch shows while
		// checkJars waits on it.
		closer.start();
		assertTrue(_dialog.checkJars(jars, "WatServer"));
		closer.join(10000);
		assertTrue(closer.closed);
	}

	/**
	 * Closes the jar version dialog the check shows.
	 */
	static class JarVersionCloser extends Thread
	{
		/**
		 * Volatile because the test thread reads it after the join.
		 */
		volatile boolean closed = false;

		public void run()
		{
			// Polls up to 200 times at 50 ms, about 10 seconds, and stops once a dialog has been
			// hidden.
			for (int i = 0; i < 200 && !closed; i++)
			{
				java.awt.Window[] windows = java.awt.Window.getWindows();
				for (int j = 0; j < windows.length; j++)
				{
					if (windows[j] instanceof rma.awt.JarVersionDialog && windows[j].isShowing())
					{
						// Hiding a modal dialog ends its wait, so checkJars can return.
						windows[j].setVisible(false);
						closed = true;
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}
}
