/*
 * Carries one time series between the database layer and its callers as parallel arrays, where
 * index i of times, values and qualities describes one point. The arrays are kept and returned as
 * given, so changes made through a getter reach this object.
 */
package hec.data.tx;

import java.io.Serializable;

/**
 * The values of a time series moved to or from the database: times (milliseconds since 1970,
 * UTC), values and quality words (QualityTx), in time order.
 */
public class DataSetTx implements Serializable
{
	protected DescriptionTx _description;
	protected long[] _times;
	protected double[] _values;
	protected int[] _qualities;

	public DataSetTx(DescriptionTx description, long[] times, double[] values, int[] qualities)
	{
		_description = description;
		_times = times;
		_values = values;
		_qualities = qualities;
	}

	public DescriptionTx getDescriptionTx()
	{
		return _description;
	}

	public long[] getTimes()
	{
		return _times;
	}

	public double[] getValues()
	{
		return _values;
	}

	public int[] getQualities()
	{
		return _qualities;
	}
}
