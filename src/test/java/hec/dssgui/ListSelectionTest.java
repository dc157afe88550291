/*
 * Works the main window's record jobs against files built by ViewerTestSupport. Each test loads
 * its file through open(), then drives menu items or methods. Option panes raised along the way
 * are answered by answer threads, whose names then hold the pane messages for the asserts.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dataTable.HecDataTableFrame;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.GridContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main window's record jobs: File menu work on records, comparing files, the progress window
 * of a long operation and the grid window.
 */
public class ListSelectionTest extends ViewerTestSupport
{
	/** A window allowing remote files, with a local file (its absolute path starts with "/") open. */
	ListSelection open(String file)
	{
		ListSelection ls = new ListSelection("", 2, true, false, true);
		assertTrue(ls.openDSSFile(file));
		assertFalse(ls._dataManager.isRemote());
		assertTrue(ListSelection.isRemoteName("/no-such-dir/a.dss"));
		return ls;
	}

	int rows(ListSelection ls)
	{
		return ls._selectionAndFilterPanel.getTableModel().getRowCount();
	}

	@Test
	public void importShefCopyDuplicateDeleteAndRefresh() throws Exception
	{
		ListSelection ls = open(recordFile("a.dss", A1, B2));
		// The SHEF text holds STN1 HG at hours 6 and 7 and STN1 PP at hour 6. It also holds an
		// hourly STN2 HG series from hour 0, with a missing value M and a continuation line.
		String shef = textFile("obs.shef", ": observations\n.A STN1 000101 Z DH06/HG 5.20/PP 0.10\n.A STN1 000101 Z DH07/HG 5.40\n"
				+ ".E STN2 000101 Z DH00/HG/DIH01/1.0/2.0/M\n.E1 3.5\n");
		stringContainer message = new stringContainer();
		// The three records found, STN1 HG, STN1 PP and STN2 HG, join the two existing rows to
		// make 5.
		assertEquals(3, ls.importShef(new File[] { new File(shef) }, false, message));
		assertEquals(5, rows(ls));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, ls._dataManager.read("//STN2/HG//1HOUR/SHEF/", tsc));
		assertEquals("[1.0, 2.0, -901.0, 3.5]", java.util.Arrays.toString(tsc.values));
		// STN2's values run hourly from 0000, so the fourth, 3.5 from the continuation line, lies
		// 180 minutes in; M reads back as -901.0.
		assertEquals(JAN2000 + 180, tsc.times[3]);
		assertEquals(0, ls._dataManager.read("//STN1/HG//IR-MONTH/SHEF/", tsc));
		// STN1 HG is stored as irregular data; its second value, at hour 7, lies 420 minutes after
		// 0000.
		assertEquals(JAN2000 + 420, tsc.times[1]);

		String b = new File(_dir, "b.dss").getPath();
		// b opens as the second file, the target of Copy Records To, while a stays current.
		assertTrue(ls.openDSSFile(b, false, false));
		ls.addToSelection(A1);
		ls.miCopyRecordsTo.doClick();
		assertEquals(1, ls._secondDataManager.numberRecords());

		// The duplicate's new pathname is typed into the pane that the menu item raises.
		Thread answer = answer("/BASIN/A1/FLOW//1HOUR/DUP/", 0);
		ls.miDuplicate.doClick();
		answer.join();
		assertEquals(6, rows(ls));

		ls.clearSelection();
		ls.addToSelection(B2);
		ls.miDelete.doClick();
		assertEquals(5, rows(ls));
		// recordType is 0 for B2 after the delete, checked in the file itself and not only in the
		// catalog row count.
		assertEquals(0, ls._dataManager.recordType(B2));

