/*
 * Pairs an office id with a location id; a Location reads both through it, and neither can change
 * after construction.
 */
package hec.data.location;

import java.io.Serializable;

/**
 * Names a location: the office that owns it and its location id.
 */
public class LocationTemplate implements Serializable
{
	protected String _officeId;
	protected String _locationId;

	public LocationTemplate(String officeId, String locationId)
	{
		_officeId = officeId;
		_locationId = locationId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getLocationId()
	{
		return _locationId;
	}
}
