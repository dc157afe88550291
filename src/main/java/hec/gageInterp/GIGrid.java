/*
 * Data holder filled by a reader and read by a writer and the editor tabs. Each section keeps its
 * own comment lines so they can be written back in place. The add methods append comments, and the
 * comment getters return the live lists. Scalar fields start from defaults, so a file that omits a
 * setting still yields a usable grid. Input DSS files are stored by their 1-based record number so
 * gages can refer to them by index.
 */
package hec.gageInterp;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * The contents of a gage interpolation file: time window, interpolation method, adjustment,
 * output grid, the input DSS files and the gages, with the comments of each section.
 */
public class GIGrid extends NamedType
{
	/**
	 * One list per section; the add methods append, so reading a file twice into one grid doubles
	 * the comments.
	 */
	private List<String> _projectComments = new ArrayList<String>();
	private List<String> _rangeComments = new ArrayList<String>();
	private List<String> _adjustmentComments = new ArrayList<String>();
	private List<String> _gridExtentComments = new ArrayList<String>();
	private List<String> _outputComments = new ArrayList<String>();
	private List<String> _inputDSSComments = new ArrayList<String>();

	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	/**
	 * Defaults to 60, one hour given the minute unit used by setTimeStep.
	 */
	private int _timeStep = 60;
	private String _interpMethod = "ID2W";
	/**
	 * Starts with the unlimited marker until a range is read or set.
	 */
	private int _range = Integer.MIN_VALUE;

	private String _adjustMethod;
	private String _dssFile;
	private String _dssPath;
	private String _lapseMethod;
	private double _lapseRate;

	/**
	 * Defaults to an SHG grid of 2000 m cells.
	 */
	private String _gridType = "SHG";
	private int _cellSize = 2000;
	/** 1 = origin, rows and columns in grid cells; 2 = latitude/longitude bounds */
	private int _extentType;
	/**
	 * Origin, rows and columns matter when the extent type is 1; the four bound strings below
	 * matter when it is 2.
	 */
	private int _originX;
	private int _originY;
	private int _gridRows;
	private int _gridCols;
	private String _longBoundsMin;
	private String _latBoundsMin;
	private String _longBoundsMax;
	private String _latBoundsMax;

	private String _outUnits;
	private String _outParam;
	private String _outDataType = "PER_CUM";
	private String _outDssFile;
	private String _outDssPath;

	/** the input DSS files the gage paths refer to, in file order */
	private List<String> _dssFiles = new ArrayList<String>();
	/**
	 * Kept in the order added, with duplicates allowed.
	 */
	private List<GIGage> _gages = new ArrayList<GIGage>();

	public GIGrid()
	{
		super();
	}

	public void addProjectComments(List<String> comments)
	{
		_projectComments.addAll(comments);
	}

	/**
	 * Returns the list itself, so a caller's changes alter the grid directly.
	 */
	public List<String> getProjectComments()
	{
		return _projectComments;
	}

	public void addRangeComments(List<String> comments)
	{
		_rangeComments.addAll(comments);
	}

	public List<String> getRangeComments()
	{
		return _rangeComments;
	}

	public void addAdjustmentComments(List<String> comments)
	{
		_adjustmentComments.addAll(comments);
	}

	public List<String> getAdjustmentComments()
	{
		return _adjustmentComments;
	}

	public void addGridExtentComment(List<String> comments)
	{
		_gridExtentComments.addAll(comments);
	}

	public List<String> getGridExtentComment()
	{
		return _gridExtentComments;
	}

	public void addOutputComments(List<String> comments)
	{
		_outputComments.addAll(comments);
	}

	public List<String> getOutputComments()
	{
		return _outputComments;
	}

	public void addInputDSSComments(List<String> comments)
	{
		_inputDSSComments.addAll(comments);
	}

	/**
	 * @param time date and time as the writer puts it, e.g. "02JAN2000, 0600"
	 */
	public void setStartTime(String time)
	{
		// A new HecTime replaces the old one, so objects returned earlier by getStartTime keep
		// their values.
		_startTime = new HecTime(time);
	}

