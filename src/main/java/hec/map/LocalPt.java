/*
 * A mutable pixel point with public x and y; init sets both in place so one object can be reused,
 * and the copy constructor copies another point's values.
 */
package hec.map;

import java.io.Serializable;

/**
 * A point in screen (pixel) coordinates of the map canvas.
 */
public class LocalPt implements Serializable {
	public int x;
	public int y;

	public LocalPt() {
	}

	public LocalPt(int x, int y) {
		init(x, y);
	}

	public LocalPt(LocalPt pt) {
		init(pt);
	}

	public void init(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void init(LocalPt pt) {
		x = pt.x;
		y = pt.y;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
