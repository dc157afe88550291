/*
 * Wraps one HecDataManager that is bound to the file name at construction. The open flag set at
 * that point gates both read and write, and close clears it. A read sets the manager's time
 * window, checks the record type, reads into a TimeSeriesContainer and wraps the result in a
 * TimeSeriesMath. A write hands a math object's container back to the manager. The time window
 * stays in the manager between calls, so every read sets it anew.
 */
package hec.hecmath;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A record file opened by DSS.open: reads records as math objects, catalogs pathnames and
 * writes math objects back.
 */
public class DSSFile
{
	protected String _fileName;
	protected HecDataManager _dataManager = new HecDataManager();
	protected boolean _opened;

	DSSFile(String fileName)
	{
		_fileName = fileName;
		// A null name, or any nonzero result from setDSSFileName, leaves the file unopened.
		_opened = fileName != null && _dataManager.setDSSFileName(fileName) == 0;
	}

	public String getFilename()
	{
		return _fileName;
	}

	protected void checkOpened() throws DSSFileException
	{
		if (!_opened)
		{
			throw new DSSFileException("Record file is not open: " + _fileName);
		}
	}

	/**
	 * Reads a time series record, keeping the values from the start to the end time; with no
	 * start and end times the whole record is read. Missing values (-901) become UNDEFINED.
	 * @param pathname the record's pathname
	 * @param startTime the start date and time ("01JAN2000 0100"), or null or ""
	 * @param endTime the end date and time, or null or ""
	 * @throws DSSFileException if the file is not open, the time window is invalid or there is
	 *         no such record
	 * @throws HecMathException if the record is not a time series
	 */
	public HecMath read(String pathname, String startTime, String endTime) throws DSSFileException, HecMathException
	{
		checkOpened();
		if (startTime == null || startTime.trim().length() == 0 || endTime == null || endTime.trim().length() == 0)
		{
			// Two new, undefined HecTimes clear any window left by an earlier read, so the whole
			// record is read.
			_dataManager.setTimeWindow(new HecTime(), new HecTime());
		}
		else if (_dataManager.setTimeWindow(startTime + " " + endTime) != 0)
		{
			throw new DSSFileException("Invalid time window: " + startTime + ", " + endTime);
		}
		int type = _dataManager.recordType(pathname);
		if (type == 0)
		{
			throw new DSSFileException("No record " + pathname + " in " + _fileName);
		}
		// Integer division groups type codes by hundreds: only codes 100 through 199 pass as a
		// time series, and 0 has already been rejected as no record.
		if (type / 100 != 1)
		{
			throw new HecMathException("Record " + pathname + " is not a time series.");
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (_dataManager.read(pathname, tsc) != 0)
		{
			throw new DSSFileException("Unable to read " + pathname + " from " + _fileName);
		}
		for (int i = 0; i < tsc.numberValues; i++)
		{
			// Values the container reports as missing are replaced in place with UNDEFINED, the
			// marker that the math objects use.
			tsc.values[i] = TimeSeriesContainer.isMissing(tsc.values[i]) ? HecMath.UNDEFINED : tsc.values[i];
		}
		return new TimeSeriesMath(tsc);
	}

	/**
	 * Returns the pathnames, sorted, that match a filter: "" for all, a pathname whose parts may
	 * hold "*" wildcards, or parts named by letter ("B=LOC C=FLOW").
	 * @param forceNew make a new catalog; the catalog is always made from the current records,
	 *        so it is new whatever the flag
	 */
	public List<String> getCatalogedPathnames(String filter, boolean forceNew)
	{
		Vector<String> pathnames = new Vector<String>();
		// A null filter is treated as an empty one, which matches every pathname.
		_dataManager.searchDSSPaths(filter == null ? "" : filter, pathnames);
		// The Vector filled by the search is copied into an ArrayList for the caller.
		return new ArrayList<String>(pathnames);
	}

	/**
	 * Writes the data set of a math object under its pathname, replacing a record of that name.
	 * @throws DSSFileException if the file is not open or the record cannot be written
	 * @throws HecMathException if the math object holds no data
	 */
	public void write(HecMath math) throws DSSFileException, HecMathException
	{
		checkOpened();
		// getData throws HecMathException when the math object holds no data, before anything
		// reaches the file.
		if (_dataManager.write(math.getData()) != 0)
		{
			throw new DSSFileException("Unable to write " + math.getPath() + " to " + _fileName);
		}
	}

	public void close()
	{
		_dataManager.close();
		// Clearing the flag makes later reads and writes throw DSSFileException instead of using
		// the closed manager.
		_opened = false;
	}
}
