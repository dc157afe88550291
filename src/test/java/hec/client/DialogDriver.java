/*
 * Answers message dialogs by polling all open windows from a daemon thread, because a modal
 * JOptionPane blocks the thread that shows it. answer must start the poll before the code under
 * test raises the dialog. waitAndPress records the pane's message and clicks the labelled button
 * on the event thread, and message() joins the poll thread to collect the text. findPane and
 * findButton search the component tree depth-first, and other tests also use findButton directly.
 */
package hec.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the message dialogs (JOptionPane) a test brings up: from another thread it waits for
 * one to show, keeps its message and presses the button with the label given.
 */
public class DialogDriver
{
	/**
	 * Starts waiting for the next message dialog; answer() returns its message.
	 */
	public static DialogDriver answer(String buttonLabel)
	{
		final DialogDriver driver = new DialogDriver();
		driver._label = buttonLabel;
		driver._thread = new Thread(new Runnable()
		{
			public void run()
			{
				driver.waitAndPress();
			}
		});
		// A daemon, so a dialog that never appears cannot keep the test JVM running after the poll
		// gives up.
		driver._thread.setDaemon(true);
		driver._thread.start();
		return driver;
	}

	private String _label;
	private Thread _thread;
	/**
	 * Volatile because the poll thread writes it and the test thread reads it after the join.
	 */
	private volatile String _message;

	/**
	 * @return the message of the dialog answered, null when none showed within 10 seconds
	 */
	public String message() throws InterruptedException
	{
		// Waits 12 seconds, two more than the 10-second poll, so a poll that found nothing has
		// ended before null is returned.
		_thread.join(12000);
		return _message;
	}

	private void waitAndPress()
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				// Only the first showing dialog that holds an option pane is answered; each driver
				// handles one dialog and then stops.
				if (windows[i] instanceof JDialog && windows[i].isShowing())
				{
					final JOptionPane pane = findPane(((JDialog) windows[i]).getContentPane());
					if (pane != null)
					{
						_message = String.valueOf(pane.getMessage());
						final AbstractButton button = findButton(pane, _label);
						try
						{
							// The click runs on the event dispatch thread, as Swing requires, and
							// invokeAndWait returns once the click has been handled.
							SwingUtilities.invokeAndWait(new Runnable()
							{
								public void run()
								{
									button.doClick();
								}
							});
						}
						catch (Exception e)
						{
							throw new IllegalStateException(e);
						}
						return;
					}
				}
			}
			try
			{
				// Polls every 50 ms; an interrupt ends the poll with no message kept.
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	static JOptionPane findPane(Container c)
	{
		if (c instanceof JOptionPane)
		{
			return (JOptionPane) c;
		}
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof Container)
			{
				JOptionPane pane = findPane((Container) children[i]);
				if (pane != null)
				{
					return pane;
				}
			}
		}
		return null;
	}

	/**
	 * @return the button with the label in c, or null
	 */
	public static AbstractButton findButton(Container c, String label)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// A button is matched by exact text before its children are searched, so the first
			// match in depth-first order wins.
			if (children[i] instanceof AbstractButton && label.equals(((AbstractButton) children[i]).getText()))
			{
				return (AbstractButton) children[i];
			}
			if (children[i] instanceof Container)
			{
				AbstractButton b = findButton((Container) children[i], label);
				if (b != null)
				{
					return b;
				}
			}
		}
		return null;
	}
}
