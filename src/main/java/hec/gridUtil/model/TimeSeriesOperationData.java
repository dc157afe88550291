/*
 * Adds the function code and the output interval text to the common grid-set operation settings.
 */
package hec.gridUtil.model;

/**
 * A time series of grids: the function (GridMath TS_*) and the output interval (null for the whole window).
 */
public class TimeSeriesOperationData extends GridSetOperationData
{
	public int function;
	public String outputInterval;

	public TimeSeriesOperationData()
	{
	}
}
