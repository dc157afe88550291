/*
 * A mutable pair of easting and northing; equality is an exact comparison of both doubles, and
 * hashCode is built from the same two values.
 */
package hec.map;

import java.io.Serializable;

/**
 * A point in world (map) coordinates: easting e and northing n.
 */
public class WorldPt implements Serializable {
	public double e;
	public double n;

	public WorldPt() {
	}

	public WorldPt(double e, double n) {
		this.e = e;
		this.n = n;
	}

	public WorldPt(WorldPt pt) {
		e = pt.e;
		n = pt.n;
	}

	public void init(double e, double n) {
		this.e = e;
		this.n = n;
	}

	public boolean equals(Object o) {
		if (!(o instanceof WorldPt)) {
			return false;
		}
		WorldPt p = (WorldPt) o;
		// Compared exactly, with no tolerance.
		return p.e == e && p.n == n;
	}

	public int hashCode() {
		return Double.valueOf(e).hashCode() * 31 + Double.valueOf(n).hashCode();
	}

	public String toString() {
		return "(" + e + ", " + n + ")";
	}
}
