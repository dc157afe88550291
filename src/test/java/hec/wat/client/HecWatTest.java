/*
 * Starts the workspace program and checks the state of its frame. The tests share the application
 * and frame that HecWat keeps in static fields, set either by main or by the static setters. The
 * @BeforeClass method points hec.properties.dir under target, and @After disposes ClientApp.frame
 * on the event thread. The first test answers the login that main shows. The second toggles a
 * layer through the map popup across a save and reopen. The third wires the app and frame by hand
 * to open a workspace.
 */
package hec.wat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.client.ClientApp;
import hec.client.DialogDriver;
import hec.client.LoginInfo;
import hec.client.LoginJDialog;
import hec.watershed.client.WatershedConfigMode;
import hec.watershed.client.WatershedTestSupport;

import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class HecWatTest
{
	@BeforeClass
	public static void keepFilesUnderTarget()
	{
		// This is set once before all tests. WatershedTestSupport.openWorkspace sets the same
		// value again.
		System.setProperty("hec.properties.dir", "target/test-props");
	}

	@After
	public void closeFrame() throws Exception
	{
		// Disposal runs on the event dispatch thread and is waited for, so the next test does not
		// find this frame still showing.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				if (ClientApp.frame() != null)
				{
					ClientApp.frame().dispose();
				}
			}
		});
	}

	/**
	 * HecWat shows its login with the local entry chosen; OK opens the frame with the map and its
	 * tools, tool 3 selected.
	 */
	@Test
	public void startsWithLoginThenFrameWithMapAndTools() throws Exception
	{
		// main runs on its own thread so that this thread stays free to find and answer the login
		// dialog. It is a daemon thread, so a main that never returns cannot keep the JVM alive.
		Thread main = new Thread(new Runnable()
		{
			public void run()
			{
				HecWat.main(new String[0]);
			}
		});
		main.setDaemon(true);
		main.start();
		LoginJDialog login = null;
		// Polls every 50 ms up to 200 times, about 10 seconds, for a LoginJDialog that is showing.
		for (int i = 0; i < 200 && login == null; i++)
		{
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
			{
				if (windows[j] instanceof LoginJDialog && windows[j].isShowing())
				{
					login = (LoginJDialog) windows[j];
				}
			}
		}
		assertNotNull("login dialog shown", login);
		assertTrue(login.getStandAlone());
		final AbstractButton ok = DialogDriver.findButton(login.getContentPane(), "OK");
		// The click runs on the event thread and is waited for, so main can go on past the login.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				ok.doClick();
			}
		});
		// Waits up to 10 seconds for main to return. join does not fail on timeout, so a late
		// frame shows up as a failure in the asserts below.
		main.join(10000);
		HecWatFrame frame = HecWat.hecWatFrame();
		assertTrue(frame.isShowing());
		assertEquals(new Point(50, 50), frame.getLocation());
		assertEquals("HEC-WAT", frame.getTitle());
		assertTrue(frame.getCurrentMode() instanceof WatershedConfigMode);
		assertEquals(3, frame.getCurrentMode().mapTools().getSelectedButton());
		assertNotNull(frame.getMapPanel());
		assertTrue(HecWat.hecWatApp().isStandalone());
	}

	/**
	 * A layer hidden with the map's popup before the workspace is saved comes back hidden when
	 * the workspace is opened again, and can be shown.
	 */
	@Test
	public void hiddenLayerComesBackHiddenAndCanBeShown() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-hidden");
		String[] names = { "a.shp", "b.shp" };
		for (int i = 0; i < names.length; i++)
		{
			WatershedTestSupport.writeShapefile(new File(dir, names[i]), 3, new String[] { "NAME" },
				new Object[] { WatershedTestSupport.line(new double[] { i, 0, i, 10 }) }, new String[][] { { "r" } });
		}
		HecWatFrame frame = WatershedTestSupport.openWorkspace(dir, names);
		// Clicking the Shown item of a.shp turns it off before the workspace is saved.
		layerShown(frame, "a.shp").doClick();
		assertTrue(HecWat.hecWatApp().saveWorkspace());

		// Reopens the same basin.wksp that openWorkspace wrote in dir.
		assertTrue(HecWat.hecWatApp().openWorkspace(new File(dir, "basin.wksp").getPath()));
		// The item is fetched again after the reopen, because layerShown builds a fresh popup on
		// every call.
		JCheckBoxMenuItem shown = layerShown(frame, "a.shp");
		assertFalse(shown.isSelected());
		assertTrue(layerShown(frame, "b.shp").isSelected());
		shown.doClick();
		assertTrue(layerShown(frame, "a.shp").isSelected());
	}

	/** the Shown item of the layer in the map's popup menu */
	private static JCheckBoxMenuItem layerShown(HecWatFrame frame, String layer)
	{
		// createMenu builds a new popup in which each layer is a JMenu titled with its name, whose
		// first item is taken as the Shown check box. If no layer matches, the method returns
		// null.
		JPopupMenu menu = frame.getMapPanel().getPopupMenu().createMenu();
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			if (menu.getComponent(i) instanceof JMenu && ((JMenu) menu.getComponent(i)).getText().equals(layer))
			{
				return (JCheckBoxMenuItem) ((JMenu) menu.getComponent(i)).getItem(0);
			}
		}
		return null;
	}

	/**
	 * A workspace named on the command line is opened and named in the title.
	 */
	@Test
	public void opensWorkspaceGivenOnCommandLine() throws Exception
	{
		File dir = new File("target/test-ws");
		dir.mkdirs();
		File file = new File(dir, "basin.wksp");
		FileWriter out = new FileWriter(file);
		out.write("WorkspaceName=basin\nWorkspaceDescription=Test basin\n");
		out.close();

		LoginInfo info = new LoginInfo();
		// The app and frame are built directly without a login. The title is plain "HEC-WAT" until
		// a workspace is open and then gains " - basin" from the workspace name.
		HecWat.setHecWatApp(new HecWat(info));
		HecWat.setHecWatFrame(new HecWatFrame());
		HecWat.hecWatFrame().setHecWatApp(HecWat.hecWatApp());
		HecWat.hecWatFrame().updateTitle();
		assertEquals("HEC-WAT", HecWat.hecWatFrame().getTitle());

		assertTrue(HecWat.hecWatApp().openWorkspace(file.getPath()));
		assertEquals("basin", HecWat.Workspace().getName());
		assertEquals("HEC-WAT - basin", HecWat.hecWatFrame().getTitle());
		// The workspace path is the absolute path of the directory that holds the .wksp file.
		assertEquals(dir.getAbsolutePath(), HecWat.Workspace().getWorkspacePath());
	}
}
