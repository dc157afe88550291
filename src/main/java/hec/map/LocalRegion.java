/*
 * A ring of screen points held in the public Vector pts; toPolygon copies them in order into an
 * AWT Polygon, which joins the last point to the first when drawn.
 */
package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * A closed ring in screen coordinates: pts holds its LocalPts in order.
 */
public class LocalRegion implements Serializable {
	public Vector pts = new Vector();

	public LocalRegion() {
	}

	public java.awt.Polygon toPolygon() {
		java.awt.Polygon poly = new java.awt.Polygon();
		for (int i = 0; i < pts.size(); i++) {
			// Every element must be a LocalPt, or the cast fails.
			LocalPt p = (LocalPt) pts.elementAt(i);
			poly.addPoint(p.x, p.y);
		}
		return poly;
	}
}
