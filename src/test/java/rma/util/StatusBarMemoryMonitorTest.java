/*
 * On the Swing event thread, checks that the shared status bar's memory bar text ends in MB and
 * that a synthetic double click opens a visible monitor frame. It then checks that calling
 * memoryMonitor_Action again keeps that same frame instead of making a new one, and disposes the
 * frame at the end.
 */
package rma.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusBarMemoryMonitorTest
{
	@Test
	public void doubleClickOpensOneMonitorWindow() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				StatusBarMemoryMonitor bar = StatusBarMemoryMonitor.getInstance();
				assertTrue(bar.getMemBar().getString().endsWith("MB"));
				bar.getMemBar().dispatchEvent(new MouseEvent(bar.getMemBar(), MouseEvent.MOUSE_CLICKED, 0,
					InputEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1));
				assertNotNull(bar._memMonitorFrame);
				assertTrue(bar._memMonitorFrame.isVisible());
				Object frame = bar._memMonitorFrame;
				bar.memoryMonitor_Action();
				assertSame(frame, bar._memMonitorFrame);
				bar._memMonitorFrame.dispose();
			}
		});
	}
}
