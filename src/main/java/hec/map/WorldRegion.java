/*
 * Holds a closed ring of WorldPts plus further rings in parts, and answers its orientation, area,
 * bounding box and point containment. One shoelace sum in signedArea2 drives both isClockwise and
 * area, while getExtent and contains recurse into parts.
 */
package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * A closed ring in world coordinates: pts holds its WorldPts in order. A region of several
 * polygons (or with holes) keeps its further rings, each a WorldRegion, in parts.
 */
public class WorldRegion implements Serializable {
	public Vector pts = new Vector();
	public Vector parts = new Vector();

	public WorldRegion() {
	}

	/** twice the signed area: negative when the ring runs clockwise */
	private double signedArea2() {
		double sum = 0.0;
		int cnt = pts.size();
		for (int i = 0; i < cnt; i++) {
			WorldPt a = (WorldPt) pts.elementAt(i);
			WorldPt b = (WorldPt) pts.elementAt((i + 1) % cnt);
			// Adds the shoelace term for each edge, and the modulo closes the ring from the last
			// point back to the first, so pts need not repeat its first point. For the unit square
			// (0,0),(1,0),(1,1),(0,1) the sum is 2, which is counter-clockwise with area 1.
			sum += a.e * b.n - b.e * a.n;
		}
		return sum;
	}

	public boolean isClockwise() {
		return signedArea2() < 0.0;
	}

	public double area() {
		// Only pts is counted here; rings held in parts add nothing to the area.
		return Math.abs(signedArea2()) / 2.0;
	}

	public WorldRect getExtent() {
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++) {
			r.add((WorldPt) pts.elementAt(i));
		}
		for (int i = 0; i < parts.size(); i++) {
			r.add(((WorldRegion) parts.elementAt(i)).getExtent());
		}
		return r;
	}

	/** even-odd test of the point against the ring and its further rings */
	public boolean contains(WorldPt p) {
		boolean in = false;
		int cnt = pts.size();
		// Casts a ray toward +e: each edge that straddles p.n and crosses east of p flips the
		// state. Because j trails i, the closing edge is tested as well.
		for (int i = 0, j = cnt - 1; i < cnt; j = i++) {
			WorldPt a = (WorldPt) pts.elementAt(i);
			WorldPt b = (WorldPt) pts.elementAt(j);
			if ((a.n > p.n) != (b.n > p.n)
				&& p.e < (b.e - a.e) * (p.n - a.n) / (b.n - a.n) + a.e) {
				in = !in;
			}
		}
		for (int i = 0; i < parts.size(); i++) {
			in ^= ((WorldRegion) parts.elementAt(i)).contains(p);
		}
		return in;
	}
}
