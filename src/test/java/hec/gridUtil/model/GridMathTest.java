/*
 * Tests the grid-set catalog and the GridMath operations against a small record file built in
 * setUp. writeSteps writes one grid per step under a pathname from GridMath.getPathname. Each grid
 * is 3 by 2 cells of size 2000; cell c of step h holds (h + 1) * (c + 1), and cell 5 holds
 * -Float.MAX_VALUE as missing, so every expected value below can be worked out by hand. gridSet
 * builds a GridSet over that one file with a filter, window and step. Each operation then writes
 * its result to a fresh file from testFile, and the test reads it back through the shared service.
 */
package hec.gridUtil.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The grid-set catalog rules and the grid math over a record file of small grids.
 */
public class GridMathTest
{
	/**
	 * D and E are left empty, so the filter matches BASIN records at every time.
	 */
	static final String FILTER = "/SHG/BASIN/PRECIP///RADAR/";
	/**
	 * One service is shared by setUp, every GridSet and the read-backs, so they all work on the
	 * same files.
	 */
	HecDSSUtilitiesRemote _dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
	String _file;

	/** Writes hours of 3 x 2 cells, each cell (hour + 1) * (cell + 1), the last cell missing. */
	static void writeHours(HecDSSUtilitiesRemote dss, String file, String bPart, String start, int hours, int llx)
	{
		writeSteps(dss, file, bPart, start, hours, llx, 1);
	}

	/** Writes steps of the given hours, as writeHours does. */
	static void writeSteps(HecDSSUtilitiesRemote dss, String file, String bPart, String start, int hours, int llx,
			int stepHours)
	{
		HecTime t = new HecTime(start);
		for (int h = 0; h < hours; h++)
		{
			HecTime end = new HecTime(t);
			// The end is the start plus stepHours in milliseconds; the L suffix keeps the product
			// in long arithmetic. A 24-hour step adds 86400000.
			end.setTimeInMillis(t.getTimeInMillis() + stepHours * 3600000L);
			float[] v = new float[6];
			for (int c = 0; c < 6; c++)
			{
				// For h = 2 the cells are 3, 6, 9, 12, 15 and missing; most tests check these
				// third-step values.
				v[c] = c == 5 ? -Float.MAX_VALUE : (h + 1) * (c + 1);
			}
			AlbersInfo info = new AlbersInfo();
			// Lower-left cell (llx, 200), 3 columns and 2 rows, stored along x first, so index 3
			// begins the second row.
			info.setCellInfo(llx, 200, 3, 2, 2000f);
			info.setParameterInfo("MM", 1);
			GridSetOperationData names = new GridSetOperationData();
			names.pathNames = new String[] {"SHG", bPart, "PRECIP", "RADAR"};
			// The pathname is built with the same GridMath.getPathname that pathnameTimesReadBack
			// checks.
			DSSIdentifier id = new DSSIdentifier(file, GridMath.getPathname(names, t, end));
			id.setTimeWindow(t, end);
			// storeGriddedData returns 0 on success, so a failed store stops the test at once.
			assertEquals(0, dss.storeGriddedData(id, info, new GridData(v, info)));
			// Each step starts where the last one ended, so the steps are contiguous.
			t = end;
		}
	}

	static String testFile(String name)
	{
		File f = new File("target/grid-test/" + name);
		f.getParentFile().mkdirs();
		// Deleting the file makes each test start with no records.
		f.delete();
		return f.getAbsolutePath();
	}

	@Before
	public void setUp()
	{
		// A fresh path is taken and closed in the service before the hours are written, so the
		// catalog holds only this test's records.
		_file = testFile("precip.dss");
		_dss.close(_file);
		// Three hourly BASIN grids from 2200 that cross midnight: the hours end at 2300, 2400 and
		// 0100.
		writeHours(_dss, _file, "BASIN", "31Dec1999 2200", 3, 100);
	}

	GridSet gridSet(String start, String end)
	{
		return gridSet(FILTER, start, end, GridSet.HOUR_TS);
	}

	GridSet gridSet(String filter, String start, String end, String timeStep)
	{
		GridSet gs = new GridSet();
		gs.setDSSManager(_dss);
		Vector files = new Vector();
		files.add(_file);
		// The window ends at the last step's end, so 2200 to 0100 gives three hourly steps.
		gs.setMapInfo(files, filter, new HecTime(start), new HecTime(end), timeStep);
		return gs;
	}

