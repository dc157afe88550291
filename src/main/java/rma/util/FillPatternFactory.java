/*
 * Each hatch style is drawn once on an 8x8 transparent ARGB tile and repeated by TexturePaint, so
 * its lines recur every 8 pixels.
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Makes the paint for an area fill style: 0 solid, 1 none (transparent), 2 horizontal lines,
 * 3 vertical lines, 4 forward diagonal, 5 backward diagonal, 6 cross, 7 diagonal cross. Any other
 * style fills solid.
 */
public class FillPatternFactory
{
	private static final int SIZE = 8;

	public static Paint createFillPattern(int fillStyle, Color color)
	{
		if (color == null)
			color = Color.black;
		// Style 1 is transparent whatever the colour.
		if (fillStyle == 1)
			return new Color(0, 0, 0, 0);
		if (fillStyle < 2 || fillStyle > 7)
			return color;
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		int m = SIZE - 1;
		// Lines lie on the tile edge or run corner to corner so the copies join into continuous
		// lines; cross is styles 2 and 3 together, diagonal cross 4 and 5.
		if (fillStyle == 2 || fillStyle == 6)
			g.drawLine(0, 0, m, 0);
		if (fillStyle == 3 || fillStyle == 6)
			g.drawLine(0, 0, 0, m);
		if (fillStyle == 4 || fillStyle == 7)
			g.drawLine(0, m, m, 0);
		if (fillStyle == 5 || fillStyle == 7)
			g.drawLine(0, 0, m, m);
		g.dispose();
		return new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
	}
}
