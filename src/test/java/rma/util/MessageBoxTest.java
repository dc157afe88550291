/*
 * Shows an rma.util MessageBox on the event thread and checks its title and its message list. The
 * list holds one row per non-empty line, so the blank line between the two lines is dropped and
 * Check the path is row 1. The test also checks that the OK button hides the box.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MessageBoxTest
{
	@Test
	public void showsOneRowPerLineAndOkHides() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				MessageBox box = new MessageBox("Grid not found\n\nCheck the path", "Import");
				box.setVisible(true);
				assertTrue(box.isVisible());
				assertEquals("Import", box.getTitle());
				assertEquals(2, box.wrappingLabel_message.getModel().getSize());
				assertEquals("Check the path", box.wrappingLabel_message.getModel().getElementAt(1));
				box.OkayButton.doClick();
				assertFalse(box.isVisible());
				box.dispose();
			}
		});
	}
}
