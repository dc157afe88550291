/*
 * Places points along one stream reach by station, converting between stations and lengths
 * measured along its line from the upstream end. The upstream station is the downstream station
 * plus the line length, and each lookup subtracts the along-line length from it.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldLine;
import hec.map.WorldPt;

/**
 * One reach of a stream network: its id (index), name and line. Stations count along the reach
 * from its downstream end, which has the downstream station.
 */
public class StreamElement extends NamedType
{
	private int _index;
	private StreamPolyLine _line = new StreamPolyLine();
	private double _downstreamStation;

	public StreamElement()
	{
	}

	public StreamElement(int index, String name)
	{
		super(name);
		_index = index;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public StreamPolyLine getLine()
	{
		return _line;
	}

	public void setLine(StreamPolyLine line)
	{
		_line = line;
		setModified(true);
	}

	public double getDownstreamStation()
	{
		return _downstreamStation;
	}

	public void setDownstreamStation(double station)
	{
		_downstreamStation = station;
		setModified(true);
	}

	public double getUpstreamStation()
	{
		return _downstreamStation + _line.length();
	}

	/**
	 * @return the station of the point of the reach nearest to pt
	 */
	public double getStation(WorldPt pt)
	{
		double[] along = new double[1];
		_line.distance(pt, along);
		// along[0] holds the length from the upstream end to the nearest point, so with upstream
		// station 350 a point 50 along has station 300.
		return getUpstreamStation() - along[0];
	}

	/**
	 * @return the point of the reach at the station
	 */
	public WorldPt getLocation(double station)
	{
		return _line.pointAt(getUpstreamStation() - station);
	}

	/**
	 * @return the part of the line between two stations, upstream end first
	 */
	public WorldLine getLine(double station1, double station2)
	{
		// The larger station is taken as the upstream end, so the order of the two arguments does
		// not matter.
		double up = Math.max(station1, station2), down = Math.min(station1, station2);
		WorldLine line = new WorldLine();
		line.pts.addElement(getLocation(up));
		double len = 0.0;
		double top = getUpstreamStation();
		for (int i = 0; i < _line.pts.size(); i++)
		{
			WorldPt p = (WorldPt)_line.pts.elementAt(i);
			if (i > 0)
			{
				WorldPt a = (WorldPt)_line.pts.elementAt(i - 1);
				len += Math.hypot(p.e - a.e, p.n - a.n);
			}
			// Vertex stations fall as len grows; only those strictly between the two stations are
			// kept, because both ends are added as interpolated points.
			double st = top - len;
			if (st < up && st > down)
			{
				line.pts.addElement(p);
			}
		}
		line.pts.addElement(getLocation(down));
		return line;
	}

	public String toString()
	{
		return getName();
	}
}
