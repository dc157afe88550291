/*
 * Steps TimeSeriesContainerAligner through three series whose times only partly overlap. At each
 * step the assertions check how many series have a value at the current time, which series they
 * are, and what value each holds. It then changes the controlling series and checks the values it
 * reports where a series has no point.
 */
package hec.hecmath.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.data.tx.QualityTx;
import hec.io.TimeSeriesContainer;

import org.junit.Test;

public class TimeSeriesContainerAlignerTest
{
	static TimeSeriesContainer tsc(int[] times, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.set(values, times);
		return tsc;
	}

	@Test
	public void walksThreeSeriesOfDifferentTimes() throws Exception
	{
		TimeSeriesContainerAligner a = new TimeSeriesContainerAligner(
				tsc(new int[] {60, 120, 180}, new double[] {1, 2, 3}),
				tsc(new int[] {120, 180}, new double[] {20, 30}),
				tsc(new int[] {60, 90, 180, 240}, new double[] {100, 150, 300, 400}));
		StringBuilder sb = new StringBuilder();
		// The walk makes three steps, at times 60, 120 and 180, which are the times of series 0;
		// the times 90 and 240 in series 2 never become a step.
		for (; a.hasCurrent(); a.alignNext()) {
			sb.append(a.getAlignedCount());
			for (int i = 0; i < a.getCount(); i++) {
				sb.append(a.aligned(i) ? " " + a.getValue(i) : " -");
			}
			sb.append(";");
		}
		// At time 60, series 1 has no point, so the count is 2 and its slot prints as "-".
		assertEquals("2 1.0 - 100.0;2 2.0 20.0 -;3 3.0 30.0 300.0;", sb.toString());
		a.alignPrevious();
		assertTrue(a.hasCurrent());
		assertEquals(3, a.getAlignedCount());
		a.setControllingIndex(2);
		// Once series 2 controls, the last step is at 240, where series 0 has no point; getValue
		// still returns a number there, and getQuality marks it missing.
		a.alignLast();
		assertEquals(400., a.getValue(2), 0);
		assertEquals(-3.4028234663852886E38, a.getValue(0), 0);
		assertTrue(QualityTx.isMissing_int(a.getQuality(0)));
		a.alignPrevious();
		assertEquals(3, a.getAlignedCount());
		assertFalse(a.hasNext());
	}
}
