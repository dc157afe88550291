/*
 * DSS plot object that also exposes its time series container.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series plot object read from a DSS record.
 */
public interface SimpleDSSTimeSeries extends SimpleDSSData
{
	public TimeSeriesContainer getTimeSeriesContainer();
}
