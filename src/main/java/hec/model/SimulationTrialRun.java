/*
 * Makes a trial run, which behaves exactly like a simulation run with its own name, description
 * and index.
 */
package hec.model;

/**
 * A trial of a simulation run (listed under its run by SimulationRun.getTrials).
 */
public class SimulationTrialRun extends SimulationRun
{
	public SimulationTrialRun(String name, String description, int index)
	{
		super(name, description, index);
	}
}
