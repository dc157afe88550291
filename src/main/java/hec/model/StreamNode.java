/*
 * Ties a point to one stream reach by station, and asks that reach for the map location whenever
 * it is needed.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * A point on a stream reach, at a station of that reach.
 */
public class StreamNode extends NamedType
{
	private StreamElement _element;
	private double _station;

	public StreamNode(StreamElement element)
	{
		_element = element;
	}

	public StreamElement getStreamElement()
	{
		return _element;
	}

	public void setStreamElement(StreamElement element)
	{
		_element = element;
	}

	public double getStation()
	{
		return _station;
	}

	public void setStation(double station)
	{
		_station = station;
	}

	public WorldPt getLocation()
	{
		// A node without a reach has no location; the station stays 0 until it is set.
		return _element == null ? null : _element.getLocation(_station);
	}
}
