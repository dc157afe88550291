/*
 * Exercises TimeSeriesFunctions on small hand-built containers. It covers point-by-point
 * arithmetic over mixed series and constant inputs, optional "$n" conditions, rounding,
 * accumulation, single-series statistics, differences, moving averages and the screening
 * functions. Expected values and quality words are worked out by hand from the inputs.
 */
package hec.hecmath.functions;

import static hec.data.tx.QualityTx.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.hecmath.computation.ComputationException;
import hec.hecmath.computation.ValueContainer;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimeSeriesFunctionsTest
{
	/**
	 * U is the value the assertions treat as a missing slot; its quality comes back as M.
	 */
	static final double U = -3.4028234663852886E38;
	/**
	 * One quality word each for questioned, rejected, missing and okay, each built from a zero
	 * word.
	 */
	static final int Q = setQuestion_int(0), R = setReject_int(0), M = setMissing_int(0), OK = setOkay_int(0);

	/**
	 * The quality argument may be null, in which case the container carries no quality array.
	 */
	static TimeSeriesContainer ts(String type, int[] times, double[] values, int[] quality)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/A/B/C//1HOUR/" + type + "/";
		tsc.type = type;
		tsc.set(values, times);
		tsc.quality = quality;
		return tsc;
	}

	/**
	 * Times are 60, 120, 180 and so on, one per value, with type INST-VAL and no quality.
	 */
	static TimeSeriesContainer ts(double... values)
	{
		int[] times = new int[values.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = 60 * (i + 1);
		}
		return ts("INST-VAL", times, values, null);
	}

	/**
	 * A Double item becomes a constant input, and anything else is cast to a series, so other item
	 * types throw ClassCastException.
	 */
	static List<ValueContainer> list(Object... items)
	{
		ValueContainer[] v = new ValueContainer[items.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = items[i] instanceof Double ? new ValueContainer((Double)items[i]) : new ValueContainer((TimeSeriesContainer)items[i]);
		}
		return Arrays.asList(v);
	}

	/**
	 * Only the validity bits and the expected flag bits are compared, so other bits in the quality
	 * word never fail an assertion; an expected 0 still requires the validity bits to be clear.
	 */
	static void assertFlags(TimeSeriesContainer tsc, int... flags)
	{
		for (int i = 0; i < flags.length; i++) {
			assertEquals("quality " + i, flags[i], tsc.quality[i] & (VALIDITY | flags[i]));
		}
	}

	@Test
	public void pointwiseOperationsWithAndWithoutCondition() throws Exception
	{
		TimeSeriesContainer a = ts("INST-VAL", new int[] {60, 120, 180}, new double[] {1, 2, 3}, new int[] {0, Q, 0});
		TimeSeriesContainer b = ts("INST-VAL", new int[] {60, 120, 180}, new double[] {10, 20, U}, null);
		// Slot by slot: 1+5+10=16, 2+5+20=27 with a's questioned flag carried over, and 3+5+U
		// gives U with missing quality.
		TimeSeriesContainer sum = TimeSeriesFunctions.add(list(a, 5., b), (String)null);
		assertArrayEquals(new double[] {16, 27, U}, sum.values, 0);
		assertArrayEquals(new int[] {0, Q, M}, sum.quality);
		// Where "$0 > 1" fails (slot 0, where a is 1), the result keeps a's value 1; slot 1 gives
		// 2-20=-18.
		TimeSeriesContainer diff = TimeSeriesFunctions.subtract(list(a, b), "$0 > 1");
		assertArrayEquals(new double[] {1, -18, U}, diff.values, 0);
		// An empty condition acts like none: 1, 2 and 3 mod 2 give 1, 0 and 1.
		assertArrayEquals(new double[] {1, 0, 1}, TimeSeriesFunctions.fmod(list(a, 2.), "").values, 0);
		try {
			// $2 would be a third input, but only two are given.
			TimeSeriesFunctions.add(list(a, b), "$2 > 0");
			fail("variable beyond the inputs");
		}
		catch (ComputationException expected) {
		}
		b.units = "CFS";
		// The setter returns the previous setting; the finally block restores it so later calls
		// see it unchanged.
		boolean allow = TimeSeriesFunctions.setAlwaysAllowUnsafe(false);
		try {
			TimeSeriesFunctions.add(list(a, b), (String)null);
			fail("different units");
		}
		catch (ComputationException expected) {
		}
		finally {
			TimeSeriesFunctions.setAlwaysAllowUnsafe(allow);
		}
		// With the earlier setting back, the same differing units no longer stop the call.
		assertEquals(3, TimeSeriesFunctions.multiply(list(a, b), (String)null).numberValues);
	}

	@Test
	public void elementWiseAndAcrossInputs() throws Exception
	{
		TimeSeriesContainer a = ts(1, 4, -9);
		// sqrt(-9) yields NaN, not U.
		assertArrayEquals(new double[] {1, 2, Double.NaN}, TimeSeriesFunctions.sqrt(list(a), (String)null).values, 0);
		// No slot meets both parts of the condition (-9 is not below -10), so every value passes
		// through unchanged.
		assertArrayEquals(new double[] {1, 4, -9}, TimeSeriesFunctions.abs(list(a), "$0 < 0 and $0 < -10").values, 0);
		TimeSeriesContainer b = ts(3, 8, 1);
		// Column means: (1+3+2)/3=2, (4+8+2)/3=14/3 and (-9+1+2)/3=-2.
		assertArrayEquals(new double[] {2, 14 / 3., -2}, TimeSeriesFunctions.mean(list(a, b, 2.), (String)null).values, 1e-12);
		// Each column sorted, such as 1,2,3, gives a 75th percentile halfway between the upper two
		// values: 2.5, then 6 from 2,4,8, then 1.5 from -9,1,2.
		assertArrayEquals(new double[] {2.5, 6, 1.5}, TimeSeriesFunctions.p75(list(a, b, 2.), (String)null).values, 1e-12);
		assertArrayEquals(new double[] {3, 8, 2}, TimeSeriesFunctions.max(list(a, b, 2.), (String)null).values, 0);
	}

	@Test
	public void roundOffAndAccumulation() throws Exception
	{
		TimeSeriesContainer a = ts(1234.567, 0.012345, U);
		a.quality = new int[] {Q, 0, M};
		// The coarser of the two limits wins: three significant digits turn 1234.567 into 1230,
		// and the hundredths place turns 0.012345 into 0.01; the questioned flag is cleared, while
		// the missing slot stays U with M.
		TimeSeriesContainer r = TimeSeriesFunctions.roundOff(a, 3, -2);
		assertArrayEquals(new double[] {1230, 0.01, U}, r.values, 1e-12);
		assertArrayEquals(new int[] {0, 0, M}, r.quality);
		// With 12 significant digits, the hundredths place is the limit, giving 1234.57.
		assertEquals(1234.57, TimeSeriesFunctions.roundOff(a, 12, -2).values[0], 1e-12);

		TimeSeriesContainer c = ts(1, U, 3, 4);
		c.type = "PER-CUM";
		c.quality = new int[] {0, M, 0, setProtected_int(0)};
		// The missing slot carries the running total 1 forward with quality 0, the type becomes
		// INST-CUM, and the protected flag survives.
		TimeSeriesContainer acc = TimeSeriesFunctions.accumulation(c);
		assertArrayEquals(new double[] {1, 1, 4, 4}, acc.values, 0);
		assertEquals("INST-CUM", acc.type);
		assertTrue(isProtected_int(acc.quality[3]) && acc.quality[1] == 0);
		try {
			// An INST-VAL series with both flags false is refused.
			TimeSeriesFunctions.accumulation(ts(1, 2), false, false);
			fail("INST-VAL is unsafe to accumulate");
		}
		catch (ComputationException expected) {
		}
	}

	@Test
	public void oneSeriesStatistics() throws Exception
	{
		// The rejected 100 and the missing U are left out, while the questioned 2 counts, so the
		// statistics use 3, 1 and 2: min 1 at time 120, mean 2, sum 6, standard deviation 1 and
		// skew 0.
		TimeSeriesContainer a = ts(3, 1, 100, 2, U);
		a.quality = new int[] {0, 0, R, Q, 0};
		assertEquals(1, TimeSeriesFunctions.min(a), 0);
		assertEquals(120, TimeSeriesFunctions.minDate(a));
		assertEquals(3, TimeSeriesFunctions.max(a), 0);
		assertEquals(2, TimeSeriesFunctions.mean(a), 0);
		assertEquals(6, TimeSeriesFunctions.sum(a), 0);
		assertEquals(1, TimeSeriesFunctions.standardDeviation(a), 1e-12);
		assertEquals(0, TimeSeriesFunctions.skewCoefficient(a), 1e-12);
		assertEquals(3, TimeSeriesFunctions.numberValidValues(a));
		assertEquals(2, TimeSeriesFunctions.numberInvalidValues(a));
		assertEquals(1, TimeSeriesFunctions.numberMissingValues(a));
		assertEquals(1, TimeSeriesFunctions.numberRejectedValues(a));
		assertEquals(1, TimeSeriesFunctions.numberQuestionedValues(a));
		assertEquals(60, TimeSeriesFunctions.firstValidDate(a));
		assertEquals(2, TimeSeriesFunctions.lastValidValue(a), 0);
		TimeSeriesContainer none = ts(U, U);
		// With no valid value, max returns U and lastValidDate returns Integer.MIN_VALUE.
		assertEquals(U, TimeSeriesFunctions.max(none), 0);
		assertEquals(Integer.MIN_VALUE, TimeSeriesFunctions.lastValidDate(none));
	}

	@Test
	public void differencesAndDerivative() throws Exception
	{
		TimeSeriesContainer a = ts(10, 14, 19, U);
		a.type = "INST-CUM";
		a.quality = new int[] {0, Q, 0, 0};
		// Each difference takes the later point's time: 14-10=4 and 19-14=5 both touch the
		// questioned slot, so both are Q, and U-19 is missing.
		TimeSeriesContainer d = TimeSeriesFunctions.successiveDifferences(a);
		assertArrayEquals(new int[] {120, 180, 240}, d.times);
		assertArrayEquals(new double[] {4, 5, U}, d.values, 0);
		assertArrayEquals(new int[] {Q, Q, M}, d.quality);
		assertEquals("PER-CUM", d.type);
		// The same differences divided by the 60 between points.
		assertArrayEquals(new double[] {4 / 60., 5 / 60., U}, TimeSeriesFunctions.timeDerivative(a).values, 1e-12);
	}

	@Test
	public void movingAverages() throws Exception
	{
		TimeSeriesContainer a = ts(1, 2, 9, 4, 5);
		// The first two slots lack a full window of 3; after that (1+2+9)/3=4, (2+9+4)/3=5 and
		// (9+4+5)/3=6.
		assertArrayEquals(new double[] {U, U, 4, 5, 6}, TimeSeriesFunctions.forwardMovingAverage(a, 3).values, 1e-12);
		assertArrayEquals(new double[] {U, 1.5, 5.5, 6.5, 4.5}, TimeSeriesFunctions.forwardMovingAverage(a, 2, true, true).values, 1e-12);
		assertArrayEquals(new double[] {U, 4, 5, 6, U}, TimeSeriesFunctions.centeredMovingAverage(a, 3, false, false).values, 1e-12);
		// The one full window drops the highest value 9 and the lowest value 1, leaving
		// (2+4+5)/3=11/3 at the centre.
		assertArrayEquals(new double[] {U, U, 11 / 3., U, U}, TimeSeriesFunctions.olympicSmoothing(a, 5, false, false).values, 1e-12);
		try {
			// A window of 4 has no centre point.
			TimeSeriesFunctions.centeredMovingAverage(a, 4, false, false);
			fail("even centred window");
		}
		catch (ComputationException expected) {
		}
	}

	@Test
	public void screening() throws Exception
	{
		// With limits 0, 10, 90 and 100: -1 and 101 fall outside 0 to 100 and are rejected, while
		// 5 and 95 fall outside 10 to 90 and are questioned.
		TimeSeriesContainer s = TimeSeriesFunctions.screenWithMaxMin(ts(-1, 5, 50, 95, 101), 0, 10, 90, 100);
		assertFlags(s, R | ABSOLUTE_MAGNITUDE, Q | ABSOLUTE_MAGNITUDE, OK, Q | ABSOLUTE_MAGNITUDE, R | ABSOLUTE_MAGNITUDE);

		s = TimeSeriesFunctions.screenWithMaxMin(ts(1, 8, 50), 0, 10, 5, true, -901, "R");
		// 8 jumps by 7, more than 5, and 50 is above 10; both are rejected and set to -901.
		assertArrayEquals(new double[] {1, -901, -901}, s.values, 0);
		assertFlags(s, OK, R | RATE_OF_CHANGE | DIFFERENT, R | ABSOLUTE_MAGNITUDE);

		TimeSeriesContainer roc = ts("INST-VAL", new int[] {0, 30, 60, 90}, new double[] {0, 3, 10, 1}, null);
		// The first point has no earlier point to compare with, so its quality word is expected to
		// be 0.
		assertFlags(TimeSeriesFunctions.screenWithRateOfChange(roc, -20, -5, 5, 8), 0, Q | RATE_OF_CHANGE, R | RATE_OF_CHANGE, OK);

		TimeSeriesContainer dm = ts(1, 1, 10, 1);
		dm.type = "PER-CUM";
		assertFlags(TimeSeriesFunctions.screenWithDurationMagnitude(dm, "2H", -1, 0, 15, 20),
				OK, Q | DURATION_MAGNITUDE, R | DURATION_MAGNITUDE, R | DURATION_MAGNITUDE);

		TimeSeriesContainer cv = ts(5, 5, 5, 5, 7);
		// The four 5s never change over three hours and are rejected; 7 breaks the run.
		assertFlags(TimeSeriesFunctions.screenWithConstantValue(cv, "3hours", 0.01, 0.1), R, R, R, R, 0);

		s = TimeSeriesFunctions.screenWithForwardMovingAverage(ts(1, 1, 1, 10, 10), 2, 3, false, "Q");
		// The returned values are the window-2 averages, for example (1+10)/2=5.5, with the first
		// slot U.
		assertArrayEquals(new double[] {U, 1, 1, 5.5, 10}, s.values, 0);
		assertFlags(s, M, OK, OK, Q | RATE_OF_CHANGE, OK);
	}
}