	/** One pathname a step, D at the step's start (0000 at midnight), E one step on (2400). */
	@Test
	public void catalogHasOnePathnameAStep()
	{
		GridSet gs = gridSet("31Dec1999 2200", "01Jan2000 0100");
		// Three hours between 2200 and 0100 give three pathnames.
		assertEquals(3, gs.getPathNames().size());
		assertEquals("/SHG/BASIN/PRECIP/31DEC1999:2200/31DEC1999:2300/RADAR/", gs.getPathName(0));
		assertEquals("/SHG/BASIN/PRECIP/31DEC1999:2300/31DEC1999:2400/RADAR/", gs.getPathName(1));
		assertEquals("/SHG/BASIN/PRECIP/01JAN2000:0000/01JAN2000:0100/RADAR/", gs.getPathName(2));
		// getData(2) reads the third step, written with h = 2, so cell 0 is 3 * 1 = 3.
		assertNotNull("the grid written for the last step is found", gs.getData(2));
		assertEquals("hour 3, cell 1", 3f, gs.getData(2)[0], 0f);
	}

	/** A grid pathname's times are read back as written. */
	@Test
	public void pathnameTimesReadBack()
	{
		GridSetOperationData names = new GridSetOperationData();
		names.pathNames = new String[] {"SHG", "B", "PRECIP", "F"};
		// This runs from six hours into a day to the next midnight. The catalog test shows
		// midnight spelt as 2400 of the first day, and it must still read back as the same
		// instant.
		String path = GridMath.getPathname(names, new HecTime("01Jan2000 0600"), new HecTime("02Jan2000 0000"));
		HecTime t = new HecTime();
		GridMath.getEndTimeFromPath(path, t);
		assertEquals(new HecTime("02Jan2000 0000").value(), t.value());
		// The same HecTime is reused; each call overwrites it completely.
		GridMath.getStartTimeFromPath(path, t);
		assertEquals(new HecTime("01Jan2000 0600").value(), t.value());
	}

	/** "1 Year" back is midnight of 1 January of last year. */
	@Test
	public void relativeYearStartsOnFirstOfJanuary()
	{
		HecTime t = new HecTime();
		GridMath.getAbsTimeFromRel(t, "1 Year");
		// The expected year comes from the clock at run time, so the test holds in any year.
		int lastYear = new GregorianCalendar().get(GregorianCalendar.YEAR) - 1;
		// Both sides are formatted with the same dateAndTime style, so the check is on the printed
		// text.
		assertEquals(new HecTime("01Jan" + lastYear + " 0000").dateAndTime(104), t.dateAndTime(104));
	}

	/** The accumulation of every grid in the window, cell by cell; missing stays missing. */
	@Test
	public void timeSeriesAccumulatesEveryGrid()
	{
		GridSet gs = gridSet("31Dec1999 2200", "01Jan2000 0100");
		TimeSeriesOperationData tsod = new TimeSeriesOperationData();
		tsod.function = GridMath.TS_ACCUMULATION;
		tsod.absStartTime = new HecTime("31Dec1999 2200");
		tsod.absEndTime = new HecTime("01Jan2000 0100");
		tsod.dssFile = testFile("accum.dss");
		tsod.pathNames = new String[] {"SHG", "BASIN", "PRECIP-CUM", "SUM"};
		tsod.units = "MM";
		// The second argument is null here, and the result goes to tsod.dssFile.
		assertEquals(GridMath.SUCCESS, gs.timeSeries(tsod, null));
		Vector found = _dss.searchDSSPaths(new DSSIdentifier(tsod.dssFile, "/SHG/BASIN/PRECIP-CUM///SUM/"));
		// The whole window accumulates into one record, found by its A, B, C and F parts alone.
		assertEquals(1, found.size());
		float[] sum = ((GridData) _dss.getGriddedData(new DSSIdentifier(tsod.dssFile, found.get(0).toString())).get(1)).getData();
		assertEquals("1 + 2 + 3 hours of cell 0", 6f, sum[0], 0f);
		// Cell 4 holds 5, 10 and 15 over the hours, so 30 = 6 * 5.
		assertEquals(6f * 5, sum[4], 0f);
		// Cell 5 is missing in every hour, and the sum keeps it missing instead of adding the
		// marker.
		assertEquals(-Float.MAX_VALUE, sum[5], 0f);
	}

