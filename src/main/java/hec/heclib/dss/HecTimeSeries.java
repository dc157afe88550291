/*
 * Adds to the base time series access a static step that cuts several series down to their common
 * times.
 */
package hec.heclib.dss;

import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * Record access for time series, and operations across several series.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	/**
	 * Keeps in each time series of the list only the values at times that all of them share.
	 * @return the number of shared times
	 */
	public static int getCoincidentTimes(Vector containers)
	{
		if (containers.isEmpty())
		{
			return 0;
		}
		TimeSeriesContainer first = (TimeSeriesContainer) containers.get(0);
		// Starts from the first series' times and, for each series in turn, keeps those found by
		// binary search in a sorted copy of its times. For example, 1,2,3 against 2,3,4 leaves
		// 2,3.
		int[] shared = Arrays.copyOf(first.times, first.numberValues);
		int count = shared.length;
		for (Object o : containers)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			int[] times = Arrays.copyOf(tsc.times, tsc.numberValues);
			Arrays.sort(times);
			int n = 0;
			for (int i = 0; i < count; i++)
			{
				if (Arrays.binarySearch(times, shared[i]) >= 0)
				{
					shared[n++] = shared[i];
				}
			}
			count = n;
		}
		shared = Arrays.copyOf(shared, count);
		for (Object o : containers)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			double[] values = new double[count];
			int n = 0;
			// Values are taken by walking each series once and matching the shared times in order.
			// With no shared time, every series is set to empty.
			for (int i = 0; i < tsc.numberValues && n < count; i++)
			{
				if (tsc.times[i] == shared[n])
				{
					values[n++] = tsc.values[i];
				}
			}
			tsc.set(values, shared.clone());
		}
		return count;
	}
}
