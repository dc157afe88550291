/*
 * A simulation saved by Java serialization of the whole object. readFile copies the saved name,
 * description, window, runs and compute times into this instance rather than replacing it. Compute
 * times are kept by run index in milliseconds. The run being computed is transient and never
 * saved.
 */
package hec.model;

import hec.io.Identifier;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A simulation: its time window, its runs and when each run (by index) was last computed, and the
 * run being computed now. It is a manager of the workspace, kept in a file of its own.
 */
public class SimulationPeriod extends Manager
{
	private RunTimeWindow _runTimeWindow;
	private Vector _runs = new Vector();
	/**
	 * Keys are Integer run indices and values are Long times in milliseconds; a missing key means
	 * never computed.
	 */
	private Hashtable _computeTimes = new Hashtable();
	private transient SimulationRun _currentComputingRun;

	public SimulationPeriod()
	{
		super();
	}

	static String timeString(long time)
	{
		// Day, month abbreviation, four-digit year, then 24-hour time, in the default locale and
		// time zone.
		return new SimpleDateFormat("ddMMMyyyy HH:mm:ss").format(new Date(time));
	}

	public RunTimeWindow getRunTimeWindow()
	{
		return _runTimeWindow;
	}

	public void setRunTimeWindow(RunTimeWindow rtw)
	{
		_runTimeWindow = rtw;
	}

	/**
	 * @return the runs (SimulationRun) of the simulation
	 */
	public Vector getRuns()
	{
		// This is the stored vector itself, so changes through it do not mark the period as
		// modified.
		return _runs;
	}

	/**
	 * @return when the run of index was last computed, 0 when never
	 */
	public long getLastComputeTime(int index)
	{
		Long time = (Long) _computeTimes.get(Integer.valueOf(index));
		return time == null ? 0 : time.longValue();
	}

	/**
	 * @return when the run of index was last computed, "" when never
	 */
	public String getLastComputeTimeString(int index)
	{
		long time = getLastComputeTime(index);
		return time == 0 ? "" : timeString(time);
	}

	public void setLastComputeTime(int index, long time)
	{
		_computeTimes.put(Integer.valueOf(index), Long.valueOf(time));
		// Recording a compute time marks the period as modified, so it will be saved.
		setModified(true);
	}

	public SimulationRun getCurrentComputingRun()
	{
		return _currentComputingRun;
	}

	public void setCurrentComputingRun(SimulationRun run)
	{
		_currentComputingRun = run;
	}

	public boolean readFile(Identifier id)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(id.getPath()));
			try
			{
				// Only these fields are copied; the current computing run and the workspace links
				// of this instance stay as they were.
				SimulationPeriod saved = (SimulationPeriod) in.readObject();
				setName(saved.getName());
				setDescription(saved.getDescription());
				_runTimeWindow = saved._runTimeWindow;
				_runs = saved._runs;
				_computeTimes = saved._computeTimes;
			}
			finally
			{
				// The stream is closed even when the read or the cast fails.
				in.close();
			}
			// The identifier is set only after a successful read.
			setIdentifier(id);
			return true;
		}
		catch (IOException | ClassNotFoundException e)
		{
			printErrorMessage("cannot read simulation " + id.getPath() + " " + e);
			return false;
		}
	}

	public boolean writeFile(Identifier id)
	{
		// Records the identifier and makes the directory; if that fails, nothing is written.
		if (!super.writeFile(id))
		{
			return false;
		}
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(id.getPath()));
			// Serializes this whole object; transient fields such as the workspace and the current
			// run are skipped.
			out.writeObject(this);
			out.close();
			// The modified flag is cleared only after a successful write.
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			printErrorMessage("cannot write simulation " + id.getPath() + " " + e);
			return false;
		}
	}
}
