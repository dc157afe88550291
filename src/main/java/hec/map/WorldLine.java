/*
 * Extent and length are computed from pts on every call, so changes to the public vector show at
 * once.
 */
package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * A polyline in world coordinates: pts holds its WorldPts in order.
 */
public class WorldLine implements Serializable {
	public Vector pts = new Vector();

	public WorldLine() {
	}

	/** the extent of the points */
	public WorldRect getExtent() {
		// An empty line gives an invalid rectangle.
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++) {
			r.add((WorldPt) pts.elementAt(i));
		}
		return r;
	}

	/** the length along the line */
	public double length() {
		double len = 0.0;
		// Sums the straight segments: (0,0), (3,4), (3,10) gives 5 + 6 = 11, and fewer than two
		// points give 0.
		for (int i = 1; i < pts.size(); i++) {
			WorldPt a = (WorldPt) pts.elementAt(i - 1);
			WorldPt b = (WorldPt) pts.elementAt(i);
			len += Math.hypot(b.e - a.e, b.n - a.n);
		}
		return len;
	}
}
