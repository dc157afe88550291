/*
 * Names what to read from a record file: file name and pathname default to "" while the two times
 * stay null until set, so a caller can tell an unset window from a set one. setTimeWindow sets
 * both ends at once.
 */
package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Names a record set of a record file: the file, the pathname and, for time series and grids, the
 * time window (null ends when not set).
 */
public class DSSIdentifier implements Serializable
{
	private String _fileName = "";
	private String _dssPath = "";
	private HecTime _startTime;
	private HecTime _endTime;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName)
	{
		_fileName = fileName;
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = endTime;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	/**
	 * Gives "file:path", e.g. "a.dss:/A/B/C/D/E/F/"; with no pathname set the text ends with the
	 * colon.
	 */
	public String toString()
	{
		return _fileName + ":" + _dssPath;
	}
}
