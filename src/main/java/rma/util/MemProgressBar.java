/*
 * The constructor fills the bar at once and starts a Swing Timer that refreshes it every 2000 ms
 * on the event thread.
 */
package rma.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A bar showing the used part of the Java heap against its current total, as "used/total MB",
 * refreshed every two seconds.
 */
public class MemProgressBar extends JProgressBar
{
	private static final int MB = 1024 * 1024;

	public MemProgressBar()
	{
		setStringPainted(true);
		updateMemory();
		new Timer(2000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateMemory();
			}
		}).start();
	}

	void updateMemory()
	{
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory();
		long used = total - rt.freeMemory();
		// Kilobytes keep the values within int range; e.g. 256 MB total and 100 MB free give
		// maximum 262144, value 159744 and text "156/256MB".
		setMaximum((int)(total / 1024));
		setValue((int)(used / 1024));
		setString((used / MB) + "/" + (total / MB) + "MB");
	}
}
