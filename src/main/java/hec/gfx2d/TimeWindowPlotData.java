/*
 * Holds the start and end of a run time window, shifted by an offset, as a time range that the
 * viewport shades; it has no points of its own.
 */
package hec.gfx2d;

import hec.model.RunTimeWindow;

/**
 * A run time window drawn as a shaded band across the time axis.
 */
public class TimeWindowPlotData extends G2dData
{
	public String name = "Time Window";
	private double[] _window;

	/**
	 * @param offset minutes added to the window's start and end times
	 */
	public TimeWindowPlotData(RunTimeWindow window, int offset)
	{
		// Stored as {start, end}; getTimeWindow returns this array itself.
		_window = new double[] {window.getStartTime().value() + offset, window.getEndTime().value() + offset};
	}

	public double[] getTimeWindow()
	{
		return _window;
	}

	public String getName()
	{
		return name;
	}

	public int getCurveCount()
	{
		return 1;
	}

	public double[] getXValues(int curve)
	{
		// Empty arrays, because the viewport draws this object from getTimeWindow instead of from
		// points.
		return new double[0];
	}

	public double[] getYValues(int curve)
	{
		return new double[0];
	}

	public boolean isTimeSeries()
	{
		// Reporting a time series makes any viewport holding it use a time x axis.
		return true;
	}

	public String getXLabel()
	{
		return "";
	}

	public String getYLabel()
	{
		return "";
	}
}
