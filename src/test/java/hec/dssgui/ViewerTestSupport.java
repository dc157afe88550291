/*
 * Before each viewer test, makes a fresh temporary directory and installs a security manager that
 * allows everything but turns System.exit into an ExitException carrying the status. After the
 * test, the manager is removed and every window disposed. recordFile and textFile write inputs
 * into that directory. answer and find let a test reply to option panes that would otherwise hold
 * it up.
 */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;

/**
 * For the viewer tests: a temporary directory, record files, System.exit caught as an
 * ExitException. For all tests: answers to option panes, a component finder and a directory
 * remover.
 */
@Ignore("support of the viewer tests")
public abstract class ViewerTestSupport
{
	static final String A1 = "/BASIN/A1/FLOW//1HOUR/OBS/";
	static final String B2 = "/BASIN/B2/FLOW//1HOUR/OBS/";
	/** 01JAN2000 0000 in minutes. */
	static final int JAN2000 = 36525 * 1440;

	/**
	 * Being a SecurityException, it is thrown out of System.exit through checkExit and unwinds the
	 * caller, so an exit from main ends up in a catch instead of stopping the JVM.
	 */
	static class ExitException extends SecurityException
	{
		final int status;

		ExitException(int status)
		{
			super("exit " + status);
			this.status = status;
		}
	}

	File _dir;

	@Before
	public void setUpSupport() throws Exception
	{
		_dir = Files.createTempDirectory("viewer").toFile();
		System.setSecurityManager(new SecurityManager()
		{
			// Granting every permission keeps the manager from refusing anything the tests do,
			// such as setAccessible.
			public void checkPermission(Permission perm)
			{
			}

			public void checkExit(int status)
			{
				throw new ExitException(status);
			}
		});
	}

	@After
	public void tearDownSupport()
	{
		// Removing the manager restores normal exits; disposing every window keeps later tests
		// from finding leftover frames or panes.
		System.setSecurityManager(null);
		for (Window w : Window.getWindows())
		{
			w.dispose();
		}
	}

	/** A record file holding four hourly values from 01JAN2000 0000 under each pathname. */
	String recordFile(String name, String... pathnames)
	{
		File file = new File(_dir, name);
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(file.getPath());
		for (String path : pathnames)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = path;
			tsc.interval = 60;
			// The times are minutes: 01JAN2000 at 0000, 0100, 0200 and 0300.
			tsc.set(new double[] { 1, 2, 3, 4 }, new int[] { JAN2000, JAN2000 + 60, JAN2000 + 120, JAN2000 + 180 });
			dm.write(tsc);
		}
		dm.close();
		return file.getPath();
	}

	String textFile(String name, String text) throws Exception
	{
		File file = new File(_dir, name);
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	/**
	 * Answers the next option pane shown: types the input (when not null) and presses the button
	 * (an index into its options, or an option value when it has none).
	 * @return the thread answering; its name becomes the pane's message, or "no dialog" when none
	 * shows within 15 s
	 */
	public static Thread answer(final String input, final int button)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				// Polls every 50 ms up to 300 times, about 15 s, before naming itself "no dialog".
				for (int i = 0; i < 300; i++)
				{
					for (Window w : Window.getWindows())
					{
						// find returns the first JOptionPane in a showing dialog; a dialog without
						// one yields null and is passed over.
						JOptionPane pane = w instanceof JDialog && w.isShowing() ? (JOptionPane) find(w, JOptionPane.class, null) : null;
						if (pane != null)
						{
							// The pane's message becomes the thread name before the pane is
							// answered, so a caller can read it after join.
							Thread.currentThread().setName(String.valueOf(pane.getMessage()));
							if (input != null)
							{
								pane.setInputValue(input);
							}
							// With options, button indexes them; without options, the Integer
							// itself is the value, as on standard OK or Yes/No panes where 0 is
							// the first choice. Setting the value closes the pane's dialog.
							pane.setValue(pane.getOptions() != null ? pane.getOptions()[button] : Integer.valueOf(button));
							return;
						}
					}
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				Thread.currentThread().setName("no dialog");
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * @return the first component of the class in c, depth first (with the text, when text is
	 * not null)
	 */
	public static Component find(Container c, Class cls, String text)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// Text matches only buttons: when text is given, a component of the class that is no
			// button is passed over, but its children are still searched.
			if (cls.isInstance(comps[i])
				&& (text == null || (comps[i] instanceof AbstractButton && text.equals(((AbstractButton)comps[i]).getText()))))
			{
				return comps[i];
			}
			if (comps[i] instanceof Container)
			{
				Component found = find((Container)comps[i], cls, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Deletes f and, for a directory, all below it. */
	public static void deleteAll(File f)
	{
		File[] files = f.listFiles();
		// listFiles is null for a plain file, so the loop is skipped and only f is deleted;
		// children go first because a directory must be empty before it can be deleted.
		for (int i = 0; files != null && i < files.length; i++)
		{
			deleteAll(files[i]);
		}
		f.delete();
	}
}
