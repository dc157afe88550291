/*
 * Checks that TimeSeriesContainer.clone makes copies separate from the source. It checks that
 * removeAllMissing drops the slots holding -901 or U together with their times and quality, and
 * that TimeSeriesContainerAligner then pairs the shortened series with the full copy by time.
 */
package hec.io;

import static org.junit.Assert.*;

import org.junit.Test;

import hec.hecmath.computation.TimeSeriesContainerAligner;

public class TimeSeriesContainerTest
{
	@Test
	public void cloneCopiesArraysAndMissingValuesAreRemoved() throws Exception
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.set(new double[] {1.0, -901.0, 3.0, -3.4028234663852886E38}, new int[] {60, 120, 180, 240});
		tsc.quality = new int[] {1, 2, 3, 4};
		tsc.interval = 60;
		TimeSeriesContainer copy = (TimeSeriesContainer)tsc.clone();
		TimeSeriesContainer into = new TimeSeriesContainer();
		tsc.clone(into);
		// Slots 1 and 3 go away; interval is reset to 0.
		tsc.removeAllMissing();
		assertArrayEquals(new double[] {1.0, 3.0}, tsc.values, 0.0);
		assertArrayEquals(new int[] {60, 180}, tsc.times);
		assertArrayEquals(new int[] {1, 3}, tsc.quality);
		assertEquals(0, tsc.interval);
		// into was filled before this, and it keeps 1.0 and all four values, sharing nothing with
		// copy or with the later removal.
		copy.values[0] = 9.0;
		assertEquals(4, into.numberValues);
		assertEquals(1.0, into.values[0], 0.0);
		assertEquals("", into.units);
		// the math aligner pairs the values of the two series by their times in minutes
		TimeSeriesContainerAligner a = new TimeSeriesContainerAligner(tsc, into);
		// The first step moves to time 180, the second remaining time in tsc; into holds 3.0 with
		// quality 3 there.
		a.alignNext();
		assertEquals(180, tsc.times[a.getIndex(0)]);
		assertEquals(3.0, a.getValue(1), 0.0);
		assertEquals(3, a.getQuality(1));
	}
}
