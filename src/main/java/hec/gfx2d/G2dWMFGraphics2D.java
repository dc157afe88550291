/*
 * Records Java2D drawing calls as records on a WMF object, while keeping its own graphics state:
 * transform, device-space clip, colour, font, stroke, composite and hints. Every outline call
 * builds a Shape, and draw strokes it into an outline. All shapes then go through fill, which
 * transforms them to device space, clips them when needed, flattens them into integer polygons and
 * passes them to fillPolygons with the colour pre-blended against white. drawString records
 * position, scaled size and rotation instead of glyph outlines. create copies the state, so a
 * child draws into the same WMF with its own transform and clip, and the panel supplies the device
 * configuration and font metrics.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rma.util.wmf.WMF;

/**
 * A Graphics2D that records what is drawn on it into a metafile: outlines and fills become
 * filled polygons (clipped, in device units), text becomes text records. Images are not recorded.
 */
public class G2dWMFGraphics2D extends Graphics2D
{
	/**
	 * Source of font metrics and the graphics configuration only; nothing is drawn on it.
	 */
	private G2dPanel _panel;
	private WMF _wmf;
	/**
	 * Maps user space to device space; every shape and text anchor passes through it before it is
	 * recorded.
	 */
	private AffineTransform _transform = new AffineTransform();
	/**
	 * Kept in device coordinates, so later transform calls do not move an existing clip; null
	 * means unclipped.
	 */
	private Area _clip;
	/**
	 * A null colour makes fill and drawString record nothing.
	 */
	private Color _color;
	private Color _background;
	private Font _font = new Font("Dialog", Font.PLAIN, 12);
	private Stroke _stroke = new BasicStroke();
	private Composite _composite = AlphaComposite.SrcOver;
	/**
	 * Stored and handed back only; no recording step reads these hints.
	 */
	private RenderingHints _hints = new RenderingHints(null);

