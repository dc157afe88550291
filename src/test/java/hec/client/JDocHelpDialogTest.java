/*
 * Pushes two pages into a JDocHelpDialog and steps back and forth with its Prev and Next buttons,
 * checking the title and which buttons are enabled.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.AbstractButton;

import org.junit.Test;

public class JDocHelpDialogTest
{
	/**
	 * Prev and Next step through the pages pushed, each enabled only where there is a page.
	 */
	@Test
	public void prevAndNextStepThroughPages()
	{
		Frame frame = new Frame();
		JDocHelpDialog dialog = new JDocHelpDialog(frame);
		dialog.pushJDoc("Index", "<html>index</html>");
		dialog.pushJDoc("Maps", "<html>maps</html>");
		AbstractButton prev = DialogDriver.findButton(dialog.getContentPane(), "Prev");
		AbstractButton next = DialogDriver.findButton(dialog.getContentPane(), "Next");
		// The dialog shows the page pushed last, so after two pushes it is on Maps with no page
		// after it.
		assertEquals("Maps", dialog.getTitle());
		assertFalse(next.isEnabled());
		prev.doClick();
		assertEquals("Index", dialog.getTitle());
		// On the first page only Next is left enabled.
		assertFalse(prev.isEnabled());
		assertTrue(next.isEnabled());
		next.doClick();
		assertEquals("Maps", dialog.getTitle());
		dialog.dispose();
		frame.dispose();
	}
}
