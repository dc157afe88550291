/*
 * Wraps HecDataManager so the main window treats a local record file and a remote one alike. A
 * remote manager refuses to open or find any file, and a local one defers to the base class.
 * readData and checkIntegrity both save the manager's time window, swap in another one (the
 * reference's own, or none), read, and then put the saved window back so later reads are
 * unaffected. A condensed catalog row is read block by block and joined into one series.
 * checkIntegrity's loop polls a volatile cancel flag that cancel sets from another thread.
 */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * Record file access for the main window: a local record file, or a file on a remote file server.
 * Remote files need the remote file server, which is not part of this program; opening one fails.
 */
public class CombinedDataManager extends HecDataManager
{
	/**
	 * Fixed at construction; true makes setDSSFileName fail and doesDSSFileExist answer false.
	 */
	protected boolean _remote;
	/**
	 * May be set by cancel while checkIntegrity loops on another thread, hence volatile.
	 */
	protected volatile boolean _canceled;

	public CombinedDataManager(boolean remote)
	{
		_remote = remote;
	}

	public boolean isRemote()
	{
		return _remote;
	}

	public int setDSSFileName(String fileName, boolean mustExist)
	{
		// A remote manager never reaches the base class, so no file is opened and -1 comes back.
		if (_remote)
		{
			System.out.println("Remote record files are not available: " + fileName);
			return -1;
		}
		return super.setDSSFileName(fileName, mustExist);
	}

	public boolean doesDSSFileExist(String fileName)
	{
		return !_remote && super.doesDSSFileExist(fileName);
	}

	/**
	 * Reads a record, in the reference's own time window when it has one. A condensed reference
	 * reads each of its records into one time series.
	 * @return 0, or a negative number when the record cannot be read
	 */
	public int readData(DataReference reference, DataContainer container)
	{
		// Copies of the manager's window are taken first so it can be restored after the read,
		// whatever the status.
		HecTime start = new HecTime(_startTime);
		HecTime end = new HecTime(_endTime);
		if (reference.hasTimeWindow())
		{
			setTimeWindow(reference.getStartTime(), reference.getEndTime());
		}
		int status;
		// Both tests are needed: readBlocks joins time-series arrays, so a condensed row of any
		// other kind is read by its single displayed pathname.
		if (reference instanceof CondensedReference && container instanceof TimeSeriesContainer)
		{
			status = readBlocks((CondensedReference) reference, (TimeSeriesContainer) container);
		}
		else
		{
			status = read(reference.pathname(), container);
		}
		setTimeWindow(start, end);
		return status;
	}

	/**
	 * Reads each block in list order (date order, from addPathname) and appends its values.
	 * Example: blocks of 24 and 30 values give arrays of 54. Status turns 0 once any block reads,
	 * so an unreadable block is skipped, and -1 comes back only when none reads.
	 */
	protected int readBlocks(CondensedReference reference, TimeSeriesContainer tsc)
	{
		int[] times = new int[0];
		double[] values = new double[0];
		int[] quality = null;
		int status = -1;
		for (String path : reference.getPathnameList())
		{
			TimeSeriesContainer block = new TimeSeriesContainer();
			if (read(path, block) == 0)
			{
				status = 0;
				block.clone(tsc);
				int n = times.length;
				times = Arrays.copyOf(times, n + block.numberValues);
				values = Arrays.copyOf(values, n + block.numberValues);
				System.arraycopy(block.times, 0, times, n, block.numberValues);
				System.arraycopy(block.values, 0, values, n, block.numberValues);
				// Quality is kept once any block has it. Example: a first block of 10 values
				// without quality followed by one of 5 with quality gives 15 flags, the first 10
				// zero. A later block without quality is left as zeros by Arrays.copyOf.
				if (block.quality != null || quality != null)
				{
					quality = Arrays.copyOf(quality == null ? new int[n] : quality, n + block.numberValues);
					if (block.quality != null)
					{
						System.arraycopy(block.quality, 0, quality, n, block.numberValues);
					}
				}
			}
		}
		// The joined arrays are stored only when a block was read. The full name becomes the
		// condensed pathname rather than any block's.
		if (status == 0)
		{
			tsc.set(values, times);
			tsc.quality = quality;
			tsc.fullName = reference.pathname();
		}
		return status;
	}

	/**
	 * Reads every record of the file, counting in the progress counters those that cannot be
	 * read; stops when canceled.
	 * @return the number of records that cannot be read
	 */
	public int checkIntegrity()
	{
		Vector pathnames = new Vector();
		// The catalog is read before the counters reset, so _statusTotal is the full record count.
		searchDSSPaths("", pathnames);
		clearStatus();
		_canceled = false;
		_statusTotal = pathnames.size();
		HecTime start = new HecTime(_startTime);
		HecTime end = new HecTime(_endTime);
		// Undefined times clear the window, so each record is read whole and not just the part
		// inside the user's window.
		setTimeWindow(new HecTime(), new HecTime());
		// The flag is checked before each record, so cancel takes effect after the current read.
		for (int i = 0; i < pathnames.size() && !_canceled; i++)
		{
			String path = (String) pathnames.get(i);
			// The hundreds digit of the record type picks the container: 1 time series, 2 paired
			// data, 3 text, and any other value is read as a grid.
			int kind = recordType(path) / 100;
			DataContainer dc = kind == 1 ? new TimeSeriesContainer() : kind == 2 ? new PairedDataContainer()
					: kind == 3 ? new TextContainer() : new GridContainer();
			if (read(path, dc) != 0)
			{
				System.out.println("Record cannot be read: " + path);
				_statusErrors++;
			}
			_statusCurrent++;
		}
		setTimeWindow(start, end);
		return _statusErrors;
	}

	/**
	 * Stops the long operation under way (checkIntegrity); skipping its only task also stops it.
	 */
	public void cancel(boolean skipTask)
	{
		_canceled = true;
	}

	/**
	 * Writes the file again, holding only its records.
	 * @return 0, or -1 when it cannot be written
	 */
	public int squeeze()
	{
		// With no file open there is nothing to rewrite, so -1 comes back without calling save.
		return fileOpened() ? save() : -1;
	}
}
