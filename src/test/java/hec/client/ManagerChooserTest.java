/*
 * Saves a note manager into a fresh workspace, then types names into a ManagerChooser for that
 * manager type and presses OK. The chooser checks the name against the workspace's managers of
 * that type and shows a message when the name is already used. For a new name it builds an
 * Identifier on the workspace's TYPE/NAME.EXT path.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.io.Identifier;
import hec.wat.client.HecWat;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class ManagerChooserTest
{
	/**
	 * The name of a manager the workspace has is refused with a message; a new name gives the
	 * file TYPE/NAME.EXT of the workspace, with the description.
	 */
	@Test
	public void refusesAnExistingNameAndGivesTheFileOfANewOne() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		File dir = new File("target/test-ws/chooser");
		dir.mkdirs();
		new File(dir, "ws.wksp").delete();
		ClientApp app = new HecWat(new LoginInfo());
		ClientApp.setApp(app);
		assertTrue(app.newWorkspace(new File(dir, "ws").getPath()));
		ClientWorkspace ws = ClientApp.Workspace();
		ClientWorkspaceTest.NoteManager note = (ClientWorkspaceTest.NoteManager) ws.newManager("notes",
			ClientWorkspaceTest.NoteManager.class.getName());
		note.setName("first");
		ws.saveManager("notes", note);

		ManagerChooser chooser = new ManagerChooser(new JDialog(), false, 3, 3L);
		PlainDocument name = new PlainDocument();
		chooser.setNameDocument(name);
		// Type directory, manager class, label and file extension; the label gives the message
		// "Note First already exists.".
		chooser.setManagerType("notes", ClientWorkspaceTest.NoteManager.class.getName(), "Note", ".nm");
		chooser.setVisible(true);
		// First differs from the saved first only in case and is still refused, so the name check
		// ignores case.
		name.insertString(0, "First", null);
		DialogDriver driver = DialogDriver.answer("OK");
		DialogDriver.findButton(chooser.getContentPane(), "OK").doClick();
		assertEquals("Note First already exists.", driver.message());
		assertFalse(chooser.ok());

		// Appending 2 gives First2, a name the workspace does not have; no driver is started
		// because no message is expected.
		name.insertString(name.getLength(), "2", null);
		DialogDriver.findButton(chooser.getContentPane(), "OK").doClick();
		assertTrue(chooser.ok());
		Identifier id = chooser.getIdentifier();
		assertEquals("First2", id.getName());
		assertEquals(ws.makeAbsolutePath("notes/First2.nm"), id.getPath());
		chooser.dispose();
	}
}
