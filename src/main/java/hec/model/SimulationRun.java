/*
 * Holds one simulation run as a named object with its index, its trial runs and the time it was
 * last changed. That time is set at construction and moves forward each time the run is marked
 * modified.
 */
package hec.model;

import hec.lang.NamedType;

import java.util.Vector;

/**
 * One run of a simulation: its name, description, its index in the simulation (under which the
 * simulation keeps its compute time), its trial runs, and when it was last changed (a run changed
 * since its last compute is computed again).
 */
public class SimulationRun extends NamedType
{
	private int _index;
	private long _lastModifiedTime;
	private Vector _trials = new Vector();

	public SimulationRun(String name, String description, int index)
	{
		super(name);
		setDescription(description);
		_index = index;
		_lastModifiedTime = System.currentTimeMillis();
	}

	public int getIndex()
	{
		return _index;
	}

	/**
	 * @return the trial runs (SimulationTrialRun) of this run
	 */
	public Vector getTrials()
	{
		// The list held by the run is returned, so trials added through it belong to this run at
		// once.
		return _trials;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public String getLastModifiedTimeString()
	{
		return SimulationPeriod.timeString(_lastModifiedTime);
	}

	/**
	 * A run marked modified takes the time of the change.
	 */
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		// Clearing the flag leaves the stored time as it was, so it still tells when the last
		// change happened.
		if (modified)
		{
			_lastModifiedTime = System.currentTimeMillis();
		}
	}
}
