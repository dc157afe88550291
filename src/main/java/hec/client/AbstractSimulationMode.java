/*
 * Holds the simulation being shown, lists its runs, and computes chosen runs on a background
 * thread. Each run is handed to ComputeEngine only when forced or changed since its last
 * successful compute. After each run, the registered RunObservers are told on the Swing event
 * thread, and the compute thread waits until they have been. Observers and the simulation are set
 * from outside; each compute uses the simulation that was current when it started.
 */
package hec.client;

import hec.model.Manager;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.server.ComputeEngine;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A mode that shows one simulation and computes its runs through the compute engine. The run
 * observers are told of each run's end: "Compute Complete" or "Compute Failed" (the simulation's
 * current computing run is then the run that failed).
 */
public abstract class AbstractSimulationMode extends ClientMode
{
	public static final String COMPUTE_COMPLETE = "Compute Complete";
	/**
	 * Sent after a run whose compute returned false. The simulation's current computing run still
	 * points at that run.
	 */
	public static final String COMPUTE_FAILED = "Compute Failed";

	private SimulationPeriod _simulation;
	/**
	 * Holds each observer at most once; addRunObserver ignores repeats.
	 */
	private Vector _runObservers = new Vector();

	public AbstractSimulationMode(HecClientFrame frame, String name)
	{
		super(frame, name);
	}

	/**
	 * @return the simulation the mode shows, null for none
	 */
	public Manager getSimulation()
	{
		return _simulation;
	}

	public void setSimulation(SimulationPeriod simulation)
	{
		_simulation = simulation;
	}

	/**
	 * @return the runs of the simulation, none without one
	 */
	public SimulationRun[] getSimulationRuns()
	{
		if (_simulation == null)
		{
			// An empty array, never null, so callers can loop without a check.
			return new SimulationRun[0];
		}
		Vector runs = _simulation.getRuns();
		return (SimulationRun[]) runs.toArray(new SimulationRun[runs.size()]);
	}

	public void addRunObserver(RunObserver observer)
	{
		if (!_runObservers.contains(observer))
		{
			_runObservers.addElement(observer);
		}
	}

	public void removeRunObserver(RunObserver observer)
	{
		_runObservers.removeElement(observer);
	}

	/**
	 * Computes the runs in the background, one after another. A run not changed since its last
	 * compute is not computed again unless forced.
	 * @param runIndex the one of runs to compute, -1 for all
	 */
	public void computeRuns(final SimulationRun[] runs, final int runIndex, final boolean force)
	{
		// Captured once, so a setSimulation call during the compute does not switch simulations
		// partway through. A simulation must be set before calling, since its name is read at
		// once.
		final SimulationPeriod simulation = _simulation;
		Thread compute = new Thread("compute " + simulation.getName())
		{
			public void run()
			{
				for (int i = 0; i < runs.length; i++)
				{
					// With runIndex 2, only runs[2] is visited. With -1, every run is visited in
					// array order.
					if (runIndex >= 0 && i != runIndex)
					{
						continue;
					}
					SimulationRun run = runs[i];
					// Set before computing, so an observer told of a failure can read which run
					// failed.
					simulation.setCurrentComputingRun(run);
					// Starts true, so a run skipped as unchanged is reported as COMPUTE_COMPLETE.
					boolean computed = true;
					// A run modified at time 500 with a last compute at 400 is computed again.
					// With a last compute at 600 it is skipped, unless force is set.
					if (force || run.getLastModifiedTime() > simulation.getLastComputeTime(run.getIndex()))
					{
						computed = ComputeEngine.compute(simulation, run);
						if (computed)
						{
							// The time is recorded only on success, so a failed run is always
							// computed again next time.
							simulation.setLastComputeTime(run.getIndex(), System.currentTimeMillis());
						}
					}
					// One notice per visited run, given before the loop moves on.
					tellObservers(computed ? COMPUTE_COMPLETE : COMPUTE_FAILED);
				}
			}
		};
		// Returns at once; the results arrive only through the observers.
		compute.start();
	}

	/**
	 * Tells the run observers, on the event thread, and waits until they have been told.
	 */
	private void tellObservers(final String status)
	{
		try
		{
			// invokeAndWait blocks the compute thread, so the next run starts only after every
			// observer has handled this one.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// Iterates over a copy, so an observer may add or remove observers while being
					// told.
					Vector observers = new Vector(_runObservers);
					for (int i = 0; i < observers.size(); i++)
					{
						((RunObserver) observers.elementAt(i)).runComplete(status);
					}
				}
			});
		}
		catch (Exception e)
		{
			// Interruption or an observer's exception is printed, and the compute loop carries on
			// with the next run.
			System.out.println("AbstractSimulationMode: " + e);
		}
	}
}
