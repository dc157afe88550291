/*
 * Draws one marker centred on pixel x,y with Java2D; size sets its width, and the type wraps round
 * to eight shapes. Closed shapes are filled first and then outlined, while the plus, cross and
 * star are only stroked in lineColor.
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws point markers centred on a point: 0 square, 1 circle, 2 triangle, 3 inverted triangle,
 * 4 diamond, 5 plus, 6 cross (x), 7 star (plus and cross). Other types wrap around modulo 8.
 */
public class RmaSymbol
{
	public static void draw(Graphics2D g, int x, int y, int symbolType, Color lineColor,
		Color fillColor, int size)
	{
		if (size <= 0)
			return;
		// floorMod keeps negative types in range, and the +1 maps them to cases 1 to 8: type 9
		// draws a circle and -1 draws a star.
		symbolType = Math.floorMod(symbolType, 8) + 1;
		// The half width is at least 1, so sizes 1 to 3 still draw a 2-pixel marker, and size 10
		// spans 10 pixels.
		int h = Math.max(1, size / 2);
		Shape shape = null;
		switch (symbolType)
		{
			case 1:
				shape = new Rectangle2D.Double(x - h, y - h, 2 * h, 2 * h);
				break;
			case 2:
				shape = new Ellipse2D.Double(x - h, y - h, 2 * h, 2 * h);
				break;
			case 3:
				// Screen y grows downward, so the apex at y - h points up. Case 4 swaps the y
				// values so the apex points down.
				shape = new Polygon(new int[] {x - h, x, x + h}, new int[] {y + h, y - h, y + h}, 3);
				break;
			case 4:
				shape = new Polygon(new int[] {x - h, x, x + h}, new int[] {y - h, y + h, y - h}, 3);
				break;
			case 5:
				shape = new Polygon(new int[] {x - h, x, x + h, x}, new int[] {y, y - h, y, y + h}, 4);
				break;
			default:
				Path2D.Double path = new Path2D.Double();
				// Cases 6, 7 and 8 are plus, cross and star. The plus lines are skipped only for
				// the cross, the diagonals only for the plus, and the star gets both.
				if (symbolType != 7)
				{
					path.append(new Line2D.Double(x - h, y, x + h, y), false);
					path.append(new Line2D.Double(x, y - h, x, y + h), false);
				}
				if (symbolType != 6)
				{
					path.append(new Line2D.Double(x - h, y - h, x + h, y + h), false);
					path.append(new Line2D.Double(x - h, y + h, x + h, y - h), false);
				}
				g.setColor(lineColor);
				g.draw(path);
				return;
		}
		// The fill comes before the outline so the outline stays visible. A null colour skips its
		// pass.
		if (fillColor != null)
		{
			g.setColor(fillColor);
			g.fill(shape);
		}
		if (lineColor != null)
		{
			g.setColor(lineColor);
			g.draw(shape);
		}
	}
}
