/*
 * Runs HecDssVue.main as a user runs it. With a command file, main runs on its own thread while
 * the test watches the windows it opens, and its printed output and exit status are captured. With
 * a record file, main opens the interactive main window. With a script, main runs the script
 * against the file. Exits reach the test as ExitException from ViewerTestSupport's security
 * manager, so each run ends with a status instead of stopping the JVM.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.io.TimeSeriesContainer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

/**
 * The program's start in its three modes, as a user runs it.
 */
public class HecDssVueTest extends ViewerTestSupport
{
	/** Runs the program in a thread; returns its exit status and fills out with what it printed. */
	int run(StringBuilder out, Runnable whileRunning, String... args) throws Exception
	{
		// Clearing the static main window makes each run build its own, and lets waitFor tell when
		// the new one appears.
		ListSelection._mainWindow = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(bytes, true));
		// MIN_VALUE remains when main returns without calling exit, or has not exited within the
		// 20 s join. The one-element array lets the inner class set the status.
		int[] status = { Integer.MIN_VALUE };
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HecDssVue.main(args);
				}
				catch (ExitException e)
				{
					status[0] = e.status;
				}
			}
		});
		try
		{
			thread.start();
			if (whileRunning != null)
			{
				// whileRunning runs on the test thread alongside main, so it can wait for windows
				// and close them, which some command files need before they finish.
				whileRunning.run();
			}
			thread.join(20000);
		}
		finally
		{
			// System.out is restored even when whileRunning fails an assertion.
			System.setOut(old);
		}
		out.append(bytes);
		return status[0];
	}

	@Test
	public void commandFileRunsEachCommandAndFinishesWhenWindowsClose() throws Exception
	{
		String a = recordFile("a.dss", A1, B2);
		String b = new File(_dir, "b.dss").getPath();
		// Line by line: the "*" line prints nothing and "#" echoes its text. ti sets a window from
		// 0100 to 0200, pat selects A1, pl plots and ta tabulates, and a bare ti clears the
		// window. An unknown command is reported, and "op," opens b.dss. "wa x" fails on its
		// number, the two pause forms wait for a pane and for a line of input, and fi ends the
		// run.
		String cmds = textFile("cmds.txt", "* comment\r\n# hello there\nti 01JAN2000 0100 01JAN2000 0200\npat " + A1
				+ "\npl\npat " + A1 + "\nta\nti\nbogus command\nop," + b + "\nwa 0\nwa x\npause\npause line\nfi\n");
		java.io.InputStream in = System.in;
		// The newline on System.in answers the pause that reads a line; the answer thread answers
		// the one that shows a pane.
		System.setIn(new java.io.ByteArrayInputStream("\n".getBytes()));
		Thread pause = answer(null, 0);
		Vector[] tables = new Vector[1];
		StringBuilder out = new StringBuilder();
		int status = run(out, new Runnable()
		{
			public void run()
			{
				ListSelection ls = waitFor(new java.util.function.BooleanSupplier()
				{
					public boolean getAsBoolean()
					{
						// Two windows, the plot and the table, show that pl and ta have run.
						return ListSelection.getMainWindow() != null && ListSelection.getMainWindow().checkNumberOpenWindows() == 2;
					}
				});
				assertTrue(ls.getObjectList().get(0) instanceof G2dDialog);
				HecDataTableFrame table = (HecDataTableFrame) ls.getObjectList().get(1);
				tables[0] = table.getEditedContainers();
				try
				{
					// Once the pause pane is answered, the commands before it, among them op, have
					// run, so the open file is b.dss by then.
					pause.join();
				}
				catch (InterruptedException e)
				{
				}
				assertTrue(ls._dataManager.DSSFileName(), ls._dataManager.DSSFileName().endsWith("b.dss"));
				// fi waits until the windows are closed, so disposing both here lets main exit
				// with status 0.
				table.dispose();
				((G2dDialog) ls.getObjectList().get(0)).dispose();
			}
		}, cmds, a);
		System.setIn(in);
		assertEquals(0, status);
		assertEquals("Press OK to continue", pause.getName());
		assertTrue(out.toString(), out.toString().contains("\nPress carriage return to continue\n"));
		// The time window 0100 to 0200 keeps two of A1's four hourly values.
		assertEquals(2, ((TimeSeriesContainer) tables[0].get(0)).numberValues);
		assertTrue(out.toString(), out.toString().startsWith("hello there\n"));
		assertTrue(out.toString(), out.toString().contains("Time window cleared.\nUnrecognized command: bogus command\n"));
		assertTrue(out.toString(), out.toString().contains("NumberFormatException"));
		assertTrue(new File(b).isFile());
	}

	/** Commands match by prefix, end at a comma or a space; "pa" is neither "pat" nor "pau". */
	@Test
	public void commandParsingRules() throws Exception
	{
		String c = new File(_dir, "c.dss").getPath();
		// "opened" and "pattern" act as op and pat by prefix, with the comma ending the command as
		// a space does. "#,x y " echoes "x y", and "finish" acts as fi. No record file is given,
		// so pat looks in the new, empty c.dss and reports the pathname missing.
		String cmds = textFile("rules.txt", "opened " + c + "\npattern," + A1 + "\npa\n#,x y \nfinish\n");
		StringBuilder out = new StringBuilder();
		assertEquals(0, run(out, null, cmds));
		assertTrue(new File(c).isFile());
		assertTrue(out.toString(), out.toString().contains("Pathname not found: " + A1));
		assertTrue(out.toString(), out.toString().contains("Unrecognized command: pa\nx y\n"));
	}

	/** In the condensed catalog of command mode, the pathname of one block selects its row. */
	@Test
	public void patOfOneBlockSelectsItsCondensedRow() throws Exception
	{
		// Two monthly blocks of A1, four values each, condense into one catalog row.
		String a = recordFile("a.dss", "/BASIN/A1/FLOW/01JAN2000/1HOUR/OBS/", "/BASIN/A1/FLOW/01FEB2000/1HOUR/OBS/");
		String cmds = textFile("block.txt", "pat /BASIN/A1/FLOW/01JAN2000/1HOUR/OBS/\nta\nfi\n");
		final Vector[] tables = new Vector[1];
		StringBuilder out = new StringBuilder();
		assertEquals(0, run(out, new Runnable()
		{
			public void run()
			{
				HecDataTableFrame table = (HecDataTableFrame) waitFor(new java.util.function.BooleanSupplier()
				{
					public boolean getAsBoolean()
					{
						return ListSelection.getMainWindow() != null && ListSelection.getMainWindow().checkNumberOpenWindows() == 1;
					}
				}).getObjectList().get(0);
				tables[0] = table.getEditedContainers();
				table.dispose();
			}
		}, cmds, a));
		assertTrue(out.toString(), !out.toString().contains("Pathname not found"));
		// Selecting the January block's pathname tabulates the whole condensed row: 4 values from
		// each block, 8 in all.
		assertEquals(8, ((TimeSeriesContainer) tables[0].get(0)).numberValues);
	}

	@Test
	public void unreadableCommandFileExitsWithMinusOne() throws Exception
	{
		StringBuilder out = new StringBuilder();
		// A command file that cannot be read ends with exit status -1 and a message.
		assertEquals(-1, run(out, null, new File(_dir, "none.txt").getPath()));
		assertTrue(out.toString().startsWith("Unable to access input file"));
	}

	/** The end of a command file without a fi command finishes the program. */
	@Test
	public void commandFileWithoutFiFinishesAtItsEnd() throws Exception
	{
		assertEquals(0, run(new StringBuilder(), null, textFile("nofi.txt", "# no finish\n")));
	}

	@Test
	public void dashDSetsMessageLevelAndKeepsTheNextArgument() throws Exception
	{
		String cmds = textFile("fi.txt", "fi\n");
		// A number after -d becomes the message level of HecDSSFileAccess, which is read here
		// through reflection.
		assertEquals(0, run(new StringBuilder(), null, "-d", "3", cmds));
		java.lang.reflect.Field level = HecDSSFileAccess.class.getDeclaredField("_messageLevel");
		level.setAccessible(true);
		assertEquals(3, level.getInt(null));
		// without a number the next argument stays the command file
		assertEquals(0, run(new StringBuilder(), null, "-d", cmds));
		// After "-d" alone the level reads 10, and the command file still runs.
		assertEquals(10, level.getInt(null));
	}

	@Test
	public void interactiveWindowShowsCatalogPlotsTabulatesOpensAndExits() throws Exception
	{
		String a = recordFile("a.dss", A1, B2, "/BASIN/A1/FLOW/02JAN2000/1HOUR/OBS/");
		String b = recordFile("b.dss", B2);
		// With only a record file, main opens the visible interactive window and returns without
		// exiting, so it runs on the test thread.
		HecDssVue.main(new String[] { a });
		ListSelection ls = ListSelection.getMainWindow();
		assertTrue(ls.isVisible() && ListSelection.isInteractive());
		// the condensed catalog shows the two A1 records as one row
		assertEquals(2, ls._selectionAndFilterPanel.getTableModel().getRowCount());
		// Row 1 is chosen, and the window from 0000 to 0100 keeps two hourly values for the table.
		ls._selectionAndFilterPanel.getTable().setRowSelectionInterval(1, 1);
		ls._selectionAndFilterPanel.selectHighlighted();
		ls._startField.setText("01JAN2000 0000");
		ls._endField.setText("01JAN2000 0100");
		ls.applyTimeWindowFields();
		// The table is listed first and the plot second, in the order they were opened.
		ls.miTabulate.doClick();
		ls.miPlot.doClick();
		assertEquals(2, ls.checkNumberOpenWindows());
		assertTrue(ls.getObjectList().get(1) instanceof G2dDialog);
		Vector data = ((HecDataTableFrame) ls.getObjectList().get(0)).getEditedContainers();
		assertEquals(2, ((TimeSeriesContainer) data.get(0)).numberValues);

		assertTrue(ls.openDSSFile(b));
		assertEquals(1, ls._selectionAndFilterPanel.getTableModel().getRowCount());
		// miPastFile[1] reopens a, the file that was current before b.
		ls.miPastFile[1].doClick();
		assertEquals(a, ls._dataManager.DSSFileName());
		try
		{
			// Exit reaches the security manager, whose ExitException carries the status; every
			// window must be closed by then.
			ls.miExit.doClick();
		}
		catch (ExitException e)
		{
			assertEquals(0, e.status);
		}
		assertEquals(0, ls.checkNumberOpenWindows());
	}

	@Test
	public void scriptReadsAndWritesRecords() throws Exception
	{
		String a = recordFile("a.dss", A1);
		String script = textFile("copy.py", "import sys\nfrom hec.heclib.dss import HecDataManager\nfrom hec.io import TimeSeriesContainer\n"
				+ "dm = HecDataManager()\ndm.setDSSFileName(sys.argv[1])\ntsc = TimeSeriesContainer()\n"
				+ "dm.read('" + A1 + "', tsc)\ntsc.fullName = '/BASIN/A1/FLOW//1HOUR/COPY/'\ndm.write(tsc)\ndm.close()\n");
		// A .py first argument runs the script with the record file as sys.argv[1]; the script
		// copies A1's four values under a COPY pathname.
		HecDssVue.main(new String[] { script, a });
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(a);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, dm.read("/BASIN/A1/FLOW//1HOUR/COPY/", tsc));
		assertEquals(4, tsc.numberValues);
		dm.close();
	}

	static ListSelection waitFor(java.util.function.BooleanSupplier condition)
	{
		// Polls every 50 ms up to 600 times, about 30 s, then fails the test if the condition is
		// still false.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		assertTrue(condition.getAsBoolean());
		return ListSelection.getMainWindow();
	}
}