	/** The calculator: a grid set times a number plus another grid set, hour by hour. */
	@Test
	public void expressionOfTwoGridSets()
	{
		GridSet a = gridSet("31Dec1999 2200", "01Jan2000 0100");
		// Both operands are the same BASIN set, so [a] * 2 + [b] comes to three times each cell.
		GridSet b = gridSet("31Dec1999 2200", "01Jan2000 0100");
		// The infix text becomes postfix tokens. The loop swaps each token for its operand: a set
		// name for its GridSet, an operator for its string, and anything else parsed as a number.
		Vector rpn = GridMath.getRpnExpression("[a] * 2 + [b]");
		Vector list = new Vector();
		for (int i = 0; i < rpn.size(); i++)
		{
			String token = rpn.get(i).toString();
			// A token that is neither a set name nor an operator and does not parse as a number
			// throws NumberFormatException from Double.valueOf.
			list.add(token.equals("[a]") ? (Object) a : token.equals("[b]") ? (Object) b
					: GridMath.isOperator(token) ? (Object) token : Double.valueOf(token));
		}
		ExpressionOperationData eod = new ExpressionOperationData();
		eod.absStartTime = new HecTime("31Dec1999 2200");
		eod.absEndTime = new HecTime("01Jan2000 0100");
		eod.dssFile = testFile("calc.dss");
		eod.pathNames = new String[] {"SHG", "BASIN", "PRECIP", "CALC"};
		eod.units = "MM";
		// expression is static; it is given null as its first argument and evaluates the list hour
		// by hour over eod's window.
		assertEquals(GridMath.SUCCESS, GridMath.expression(null, list, eod));
		Vector found = _dss.searchDSSPaths(new DSSIdentifier(eod.dssFile, "/SHG/BASIN/PRECIP///CALC/"));
		assertEquals("one grid an hour", 3, found.size());
		float[] last = ((GridData) _dss.getGriddedData(new DSSIdentifier(eod.dssFile,
				"/SHG/BASIN/PRECIP/01JAN2000:0000/01JAN2000:0100/CALC/")).get(1)).getData();
		assertEquals("3 * 2 + 3", 9f, last[0], 0f);
		// A cell missing in either operand stays missing in the result.
		assertEquals(-Float.MAX_VALUE, last[5], 0f);
	}

	/** A region cut from each grid keeps its cells. */
	@Test
	public void extractRegion()
	{
		GridSet gs = gridSet("31Dec1999 2200", "01Jan2000 0100");
		ExtractOperationData eod = new ExtractOperationData();
		eod.absStartTime = new HecTime("31Dec1999 2200");
		eod.absEndTime = new HecTime("01Jan2000 0100");
		eod.dssFile = testFile("extract.dss");
		eod.pathNames = new String[] {"SHG", "PART", "PRECIP", "CUT"};
		eod.units = "MM";
		// The extents start one column in from x 100 at y 200 and cover 2 columns by 1 row, so the
		// cut holds cells 1 and 2 of the first row.
		eod.outExtents = new double[] {101, 200, 2, 1};
		eod.interval = GridSet.HOUR_TS;
		assertEquals(GridMath.SUCCESS, gs.extract(eod, null));
		// Only the third hour is read; its first row is 3, 6, 9, so cells 1 and 2 give 6 + 9.
		Vector v = _dss.getGriddedData(new DSSIdentifier(eod.dssFile, "/SHG/PART/PRECIP/01JAN2000:0000/01JAN2000:0100/CUT/"));
		assertNotNull(v);
		GridInfo info = (GridInfo) v.get(0);
		assertEquals(2, info.getNumberOfCellsX() * info.getNumberOfCellsY());
		float[] d = ((GridData) v.get(1)).getData();
		assertEquals("cells 1 and 2 of the third hour", 6f + 9f, d[0] + d[1], 0f);
	}

