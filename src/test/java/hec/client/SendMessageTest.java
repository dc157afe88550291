/*
 * Drives message exchange between two users logged in to a StandInServer, and checks what that
 * server pushes to a client frame. startServer runs once for the class, so both tests share one
 * server and one client app. It looks up the login server by the registry url the support class
 * returns. logIn logs a user in and registers a LoginCallbackImpl on a free port; the frame given
 * to it is where pushed alerts and message boxes appear. Each message box is answered by a
 * DialogDriver armed before the action that opens it.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiLogin;
import hec.security.PasswordGenerator;
import hec.server.StandInServer;
import hec.wat.client.HecWat;

import java.awt.Frame;
import java.net.ServerSocket;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import rma.rmi.Naming;

/**
 * Messages between two logged-in programs, and pushes from the server, over loopback.
 */
public class SendMessageTest
{
	/**
	 * Registry url ending in a slash; service names are appended to it directly.
	 */
	private static String _url;
	private static RmiLogin _server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		_url = StandInSupport.startServer("messages");
		_server = (RmiLogin) Naming.lookup(_url + "LoginServer");
		ClientApp.setApp(new HecWat(new LoginInfo()));
	}

	/**
	 * Logs user in and serves the user's LoginCallback to the login server, as a networked
	 * program does.
	 */
	private static LoginCallbackImpl logIn(String user, String password, JFrame frame) throws Exception
	{
		// Both the user name and the password are sent encrypted, each through the one-argument
		// getEncryptedPassword.
		_server.login(PasswordGenerator.getEncryptedPassword(user), PasswordGenerator.getEncryptedPassword(password), "Test");
		// Binding port 0 lets the system pick a free port; the port is read and the socket closed
		// so the callback can bind that port itself.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		LoginCallbackImpl callback = new LoginCallbackImpl(user, port);
		callback.setFrame(frame);
		// Registering the callback under the user is how the server reaches this program: later
		// messages and pushes to the user arrive through it.
		_server.addLoginCallback(user, callback);
		return callback;
	}

	private static void send(final SendMessageWindow window, String text) throws Exception
	{
		// Only the click runs through invokeAndWait, so send returns once the Send handler has
		// run.
		window._outMessage.setText(text);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				DialogDriver.findButton(window.getContentPane(), "Send").doClick();
			}
		});
	}

	/**
	 * ann sends admin a message through the login server's list of users; admin replies to ann.
	 */
	@Test
	public void sendAndReply() throws Exception
	{
		LoginCallbackImpl admin = logIn("admin", "admin123", new JFrame());
		LoginCallbackImpl ann = logIn("ann", "ann123", new JFrame());
		SendMessageWindow annWindow = new SendMessageWindow((Frame) null, false, _server, "ann", ann.getUrl());
		annWindow.fillForm(null);
		// The window is expected to list a single recipient; index 0 then selects it.
		assertEquals(1, annWindow._userList.getModel().getSize());
		annWindow._userList.setSelectedIndex(0);
		// Armed before the click, so the message box the send opens on the receiving side is
		// answered and its text captured.
		DialogDriver received = DialogDriver.answer("OK");
		send(annWindow, "run 2 is ready");
		assertEquals("run 2 is ready", received.message());

		SendMessageWindow adminWindow = new SendMessageWindow((Frame) null, false, _server, "admin", admin.getUrl());
		// Passing a user id preselects that user as recipient, which the next line checks.
		adminWindow.fillForm("ann");
		assertEquals("ann", ((SendMessageWindow.User) adminWindow._userList.getSelectedValue()).userId);
		received = DialogDriver.answer("OK");
		send(adminWindow, "thanks, computing");
		assertEquals("thanks, computing", received.message());
		annWindow.dispose();
		adminWindow.dispose();
	}

	/**
	 * The server's alarm shows on the program's alert line; its system message in a message box.
	 */
	@Test
	public void alarmAndSystemMessagePushed() throws Exception
	{
		HecClientFrame frame = new HecClientFrame();
		logIn("bob", "bob123", frame);
		assertTrue(StandInServer.push(_url, "alarm", "bob", "Reservoir above flood stage"));
		JLabel alert = null;
		// Pushes arrive asynchronously, so the frame is searched up to 100 times at 50 ms
		// intervals, about 5 seconds, until a label with the alarm text appears.
		for (int i = 0; i < 100 && alert == null; i++)
		{
			Thread.sleep(50);
			java.util.List labels = StandInSupport.findAll(frame.getContentPane(), JLabel.class);
			for (int j = 0; j < labels.size(); j++)
			{
				// Comparing from the constant keeps labels with null text from throwing.
				if ("Reservoir above flood stage".equals(((JLabel) labels.get(j)).getText()))
				{
					alert = (JLabel) labels.get(j);
				}
			}
		}
		assertTrue(alert != null && alert.isVisible());
		DialogDriver message = DialogDriver.answer("OK");
		// A system push is expected to open a message box, not an alert label; push returns true
		// when the server delivered it.
		assertTrue(StandInServer.push(_url, "system", "bob", "Server restarts at 18:00"));
		assertEquals("Server restarts at 18:00", message.message());
		frame.dispose();
	}
}
