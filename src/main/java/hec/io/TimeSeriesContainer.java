/*
 * Holds a time series as parallel arrays of values, times and optional quality; clone copies those
 * arrays, set derives the count and span from the times, and removeAllMissing compacts all three
 * together.
 */
package hec.io;

import rma.util.RMAConst;

/**
 * A time series: values at times in minutes since 31 December 1899 00:00 (hec.heclib.util.HecTime.value()).
 * A regular series has its interval in minutes; an irregular one has interval 0. Values -901 and
 * -3.4028234663852886E38 (rma.util.RMAConst) are missing.
 */
public class TimeSeriesContainer extends DataContainer
{
	public double[] values;
	public int[] quality;
	public int[] times;
	public int numberValues;
	public int interval;
	public int startTime;
	public int endTime;
	public String units = "";
	public String type = "";
	public String timeZoneID;
	public int timeZoneRawOffset;

	/**
	 * A copy with its own value and time arrays.
	 */
	public Object clone()
	{
		TimeSeriesContainer tsc = (TimeSeriesContainer)super.clone();
		if (values != null)
		{
			tsc.values = values.clone();
		}
		if (times != null)
		{
			tsc.times = times.clone();
		}
		if (quality != null)
		{
			tsc.quality = quality.clone();
		}
		return tsc;
	}

	public static boolean isMissing(double value)
	{
		// Missing means either of the two RMAConst markers.
		return RMAConst.isMissingValue(value) || value == RMAConst.HEC_UNDEFINED_DOUBLE;
	}

	/**
	 * Sets the values and their times, and the count, start and end from them.
	 */
	public void set(double[] values, int[] times)
	{
		this.values = values;
		this.times = times;
		numberValues = values.length;
		// An empty series gets start and end 0; times must have at least as many entries as
		// values.
		startTime = numberValues > 0 ? times[0] : 0;
		endTime = numberValues > 0 ? times[numberValues - 1] : 0;
	}

	/**
	 * Drops the missing values and their times; the series then counts as irregular.
	 */
	public void removeAllMissing()
	{
		if (values == null)
		{
			return;
		}
		int n = 0;
		for (int i = 0; i < numberValues; i++)
		{
			if (!isMissing(values[i]))
			{
				n++;
			}
		}
		// Nothing is missing, so the arrays and the interval stay as they are.
		if (n == numberValues)
		{
			return;
		}
		double[] v = new double[n];
		int[] t = new int[n];
		int[] q = quality == null ? null : new int[n];
		for (int i = 0, j = 0; i < numberValues; i++)
		{
			if (!isMissing(values[i]))
			{
				if (q != null)
				{
					q[j] = quality[i];
				}
				v[j] = values[i];
				t[j++] = times[i];
			}
		}
		set(v, t);
		quality = q;
		// E.g. values {1, m, 3} at times {60, 120, 180}, with m missing, become {1, 3} at {60,
		// 180} with start 60 and end 180; the interval becomes 0 because the gaps left make the
		// spacing uneven.
		interval = 0;
	}
}
