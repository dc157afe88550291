/*
 * Checks that managers created in a ClientWorkspace are written to TYPE/NAME.EXT files, listed in
 * the workspace file, and read back after a reopen or an unload. NoteManager is a small Manager
 * whose one extra field goes through the ascii serializer. newWorkspace installs a fresh HecWat
 * app and makes a workspace. The tests then save, unload and reopen managers through that
 * workspace's calls.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.Identifier;
import hec.model.Manager;
import hec.wat.client.HecWat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClientWorkspaceTest
{
	static final File DIR = new File("target/test-ws/managers");

	/** a manager as the programs' managers are: its fields written by the ascii serializer */
	public static class NoteManager extends Manager
	{
		/**
		 * The one field beyond Manager's own, so a reopen can show that the contents survive, and
		 * not only the name and description.
		 */
		String _text;

		public boolean readFile(Identifier id)
		{
			try
			{
				BufferedReader in = id.getFile().getBufferedReader();
				// Fills this same instance from the file; a false from the deserializer or an
				// IOException both come back as false.
				boolean ok = new AsciiDeserializer(in).deserializeObject(this);
				in.close();
				return ok;
			}
			catch (IOException e)
			{
				return false;
			}
		}

		public boolean writeFile(Identifier id)
		{
			// A false from Manager's own writeFile stops the call before this class's fields are
			// serialized.
			if (!super.writeFile(id))
			{
				return false;
			}
			try
			{
				BufferedWriter out = id.getFile().getBufferedWriter();
				new AsciiSerializer(out).serializeObject(this);
				out.close();
				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		}
	}

	@BeforeClass
	public static void keepFilesUnderTarget()
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		DIR.mkdirs();
		new File(DIR, "ws1.wksp").delete();
		new File(DIR, "ws2.wksp").delete();
	}

	/**
	 * Each call replaces the static app, so only the workspace made here is current afterwards.
	 */
	private ClientWorkspace newWorkspace(String name)
	{
		ClientApp app = new HecWat(new LoginInfo());
		ClientApp.setApp(app);
		assertTrue(app.newWorkspace(new File(DIR, name).getPath()));
		return ClientApp.Workspace();
	}

	/**
	 * A new manager saved in the workspace is in its directory (TYPE/NAME.EXT) and listed by the
	 * workspace file; the workspace opened again lists it and opens it with what it held.
	 */
	@Test
	public void managerIsSavedWithTheWorkspaceAndReopened() throws Exception
	{
		ClientWorkspace ws = newWorkspace("ws1");
		NoteManager note = (NoteManager) ws.newManager("notes", NoteManager.class.getName());
		note.setName("Flood 1997");
		note.setDescription("peak flows");
		note._text = "Elkhorn 4500";
		// The file is notes/Flood 1997.nm under the workspace directory, and the workspace is left
		// modified, so saveWorkspace is still needed before the workspace file lists the manager.
		assertTrue(ws.saveManager("notes", note));
		assertTrue(new File(DIR, "notes/Flood 1997.nm").isFile());
		assertTrue(ws.isModified());
		assertTrue(ClientApp.app().saveWorkspace());

		// Opening the saved file replaces the current workspace, so ws is fetched again and the
		// lists below come from disk.
		assertTrue(ClientApp.app().openWorkspace(new File(DIR, "ws1.wksp").getPath()));
		ws = ClientApp.Workspace();
		Vector ids = ws.getManagerIDList("notes", NoteManager.class.getName());
		assertEquals(1, ids.size());
		Identifier id = (Identifier) ids.elementAt(0);
		assertEquals("Flood 1997", id.getName());
		// A type with no saved managers gives an empty list, not null, and a null class name is
		// accepted as the filter.
		assertEquals(0, ws.getManagerIDList("gridUtil", null).size());
		NoteManager again = (NoteManager) ws.openManager("notes", id);
		assertEquals("Elkhorn 4500", again._text);
		assertEquals("peak flows", again.getDescription());
		assertEquals("Flood 1997", ws.getManagerProxy("notes", id).getName());
	}

	/**
	 * Save All writes the open managers that changed; a manager whose file is gone opens as null.
	 */
	@Test
	public void saveAllWritesChangedManagersAndAMissingFileOpensNothing() throws Exception
	{
		ClientWorkspace ws = newWorkspace("ws2");
		NoteManager note = (NoteManager) ws.newManager("notes", NoteManager.class.getName());
		note.setName("a");
		ws.saveManager("notes", note);
		note._text = "changed";
		// Marked modified so that saveAllManagers counts it among the changed managers it writes.
		note.setModified(true);
		assertTrue(ws.saveAllManagers());
		Identifier id = (Identifier) ws.getManagerIDList("notes", null).elementAt(0);
		// Unloading drops the instance in memory, so the next openManager reads the file and shows
		// the new text was written.
		ws.unloadManager("notes", id);
		assertEquals("changed", ((NoteManager) ws.openManager("notes", id))._text);

		ws.unloadManager("notes", id);
		// With the manager unloaded and its file deleted, openManager has nothing to read and
		// returns null instead of throwing.
		assertTrue(new File(id.getPath()).delete());
		assertNull(ws.openManager("notes", id));
	}
}
