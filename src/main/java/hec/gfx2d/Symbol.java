/*
 * Draws one of eight marker shapes centred on a point, chosen by an integer type; each shape is
 * built as Java2D geometry, then filled and outlined, or only stroked.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Point symbols: square, circle, triangle up, triangle down, diamond, plus, cross and star.
 */
public class Symbol
{
	/**
	 * Types from OPEN upward (plus, cross, star) are lines only and are never filled.
	 */
	private static final int OPEN = 5;

	public static int numSymbols()
	{
		return 8;
	}

	/**
	 * Draws symbol type centred at x,y; closed symbols are filled with the fill colour and outlined
	 * with the line colour, open ones drawn with the line colour.
	 */
	public static void draw(Graphics2D g, int type, double x, double y, double size, Color fill, Color line)
	{
		// h is half the size, so every shape spans x - h to x + h and y - h to y + h.
		double h = size / 2;
		Shape s;
		Path2D.Double p = new Path2D.Double();
		switch (type)
		{
			case 1:
				s = new Ellipse2D.Double(x - h, y - h, size, size);
				break;
			case 2:
			case 3:
				// Type 2 puts the apex at y - h, the top on screen; type 3 flips it to y + h.
				double d = type == 2 ? h : -h;
				p.moveTo(x, y - d);
				p.lineTo(x + h, y + d);
				p.lineTo(x - h, y + d);
				p.closePath();
				s = p;
				break;
			case 4:
				p.moveTo(x, y - h);
				p.lineTo(x + h, y);
				p.lineTo(x, y + h);
				p.lineTo(x - h, y);
				p.closePath();
				s = p;
				break;
			case 5:
			case 7:
				p.moveTo(x - h, y);
				p.lineTo(x + h, y);
				p.moveTo(x, y - h);
				p.lineTo(x, y + h);
				// A plus stops here; a star (7) falls through so the cross lines are added to the
				// same path.
				if (type == 5)
				{
					s = p;
					break;
				}
			case 6:
				p.moveTo(x - h, y - h);
				p.lineTo(x + h, y + h);
				p.moveTo(x - h, y + h);
				p.lineTo(x + h, y - h);
				s = p;
				break;
			default:
				// Type 0 and any type outside 1 to 7 draw a square.
				s = new Rectangle2D.Double(x - h, y - h, size, size);
		}
		if (type < OPEN)
		{
			g.setColor(fill);
			g.fill(s);
		}
		g.setColor(line);
		g.draw(s);
	}
}
