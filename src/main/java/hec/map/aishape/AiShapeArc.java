/*
 * Line shape made of WorldLine parts. Its extent is grown from every part at construction, it uses
 * a midpoint of its first part as the reference point, and it has a segment-distance test for
 * picking.
 */
package hec.map.aishape;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Vector;

/**
 * A line shape: one or more WorldLines (parts).
 */
public class AiShapeArc extends AiShapeObject {
	Vector _lines;

	public AiShapeArc(int recNo, Vector worldLines) {
		super(recNo);
		_lines = worldLines;
		for (int i = 0; i < worldLines.size(); i++) {
			_extent.add(((WorldLine) worldLines.elementAt(i)).getExtent());
		}
	}

	public Vector getArcLines() {
		return _lines;
	}

	/** the point halfway along the first part */
	public WorldPt getReferencePt() {
		// With no parts, the south-west corner of the extent is returned.
		if (_lines.size() == 0) {
			return new WorldPt(_extent.w, _extent.s);
		}
		WorldLine line = (WorldLine) _lines.elementAt(0);
		double half = line.length() / 2.0;
		for (int i = 1; i < line.pts.size(); i++) {
			WorldPt a = (WorldPt) line.pts.elementAt(i - 1);
			WorldPt b = (WorldPt) line.pts.elementAt(i);
			double len = Math.hypot(b.e - a.e, b.n - a.n);
			// Walks the segments, subtracting each length until the remaining half falls within
			// one; len > 0 skips zero-length segments. For example, segments of length 3 and 5
			// give half = 4: the first is passed, leaving 1, so the point lies 1/5 of the way
			// along the second.
			if (half <= len && len > 0.0) {
				double f = half / len;
				return new WorldPt(a.e + (b.e - a.e) * f, a.n + (b.n - a.n) * f);
			}
			half -= len;
		}
		return new WorldPt((WorldPt) line.pts.elementAt(0));
	}

	public boolean isNear(WorldPt pt, double tol) {
		for (int j = 0; j < _lines.size(); j++) {
			Vector pts = ((WorldLine) _lines.elementAt(j)).pts;
			for (int i = 1; i < pts.size(); i++) {
				if (segmentDistance(pt, (WorldPt) pts.elementAt(i - 1), (WorldPt) pts.elementAt(i)) <= tol) {
					return true;
				}
			}
		}
		return false;
	}
}
