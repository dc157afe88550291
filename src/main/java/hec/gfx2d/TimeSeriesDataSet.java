/*
 * Wraps a time series container as a single-curve plot data set: times become x and values become
 * y, and the x label shows a GMT offset once one is set.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series drawn against a time axis.
 */
public class TimeSeriesDataSet extends G2dData
{
	protected TimeSeriesContainer _timeSeries;
	/**
	 * Integer.MIN_VALUE means no offset has been set.
	 */
	protected int _gmtOffset = Integer.MIN_VALUE;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		_timeSeries = tsc;
	}

	/**
	 * @param hours offset of the series' time zone from GMT, shown on the time axis label
	 */
	public void setGmtOffset(int hours)
	{
		_gmtOffset = hours;
	}

	public String getName()
	{
		return _timeSeries.fullName;
	}

	public int getCurveCount()
	{
		return 1;
	}

	public double[] getXValues(int curve)
	{
		// Builds a new double array from the first numberValues times, one per value.
		double[] x = new double[_timeSeries.numberValues];
		for (int i = 0; i < x.length; i++)
			x[i] = _timeSeries.times[i];
		return x;
	}

	public double[] getYValues(int curve)
	{
		return copyValues(_timeSeries.values, _timeSeries.numberValues);
	}

	public boolean isTimeSeries()
	{
		return true;
	}

	public String getXLabel()
	{
		// Without an offset the label is empty, which lets Viewport.addGlyph take the x label from
		// later data instead.
		if (_gmtOffset == Integer.MIN_VALUE)
			return "";
		// %+03d gives a sign and two digits: an offset of -8 gives "Time (GMT-08:00)", and 5 gives
		// "Time (GMT+05:00)".
		return String.format("Time (GMT%+03d:00)", _gmtOffset);
	}

	public String getYLabel()
	{
		return label(_timeSeries.parameter, _timeSeries.units);
	}
}
