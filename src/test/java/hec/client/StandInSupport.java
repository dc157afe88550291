/*
 * Helpers shared by the networked tests. startServer gives each test class its own StandInServer
 * on a free loopback port, with its user files in a directory under target that is emptied first.
 * findAll and waitForWindow locate components and showing windows. fillAndPress types into a
 * dialog and clicks one of its buttons without blocking the caller. newProgram clears
 * HecSecurityManager's static instance by reflection.
 */
package hec.client;

import hec.dssgui.ViewerTestSupport;
import hec.lang.HecSecurityManager;
import hec.server.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * Starts the stand-in server on a free loopback port with fresh user files under target/, and
 * helps the networked tests find components.
 */
public class StandInSupport
{
	/**
	 * @return the url of the registry, "//127.0.0.1:port/"
	 */
	public static String startServer(String name) throws Exception
	{
		// One directory per name, so two test classes never share user files.
		File dir = new File("target/standin-" + name);
		ViewerTestSupport.deleteAll(dir);
		// Port 0 makes the system pick a free port, which is read and then released for the server
		// to bind.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		StandInServer server = new StandInServer("127.0.0.1", port, dir);
		server.start();
		return server.getUrl();
	}

	/**
	 * Forgets the program's login permissions, as a new program start would.
	 */
	public static void newProgram() throws Exception
	{
		Field f = HecSecurityManager.class.getDeclaredField("_securityManager");
		f.setAccessible(true);
		// Setting the static field to null is done through the null instance argument, since the
		// field is static.
		f.set(null, null);
	}

	/**
	 * @return the components of exactly class c in container, depth first
	 */
	public static java.util.List findAll(Container container, Class c)
	{
		java.util.List list = new java.util.ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// Exact class comparison: subclasses of c are not collected.
			if (children[i].getClass() == c)
			{
				list.add(children[i]);
			}
			if (children[i] instanceof Container)
			{
				// Recursion into every container puts each component before its own children,
				// depth first.
				list.addAll(findAll((Container) children[i], c));
			}
		}
		return list;
	}

	/**
	 * @return the showing window of class c, waiting up to 10 seconds; null when none shows
	 */
	public static java.awt.Window waitForWindow(Class c) throws InterruptedException
	{
		// 200 tries at 50 ms gives the 10-second limit.
		for (int i = 0; i < 200; i++)
		{
			java.awt.Window[] windows = java.awt.Window.getWindows();
			for (int j = 0; j < windows.length; j++)
			{
				if (c.isInstance(windows[j]) && windows[j].isShowing())
				{
					return windows[j];
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Types text into the text fields given and presses the button labelled, on the event thread.
	 */
	public static void fillAndPress(final Container c, final javax.swing.text.JTextComponent[] fields,
		final String[] texts, final String button) throws Exception
	{
		// invokeAndWait makes sure every field holds its text before the click is queued.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < fields.length; i++)
				{
					fields[i].setText(texts[i]);
				}
			}
		});
		final javax.swing.AbstractButton b = DialogDriver.findButton(c, button);
		// invokeLater returns at once, so a caller can go on to answer a modal box that the click
		// opens.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				b.doClick();
			}
		});
	}
}
