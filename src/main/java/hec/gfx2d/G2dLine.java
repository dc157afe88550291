/*
 * Turns screen-coordinate arrays into a drawn curve: first a polyline, then point symbols, all
 * using the line settings inherited from G2dLineProperties. The constructor copies the given
 * properties through copyFrom's store and load round trip, so the line keeps its own values. With
 * a null argument it keeps the class defaults.
 */
package hec.gfx2d;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * A curve of a viewport: its line properties and the drawing of points in screen coordinates.
 */
public class G2dLine extends G2dLineProperties
{
	public G2dLine(G2dLineProperties props)
	{
		if (props != null)
			copyFrom(props);
	}

	/**
	 * Draws the line through the points, broken where a coordinate is NaN, and its symbols.
	 * @param scale drawing resolution over screen resolution
	 */
	void draw(Graphics2D g, double[] x, double[] y, boolean useStyle, float scale)
	{
		if (_drawLine)
		{
			Path2D.Double path = new Path2D.Double();
			boolean penDown = false;
			for (int i = 0; i < x.length; i++)
			{
				// A NaN in either coordinate lifts the pen, so the next valid point starts a new
				// subpath with moveTo instead of being joined across the gap.
				if (Double.isNaN(x[i]) || Double.isNaN(y[i]))
					penDown = false;
				else if (penDown)
					path.lineTo(x[i], y[i]);
				else
				{
					path.moveTo(x[i], y[i]);
					penDown = true;
				}
			}
			g.setColor(_lineColor);
			g.setStroke(getStroke(useStyle, scale));
			g.draw(path);
		}
		if (!_drawPoints)
			return;
		int step = 1 + Math.max(0, _skipPoints);
		int first = Math.max(0, _offsetPoint);
		if (_autoSkipPoints || !_drawOnPoints)
		{
			//keep the symbols about three sizes apart
			step = 1;
			first = 0;
			if (x.length > 1)
			{
				double span = Math.abs(x[x.length - 1] - x[0]) / (x.length - 1);
				// Step in points so symbols sit about three symbol sizes apart. For example, x
				// from 0 to 100 over 11 points gives span 10, and size 6 at scale 1 gives ceil(18
				// / 10) = 2, so every second point. The 1e-9 floor keeps a zero x range from
				// dividing by zero.
				step = Math.max(1, (int)Math.ceil(3 * _symbolSize * scale / Math.max(span, 1e-9)));
			}
		}
		g.setStroke(getStroke(false, scale));
		for (int i = first; i < x.length; i += step)
		{
			if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]))
				Symbol.draw(g, _symbolType, x[i], y[i], _symbolSize * scale, _pointFillColor, _pointLineColor);
		}
	}
}
