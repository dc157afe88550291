/*
 * Identifies a time series by its dotted identifier and records the units its values are in; both
 * are fixed at construction and never checked here.
 */
package hec.data.tx;

import java.io.Serializable;

/**
 * Names a time series in the database: its identifier
 * "Location.Parameter.Type.Interval.Duration.Version" and the units of its values.
 */
public class DescriptionTx implements Serializable
{
	protected String _timeSeriesId;
	protected String _units;

	public DescriptionTx(String timeSeriesId, String units)
	{
		_timeSeriesId = timeSeriesId;
		_units = units;
	}

	public String getTimeSeriesId()
	{
		return _timeSeriesId;
	}

	public String getUnits()
	{
		return _units;
	}
}