	/** Two grid sets side by side make one grid over both. */
	@Test
	public void mosaicOfTwoGridSets()
	{
		// EAST grids start at x 103, right beside BASIN's columns 100 to 102, with the same hours
		// and values.
		writeHours(_dss, _file, "EAST", "31Dec1999 2200", 3, 103);
		GridSet west = gridSet("31Dec1999 2200", "01Jan2000 0100");
		GridSet east = gridSet("/SHG/EAST/PRECIP///RADAR/", "31Dec1999 2200", "01Jan2000 0100", GridSet.HOUR_TS);
		MosaicOperationData mod = new MosaicOperationData();
		// The two sets do not overlap, so the rule does not affect the values checked.
		mod.overLapRule = GridMath.MOSAIC_LIST_ORDER;
		mod.absStartTime = new HecTime("31Dec1999 2200");
		mod.absEndTime = new HecTime("01Jan2000 0100");
		mod.dssFile = testFile("mosaic.dss");
		mod.pathNames = new String[] {"SHG", "ALL", "PRECIP", "MOSAIC"};
		mod.units = "MM";
		assertEquals(GridMath.SUCCESS, GridSet.mosaic(mod, new GridSet[] {west, east}, null));
		Vector v = _dss.getGriddedData(new DSSIdentifier(mod.dssFile, "/SHG/ALL/PRECIP/31DEC1999:2200/31DEC1999:2300/MOSAIC/"));
		assertNotNull(v);
		GridInfo info = (GridInfo) v.get(0);
		// Six columns starting at x 100, three from each set.
		assertEquals(6, info.getNumberOfCellsX());
		assertEquals(100, info.getLowerLeftCellX());
		// Index 3 is the first-row cell just past BASIN's three columns. That is EAST's cell 0 for
		// the first hour, which is 1 * 1.
		assertTrue(((GridData) v.get(1)).getData()[3] == 1f);
	}

	/**
	 * Sets overlapping by a column: Max Value keeps each cell's largest value, Min Value its smallest,
	 * and a cell of one set that set's value. Days step alike outside UTC, across a clock change.
	 */
	@Test
	public void mosaicMaxAndMinOverDaysInAnyZone()
	{
		writeSteps(_dss, _file, "DAYW", "08Mar2025 0000", 3, 100, 24);
		// Day steps of 24 hours, with the east set starting at x 102, so column 102 holds both
		// west's cell 2 and east's cell 0.
		writeSteps(_dss, _file, "DAYE", "08Mar2025 0000", 3, 102, 24);
		GridSet[] sets = {gridSet("/SHG/DAYW/PRECIP///RADAR/", "08Mar2025 0000", "11Mar2025 0000", GridSet.DAY_TS),
			gridSet("/SHG/DAYE/PRECIP///RADAR/", "08Mar2025 0000", "11Mar2025 0000", GridSet.DAY_TS)};
		String[] rules = {"Max Value", "Min Value"};
		// On day three at index 2 (x 102), west has 9 and east has 3, so Max Value gives 9 and Min
		// Value gives 3.
		float[] overlap = {9f, 3f};
		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched for the run, and the finally block restores it so later
		// tests keep the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try
		{
			for (int r = 0; r < rules.length; r++)
			{
				MosaicOperationData mod = new MosaicOperationData();
				mod.overLapRule = rules[r];
				mod.absStartTime = new HecTime("08Mar2025 0000");
				mod.absEndTime = new HecTime("11Mar2025 0000");
				// Each rule writes its own file, so the two results never mix.
				mod.dssFile = testFile("mosaic" + r + ".dss");
				mod.pathNames = new String[] {"SHG", "ALL", "PRECIP", "MOSAIC"};
				mod.units = "MM";
				assertEquals(GridMath.SUCCESS, GridSet.mosaic(mod, sets, null));
				Vector v = _dss.getGriddedData(new DSSIdentifier(mod.dssFile,
						"/SHG/ALL/PRECIP/10MAR2025:0000/10MAR2025:2400/MOSAIC/"));
				assertNotNull(rules[r] + " writes the third day", v);
				float[] d = ((GridData) v.get(1)).getData();
				// Index 0 is x 100, held only by the west set: 3.
				assertEquals(rules[r], 3f, d[0], 0f);
				assertEquals(rules[r], overlap[r], d[2], 0f);
				// Index 7 is the second row, third column of the five-wide mosaic, at x 102. There
				// west's cell is missing and east's is 12, so under both rules the defined value
				// is kept.
				assertEquals(rules[r] + " where only the east set is defined", 12f, d[7], 0f);
			}
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
