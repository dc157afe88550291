/*
 * Holds one DataContainer for subclasses to fill and supplies two static helpers. One rounds a
 * value to significant digits through BigDecimal. The other generates a regular interval time
 * series whose times are minute counts from a fixed base of 31 Dec 1899 00:00, and wraps it in a
 * TimeSeriesMath.
 */
package hec.hecmath;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the math objects, each holding one data set (a time series, a rating, ...).
 */
public abstract class HecMath
{
	public static final double UNDEFINED = -3.4028234663852886E38;

	/**
	 * Null until a subclass sets it; getPath tolerates that, while getData throws.
	 */
	protected DataContainer _data = null;

	/**
	 * Returns the pathname of the data set, or null when there is none.
	 */
	public String getPath()
	{
		return _data == null ? null : _data.fullName;
	}

	/**
	 * Returns the data set.
	 * @throws HecMathException if no data set has been given
	 */
	public DataContainer getData() throws HecMathException
	{
		if (_data == null)
		{
			throw new HecMathException("No data set has been set.");
		}
		return _data;
	}

	/**
	 * Rounds a value to a number of significant digits, but no finer than the given power of ten
	 * place (e.g. 1234.567 with 5 digits and place -1 gives 1234.6, with 2 digits 1200.0).
	 * UNDEFINED, NaN and infinite values are returned as they are.
	 * @param value the value to round
	 * @param digitsPrecision number of significant digits
	 * @param powerOfTensPlace the finest power of ten place kept
	 * @return the rounded value
	 */
	public static double roundOffValue(double value, int digitsPrecision, int powerOfTensPlace)
	{
		// Returns zero and the marker values early; BigDecimal.valueOf cannot take NaN or
		// infinities.
		if (value == UNDEFINED || value == 0 || Double.isNaN(value) || Double.isInfinite(value))
		{
			return value;
		}
		BigDecimal bd = BigDecimal.valueOf(value);
		// precision - scale is one more than the power of ten of the leading digit, so place is
		// the power of ten of the last kept digit: 1234.567 has precision 7 and scale 3, so 5
		// digits give 4 - 5 = -1, and setScale(1) gives 1234.6; 2 digits give place 2, and
		// setScale(-2) gives 1200.0.
		int place = bd.precision() - bd.scale() - digitsPrecision;
		// The coarser of place and powerOfTensPlace wins: 0.001234 with 2 digits gives place -4,
		// but with powerOfTensPlace -3 it rounds at -3 to 0.001.
		return bd.setScale(-Math.max(place, powerOfTensPlace), RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Makes a regular interval time series holding the fill value at each interval time from the
	 * start to the end time. The times lie on the interval boundaries (a calendar month, or
	 * year, ends at 2400 of its last day).
	 * @param start the start date and time ("01JAN2000 0100")
	 * @param end the end date and time
	 * @param interval the interval as a pathname E part ("1HOUR", "15MIN", "1DAY", "1MON", ...)
	 * @param fill the value of each point
	 * @throws HecMathException for an invalid time or interval, or an end before the start
	 */
	public static HecMath generateRegularIntervalTimeSeries(String start, String end, String interval, double fill)
		throws HecMathException
	{
		HecTime startTime = new HecTime(start);
		HecTime endTime = new HecTime(end);
		int minutes = HecTimeSeriesBase.getIntervalFromEPart(interval);
		// An end equal to the start is allowed and can give a single point.
		if (!startTime.isDefined() || !endTime.isDefined() || minutes <= 0 || endTime.lessThan(startTime))
		{
			throw new HecMathException("Invalid time window or interval: " + start + ", " + end + ", " + interval);
		}
		List<Integer> times = new ArrayList<Integer>();
		// Intervals shorter than 43200 minutes step by a fixed number of minutes; longer ones step
		// by calendar months.
		if (minutes < 43200)
		{
			// The first time is the smallest multiple of the interval at or after the start, so
			// times fall on boundaries counted from the base: a 60-minute interval with a start
			// value of 61 begins at 120.
			for (int t = (int)Math.ceil(startTime.value() / (double)minutes) * minutes; t <= endTime.value(); t += minutes)
			{
				times.add(t);
			}
		}
		else
		{
			LocalDateTime base = LocalDateTime.of(1899, 12, 31, 0, 0);
			// 525600 is taken as a year of 12 months; any other long interval becomes minutes /
			// 43200 months, so 43200 gives 1.
			int months = minutes == 525600 ? 12 : minutes / 43200;
			// Stepping back one minute, going to the first of that month and then ahead one month
			// finds the first month start at or after the start, which is the 2400 of the month's
			// last day: a start of 01JAN2000 0100 gives 1 Feb 2000 00:00, while 01JAN2000 0000
			// gives itself.
			LocalDateTime t = base.plusMinutes(startTime.value() - 1).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS).plusMonths(1);
			if (months == 12)
			{
				// For yearly steps the boundary moves to the next 1 January instead: a start in
				// March 2000 gives 1 Jan 2001, while a start at 1 Jan 2000 00:00 stays there.
				t = t.minusMonths(1).withMonth(1).plusYears(1);
			}
			// Each boundary is turned back into minutes from the base and kept while it is not
			// after the end; plusMonths applied to the first of a month never has to clip a day.
			for (; base.until(t, ChronoUnit.MINUTES) <= endTime.value(); t = t.plusMonths(months))
			{
				times.add((int)base.until(t, ChronoUnit.MINUTES));
			}
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.interval = minutes;
		tsc.numberValues = times.size();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		for (int i = 0; i < tsc.numberValues; i++)
		{
			tsc.times[i] = times.get(i);
			tsc.values[i] = fill;
		}
		// No interval time may fall inside the window (for example 0110 to 0150 with 1HOUR); the
		// series is then empty and keeps the container's own start and end times.
		if (tsc.numberValues > 0)
		{
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
		}
		return new TimeSeriesMath(tsc);
	}
}
