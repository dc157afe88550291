/*
 * Writes time series to DSS files in a temporary folder, reopens them and reads records back whole
 * or within a time window. It lists catalogued pathnames by part filter and expects
 * DSSFileException for an absent record or a closed file. It also checks HecMath's
 * regular-interval generator and roundOffValue. The static series helper is shared with
 * DssCompareTest.
 */
package hec.hecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import hec.heclib.util.HecTime;
import hec.hecmath.functions.TimeSeriesFunctions;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DSSFileTest
{
	/**
	 * Each test gets a fresh folder, so files never carry over between tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Builds an hourly INST-VAL series in CFS whose times, in minutes, run 60 apart from start.
	 * For example, three values from 01:00 are stamped 01:00, 02:00 and 03:00.
	 */
	static TimeSeriesContainer series(String path, String start, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int[] times = new int[values.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = new HecTime(start).value() + 60 * i;
		}
		tsc.set(values, times);
		tsc.fullName = path;
		tsc.interval = 60;
		tsc.type = "INST-VAL";
		tsc.units = "CFS";
		return tsc;
	}

	@Test
	public void scriptReadsASeriesInAWindowAndWritesAComputedOne() throws Exception
	{
		String name = dir.getRoot() + "/s.dss";
		DSSFile f = DSS.open(name);
		f.write(new TimeSeriesMath(series("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", "01JAN2000 0100", 1, 2, 9, 4, 5)));
		f.write(new TimeSeriesMath(series("/A/LOC/STAGE/01JAN2000/1HOUR/OBS/", "01JAN2000 0100", 1)));
		// Reopening after close makes the reads below go through a new handle on what was written.
		f.close();

		f = DSS.open(name);
		// The window includes both ends: 02:00 to 04:00 picks 2, 9 and 4 out of 1, 2, 9, 4, 5.
		HecMath m = f.read("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", "01JAN2000 0200", "01JAN2000 0400");
		TimeSeriesContainer tsc = (TimeSeriesContainer)m.getData();
		assertArrayEquals(new double[] {2, 9, 4}, tsc.values, 0);
		// A centred window of three leaves both ends undefined; the middle is (2 + 9 + 4) / 3 = 5.
		TimeSeriesContainer avg = TimeSeriesFunctions.centeredMovingAverage(tsc, 3, false, false);
		avg.fullName = "/A/LOC/FLOW/01JAN2000/1HOUR/AVG/";
		f.write(new TimeSeriesMath(avg));
		// The C=FLOW filter excludes the STAGE record, and the names come back sorted, AVG before
		// OBS.
		assertEquals(Arrays.asList("/A/LOC/FLOW/01JAN2000/1HOUR/AVG/", "/A/LOC/FLOW/01JAN2000/1HOUR/OBS/"),
				f.getCatalogedPathnames("C=FLOW", true));
		// An empty start and a null end read the whole record: all five values.
		assertEquals(5, ((TimeSeriesContainer)f.read("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", "", null).getData()).numberValues);
		assertArrayEquals(new double[] {HecMath.UNDEFINED, 5, HecMath.UNDEFINED},
				((TimeSeriesContainer)f.read("/A/LOC/FLOW/01JAN2000/1HOUR/AVG/", null, null).getData()).values, 0);
		try {
			f.read("/A/LOC/FLOW/01JAN2000/1HOUR/NONE/", null, null);
			fail("no such record");
		}
		catch (DSSFileException expected) {
		}
		f.close();
		try {
			f.read("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", null, null);
			fail("closed");
		}
		catch (DSSFileException expected) {
		}
	}

	@Test
	public void readGivesTheMathUndefinedForMissingValues() throws Exception
	{
		DSSFile f = DSS.open(dir.getRoot() + "/m.dss");
		// -901 goes in as a plain value but reads back as undefined. That leaves two valid values
		// with mean (10 + 30) / 2 = 20.
		f.write(new TimeSeriesMath(series("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", "01JAN2000 0100", 10, -901, 30)));
		TimeSeriesContainer tsc = (TimeSeriesContainer)f.read("/A/LOC/FLOW/01JAN2000/1HOUR/OBS/", null, null).getData();
		assertEquals(2, TimeSeriesFunctions.numberValidValues(tsc));
		assertEquals(20, TimeSeriesFunctions.mean(tsc), 0);
		f.close();
	}

	@Test
	public void generatesRegularIntervalSeriesOnIntervalBoundaries() throws Exception
	{
		// 00:30 is off the hour, so the series starts at 01:00 and includes 03:00. Every value is
		// the 7 given.
		TimeSeriesContainer h = (TimeSeriesContainer)HecMath.generateRegularIntervalTimeSeries(
				"01JAN2000 0030", "01JAN2000 0300", "1HOUR", 7).getData();
		assertArrayEquals(new int[] {new HecTime("01JAN2000 0100").value(), new HecTime("01JAN2000 0200").value(),
				new HecTime("01JAN2000 0300").value()}, h.times);
		assertEquals(7, h.values[2], 0);
		assertEquals(60, h.interval);
		TimeSeriesContainer m = (TimeSeriesContainer)HecMath.generateRegularIntervalTimeSeries(
				"15JAN2000 0100", "15APR2000 0100", "1MON", 0).getData();
		assertArrayEquals(new int[] {new HecTime("31JAN2000 2400").value(), new HecTime("29FEB2000 2400").value(),
				new HecTime("31MAR2000 2400").value()}, m.times);
		try {
			// An irregular interval cannot be generated.
			HecMath.generateRegularIntervalTimeSeries("01JAN2000 0100", "01JAN2000 0300", "IR-DAY", 0);
			fail("irregular interval");
		}
		catch (HecMathException expected) {
		}
	}

	@Test
	public void roundOffValueKeepsTheCoarserOfDigitsAndPlace()
	{
		// Both limits are applied and the coarser wins: five digits gives a step of 0.1 and place
		// -2 gives 0.01, so the result is 1234.6.
		assertEquals(1234.6, HecMath.roundOffValue(1234.567, 5, -2), 1e-12);
		// Two digits means steps of 100, which is coarser than 0.01, so the result is 1200.
		assertEquals(1200, HecMath.roundOffValue(1234.567, 2, -2), 1e-12);
		// Four digits here is a step of 0.00001 but place -2 is 0.01, so the result is 0.01.
		assertEquals(0.01, HecMath.roundOffValue(0.012345, 4, -2), 1e-12);
		assertEquals(-0.0123, HecMath.roundOffValue(-0.012345, 3, -6), 1e-12);
		// 0.15 is stored as a double slightly below 0.15, yet one digit still gives 0.2.
		assertEquals(0.2, HecMath.roundOffValue(0.15, 1, -6), 1e-12);
	}
}
