/*
 * Tests CwmsListSelection against the TestDb database. Before each test, the test locations are
 * removed and the preferences node shared with ListSelection is pointed at TestDb.URL with no
 * plugin key. Two hourly series are then stored and a new window is made. After each test, every
 * window is disposed and the locations are removed again. Results are read back through a separate
 * CwmsCombinedDataManager, so checks see what the database holds rather than the window's state.
 * Message boxes are answered by a thread from ViewerTestSupport.answer whose name then holds the
 * message text.
 */
package hec.cwmsVue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.tx.awt.VerifyDataDlg;
import hec.db.DataAccessFactory;
import hec.db.DbException;
import hec.db.TestDb;
import hec.dssgui.ListSelection;
import hec.dssgui.ViewerTestSupport;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CwmsListSelectionTest
{
	/**
	 * Lists every location a test may create, so deleteLocations clears whatever a test stored.
	 */
	static final String[] LOCATIONS = { "CwmsTestA", "CwmsTestB", "CwmsTestC", "CWMSSHEF" };
	/**
	 * Stored by setUp with values 100 to 103.
	 */
	static final String A = "/CwmsTestA/Flow/Inst/1Hour/0/Raw/";
	/**
	 * Stored by setUp with values 5 to 8.
	 */
	static final String B = "/CwmsTestB/Stage/Inst/1Hour/0/Raw/";
	/** 01JAN2020 0100 in minutes. */
	static final int JAN2020 = new HecTime("01JAN2020 0100").value();

	/**
	 * Shared with ListSelection, so the keys set here are the ones the window reads when it opens
	 * the database.
	 */
	Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	CwmsListSelection _window;

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		// The window's own start runs without a client program; other tests may have set one.
		hec.client.ClientApp.setApp(null);
		deleteLocations();
		_preferences.put("dbiUrl", TestDb.URL);
		// Preferences persist beyond one test, so the plugin key set by a test is removed before
		// the next.
		_preferences.remove("db.plugin");
		store(A, 100);
		store(B, 5);
		_window = new CwmsListSelection("", 2, false, false);
	}

	@After
	public void tearDown() throws DbException
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			windows[i].dispose();
		}
		deleteLocations();
	}

	/** Deletes the test locations and their time series from the database. */
	void deleteLocations() throws DbException
	{
		// Opens a new connection on each call; every location is under the "SWT" office id.
		DataAccessFactory factory = TestDb.connect();
		for (int i = 0; i < LOCATIONS.length; i++)
		{
			factory.getLocationDao().deleteLocationCascade(new Location(new LocationTemplate("SWT", LOCATIONS[i])));
		}
	}

	/** The item of the window's menu (0 File, 1 Edit, ...) with the text. */
	JMenuItem menuItem(int menu, String text)
	{
		return (JMenuItem) ViewerTestSupport.find(_window.getJMenuBar().getMenu(menu).getPopupMenu(), JMenuItem.class, text);
	}

	/** Stores four hourly values from 01JAN2020 0100: first, first+1, ... */
	void store(String path, double first) throws DbException
	{
		CwmsCombinedDataManager dm = new CwmsCombinedDataManager(false);
		dm.setDataAccessFactory(TestDb.connect());
		assertTrue(dm.forceCwmsDbOpened());
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.units = "cfs";
		// For example, first 100 stores 100, 101, 102 and 103 at 0100, 0200, 0300 and 0400, the
		// times 60 minutes apart.
		tsc.set(new double[] { first, first + 1, first + 2, first + 3 },
			new int[] { JAN2020, JAN2020 + 60, JAN2020 + 120, JAN2020 + 180 });
		assertEquals(0, dm.write(tsc));
	}

	/** The values stored for a path in the day of 01JAN2020, or null when there is no such time series. */
	double[] stored(String path) throws DbException
	{
		// The window ends at the next midnight, so all four stored hours fall inside it.
		TimeSeriesContainer tsc = storedSeries(path, "02JAN2020 0000");
		return tsc == null ? null : tsc.values;
	}

	/** The series stored under path from 01JAN2020 to end, or null. */
	TimeSeriesContainer storedSeries(String path, String end) throws DbException
	{
		CwmsCombinedDataManager dm = new CwmsCombinedDataManager(false);
		dm.setDataAccessFactory(TestDb.connect());
		assertTrue(dm.forceCwmsDbOpened());
		dm.setTimeWindow(new HecTime("01JAN2020 0000"), new HecTime(end));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// Any read status other than 0 is treated as no such series.
		return dm.read(path, tsc) == 0 ? tsc : null;
	}

	void timeWindow()
	{
		// Midnight to 0300 covers three of the four stored hours: 0100, 0200 and 0300.
		_window.setTimeWindow(new HecTime("01JAN2020 0000"), new HecTime("01JAN2020 0300"), true);
	}

	/** The pathnames in the window's catalog table. */
	Vector catalog()
	{
		JTable table = table(_window.getContentPane());
		Vector rows = new Vector();
		for (int i = 0; i < table.getRowCount(); i++)
		{
			// Column 0 is skipped and columns 1 onward are joined between slashes, so cells a, b,
			// c give "/a/b/c/".
			StringBuffer path = new StringBuffer("/");
			for (int j = 1; j < table.getColumnCount(); j++)
			{
				path.append(table.getValueAt(i, j)).append('/');
			}
			rows.add(path.toString());
		}
		return rows;
	}

	static JTable table(Container c)
	{
		// Searches depth first and returns the first JTable found, or null.
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			JTable t = children[i] instanceof JTable ? (JTable) children[i]
				: children[i] instanceof Container ? table((Container) children[i]) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	/**
	 * Looks once, without waiting for the window to appear.
	 */
	static Window shown(Class type)
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			if (type.isInstance(windows[i]) && windows[i].isShowing())
			{
				return windows[i];
			}
		}
		return null;
	}

	@Test
	public void opensDatabaseAndShowsItsCatalog()
	{
		_window.openCwms();
		assertTrue(_window.isCwmsDb());
		Vector catalog = catalog();
		assertTrue(catalog.toString(), catalog.contains(A));
		assertTrue(catalog.contains(B));
	}

	@Test
	public void readsPlotsAndTabulatesInTimeWindow() throws Exception
	{
		_window.openCwms();
		timeWindow();
		assertTrue(_window.addToSelection(A));
		Vector[] data = _window.readData(false, false, true);
		TimeSeriesContainer tsc = (TimeSeriesContainer) data[0].get(0);
		// Three hours fall in the time window; index 2 is the 0300 value, 100 + 2.
		assertEquals(3, tsc.numberValues);
		assertEquals(102, tsc.values[2], 0);
		_window.plot();
		_window.addToSelection(A);
		_window.tabulate();
		// One window holds the plot and one the table.
		assertEquals(2, _window.checkNumberOpenWindows());
	}

	@Test
	public void readWithoutTimeWindowWarns() throws Exception
	{
		_window.openCwms();
		_window.addToSelection(A);
		// The answer thread is started before tabulate so the warning box is answered; join waits
		// until that has happened.
		Thread answer = ViewerTestSupport.answer(null, 0);
		_window.tabulate();
		answer.join();
		assertEquals("No time window set (required for CWMS data)", answer.getName());
		// The warning stops the read, so no data window opens.
		assertEquals(0, _window.checkNumberOpenWindows());
	}

	@Test
	public void exportsToRecordFileAndBack() throws Exception
	{
		File file = new File(Files.createTempDirectory("cwms").toFile(), "export.dss");
		_window.openCwms();
		timeWindow();
		_window.addToSelection(A);
		assertTrue(_window.openDSSFile(file.getPath(), false, false));
		_window.copyRecords(false);
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(file.getPath());
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// The exported record lies under the record file's own path form, with empty first and
		// fourth parts and no version part.
		assertEquals(0, dm.read("//CwmsTestA/Flow//1Hour/Raw/", tsc));
		assertEquals(3, tsc.numberValues);
		// The same three values are written under two more names so they can be imported into the
		// database.
		tsc.fullName = "//CwmsTestC/Flow//1Hour/Raw/";
		dm.write(tsc);
		tsc.fullName = "//CwmsTestB/Flow//1Hour/Raw/";
		dm.write(tsc);
		dm.close();

		// Reopening the file makes it the current source, so isCwmsDb turns false.
		assertTrue(_window.openDSSFile(file.getPath(), true, true));
		assertFalse(_window.isCwmsDb());
		_window.addToSelection("//CwmsTestC/Flow//1Hour/Raw/");
		Thread answer = ViewerTestSupport.answer(null, 0);
		_window.importExportCwms(null, true);
		answer.join();
		// The confirmation names the database by its jdbc url; two spaces follow the count.
		assertTrue(answer.getName(), answer.getName().startsWith("1  record copied to jdbc:"));
		// The Edit menu item is expected to name the same target, with "Copy Records to " in place
		// of the message's prefix.
		assertNotNull("the copy item names the database", menuItem(1, answer.getName().replace("1  record copied to ", "Copy Records to ")));
		// The imported values are A's three in-window values 100, 101 and 102, so index 1 is 101.
		assertEquals(101, stored("/CwmsTestC/Flow/Inst/1Hour/0/Raw/")[1], 0);

		// The next export logs in again, and the copy target, once the record file, stores through that login.
		_window.addToSelection("//CwmsTestB/Flow//1Hour/Raw/");
		answer = ViewerTestSupport.answer(null, 0);
		_window.importExportCwms(null, true);
		answer.join();
		// The same values are stored again, now under a Flow path for location B, next to B's
		// Stage series.
		assertEquals(101, stored("/CwmsTestB/Flow/Inst/1Hour/0/Raw/")[1], 0);
	}

	@Test
	public void fileMenuClosesRecordFile() throws Exception
	{
		File dir = Files.createTempDirectory("cwms").toFile();
		assertTrue(_window.openDSSFile(new File(dir, "close.dss").getPath(), true, false));
		// Close is enabled while the record file is open and disabled once it is closed.
		assertTrue(menuItem(0, "Close").isEnabled());
		menuItem(0, "Close").doClick();
		assertFalse(menuItem(0, "Close").isEnabled());
		ViewerTestSupport.deleteAll(dir);
	}

	@Test
	public void recordFileAfterDatabaseShowsCopyToSecondFile() throws Exception
	{
		File dir = Files.createTempDirectory("cwms").toFile();
		_window.openCwms();
		assertTrue(_window.openDSSFile(new File(dir, "after.dss").getPath(), true, false));
		// Opening a record file while the database is open shows this Edit menu item.
		assertTrue(menuItem(1, "Copy Records to Second File").isVisible());
		ViewerTestSupport.deleteAll(dir);
	}

	@Test
	public void importsShefIntoDatabase() throws Exception
	{
		File shef = new File(Files.createTempDirectory("cwms").toFile(), "obs.shef");
		// Two observations, 5.20 and 5.40, one per line, for the same location.
		Files.write(shef.toPath(), ".A CWMSSHEF 200101 Z DH01/HG 5.20\n.A CWMSSHEF 200101 Z DH02/HG 5.40\n".getBytes());
		_window.openCwms();
		assertTrue(menuItem(1, "Import SHEF...").isVisible());
		stringContainer message = new stringContainer();
		Thread answer = ViewerTestSupport.answer(null, 0);
		// Expected to return 1 here; the answer thread handles the box the import shows.
		assertEquals(1, _window.importShef(new File[] { shef }, false, message));
		answer.join();
		assertTrue(_window.isCwmsDb());
		Vector paths = new Vector();
		// The full path of the import is not known in advance, so the data manager's paths are
		// searched for the one with the expected prefix.
		_window._cwmsDataManager.searchDSSPaths("", paths);
		String imported = null;
		for (int i = 0; i < paths.size(); i++)
		{
			if (paths.get(i).toString().startsWith("/CWMSSHEF/HG/"))
			{
				imported = paths.get(i).toString();
			}
		}
		assertNotNull(paths.toString(), imported);
		// Index 1 is the second line's value, 5.40.
		assertEquals(5.4, stored(imported)[1], 1e-9);
		assertTrue(catalog().toString(), catalog().contains(imported));
		// The catalog after the import still lists the series that were already there.
		assertTrue(catalog().contains(B));
		ViewerTestSupport.deleteAll(shef.getParentFile());
	}

	@Test
	public void deletesRecordAndRefreshesCatalog() throws Exception
	{
		_window.openCwms();
		_window.addToSelection(A);
		_window.delete(false);
		assertNull(stored(A));
		assertFalse(catalog().contains(A));
		assertTrue(catalog().contains(B));

		store("/CwmsTestC/Flow/Inst/1Hour/0/Raw/", 1);
		// Stored outside the window, the new series stays out of the catalog until updateCatalog
		// reads it again.
		assertFalse(catalog().contains("/CwmsTestC/Flow/Inst/1Hour/0/Raw/"));
		_window.updateCatalog(false);
		assertTrue(catalog().contains("/CwmsTestC/Flow/Inst/1Hour/0/Raw/"));
	}

	@Test
	public void entersTimeSeries() throws Exception
	{
		_window.openCwms();
		_window.timeSeriesDataEntry();
		CwmsTimeSeriesDataEntry entry = (CwmsTimeSeriesDataEntry) shown(CwmsTimeSeriesDataEntry.class);
		entry.getField("Location").setText("CwmsTestC");
		entry.getField("Start date and time").setText("01JAN2020 0100");
		// The blank line becomes a missing value, so three values are stored with the middle one
		// missing.
		entry.getValuesArea().setText("7\n\n9\n");
		assertTrue(entry.save());
		double[] values = stored("/CwmsTestC/Flow/Inst/1Hour/0/Raw/");
		assertEquals(3, values.length);
		assertTrue(TimeSeriesContainer.isMissing(values[1]));
		assertEquals(9, values[2], 0);
		assertTrue(catalog().contains("/CwmsTestC/Flow/Inst/1Hour/0/Raw/"));
	}

	@Test
	public void entersMonthlyValuesOnCalendarMonths() throws Exception
	{
		_window.openCwms();
		_window.timeSeriesDataEntry();
		CwmsTimeSeriesDataEntry entry = (CwmsTimeSeriesDataEntry) shown(CwmsTimeSeriesDataEntry.class);
		entry.getField("Location").setText("CwmsTestC");
		entry.getField("Interval").setText("1Month");
		// Starting on a month end, each monthly value lands on the last day of its calendar month;
		// index 1 shows this for a short month.
		entry.getField("Start date and time").setText("31JAN2020 2400");
		entry.getValuesArea().setText("7\n8\n");
		assertTrue(entry.save());
		TimeSeriesContainer tsc = storedSeries("/CwmsTestC/Flow/Inst/1Month/0/Raw/", "31MAR2020 2400");
		assertNotNull(tsc);
		assertEquals(new HecTime("29FEB2020 2400").value(), tsc.times[1]);
	}

	@Test
	public void editsTimeSeriesGraphically() throws Exception
	{
		_window.openCwms();
		timeWindow();
		_window.addToSelection(B);
		_window.graphicalEdit(_window.readData(true, false, true));
		VerifyDataDlg editor = (VerifyDataDlg) shown(VerifyDataDlg.class);
		// Index 1 of B's in-window values 5, 6, 7 is replaced; apply returning 0 means the change
		// was saved to the database.
		editor.setValue(1, 9.5);
		assertEquals(0, editor.apply());
		assertEquals(9.5, stored(B)[1], 0);
		// The neighbouring value keeps what store wrote.
		assertEquals(7, stored(B)[2], 0);
	}

	@Test
	public void missingPluginKeyGivesError() throws Exception
	{
		// An unknown plugin key; setUp removes it again for the next test.
		_preferences.put("db.plugin", "db-none");
		Thread answer = ViewerTestSupport.answer(null, 0);
		_window.openCwms();
		answer.join();
		assertEquals("Database plugin not found: db-none", answer.getName());
		assertFalse(_window.isCwmsDb());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception
	{
		// Inserting a character after "password=" in the url makes the password wrong; setUp puts
		// the original url back.
		_preferences.put("dbiUrl", TestDb.URL.replace("password=", "password=x"));
		Thread answer = ViewerTestSupport.answer(null, 0);
		_window.openCwms();
		answer.join();
		assertTrue(answer.getName(), answer.getName().contains("password authentication failed"));
		assertFalse(_window.isCwmsDb());
	}
}
