/*
 * Holds one resize, move or rotate handle of an adjustable image as a single screen point. The
 * owner calls udpate with the image's unrotated screen rectangle, then drawPoint while the
 * Graphics2D carries the image's rotation. drawPoint stores that transform and its inverse, and
 * contains later maps a mouse point back through the inverse, so a hit test matches the rotated
 * handle. Until drawPoint has run, contains tests the raw mouse point.
 */
package hec.map.image;

import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * A handle on the frame of an adjustable image: 0 north-west, 1 north-east, 2 north, 3 west,
 * 4 east, 5 centre (moves the image), 6 south-west, 7 south-east, 8 south, 9 the rotation handle
 * above the north edge. udpate places it on the image's screen rectangle; drawPoint draws it and
 * keeps the transform it was drawn with (the image's rotation), so contains can test a mouse point
 * against the rotated handle.
 */
public class DragPoint {
	static final int SIZE = 8;
	/**
	 * Distance of the rotation handle above the centre of the top edge; drawPoint also draws its
	 * stem over this distance.
	 */
	static final int ROTATE_OFFSET = 20;

	int _position;
	int _x;
	int _y;
	/**
	 * Both transforms are replaced on every drawPoint and read by contains.
	 */
	public AffineTransform TRANSFORM = null;
	public AffineTransform INV_TRANSFORM = null;

	public DragPoint(int position) {
		_position = position;
	}

	public int getPosition() {
		return _position;
	}

	/** places the handle on the rectangle rc (in untransformed screen coordinates) */
	public void udpate(LocalRect rc) {
		// Integer halves: a rectangle with l = 10 and width 21 puts cx at 20.
		int cx = rc.l + rc.width() / 2;
		int cy = rc.t + rc.height() / 2;
		switch (_position) {
			case 0: _x = rc.l; _y = rc.t; break;
			case 1: _x = rc.r; _y = rc.t; break;
			case 2: _x = cx; _y = rc.t; break;
			case 3: _x = rc.l; _y = cy; break;
			case 4: _x = rc.r; _y = cy; break;
			case 6: _x = rc.l; _y = rc.b; break;
			case 7: _x = rc.r; _y = rc.b; break;
			case 8: _x = cx; _y = rc.b; break;
			case 9: _x = cx; _y = rc.t - ROTATE_OFFSET; break;
			// Position 5 and any number not listed put the handle at the centre.
			default: _x = cx; _y = cy; break;
		}
	}

	public Point getLocation() {
		return new Point(_x, _y);
	}

	public void drawPoint(Graphics2D g2) {
		TRANSFORM = g2.getTransform();
		try {
			// A non-invertible transform, such as one with zero scale, falls back to the identity,
			// so contains then tests the raw mouse point.
			INV_TRANSFORM = TRANSFORM.createInverse();
		} catch (NoninvertibleTransformException e) {
			INV_TRANSFORM = new AffineTransform();
		}
		int h = SIZE / 2;
		if (_position == 9) {
			g2.setColor(Color.black);
			// The stem starts h below the circle's centre, at the circle's lower edge, and ends
			// ROTATE_OFFSET below the centre, on the top edge of the rectangle.
			g2.drawLine(_x, _y + h, _x, _y + ROTATE_OFFSET);
			g2.setColor(Color.yellow);
			g2.fillOval(_x - h, _y - h, SIZE, SIZE);
			g2.setColor(Color.black);
			g2.drawOval(_x - h, _y - h, SIZE, SIZE);
		} else {
			g2.setColor(Color.white);
			g2.fillRect(_x - h, _y - h, SIZE, SIZE);
			g2.setColor(Color.black);
			g2.drawRect(_x - h, _y - h, SIZE, SIZE);
		}
	}

	/** true when the screen point p lies on the handle as it was last drawn */
	public boolean contains(Point p) {
		Point2D.Double q = new Point2D.Double(p.x, p.y);
		if (INV_TRANSFORM != null) {
			INV_TRANSFORM.transform(q, q);
		}
		// One pixel more than the drawn half-size: for a handle at (100, 50), the point (105, 45)
		// hits and (106, 50) misses.
		int h = SIZE / 2 + 1;
		return q.x >= _x - h && q.x <= _x + h && q.y >= _y - h && q.y <= _y + h;
	}

	public Cursor getCursor() {
		switch (_position) {
			case 0: return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			case 1: return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
			case 2: return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
			case 3: return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
			case 4: return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			case 6: return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
			case 7: return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
			case 8: return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			case 9: return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			// Matches udpate, which puts position 5 and unknown numbers at the centre.
			default: return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
	}
}
