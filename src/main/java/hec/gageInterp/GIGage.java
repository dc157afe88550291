/*
 * Value holder for one gage: latitude and longitude strings, elevation, DSS file and path, time
 * zone and daylight-saving flag, datum, search radius and a disabled flag. A grid can be attached
 * only through the GIGrid constructor. getRadius returns the gage's own radius when it is valid,
 * otherwise the grid's range, otherwise 0. addText builds up the description one line at a time.
 */
package hec.gageInterp;

import hec.lang.NamedType;

import rma.util.RMAConst;

public class GIGage extends NamedType
{
	private String _latitude;
	private String _longitude;
	/**
	 * Negative infinity is the starting value before any elevation is set.
	 */
	private double _elevation = Double.NEGATIVE_INFINITY;
	private String _dssFile = "";
	private String _dssPath = "";
	private String _timezone = "UNK";
	private boolean _usesDaylightSavings = false;
	/**
	 * Starts at Integer.MIN_VALUE; getRadius falls back whenever RMAConst.isValidValue rejects the
	 * stored radius.
	 */
	private int  _radius = Integer.MIN_VALUE;
	private String _datum = "NAD27";
	private boolean _disabled = false;
	private GIGrid _grid;
	
	public GIGage()
	{
		super();
	}
	
	public GIGage(String name)
	{
		super(name);
	}
	
	public GIGage(GIGrid grid)
	{
		// setGrid is private, so this constructor is the only way to attach a grid, and the grid
		// cannot be changed afterwards.
		this();
		setGrid(grid);
	}
	
	private void setGrid(GIGrid grid)
	{
		_grid = grid;	
	}
	
	public String getDatum()
	{
		return _datum;
	}
	
	public void setDatum(String datum)
	{
		_datum = datum;
	}

	public String getDssFile()
	{
		return _dssFile;
	}
	
	public void setDssFile(String dssFile)
	{
		_dssFile = dssFile;
	}

	public String getDssPath()
	{
		return _dssPath;
	}
	
	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}
	
	public double getElevation()
	{
		return _elevation;
	}
	
	public void setElevation(double elevation)
	{
		_elevation = elevation;
	}

	public String getLatitude()
	{
		return _latitude;
	}
	
	public void setLatitude(String latitude)
	{
		_latitude = latitude;
	}
	
	public String getLongitude()
	{
		return _longitude;
	}
	
	public void setLongitude(String longitude)
	{
		_longitude = longitude;
	}
	
	public int getRadius()
	{
		// Order of choice: the gage's own valid radius, then the grid's range, then 0 when there
		// is no grid.
		if (RMAConst.isValidValue(_radius))
			return _radius;
		if (_grid != null)
			return _grid.getRange();
		return 0;
	}
	
	public void setRadius(int radius)
	{
		_radius = radius;
	}

	public String getTimezone()
	{
		return _timezone;
	}
	
	public void setTimezone(String timezone)
	{
		_timezone = timezone;
	}
	
	public boolean usesDaylightSavings()
	{
		return _usesDaylightSavings;
	}
	
	public void setUsesDaylightSavings(boolean usesDaylightSavings)
	{
		_usesDaylightSavings = usesDaylightSavings;
	}

	public boolean isDisabled()
	{
		return _disabled;
	}
	
	public void setDisabled(boolean disabled)
	{
		_disabled = disabled;
	}
	
	public void addText(String param)
	{
		String desc = getDescription();
		// A null or empty description is replaced outright; otherwise a newline joins the two, so
		// "a" plus "b" gives "a\nb".
		if ((desc == null) || (desc.length() == 0))
		{
			setDescription(param);
			return;
		}
		
		desc = desc.concat("\n").concat(param);
		setDescription(desc);
	}
	
	public String toString()
	{
		// Lists and combo boxes that use toString will show the gage's name.
		return getName();
	}
	
	public GIGrid getGrid()
	{
		return _grid;
	}
}
