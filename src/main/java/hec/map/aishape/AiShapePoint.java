/*
 * A point shape whose extent and label anchor are its one point; it is near when its straight-line
 * distance to pt is at most tol.
 */
package hec.map.aishape;

import hec.map.WorldPt;

/**
 * A point shape.
 */
public class AiShapePoint extends AiShapeObject {
	WorldPt _pt;

	public AiShapePoint(int recNo, WorldPt pt) {
		super(recNo);
		_pt = pt;
		_extent.add(pt);
	}

	public WorldPt getWorldPt() {
		return _pt;
	}

	public WorldPt getReferencePt() {
		return _pt;
	}

	public boolean isNear(WorldPt pt, double tol) {
		return Math.hypot(pt.e - _pt.e, pt.n - _pt.n) <= tol;
	}
}
