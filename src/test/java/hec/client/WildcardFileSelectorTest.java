/*
 * Checks WildcardFileSelector on three empty files made in a work directory, two of which match
 * the wild card that is typed. An OK with no name shows a message box and leaves the selector
 * canceled. Once a matching wild card is set, the list shows the matches and OK accepts the
 * selection exactly as typed.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.wat.client.HecWat;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

public class WildcardFileSelectorTest
{
	/**
	 * The files the wild card names show as it is typed; OK without a name says so and stays.
	 */
	@Test
	public void showsTheFilesNamedAndRefusesAnEmptyName() throws Exception
	{
		ClientApp.setApp(new HecWat(new LoginInfo()));
		File dir = new File("target/test-ws/wildcard");
		dir.mkdirs();
		// createNewFile leaves existing files alone, so reruns keep the same three files.
		new File(dir, "precip.2000.01.dss").createNewFile();
		new File(dir, "precip.2000.02.dss").createNewFile();
		new File(dir, "temp.2000.01.dss").createNewFile();
		WildcardFileSelector selector = new WildcardFileSelector(new JDialog(), false);
		selector.setVisible(true);
		DialogDriver driver = DialogDriver.answer("OK");
		DialogDriver.findButton(selector.getContentPane(), "OK").doClick();
		assertEquals("Enter a file name.", driver.message());
		// Still canceled: the refused OK did not accept anything.
		assertTrue(selector.isCanceled());

		selector.setSelection(dir.getPath() + "/precip.*.dss");
		// Component 1 of the content pane is expected to be the scroll pane holding the list of
		// matches.
		JList list = (JList) ((JScrollPane) selector.getContentPane().getComponent(1)).getViewport().getView();
		// The wild card matches the two files sharing its prefix, not the third.
		assertEquals(2, list.getModel().getSize());
		DialogDriver.findButton(selector.getContentPane(), "OK").doClick();
		assertFalse(selector.isCanceled());
		assertEquals(dir.getPath() + "/precip.*.dss", selector.getSelection());
		selector.dispose();
	}
}
