/*
 * Runs LeveeTablePanel.main on the event thread and then looks among the frames for the one it
 * showed. The test checks the empty table's column and row counts and disposes the window.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LeveeTablePanelTest
{
	/**
	 * Started on its own, the levee table shows in a window with its columns and no rows.
	 */
	@Test
	public void mainShowsTheEmptyTable() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				LeveeTablePanel.main(new String[0]);
			}
		});
		JFrame shown = null;
		Frame[] frames = Frame.getFrames();
		// Frame.getFrames also returns frames left by other tests. The window is picked by being
		// shown and by having a LeveeTablePanel as its first content component.
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i].isShowing() && frames[i] instanceof JFrame
				&& ((JFrame)frames[i]).getContentPane().getComponentCount() > 0
				&& ((JFrame)frames[i]).getContentPane().getComponent(0) instanceof LeveeTablePanel)
			{
				shown = (JFrame)frames[i];
			}
		}
		assertNotNull(shown);
		LeveeTablePanel panel = (LeveeTablePanel)shown.getContentPane().getComponent(0);
		assertEquals(12, panel.getTable().getModel().getColumnCount());
		assertEquals(0, panel.getTable().getRowCount());
		shown.dispose();
	}
}