	public void setStartTime(HecTime time)
	{
		// Stores the caller's object itself, so later changes to it show up in the grid.
		_startTime = time;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setEndTime(String time)
	{
		// A new HecTime replaces the old one, so objects returned earlier by getEndTime keep their
		// values.
		_endTime = new HecTime(time);
	}

	public void setEndTime(HecTime time)
	{
		// Stores the caller's object itself, so later changes to it show up in the grid.
		_endTime = time;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	/**
	 * @param timeStep minutes
	 */
	public void setTimeStep(int timeStep)
	{
		_timeStep = timeStep;
	}

	public int getTimeStep()
	{
		return _timeStep;
	}

	public void setInterpMethod(String method)
	{
		_interpMethod = method;
	}

	public String getInterpMethod()
	{
		return _interpMethod;
	}

	/**
	 * @param range search radius in meters; Integer.MIN_VALUE for unlimited
	 */
	public void setRange(int range)
	{
		_range = range;
	}

	public int getRange()
	{
		return _range;
	}

	public void setAdjustMethod(String method)
	{
		_adjustMethod = method;
	}

	public String getAdjustMethod()
	{
		return _adjustMethod;
	}

	/**
	 * @param dssFile the DSS file of the adjustment grid
	 */
	public void setDssFile(String dssFile)
	{
		_dssFile = dssFile;
	}

	public String getDssFile()
	{
		return _dssFile;
	}

	/**
	 * @param dssPath the pathname of the adjustment grid
	 */
	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public String getDssPath()
	{
		return _dssPath;
	}

	public void setLapseMethod(String method)
	{
		_lapseMethod = method;
	}

	public String getLapseMethod()
	{
		return _lapseMethod;
	}

	/**
	 * @param rate deg C per 1000 m
	 */
	public void setLapseRate(double rate)
	{
		_lapseRate = rate;
	}

	public double getLapseRate()
	{
		return _lapseRate;
	}

	/**
	 * @param gridType SHG or HRAP
	 */
	public void setGridType(String gridType)
	{
		_gridType = gridType;
	}

	public String getGridType()
	{
		return _gridType;
	}

	/**
	 * @param cellSize meters
	 */
	public void setCellSize(int cellSize)
	{
		_cellSize = cellSize;
	}

	public int getCellSize()
	{
		return _cellSize;
	}

	public void setOriginX(int x)
	{
		_originX = x;
	}

	public int getOriginX()
	{
		return _originX;
	}

	public void setOriginY(int y)
	{
		_originY = y;
	}

	public int getOriginY()
	{
		return _originY;
	}

	public void setExtentType(int type)
	{
		_extentType = type;
	}

	public int getExtentType()
	{
		return _extentType;
	}

	public void setGridRows(int rows)
	{
		_gridRows = rows;
	}

	public int getGridRows()
	{
		return _gridRows;
	}

	public void setGridCols(int cols)
	{
		_gridCols = cols;
	}

	public int getGridCols()
	{
		return _gridCols;
	}

	public void setLongBoundsMin(String s)
	{
		_longBoundsMin = s;
	}

	public String getLongBoundsMin()
	{
		return _longBoundsMin;
	}

	public void setLatBoundsMin(String s)
	{
		_latBoundsMin = s;
	}

	public String getLatBoundsMin()
	{
		return _latBoundsMin;
	}

	public void setLongBoundsMax(String s)
	{
		_longBoundsMax = s;
	}

	public String getLongBoundsMax()
	{
		return _longBoundsMax;
	}

	public void setLatBoundsMax(String s)
	{
		_latBoundsMax = s;
	}

	public String getLatBoundsMax()
	{
		return _latBoundsMax;
	}

	public void setOutUnits(String units)
	{
		_outUnits = units;
	}

	public String getOutUnits()
	{
		return _outUnits;
	}

	public void setOutParam(String param)
	{
		_outParam = param;
	}

	public String getOutParam()
	{
		return _outParam;
	}

	public void setOutDataType(String dataType)
	{
		_outDataType = dataType;
	}

	public String getOutDataType()
	{
		return _outDataType;
	}

	public void setOutDssFile(String dssFile)
	{
		_outDssFile = dssFile;
	}

	public String getOutDssFile()
	{
		return _outDssFile;
	}

	public void setOutDssPath(String dssPath)
	{
		_outDssPath = dssPath;
	}

	public String getOutDssPath()
	{
		return _outDssPath;
	}

	/**
	 * Adds an input DSS file as a DSSFile record gives it: "file", or "n=file" for the n-th file
	 * (1-based) when there are several.
	 */
	public void addDSSFile(String param)
	{
		// Only an '=' after at least one character counts, so "=x.dss" (idx 0) is appended whole.
		int idx = param.indexOf("=");
		int n = idx > 0 ? RMAIO.parseInt(param.substring(0, idx)) : Integer.MIN_VALUE;
		// For "a.dss", n stays MIN_VALUE and the string is appended as is; a prefix of 0 or below
		// is also appended, with the '=' kept in the stored text.
		if (n < 1)
		{
			_dssFiles.add(param);
			return;
		}
		// For "3=c.dss" with one file stored, the list is padded with nulls to size 3 and index 2
		// is set to "c.dss"; a later record with the same number replaces it.
		while (_dssFiles.size() < n)
			_dssFiles.add(null);
		_dssFiles.set(n - 1, param.substring(idx + 1));
	}

	/**
	 * @param idx 0-based index in the DSSFile records
	 * @return the input DSS file, or null when there is none at idx
	 */
	public String getOutDssFile(int idx)
	{
		// Null both out of range and for a slot that addDSSFile padded but no record filled.
		if (idx < 0 || idx >= _dssFiles.size())
			return null;
		return _dssFiles.get(idx);
	}

	public void addGage(GIGage gage)
	{
		_gages.add(gage);
	}

	public List<GIGage> getGages()
	{
		// The live list, so gages added through it are kept.
		return _gages;
	}
}
