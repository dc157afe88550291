/*
 * An axis-aligned world rectangle whose NaN edges mean empty; isValid gates containment,
 * intersection and growth. add either starts the rectangle from the first point or widens it,
 * which is how WorldLine and MapPanel build up extents.
 */
package hec.map;

import java.io.Serializable;

/**
 * A rectangle in world coordinates: west, south, east and north edges.
 * The four-number constructor and init take two opposite corners in either order (callers pass
 * west, north, east, south as well as west, south, east, north): the smaller easting becomes w,
 * the larger e, the smaller northing s and the larger n. A new WorldRect() holds no area and is
 * not valid until it is set.
 */
public class WorldRect implements Serializable {
	/**
	 * NaN rather than 0, so an unset rectangle is not taken for one at the origin, and add can
	 * start from the first point.
	 */
	public double w = Double.NaN;
	public double s = Double.NaN;
	public double e = Double.NaN;
	public double n = Double.NaN;

	public WorldRect() {
	}

	public WorldRect(double e1, double n1, double e2, double n2) {
		init(e1, n1, e2, n2);
	}

	public WorldRect(WorldRect r) {
		set(r);
	}

	public void init(double e1, double n1, double e2, double n2) {
		// Corners are normalised: init(0, 10, 5, 2) gives w 0, e 5, s 2, n 10.
		w = Math.min(e1, e2);
		e = Math.max(e1, e2);
		s = Math.min(n1, n2);
		n = Math.max(n1, n2);
	}

	public void init(WorldRect r) {
		set(r);
	}

	public void set(WorldRect r) {
		w = r.w;
		s = r.s;
		e = r.e;
		n = r.n;
	}

	/** true when all four edges are numbers and east/north are not below west/south */
	public boolean isValid() {
		// A rectangle of zero width or height, such as a point or a line, is still valid.
		return !Double.isNaN(w) && !Double.isNaN(s) && !Double.isNaN(e) && !Double.isNaN(n)
			&& e >= w && n >= s;
	}

	public double width() {
		return e - w;
	}

	public double height() {
		return n - s;
	}

	public boolean contains(WorldPt p) {
		return isValid() && p.e >= w && p.e <= e && p.n >= s && p.n <= n;
	}

	public boolean contains(WorldRect r) {
		return isValid() && r.isValid() && r.w >= w && r.e <= e && r.s >= s && r.n <= n;
	}

	public boolean intersects(WorldRect r) {
		// Edges that only touch count as intersecting, and getIntersection then returns a
		// rectangle of zero width or height.
		return isValid() && r != null && r.isValid() && r.w <= e && r.e >= w && r.s <= n && r.n >= s;
	}

	/** the common part of the two rectangles, or null when they do not meet */
	public WorldRect getIntersection(WorldRect r) {
		if (!intersects(r)) {
			return null;
		}
		WorldRect out = new WorldRect();
		out.w = Math.max(w, r.w);
		out.e = Math.min(e, r.e);
		out.s = Math.max(s, r.s);
		out.n = Math.min(n, r.n);
		return out;
	}

	/** grows this rectangle to take in the point (an invalid rectangle becomes the point) */
	public void add(WorldPt p) {
		add(p.e, p.n);
	}

	public void add(double pe, double pn) {
		if (!isValid()) {
			// An invalid rectangle is replaced by the point instead of widened, since Math.min
			// with a NaN edge would stay NaN.
			w = e = pe;
			s = n = pn;
			return;
		}
		w = Math.min(w, pe);
		e = Math.max(e, pe);
		s = Math.min(s, pn);
		n = Math.max(n, pn);
	}

	/** grows this rectangle to take in r (an invalid r changes nothing) */
	public void add(WorldRect r) {
		if (r == null || !r.isValid()) {
			return;
		}
		// Two opposite corners are enough, as each add takes the minimum and maximum per axis.
		add(r.w, r.s);
		add(r.e, r.n);
	}

	public boolean equals(Object o) {
		if (!(o instanceof WorldRect)) {
			return false;
		}
		WorldRect r = (WorldRect) o;
		// Double.compare treats NaN as equal to NaN, so two unset rectangles are equal.
		return Double.compare(r.w, w) == 0 && Double.compare(r.s, s) == 0
			&& Double.compare(r.e, e) == 0 && Double.compare(r.n, n) == 0;
	}

	public int hashCode() {
		return Double.valueOf(w).hashCode() ^ Double.valueOf(s).hashCode() * 7
			^ Double.valueOf(e).hashCode() * 31 ^ Double.valueOf(n).hashCode() * 131;
	}

	public String toString() {
		return "w=" + w + " s=" + s + " e=" + e + " n=" + n;
	}
}
