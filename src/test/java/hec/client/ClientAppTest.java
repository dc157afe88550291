/*
 * Drives the workspace calls of a ClientApp. The static setApp installs the app, and Workspace()
 * then returns whichever workspace the last successful new or open call made current. Class setup
 * sets hec.properties.dir under target, makes the workspace directory and deletes the earlier
 * workspace file, so that newWorkspace starts from nothing.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.map.MapIdentifier;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClientAppTest
{
	static final File DIR = new File("target/test-ws/client");

	@BeforeClass
	public static void keepFilesUnderTarget()
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		DIR.mkdirs();
		new File(DIR, "new1.wksp").delete();
	}

	/**
	 * File New makes the workspace file, Save writes what changed, Open reads it back.
	 */
	@Test
	public void newSaveOpenWorkspace() throws Exception
	{
		ClientApp app = new ClientApp(new LoginInfo()) {};
		ClientApp.setApp(app);
		assertTrue(app.newWorkspace(new File(DIR, "new1").getPath()));
		assertTrue(new File(DIR, "new1.wksp").isFile());
		ClientWorkspace ws = ClientApp.Workspace();
		assertEquals("new1", ws.getName());

		ws.getData().setProperty("TimeZone", "GMT-08:00");
		assertTrue(ws.addMap(new MapIdentifier(new File(DIR, "dem.flt").getAbsolutePath(), "hec.map.aidem.AiDemFltMap")));
		assertTrue(ws.isModified());
		assertTrue(app.saveWorkspace());
		assertFalse(ws.isModified());

		// Opening the saved file replaces the current workspace, so the asserts below read what
		// was written: the offset -8 comes from the TimeZone text GMT-08:00, and the map name dem
		// comes from the file name dem.flt.
		assertTrue(app.openWorkspace(new File(DIR, "new1.wksp").getPath()));
		assertEquals(-8, ClientApp.Workspace().getGmtOffset());
		MapIdentifier map = (MapIdentifier) ClientApp.Workspace().getData().getMaps().elementAt(0);
		assertEquals("dem", map.getName());
		assertEquals("hec.map.aidem.AiDemFltMap", map.getClassName());
	}

	/**
	 * Opening a workspace that is not there says so and keeps the open one.
	 */
	@Test
	public void openMissingWorkspaceSaysSo() throws Exception
	{
		ClientApp app = new ClientApp(new LoginInfo()) {};
		ClientApp.setApp(app);
		// The driver is started before openWorkspace so that its thread answers the not-found
		// message dialog while this thread waits in the call.
		DialogDriver driver = DialogDriver.answer("OK");
		assertFalse(app.openWorkspace(new File(DIR, "nosuch").getPath()));
		assertTrue(driver.message().startsWith("Workspace not found"));
		// The fresh app never had a workspace, so null shows that the failed open made none
		// current.
		assertNull(ClientApp.Workspace());
	}
}
