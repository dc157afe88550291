/*
 * Checks pathname parsing, E-part interval decoding, time-window parsing and the trimming of time
 * series to their shared times.
 */
package hec.heclib.dss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DSSPathnameTest
{
	@Test
	public void pathnameParts()
	{
		// Seven entries for six parts.
		int[] pos = new int[7];
		assertEquals(6, DSSPathname.parsePathname("/A/B/C/D/E/F/", pos));
		// Each entry is the index just past a slash: A starts at 1 and B at 3. The last entry, 13,
		// is one past the closing slash, which is the string length.
		assertArrayEquals(new int[] {1, 3, 5, 7, 9, 11, 13}, pos);
		// Empty parts come back as empty strings, and spaces inside a part are kept.
		assertEquals(Arrays.asList("", "MY BASIN", "FLOW", "", "1HOUR", ""),
				DSSPathname.parseDssPath("//MY BASIN/FLOW//1HOUR//"));
		// A five-part string is not a pathname, so the result is null.
		assertNull(DSSPathname.parseDssPath("/A/B/C/D/E/"));
		assertEquals("/A/B/C/D/E/F/", new DSSPathname("/A/B/C/D/E/F/").toString());
	}

	@Test
	public void intervalFromEPart()
	{
		// Intervals are in minutes. 1MON gives 43200, thirty days of 1440 minutes; a spaced "1
		// Day" reads like 1DAY, and the irregular IR-DAY gives 0.
		assertEquals(60, HecTimeSeriesBase.getIntervalFromEPart("1HOUR"));
		assertEquals(15, HecTimeSeriesBase.getIntervalFromEPart("15MIN"));
		assertEquals(1440, HecTimeSeriesBase.getIntervalFromEPart("1 Day"));
		assertEquals(43200, HecTimeSeriesBase.getIntervalFromEPart("1MON"));
		assertEquals(0, HecTimeSeriesBase.getIntervalFromEPart("IR-DAY"));
	}

	@Test
	public void timeWindowDateOnlyEndsAtEndOfDay()
	{
		HecDataManager dm = new HecDataManager();
		assertEquals(0, dm.setTimeWindow("01JAN2000 02JAN2000"));
		// A window of dates alone ends at the end of its last day, stored as 0000 of the following
		// day.
		assertEquals(new HecTime("03JAN2000 0000").value(), dm.endTime().value());
		// A single date is rejected with -1.
		assertEquals(-1, dm.setTimeWindow("01JAN2000"));
	}

	@Test
	public void coincidentTimesKeepSharedOnly()
	{
		TimeSeriesContainer a = new TimeSeriesContainer();
		a.set(new double[] {1, 2, 3}, new int[] {10, 20, 30});
		TimeSeriesContainer b = new TimeSeriesContainer();
		b.set(new double[] {5, 6}, new int[] {20, 30});
		// Both containers are cut in place to the times they share, 20 and 30, and the count of
		// those times is returned.
		assertEquals(2, HecTimeSeries.getCoincidentTimes(new Vector(Arrays.asList(a, b))));
		assertArrayEquals(new double[] {2, 3}, a.values, 0);
		assertArrayEquals(new int[] {20, 30}, b.times);
	}
}
