/*
 * Stand-in for the compute engine host the simulation modes compute their runs on (the engine
 * program cannot be had). It "computes" a run by writing the run's results file,
 * SIMULATION/RUN.out beside the simulation's file, with the simulation's time window and the
 * compute time, and reports the run complete, or failed when the simulation has no file or time
 * window or the results file cannot be written.
 */
package hec.server;

import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class ComputeEngine
{
	/**
	 * @return true when the run was computed
	 */
	public static boolean compute(SimulationPeriod simulation, SimulationRun run)
	{
		RunTimeWindow rtw = simulation.getRunTimeWindow();
		if (simulation.getIdentifier() == null || rtw == null)
		{
			System.out.println("ComputeEngine: " + simulation.getName() + " has no file or time window");
			return false;
		}
		File dir = new File(new File(simulation.getIdentifier().getPath()).getAbsoluteFile().getParentFile(),
			simulation.getName());
		File out = new File(dir, run.getName() + ".out");
		try
		{
			if (!dir.isDirectory() && !dir.mkdirs())
			{
				throw new IOException("cannot make " + dir);
			}
			PrintWriter w = new PrintWriter(new FileWriter(out));
			w.println("simulation=" + simulation.getName());
			w.println("run=" + run.getName());
			w.println("start=" + rtw.getStartTime().dateAndTime(104));
			w.println("end=" + rtw.getEndTime().dateAndTime(104));
			w.println("lookback=" + rtw.getLookbackTime().dateAndTime(104));
			w.println("computed=" + new Date());
			w.close();
			System.out.println("ComputeEngine: computed " + run.getName());
			return true;
		}
		catch (IOException e)
		{
			System.out.println("ComputeEngine: " + run.getName() + " failed: " + e);
			return false;
		}
	}
}
