/*
 * Holds descriptive data for a place named by a LocationTemplate; the office id and location id
 * are read through that template rather than stored here. Coordinates and elevation are boxed so
 * that a value never set reads as null. The setters take primitives, so they can set these values
 * but never clear them back. The string fields are plain holders with no checks.
 */
package hec.data.location;

import java.io.Serializable;

/**
 * A location with its position, elevation and descriptive fields. A coordinate or elevation not set is null.
 */
public class Location implements Serializable
{
	/**
	 * Given at construction and never replaced; getOfficeId and getLocationId delegate to it.
	 */
	protected LocationTemplate _template;
	protected Double _latitude;
	protected Double _longitude;
	protected Double _elevation;
	protected String _locationType;
	protected String _timezoneId;
	protected String _verticalDatum;
	protected String _stateInitial;
	protected String _countyName;
	protected String _publicName;
	protected String _longName;
	protected String _description;

	public Location(LocationTemplate template)
	{
		_template = template;
	}

	public String getOfficeId()
	{
		return _template.getOfficeId();
	}

	public String getLocationId()
	{
		return _template.getLocationId();
	}

	public Double getLatitude()
	{
		return _latitude;
	}

	/**
	 * Autoboxed on assignment, so after any call the getter no longer returns null; the same holds
	 * for longitude and elevation.
	 */
	public void setLatitude(double latitude)
	{
		_latitude = latitude;
	}

	public Double getLongitude()
	{
		return _longitude;
	}

	public void setLongitude(double longitude)
	{
		_longitude = longitude;
	}

	public Double getElevation()
	{
		return _elevation;
	}

	public void setElevation(double elevation)
	{
		_elevation = elevation;
	}

	public String getLocationType()
	{
		return _locationType;
	}

	public void setLocationType(String locationType)
	{
		_locationType = locationType;
	}

	public String getTimezoneId()
	{
		return _timezoneId;
	}

	public void setTimezoneId(String timezoneId)
	{
		_timezoneId = timezoneId;
	}

	public String getVerticalDatum()
	{
		return _verticalDatum;
	}

	public void setVerticalDatum(String verticalDatum)
	{
		_verticalDatum = verticalDatum;
	}

	public String getStateInitial()
	{
		return _stateInitial;
	}

	public void setStateInitial(String stateInitial)
	{
		_stateInitial = stateInitial;
	}

	public String getCountyName()
	{
		return _countyName;
	}

	public void setCountyName(String countyName)
	{
		_countyName = countyName;
	}

	public String getPublicName()
	{
		return _publicName;
	}

	public void setPublicName(String publicName)
	{
		_publicName = publicName;
	}

	public String getLongName()
	{
		return _longName;
	}

	public void setLongName(String longName)
	{
		_longName = longName;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}
}
