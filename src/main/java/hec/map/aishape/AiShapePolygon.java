/*
 * A polygon shape whose extent is the union of its rings' extents. Its label goes at the centre of
 * the extent of the ring with the greatest area. A pick counts as a hit when the point lies inside
 * by the even-odd rule or lies within tol of any edge.
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.util.Vector;

/**
 * A polygon shape: its rings (WorldRegions); clockwise rings are outer rings, the others holes.
 */
public class AiShapePolygon extends AiShapeObject {
	Vector _regions;

	public AiShapePolygon(int recNo, Vector regions) {
		super(recNo);
		_regions = regions;
		for (int i = 0; i < regions.size(); i++) {
			_extent.add(((WorldRegion) regions.elementAt(i)).getExtent());
		}
	}

	public Vector getRegions() {
		return _regions;
	}

	/** the centre of the largest ring's extent */
	public WorldPt getReferencePt() {
		WorldRegion big = null;
		for (int i = 0; i < _regions.size(); i++) {
			WorldRegion r = (WorldRegion) _regions.elementAt(i);
			if (big == null || r.area() > big.area()) {
				big = r;
			}
		}
		// Without rings, the corner at the extent's w and s values is returned.
		if (big == null) {
			return new WorldPt(_extent.w, _extent.s);
		}
		hec.map.WorldRect ext = big.getExtent();
		return new WorldPt((ext.w + ext.e) / 2.0, (ext.s + ext.n) / 2.0);
	}

	/** inside (an odd number of rings around pt) or within tol of a ring */
	public boolean isNear(WorldPt pt, double tol) {
		boolean in = false;
		for (int j = 0; j < _regions.size(); j++) {
			WorldRegion r = (WorldRegion) _regions.elementAt(j);
			// Each ring that contains pt flips the flag. A point inside an outer ring and one hole
			// flips it twice, so it ends false unless it lies near an edge.
			if (r.contains(pt)) {
				in = !in;
			}
			Vector pts = r.pts;
			for (int i = 0; i < pts.size(); i++) {
				WorldPt a = (WorldPt) pts.elementAt(i);
				// The modulo pairs the last vertex with the first, which closes the ring.
				WorldPt b = (WorldPt) pts.elementAt((i + 1) % pts.size());
				if (segmentDistance(pt, a, b) <= tol) {
					return true;
				}
			}
		}
		return in;
	}
}
