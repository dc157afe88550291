/*
 * Puts the system look and feel in place on Windows and keeps the default elsewhere, at most once
 * per run; a failure is only printed.
 */
package hec.client;

import javax.swing.UIManager;

/**
 * The client programs' look and feel: the system's own on Windows (as the record viewer does),
 * the default elsewhere. Set once per program.
 */
public class LookAndFeel
{
	private static boolean _set = false;

	public static void setLookAndFeel()
	{
		if (_set)
		{
			return;
		}
		// The flag is set before the OS check and the attempt, so later calls return at once even
		// if nothing was changed.
		_set = true;
		if (!System.getProperty("os.name", "").toLowerCase().startsWith("windows"))
		{
			return;
		}
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.out.println("LookAndFeel: " + e);
		}
	}
}
