/*
 * Binds a TimeSeriesContainer to the HecMath base after checking it, and forwards validity tests
 * to TimeSeriesFunctions.
 */
package hec.hecmath;

import hec.hecmath.computation.ComputationException;
import hec.hecmath.functions.TimeSeriesFunctions;
import hec.io.TimeSeriesContainer;

/**
 * A math object holding a time series.
 */
public class TimeSeriesMath extends HecMath
{
	public TimeSeriesMath()
	{
	}

	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}

	/**
	 * Sets the time series.
	 * @throws HecMathException if the series is null or its arrays do not match its length
	 */
	public void setData(TimeSeriesContainer tsc) throws HecMathException
	{
		// The null checks come first and have their own message.
		if (tsc == null || tsc.times == null || tsc.values == null)
		{
			throw new HecMathException("Invalid TimeSeriesContainer: no times or values.");
		}
		try
		{
			TimeSeriesFunctions.validateTimeSeriesContainer(tsc);
		}
		catch (ComputationException e)
		{
			// The ComputationException is rethrown as HecMathException with the same message, so
			// callers deal with one exception type.
			throw new HecMathException(e.getMessage());
		}
		// The container is stored, not copied, and only after it passes, so a failed call leaves
		// the earlier data in place.
		_data = tsc;
	}

	/**
	 * Returns whether the value at an index is valid (neither missing, rejected nor UNDEFINED).
	 */
	public boolean isValid(TimeSeriesContainer tsc, int index)
	{
		return TimeSeriesFunctions.isValid(tsc, index);
	}
}
