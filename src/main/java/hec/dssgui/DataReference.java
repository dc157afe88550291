/*
 * Value object naming one record by its pathname and file. The optional window set here is the one
 * CombinedDataManager.readData applies, in place of its own, to this record only.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

/**
 * A record named by its pathname in a record file, with an optional time window of its own.
 */
public class DataReference
{
	protected String _pathname;
	protected String _filename;
	protected HecTime _startTime;
	protected HecTime _endTime;

	public DataReference(String pathname, String filename)
	{
		_pathname = pathname;
		_filename = filename;
	}

	public String pathname()
	{
		return _pathname;
	}

	public String getFilename()
	{
		return _filename;
	}

	public DSSPathname getDSSPathname()
	{
		return new DSSPathname(_pathname);
	}

	/**
	 * Gives the record its own time window, used instead of the window's when it is read.
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		// New HecTime objects, so later changes to the caller's times do not move this reference's
		// window.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
	}

	public boolean hasTimeWindow()
	{
		// Checks null first because both ends stay unset until setTimeWindow. One undefined end
		// means no window of its own, and the reader's window is used.
		return _startTime != null && _startTime.isDefined() && _endTime.isDefined();
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public String toString()
	{
		return _pathname;
	}
}