		HecDataManager other = new HecDataManager();
		other.setDSSFileName(ls._dataManager.DSSFileName());
		TimeSeriesContainer added = new TimeSeriesContainer();
		added.fullName = "/BASIN/C3/FLOW//1HOUR/OBS/";
		added.set(new double[] { 1 }, new int[] { JAN2000 });
		// A second manager writes C3 outside the window; only Refresh brings the catalog to 6
		// rows.
		other.write(added);
		ls.miRefresh.doClick();
		assertEquals(6, rows(ls));
	}

	/** A condensed row joins its blocks in date order, in its label and in the series read. */
	@Test
	public void condensedRowJoinsBlocksInDateOrder() throws Exception
	{
		String a = recordFile("a.dss", "/BASIN/A1/FLOW/01JAN2000/1HOUR/OBS/");
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(a);
		TimeSeriesContainer feb = new TimeSeriesContainer();
		feb.fullName = "/BASIN/A1/FLOW/01FEB2000/1HOUR/OBS/";
		feb.interval = 60;
		// February's single value sits 31 days after 01JAN2000 0000, which is the start of
		// 01FEB2000.
		feb.set(new double[] { 5 }, new int[] { JAN2000 + 31 * 1440 });
		dm.write(feb);
		ListSelection ls = open(a);
		// The row's label spans the first block date to the last.
		assertEquals("/BASIN/A1/FLOW/01JAN2000 - 01FEB2000/1HOUR/OBS/", ls._selectionAndFilterPanel.getTableModel().getPathname(0));
		ls._selectionAndFilterPanel.getTable().setRowSelectionInterval(0, 0);
		ls._selectionAndFilterPanel.selectHighlighted();
		TimeSeriesContainer tsc = (TimeSeriesContainer) ls.readData(false, false, false)[0].get(0);
		// The January block's four values come first, followed by February's 5.
		assertEquals("[1.0, 2.0, 3.0, 4.0, 5.0]", java.util.Arrays.toString(tsc.values));
	}

	/** Data Entry under a pathname the store cannot parse is refused, and the catalog still builds. */
	@Test
	public void entryWithMalformedPathnameIsRefused() throws Exception
	{
		ListSelection ls = open(recordFile("a.dss", A1));
		ls.setVisible(true);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/A1/";
		tsc.set(new double[] { 1 }, new int[] { JAN2000 });
		Thread answer = answer(null, 0);
		ls.writeEntered(tsc);
		answer.join();
		// The pane names the pathname the store could not take, and the catalog rebuilt by the
		// check box still holds A1 alone.
		assertEquals("Unable to write /BASIN/A1/", answer.getName());
		ls.pathnamePartsCheckBox.doClick();
		assertEquals(1, rows(ls));
	}

	/**
	 * A value that is no number, a start time that is none, a line of one number among pairs:
	 * Data Entry says so in a message instead of throwing or returning without a word.
	 */
	@Test
	public void entryOfANonNumberValueShowsAMessage() throws Exception
	{
		final String[][] entries = { { A1, "01JAN2000 0100", "60", "1\nabc" }, { A1, "noon", "60", "1" },
			{ "/A/B/STAGE-FLOW///F/", "0 0\n1\n2 40" } };
		final int[] entry = { 0 };
		ListSelection ls = new ListSelection("", 2, true, false, true)
		{
			protected String[] entryDialog(String title, String[] labels, String[] values)
			{
				// Each call returns the next canned entry, so the three menu clicks get a value
				// that is no number, a start time that is none, and a single number among pairs.
				return entries[entry[0]++];
			}
		};
		// recordFile with no pathnames makes an empty file, so any record written would show up as
		// a row.
		assertTrue(ls.openDSSFile(recordFile("a.dss")));
		ls.setVisible(true);
		javax.swing.JMenuItem[] items = { ls.miTSDataEntry, ls.miTSDataEntry, ls.miPDDataEntry };
		String[] messages = { "java.lang.NumberFormatException: For input string: \"abc\"", "Not a start date and time: noon",
			"Not an x y pair: 1" };
		for (int i = 0; i < items.length; i++)
		{
			Thread answer = answer(null, 0);
			items[i].doClick();
			answer.join();
			assertEquals(messages[i], answer.getName());
		}
		// None of the three entries wrote a record.
		assertEquals(0, rows(ls));
	}

	/**
	 * Opens other as the second file and runs the comparison with an answer thread ready for its
	 * result pane; returns that pane's message.
	 */
	String compare(ListSelection ls, String other, int button) throws Exception
	{
		assertTrue(ls.openDSSFile(other, false, true));
		Thread answer = answer(null, button);
		CompareFiles.compareFiles(ls, ls._dataManager, ls._secondDataManager);
		answer.join();
		return answer.getName();
	}

	@Test
	public void compareFilesIdenticalDifferentAndSummary() throws Exception
	{
		ListSelection ls = open(recordFile("a.dss", A1, B2));
		assertEquals("Files Identical", compare(ls, recordFile("same.dss", A1, B2), 0));
		assertTrue(compare(ls, recordFile("other.dss", "/X/Y/Z//1HOUR/F/"), 0).startsWith("Files completely different"));

		String changed = recordFile("changed.dss", A1, "/X/Y/Z//1HOUR/F/");
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(changed);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		dm.read(A1, tsc);
		// A1's first value in changed.dss becomes 99, so A1 is common to both files with different
		// data, and X/Y/Z exists in changed.dss alone.
		tsc.values[0] = 99;
		dm.write(tsc);
		// The time window set here limits the table opened from the comparison to 0100 and 0200,
		// two values per series.
		ls.setTimeWindow(new HecTime("01JAN2000 0100"), new HecTime("01JAN2000 0200"), false);
		String summary = compare(ls, changed, 0);
		assertTrue(summary, summary.contains("1 records in common that have different data"));
		assertTrue(summary, summary.contains("There are 1 records in " + changed));
		assertTrue(ls.getObjectList().get(0) instanceof hec.util.TextDialog);
		CompareFiles dialog = null;
		for (Window w : Window.getWindows())
		{
			// Keeps the last showing CompareFiles dialog found; it lists the one record that
			// differs.
			dialog = w instanceof CompareFiles && w.isShowing() ? (CompareFiles) w : dialog;
		}
		assertEquals(1, dialog._dataNamesTable.getRowCount());
		// OK tabulates both versions of that record, one container per file.
		dialog.cmdPanel.getButton("OK").doClick();
		HecDataTableFrame table = null;
		for (Window w : Window.getWindows())
		{
			table = w instanceof HecDataTableFrame && w.isShowing() ? (HecDataTableFrame) w : table;
		}
		assertEquals(2, table.getEditedContainers().size());
		assertEquals(2, ((TimeSeriesContainer) table.getEditedContainers().get(1)).numberValues);
	}

	@Test
	public void progressWindowSkipsTaskAndCancels() throws Exception
	{
		// Sixty records in big.dss against two in small.dss show plainly which file a merge took
		// in.
		String[] paths = new String[60];
		for (int i = 0; i < paths.length; i++)
		{
			paths[i] = "/BASIN/L" + i + "/FLOW//1HOUR/OBS/";
		}
		File big = new File(recordFile("big.dss", paths));
		File small = new File(recordFile("small.dss", A1, B2));
		ListSelection ls = open(recordFile("target.dss"));
		// Skip Task drops the first task, big.dss, so only small.dss's 2 records reach the target,
		// and the progress bar hides when the merge is done.
		assertEquals(2, merge(ls, big, small, true).numberRecords());
		assertFalse(ls._progressBar.isVisible());
		// Cancel stops the second merge, so the target still holds the 2 records from the first,
		// and the status field reports the cancel.
		assertEquals(2, merge(ls, big, small, false).numberRecords());
		assertTrue(ls._statusField.getText().contains("canceled"));
	}

	/**
	 * Merges two files into the window's file, pressing Skip Task (or Cancel) before the merge
	 * can open a file (the test holds the lock of the open files meanwhile).
	 */
	CombinedDataManager merge(ListSelection ls, File first, File second, boolean skip) throws Exception
	{
		// _openFiles is reached by reflection only for its lock. The button press happens inside
		// the synchronized block, so it lands before the merge gets past that lock.
		java.lang.reflect.Field openFiles = HecDataManager.class.getDeclaredField("_openFiles");
		openFiles.setAccessible(true);
		Thread merge;
		synchronized (openFiles.get(null))
		{
			merge = ls.runWithProgress(7, "Merge Files", new File[] { first, second }, null);
			(skip ? ls._progressBar.skipButton : ls._progressBar.cancelButton).doClick(0);
		}
		merge.join();
		// An empty invokeAndWait lets the event queue run the updates the merge posted, before the
		// bar and the status field are read.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		return ls._dataManager;
	}

	@Test
	public void gridRecordOpensGridInfoWindow() throws Exception
	{
		String a = recordFile("a.dss", A1);
		GridInfo info = new GridInfo();
		// The grid record stored beside A1 is the one selected; plotting it must open a
		// GridInfoFrame as the only window instead of a plot.
		info.setCellInfo(0, 0, 2, 2, 1f);
		GridContainer gc = new GridContainer();
		gc.fullName = "/G/R/PRECIP/01JAN2000:0000/01JAN2000:0100/F/";
		gc.setGridData(new GridData(new float[] { 1, 2, 3, 4 }, info));
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(a);
		dm.write(gc);
		ListSelection ls = open(a);
		ls.addToSelection(gc.fullName);
		ls.plot();
		Vector windows = ls.getObjectList();
		assertEquals(1, windows.size());
		assertTrue(windows.get(0) instanceof GridInfoFrame);
	}
}
