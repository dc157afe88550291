/*
 * Shows an RMAMessageBox over a frame at 50,50 that is 500 by 300, with every step in one task on
 * the event thread. The test checks the box's placement, that its message list has one row per
 * line, and that Enter answers OK and Escape answers Cancel, each of them hiding the box.
 */
package rma.awt;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RMAMessageBoxTest
{
	/**
	 * Runs the action that the root pane binds to the key with no modifiers, as a key press would,
	 * but without going through the event queue.
	 */
	private static void press(RMAJDialog dlg, int key)
	{
		dlg.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(key, 0))
			.actionPerformed(new ActionEvent(dlg.getRootPane(), ActionEvent.ACTION_PERFORMED, null));
	}

	@Test
	public void centredBoxReportsTheButtonPressed() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame();
				frame.setBounds(50, 50, 500, 300);
				frame.setVisible(true);
				RMAMessageBox box = new RMAMessageBox(frame, "Title", false);
				box.setLocation();
				assertEquals(new java.awt.Point(99, 105), box.getLocation());
				box.setOKCancel("line one\nline two");
				box.setVisible(true);
				assertEquals(2, box.wrappingLabel1.getModel().getSize());
				assertEquals("line one", box.wrappingLabel1.getModel().getElementAt(0));
				press(box, KeyEvent.VK_ENTER);
				assertTrue(box.ok);
				assertFalse(box.cancel);
				assertFalse(box.isVisible());

				box.setVisible(true);
				press(box, KeyEvent.VK_ESCAPE);
				assertTrue(box.cancel);
				assertFalse(box.isVisible());
				box.dispose();
				frame.dispose();
			}
		});
	}
}
