/*
 * Adds flow-direction helpers to a map line whose points run upstream end first: reversing it,
 * reading its ends, finding the nearest point and locating a point at a length along it.
 */
package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Collections;

/**
 * The line of one stream reach, its points in the order the water flows (upstream end first).
 */
public class StreamPolyLine extends WorldLine
{
	public StreamPolyLine()
	{
	}

	/**
	 * Turns the line round, so its downstream end becomes its upstream end.
	 */
	public void reverseDirection()
	{
		// The end getters read the first and last points, so after this call they swap.
		Collections.reverse(pts);
	}

	public WorldPt getUpstreamPt()
	{
		return pts.size() == 0 ? null : (WorldPt)pts.firstElement();
	}

	public WorldPt getDownstreamPt()
	{
		return pts.size() == 0 ? null : (WorldPt)pts.lastElement();
	}

	/**
	 * @return the distance from pt to the nearest point of the line; dist[1] gets the length
	 * along the line from the upstream end to that nearest point
	 */
	public double distance(WorldPt pt, double[] along)
	{
		double best = Double.MAX_VALUE;
		double len = 0.0;
		for (int i = 1; i < pts.size(); i++)
		{
			WorldPt a = (WorldPt)pts.elementAt(i - 1);
			WorldPt b = (WorldPt)pts.elementAt(i);
			double dx = b.e - a.e, dy = b.n - a.n;
			double seg = Math.hypot(dx, dy);
			// t is the projection of pt onto segment a-b as a fraction of its length, clamped to
			// 0..1 below; a zero-length segment uses t = 0. Example: a (0,0), b (10,0), pt (4,3)
			// gives t 0.4, distance 3 and along 4.
			double t = seg == 0.0 ? 0.0 : ((pt.e - a.e) * dx + (pt.n - a.n) * dy) / (seg * seg);
			t = Math.max(0.0, Math.min(1.0, t));
			double d = Math.hypot(a.e + t * dx - pt.e, a.n + t * dy - pt.n);
			// The strict test keeps the first segment on a tie; along[0] is written only when a
			// closer point is found, so an empty line returns Double.MAX_VALUE and leaves it
			// untouched.
			if (d < best)
			{
				best = d;
				if (along != null)
				{
					along[0] = len + t * seg;
				}
			}
			len += seg;
		}
		if (pts.size() == 1)
		{
			WorldPt a = (WorldPt)pts.firstElement();
			best = Math.hypot(a.e - pt.e, a.n - pt.n);
			if (along != null)
			{
				along[0] = 0.0;
			}
		}
		return best;
	}

	/**
	 * @return the point at the length along the line from its upstream end
	 */
	public WorldPt pointAt(double along)
	{
		double len = 0.0;
		for (int i = 1; i < pts.size(); i++)
		{
			WorldPt a = (WorldPt)pts.elementAt(i - 1);
			WorldPt b = (WorldPt)pts.elementAt(i);
			double seg = Math.hypot(b.e - a.e, b.n - a.n);
			// Zero-length segments are passed over, and a negative length gives the upstream
			// point. Example: segments 10 and 5 long with along 12 give t 0.4 on the second.
			if (len + seg >= along && seg > 0.0)
			{
				double t = Math.max(0.0, (along - len) / seg);
				return new WorldPt(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n));
			}
			len += seg;
		}
		// A length beyond the end gives the downstream point; an empty line gives null.
		return pts.size() == 0 ? null : (WorldPt)pts.lastElement();
	}
}
