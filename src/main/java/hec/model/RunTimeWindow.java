/*
 * Holds a run's start, end and lookback times, plus a time step set from an E part, and counts the
 * time points in the window. The lookback time falls back to the start time.
 */
package hec.model;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * The time window of a run: start, end and lookback time, and the time step of its values.
 */
public class RunTimeWindow implements Serializable
{
	private HecTime _startTime;
	private HecTime _endTime;
	private HecTime _lookbackTime;
	/**
	 * Stays 0 until setTimeStep is called, so getNumSteps returns 0 before then.
	 */
	private int _stepMinutes;

	/**
	 * @param lookbackTime may be null, then the start time
	 */
	public RunTimeWindow(HecTime startTime, HecTime endTime, HecTime lookbackTime)
	{
		_startTime = startTime;
		_endTime = endTime;
		_lookbackTime = lookbackTime != null ? lookbackTime : startTime;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public HecTime getLookbackTime()
	{
		return _lookbackTime;
	}

	/**
	 * @param ePart interval as a pathname E part, such as "1HOUR"
	 */
	public void setTimeStep(String ePart)
	{
		// A result of 0 or less counts as having no regular step in getNumSteps.
		_stepMinutes = HecTimeSeriesBase.getIntervalFromEPart(ePart);
	}

	/**
	 * @return the number of times from the start to the end time at the time step, both ends
	 *         included; 0 without a regular step
	 */
	public int getNumSteps()
	{
		if (_stepMinutes <= 0)
			return 0;
		// Example: start 0, end 1440, step 60 gives 1440 / 60 + 1 = 25 points; integer division
		// drops any partial step at the end.
		return (_endTime.value() - _startTime.value()) / _stepMinutes + 1;
	}
}
