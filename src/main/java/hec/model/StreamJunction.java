/*
 * Records which reaches meet at one point: a list of reaches flowing in and at most one flowing
 * out. Reaches can be added, tested and removed, and the count adds one only when an outgoing
 * reach is set.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.util.Vector;

/**
 * Where reaches of a stream network meet: the reaches that flow into it and the one that flows
 * on from it (null at an outlet of reaches joined end to end only).
 */
public class StreamJunction extends NamedType
{
	private WorldPt _location = new WorldPt();
	private Vector _upstreamReaches = new Vector();
	private StreamElement _downstreamReach;

	public StreamJunction()
	{
	}

	public WorldPt getLocation()
	{
		return _location;
	}

	public void setLocation(WorldPt location)
	{
		_location = location;
	}

	public Vector getUpstreamReaches()
	{
		return _upstreamReaches;
	}

	public void addUpstreamReach(StreamElement reach)
	{
		// A reach already listed, by Vector.contains which uses equals, is not added a second
		// time.
		if (!_upstreamReaches.contains(reach))
		{
			_upstreamReaches.addElement(reach);
		}
	}

	public StreamElement getDownstreamReach()
	{
		return _downstreamReach;
	}

	public void setDownstreamReach(StreamElement reach)
	{
		_downstreamReach = reach;
	}

	public boolean contains(StreamElement reach)
	{
		return reach == _downstreamReach || _upstreamReaches.contains(reach);
	}

	/**
	 * Takes the reach out of the junction.
	 */
	public void removeReach(StreamElement reach)
	{
		// The reach is dropped from both roles, so a reach listed as incoming and set as outgoing
		// is fully removed.
		_upstreamReaches.removeElement(reach);
		if (reach == _downstreamReach)
		{
			_downstreamReach = null;
		}
	}

	/**
	 * @return the number of reaches joined here
	 */
	public int getReachCount()
	{
		return _upstreamReaches.size() + (_downstreamReach == null ? 0 : 1);
	}
}
