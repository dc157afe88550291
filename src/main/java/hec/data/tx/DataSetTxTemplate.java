/*
 * Request for reading a time series: which series, by its DescriptionTx, and the window as
 * Timestamps. All three are set once at construction and have no setters.
 */
package hec.data.tx;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * What a time series read asks for: the time series and the time window (both ends included).
 */
public class DataSetTxTemplate implements Serializable
{
	protected DescriptionTx _description;
	protected Timestamp _startTime;
	protected Timestamp _endTime;

	public DataSetTxTemplate(DescriptionTx description, Timestamp startTime, Timestamp endTime)
	{
		_description = description;
		_startTime = startTime;
		_endTime = endTime;
	}

	public DescriptionTx getDescriptionTx()
	{
		return _description;
	}

	public Timestamp getStartTime()
	{
		return _startTime;
	}

	public Timestamp getEndTime()
	{
		return _endTime;
	}
}
