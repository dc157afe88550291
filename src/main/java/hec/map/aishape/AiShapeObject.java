/*
 * Holds what every shape has in common: its record number, its attribute record and its extent.
 * Subclasses fill in the extent when they are built, and supply the label anchor and the hit test.
 * Polygon hit tests measure the point's distance to each ring edge with segmentDistance.
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.Serializable;

/**
 * One shape of a shapefile: its record number (its index), its attribute record, its extent and
 * the point its label hangs on.
 */
public abstract class AiShapeObject implements Serializable {
	protected int _index;
	protected Attribute _attribute;
	protected WorldRect _extent = new WorldRect();

	protected AiShapeObject(int recNo) {
		_index = recNo;
	}

	/** the record number of the shape (1 for the first) */
	public int getIndex() {
		return _index;
	}

	public Attribute getAttribute() {
		return _attribute;
	}

	public void setAttribute(Attribute attribute) {
		_attribute = attribute;
	}

	/** the attribute's fields (an empty array without attributes) */
	public Field[] getFields() {
		if (_attribute == null || _attribute.getFields() == null) {
			return new Field[0];
		}
		return _attribute.getFields();
	}

	public WorldRect getExtent() {
		return _extent;
	}

	/** the anchor of the shape's label */
	public abstract WorldPt getReferencePt();

	/** true when pt lies on the shape, or within tol world units of it */
	public abstract boolean isNear(WorldPt pt, double tol);

	/** the distance from p to the segment a-b */
	static double segmentDistance(WorldPt p, WorldPt a, WorldPt b) {
		double dx = b.e - a.e;
		double dy = b.n - a.n;
		double len2 = dx * dx + dy * dy;
		// t is where p projects onto a-b, as a fraction of the segment. A zero-length segment
		// takes t = 0, so the distance is simply to a. Example: a=(0,0), b=(10,0), p=(15,3) gives
		// t=1.5, clamped to 1, so the distance is hypot(5,3) ≈ 5.83.
		double t = len2 == 0.0 ? 0.0 : ((p.e - a.e) * dx + (p.n - a.n) * dy) / len2;
		t = Math.max(0.0, Math.min(1.0, t));
		return Math.hypot(p.e - (a.e + t * dx), p.n - (a.n + t * dy));
	}
}
