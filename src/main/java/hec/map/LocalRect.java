/*
 * A mutable pixel rectangle with public, unchecked edges; init can reuse one object for new
 * bounds.
 */
package hec.map;

import java.io.Serializable;

/**
 * A rectangle in screen (pixel) coordinates: left, top, right, bottom.
 */
public class LocalRect implements Serializable {
	public int l;
	public int t;
	public int r;
	public int b;

	public LocalRect() {
	}

	public LocalRect(int l, int t, int r, int b) {
		init(l, t, r, b);
	}

	/**
	 * r minus l, with no +1, so a rectangle from 0 to 99 is 99 wide; with r below l the width is
	 * negative.
	 */
	public int width() {
		return r - l;
	}

	public int height() {
		return b - t;
	}

	public void init(int l, int t, int r, int b) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
	}

	/** the rectangle spanned by two corners, in whatever order they were dragged */
	public void init(LocalPt p1, LocalPt p2) {
		// Corners (10, 40) and (3, 5) give l=3 t=5 r=10 b=40, whichever was given first.
		init(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
	}

	public void init(LocalRect rc) {
		init(rc.l, rc.t, rc.r, rc.b);
	}

	public String toString() {
		return "l=" + l + " t=" + t + " r=" + r + " b=" + b;
	}
}