	/**
	 * Starts the drawing with the w by h area filled with the background colour.
	 */
	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int w, int h, Color fg, Color bg)
	{
		_panel = panel;
		_wmf = wmf;
		_background = bg;
		// The background rectangle goes through fill with the identity transform and no clip,
		// before the foreground colour is set; a translucent background is recorded as its blend
		// on white.
		setColor(bg);
		fillRect(0, 0, w, h);
		setColor(fg);
	}

	public Graphics create()
	{
		// The private constructor skips the background fill, so a child graphics adds no records
		// until something is drawn on it.
		G2dWMFGraphics2D g = new G2dWMFGraphics2D(_panel, _wmf);
		// Transform, clip and hints are copied so that translate, clip or hint calls on the child
		// leave the parent alone; font, stroke, colour and composite are shared by reference.
		g._transform = new AffineTransform(_transform);
		g._clip = _clip == null ? null : new Area(_clip);
		g._color = _color;
		g._background = _background;
		g._font = _font;
		g._stroke = _stroke;
		g._composite = _composite;
		g._hints = (RenderingHints)_hints.clone();
		return g;
	}

	private G2dWMFGraphics2D(G2dPanel panel, WMF wmf)
	{
		_panel = panel;
		_wmf = wmf;
	}

	public void fill(Shape s)
	{
		// With a fully transparent AlphaComposite nothing would show, so no record is made.
		if (_color == null || (_composite instanceof AlphaComposite && ((AlphaComposite)_composite).getAlpha() == 0))
			return;
		Shape device = _transform.createTransformedShape(s);
		// The Area intersection is built only when the shape's bounds are not wholly inside the
		// clip; a shape fully inside the clip is flattened as it is.
		if (_clip != null && !_clip.contains(device.getBounds2D()))
		{
			Area a = new Area(device);
			a.intersect(_clip);
			device = a;
		}
		List<int[]> polygons = new ArrayList<>();
		List<Integer> points = new ArrayList<>();
		// Flattening with 0.25 device units turns curves into line segments, so only MOVETO,
		// LINETO and CLOSE come out and c[0], c[1] always hold the point.
		PathIterator it = device.getPathIterator(null, 0.25);
		double[] c = new double[6];
		for (; !it.isDone(); it.next())
		{
			int type = it.currentSegment(c);
			// A MOVETO starts a new subpath, so the points gathered so far become one polygon;
			// toArray empties the list for the next one.
			if (type == PathIterator.SEG_MOVETO && points.size() > 0)
				polygons.add(toArray(points));
			// CLOSE carries no coordinates; the polygon closes implicitly.
			if (type != PathIterator.SEG_CLOSE)
			{
				// Rounds to whole device units, e.g. 10.4 becomes 10 and 10.5 becomes 11.
				points.add((int)Math.round(c[0]));
				points.add((int)Math.round(c[1]));
			}
		}
		if (points.size() > 0)
			polygons.add(toArray(points));
		// Fewer than 6 ints means fewer than three points, which encloses no area; walking
		// backwards keeps removals from shifting the entries still to be checked.
		for (int i = polygons.size() - 1; i >= 0; i--)
			if (polygons.get(i).length < 6)
				polygons.remove(i);
		// All subpaths go in one call with the iterator's winding rule, so the holes of rings,
		// stroked outlines and clipped Areas stay open.
		if (!polygons.isEmpty())
			_wmf.fillPolygons(polygons, blend(_color), it.getWindingRule() == PathIterator.WIND_EVEN_ODD);
	}

	/**
	 * Copies the gathered coordinates and clears the list, so the same list can collect the next
	 * subpath.
	 */
	private static int[] toArray(List<Integer> points)
	{
		int[] a = new int[points.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = points.get(i);
		points.clear();
		return a;
	}

	/**
	 * A translucent colour is recorded as the opaque colour it gives on white.
	 */
	private Color blend(Color c)
	{
		// Effective alpha is the colour's alpha times an AlphaComposite's alpha, and each channel
		// is moved toward 255 by 1 - a; e.g. opaque (0,0,255) under composite alpha 0.5 gives red
		// 255 - 0.5*255 = 127.5, cast to 127, so the result is (127,127,255).
		float a = c.getAlpha() / 255f;
		if (_composite instanceof AlphaComposite)
			a *= ((AlphaComposite)_composite).getAlpha();
		// Opaque colours are returned as the same instance, unchanged.
		if (a >= 1)
			return c;
		return new Color((int)(255 - a * (255 - c.getRed())), (int)(255 - a * (255 - c.getGreen())), (int)(255 - a * (255 - c.getBlue())));
	}

	public void draw(Shape s)
	{
		// The stroke is applied in user space before the transform, so width, caps and dashes
		// become polygons and a scale widens lines too.
		fill(_stroke.createStrokedShape(s));
	}

	public void drawString(String str, float x, float y)
	{
		if (str.length() == 0 || _color == null)
			return;
		// Only the anchor point is transformed; the string is recorded whole.
		Point2D p = _transform.transform(new Point2D.Double(x, y), null);
		// Text is dropped only when its anchor is outside the clip; text that is partly outside is
		// recorded in full.
		if (_clip != null && !_clip.contains(p))
			return;
		// The square root of the determinant gives a uniform size factor, e.g. scale(2,2) has
		// determinant 4, so a 12 pt font is recorded at 24; scale(2,0.5) has determinant 1 and
		// leaves the size unchanged.
		double scale = Math.sqrt(Math.abs(_transform.getDeterminant()));
		// Angle of the transformed x axis, negated; e.g. rotate(PI/2) gives shearY 1 and scaleX 0,
		// so atan2 is 90 and the recorded angle is -90.
		double angle = -Math.toDegrees(Math.atan2(_transform.getShearY(), _transform.getScaleX()));
		_wmf.text(str, (int)Math.round(p.getX()), (int)Math.round(p.getY()), _font, (int)Math.round(_font.getSize2D() * scale), angle, blend(_color));
	}

	public void drawString(String str, int x, int y)
	{
		drawString(str, (float)x, (float)y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		drawString(iterator, (float)x, (float)y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
		// Attributes are dropped; only the characters are drawn, in the current font and colour.
		StringBuilder b = new StringBuilder();
		for (char ch = iterator.first(); ch != AttributedCharacterIterator.DONE; ch = iterator.next())
			b.append(ch);
		drawString(b.toString(), x, y);
	}

	public void drawGlyphVector(GlyphVector g, float x, float y)
	{
		// Glyph vectors are filled as outlines, not recorded as text.
		fill(g.getOutline(x, y));
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		draw(new Line2D.Double(x1, y1, x2, y2));
	}

	public void fillRect(int x, int y, int width, int height)
	{
		fill(new Rectangle(x, y, width, height));
	}

	public void clearRect(int x, int y, int width, int height)
	{
		// The colour is swapped to the background only for this fill; a null background records
		// nothing, and the composite still applies.
		Color c = _color;
		_color = _background;
		fillRect(x, y, width, height);
		_color = c;
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
	}

	public void drawOval(int x, int y, int width, int height)
	{
		draw(new Ellipse2D.Double(x, y, width, height));
	}

	public void fillOval(int x, int y, int width, int height)
	{
		fill(new Ellipse2D.Double(x, y, width, height));
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// Drawing uses an open arc and filling uses a pie, as the Graphics contract asks for
		// drawArc and fillArc.
		draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		java.awt.geom.Path2D.Double p = new java.awt.geom.Path2D.Double();
		for (int i = 0; i < nPoints; i++)
		{
			if (i == 0)
				p.moveTo(xPoints[i], yPoints[i]);
			else
				p.lineTo(xPoints[i], yPoints[i]);
		}
		draw(p);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		draw(new java.awt.Polygon(xPoints, yPoints, nPoints));
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		fill(new java.awt.Polygon(xPoints, yPoints, nPoints));
	}

	/**
	 * Images add no records; true tells the caller that drawing is complete, so it does not wait
	 * on the observer.
	 */
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
	{
		return true;
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	/**
	 * Recorded output cannot be copied back, so this adds no record.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		// The shape is tested in device space against rect, with rect taken as device coordinates;
		// the clip is not considered.
		return new Area(_transform.createTransformedShape(onStroke ? _stroke.createStrokedShape(s) : s)).intersects(rect);
	}

	public GraphicsConfiguration getDeviceConfiguration()
	{
		return _panel.getGraphicsConfiguration();
	}

	public FontMetrics getFontMetrics(Font f)
	{
		return _panel.getFontMetrics(f);
	}

	public FontRenderContext getFontRenderContext()
	{
		// Taken from the panel's font metrics, so text measured here matches the measurements made
		// on screen.
		return getFontMetrics(_font).getFontRenderContext();
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color c)
	{
		_color = c;
	}

	public Paint getPaint()
	{
		// Paint and colour are one field; setPaint ignores paints that are not Colors, such as
		// gradients, and keeps the previous colour.
		return _color;
	}

	public void setPaint(Paint paint)
	{
		if (paint instanceof Color)
			_color = (Color)paint;
	}

	/**
	 * Recording has no raster to combine with, so paint and XOR modes have no effect.
	 */
	public void setPaintMode()
	{
	}

	public void setXORMode(Color c1)
	{
	}

	public Font getFont()
	{
		return _font;
	}

	public void setFont(Font font)
	{
		// A null font is ignored, so _font is never null.
		if (font != null)
			_font = font;
	}

	public Composite getComposite()
	{
		return _composite;
	}

	public void setComposite(Composite comp)
	{
		_composite = comp;
	}

	public Stroke getStroke()
	{
		return _stroke;
	}

	public void setStroke(Stroke s)
	{
		_stroke = s;
	}

	public Color getBackground()
	{
		return _background;
	}

	public void setBackground(Color color)
	{
		_background = color;
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
	{
		_hints.put(hintKey, hintValue);
	}

	public Object getRenderingHint(RenderingHints.Key hintKey)
	{
		return _hints.get(hintKey);
	}

	public void setRenderingHints(Map<?, ?> hints)
	{
		// Replaces all hints rather than merging them.
		_hints.clear();
		_hints.putAll(hints);
	}

	public void addRenderingHints(Map<?, ?> hints)
	{
		_hints.putAll(hints);
	}

	public RenderingHints getRenderingHints()
	{
		return (RenderingHints)_hints.clone();
	}

	public void translate(int x, int y)
	{
		_transform.translate(x, y);
	}

	public void translate(double tx, double ty)
	{
		_transform.translate(tx, ty);
	}

	public void rotate(double theta)
	{
		_transform.rotate(theta);
	}

	public void rotate(double theta, double x, double y)
	{
		_transform.rotate(theta, x, y);
	}

	public void scale(double sx, double sy)
	{
		_transform.scale(sx, sy);
	}

	public void shear(double shx, double shy)
	{
		_transform.shear(shx, shy);
	}

	public void transform(AffineTransform tx)
	{
		// Concatenation means tx acts on user coordinates first.
		_transform.concatenate(tx);
	}

	public void setTransform(AffineTransform tx)
	{
		// Copied so that later changes to the caller's transform do not reach this graphics.
		_transform = new AffineTransform(tx);
	}

	public AffineTransform getTransform()
	{
		return new AffineTransform(_transform);
	}

	public Shape getClip()
	{
		// The device-space clip is mapped back to user space through the current inverse; a
		// non-invertible transform, e.g. scale(0,0), reports null as if unclipped.
		if (_clip == null)
			return null;
		try
		{
			return _transform.createInverse().createTransformedShape(_clip);
		}
		catch (NoninvertibleTransformException e)
		{
			return null;
		}
	}

	public Rectangle getClipBounds()
	{
		Shape s = getClip();
		return s == null ? null : s.getBounds();
	}

	public void clip(Shape s)
	{
		// The new shape is intersected in device space with any existing clip; the first clip just
		// becomes the clip.
		Area a = new Area(_transform.createTransformedShape(s));
		if (_clip != null)
			a.intersect(_clip);
		_clip = a;
	}

	public void clipRect(int x, int y, int width, int height)
	{
		clip(new Rectangle(x, y, width, height));
	}

	public void setClip(int x, int y, int width, int height)
	{
		setClip(new Rectangle(x, y, width, height));
	}

	public void setClip(Shape clip)
	{
		// Replaces the clip; null removes it.
		_clip = clip == null ? null : new Area(_transform.createTransformedShape(clip));
	}

	/**
	 * Nothing is held to release; the WMF is the caller's and keeps its records.
	 */
	public void dispose()
	{
	}
}
