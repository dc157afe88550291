/*
 * Lays out and paints one plot area. It takes the data range, or a dragged zoom, and picks tic
 * values and labels for each axis. It then sizes the plot rectangle around the tic labels and axis
 * labels, maps data to pixels with one affine transform, and draws curves and shaded time windows
 * clipped to that rectangle. The painted rectangle and limits are kept so that a mouse drag can be
 * turned back into data coordinates for zooming. Axis labels start from the first data added, and
 * store and load save tic, label and curve line settings under a key prefix.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * One plot area of a panel: the curves of its glyphs drawn against an x axis (time or values) and a
 * y axis, with tics, tic labels and axis labels. Dragging a rectangle zooms in.
 */
public class Viewport extends JComponent
{
	/**
	 * Index of the x axis in _tics and _axisLabels; Y indexes the y axis.
	 */
	static final int X = 0;
	static final int Y = 1;
	/**
	 * Time-axis x values count minutes from this moment, and tic labels are made by adding those
	 * minutes to it.
	 */
	private static final LocalDateTime BASE_TIME = LocalDateTime.of(1899, 12, 31, 0, 0);
	/**
	 * Major step candidates for time axes, in minutes, tried smallest first; an entry that divides
	 * evenly by the one before it uses that one as its minor step.
	 */
	private static final int[] MINUTE_STEPS = {1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, 1440, 2880, 7200, 10080, 20160};
	/**
	 * Month counts, tried when even the largest minute step is too fine.
	 */
	private static final int[] MONTH_STEPS = {1, 2, 3, 6, 12, 24, 60, 120, 240, 600};

	private G2dPanel _panel;
	/**
	 * G2dGlyph entries in drawing order; store and load key each curve's line settings by its
	 * index here.
	 */
	private Vector _glyphVector = new Vector();
	/**
	 * What the axes of new viewports start from (Default Plot Properties).
	 */
	static final AxisTicsDrawProp[] DEFAULT_TICS = {new AxisTicsDrawProp(), new AxisTicsDrawProp()};
	/**
	 * Filled from DEFAULT_TICS in the constructor, then edited per viewport.
	 */
	AxisTicsDrawProp[] _tics = {new AxisTicsDrawProp(), new AxisTicsDrawProp()};
	/**
	 * The text starts empty, and addGlyph fills it from the first data that has a label.
	 */
	G2dLabel[] _axisLabels = {new G2dLabel(), new G2dLabel()};
	/**
	 * {xmin, xmax, ymin, ymax} of a dragged zoom, or null to fit all data.
	 */
	private double[] _zoom;
	//the last drawn plot area and data limits, for turning mouse positions into data
	private Rectangle _plotRect = new Rectangle();
	/**
	 * Same order as _zoom; written by paintViewport and read by toData.
	 */
	private double[] _limits = new double[4];
	/**
	 * The press point plus a signed drag size; width and height go negative when dragging left or
	 * up, and the field is null when no drag is in progress.
	 */
	private Rectangle _dragRect;

	public Viewport(G2dPanel panel)
	{
		_panel = panel;
		_tics[X].copyFrom(DEFAULT_TICS[X]);
		_tics[Y].copyFrom(DEFAULT_TICS[Y]);
		_axisLabels[Y].font = _axisLabels[Y].font.deriveFont(java.awt.Font.BOLD);
		// Both axis labels share the bold font derived from the y label's font.
		_axisLabels[X].font = _axisLabels[Y].font;
		setBackground(Color.white);
		MouseAdapter zoomer = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				_dragRect = new Rectangle(e.getX(), e.getY(), 0, 0);
			}

			public void mouseDragged(MouseEvent e)
			{
				if (_dragRect == null)
					return;
				// The size is measured from the press point and may become negative.
				_dragRect.setSize(e.getX() - _dragRect.x, e.getY() - _dragRect.y);
				repaint();
			}

			public void mouseReleased(MouseEvent e)
			{
				Rectangle r = _dragRect;
				_dragRect = null;
				// A drag of 4 pixels or less in either direction counts as a click and leaves the
				// zoom unchanged; any release also clears the drag outline.
				if (r != null && Math.abs(r.width) > 4 && Math.abs(r.height) > 4)
				{
					// The bottom edge (r.y + r.height) gives ymin because screen y grows downward.
					// A drag that ran left or up yields reversed pairs, which the swaps below
					// reorder: pressing at x 300 and releasing at x 100 gives width -200, so the
					// first x value is the larger.
					_zoom = new double[] {toData(X, r.x), toData(X, r.x + r.width), toData(Y, r.y + r.height), toData(Y, r.y)};
					if (_zoom[0] > _zoom[1])
						swap(_zoom, 0, 1);
					if (_zoom[2] > _zoom[3])
						swap(_zoom, 2, 3);
				}
				repaint();
			}
		};
		addMouseListener(zoomer);
		addMouseMotionListener(zoomer);
	}

	private static void swap(double[] a, int i, int j)
	{
		double t = a[i];
		a[i] = a[j];
		a[j] = t;
	}

	private double toData(int axis, int pixel)
	{
		// Inverts the drawing transform using the last painted rectangle and limits. With limits
		// 0..100 and a plot at x 50 with width 200, pixel 150 gives 0 + 100 * 100 / 200 = 50.
		// Math.max(1, ...) avoids dividing by zero before the first paint.
		if (axis == X)
			return _limits[0] + (pixel - _plotRect.x) * (_limits[1] - _limits[0]) / Math.max(1, _plotRect.width);
		// The distance is measured up from the bottom edge, since pixel rows grow downward while y
		// values grow upward.
		return _limits[2] + (_plotRect.y + _plotRect.height - pixel) * (_limits[3] - _limits[2]) / Math.max(1, _plotRect.height);
	}

	public Vector getGlyphVector()
	{
		// The live vector is returned, so glyphs added straight to it skip the axis label setup in
		// addGlyph.
		return _glyphVector;
	}

	public void addGlyph(G2dGlyph glyph)
	{
		_glyphVector.add(glyph);
		if (glyph.getG2dObject() instanceof G2dData)
		{
			G2dData data = (G2dData)glyph.getG2dObject();
			// An axis label is taken from data only while it is still empty, so the first data
			// glyph with a label decides it.
			if (_axisLabels[X].text.length() == 0)
				_axisLabels[X].text = data.getXLabel();
			if (_axisLabels[Y].text.length() == 0)
				_axisLabels[Y].text = data.getYLabel();
		}
	}

	public AxisTicsDrawProp getAxisTics(int axis)
	{
		return _tics[axis];
	}

	public G2dLabel getAxisLabel(int axis)
	{
		return _axisLabels[axis];
	}

	public void zoomToAll()
	{
		_zoom = null;
		repaint();
	}

	boolean isTimeAxis()
	{
		// A single time series glyph, including a time window, makes the whole x axis a time axis.
		for (int i = 0; i < _glyphVector.size(); i++)
		{
			G2dObject o = ((G2dGlyph)_glyphVector.get(i)).getG2dObject();
			if (o instanceof G2dData && ((G2dData)o).isTimeSeries())
				return true;
		}
		return false;
	}

	/**
	 * @return {xmin, xmax, ymin, ymax} of all curves, NaN when there is nothing to draw
	 */
	private double[] dataLimits()
	{
		// NaN marks a bound not yet seen; entries 0 and 1 hold x, and 2 and 3 hold y.
		double[] lim = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
		for (int i = 0; i < _glyphVector.size(); i++)
		{
			G2dGlyph glyph = (G2dGlyph)_glyphVector.get(i);
			G2dObject o = glyph.getG2dObject();
			// Time windows widen only the x range.
			if (o instanceof G2dData && ((G2dData)o).getTimeWindow() != null)
			{
				include(lim, 0, ((G2dData)o).getTimeWindow()[0]);
				include(lim, 0, ((G2dData)o).getTimeWindow()[1]);
			}
			else if (o instanceof G2dData)
			{
				double[] x = ((G2dData)o).getXValues(glyph.getCurve());
				double[] y = ((G2dData)o).getYValues(glyph.getCurve());
				// Points with NaN in either coordinate are ignored; y must be at least as long as
				// x.
				for (int j = 0; j < x.length; j++)
				{
					if (!Double.isNaN(y[j]) && !Double.isNaN(x[j]))
					{
						include(lim, 0, x[j]);
						include(lim, 2, y[j]);
					}
				}
			}
		}
		return lim;
	}

	/**
	 * Widens lim[i]..lim[i+1] to cover v: starting from NaN, including 5 gives 5..5, and then 3
	 * gives 3..5.
	 */
	private static void include(double[] lim, int i, double v)
	{
		if (Double.isNaN(lim[i]) || v < lim[i])
			lim[i] = v;
		if (Double.isNaN(lim[i + 1]) || v > lim[i + 1])
			lim[i + 1] = v;
	}

	protected void paintComponent(Graphics g)
	{
		paintViewport((Graphics2D)g);
	}

	/**
	 * The steps run in a fixed order: limits, then fonts and margins, then y tics (whose label
	 * widths set the left margin), then the plot rectangle, then x tics (which need its width),
	 * then the transform. valueTicks and timeTicks widen lim in place, so _limits and the
	 * transform are set only after both have run.
	 */
	void paintViewport(Graphics2D g)
	{
		int w = getWidth();
		int h = getHeight();
		float scale = _panel.getScale();
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The zoom is cloned because tic picking may change lim, and that must not alter the saved
		// zoom.
		double[] lim = _zoom != null ? _zoom.clone() : dataLimits();
		if (Double.isNaN(lim[0]))
		{
			// With no data at all, a unit square is shown.
			lim = new double[] {0, 1, 0, 1};
		}
		if (Double.isNaN(lim[2]))
		{
			// When there is x data but no y data, as with only time windows, y runs from 0 to 1.
			lim[2] = 0;
			lim[3] = 1;
		}
		boolean time = isTimeAxis();
		FontMetrics xfm = g.getFontMetrics(_tics[X].getDrawFont(w, h, scale));
		FontMetrics yfm = g.getFontMetrics(_tics[Y].getDrawFont(w, h, scale));
		// Tic length and padding grow with the panel's scale, as the fonts do.
		int ticLen = (int)(6 * scale);
		int pad = (int)(10 * scale);
		int xLabelH = labelHeight(g, X, scale);
		int yLabelH = labelHeight(g, Y, scale);
		// The plot height is what remains after top and bottom padding, the x axis label, the x
		// tic labels when shown, and the tic length.
		int plotH = h - 2 * pad - xLabelH - (_tics[X].showTicLabels() ? xfm.getHeight() : 0) - ticLen;
		// Y tics are aimed about three text lines apart. The limits snap to whole steps only when
		// not zoomed, so a zoom shows exactly the dragged range.
		Ticks yt = valueTicks(lim, 2, plotH, yfm.getHeight() * 3, _zoom == null);
		int ylw = 0;
		// The widest y tic label sets how far right the plot starts.
		for (int i = 0; _tics[Y].showTicLabels() && i < yt.labels.length; i++)
			ylw = Math.max(ylw, yfm.stringWidth(yt.labels[i]));
		// Half an ascent at the top leaves room for the top y tic label, which is centred on its
		// tic.
		_plotRect = new Rectangle(pad + yLabelH + ylw + ticLen, pad + xfm.getAscent() / 2, 0, plotH);
		// The right margin keeps half a sample date label free, so an x tic label centred on the
		// right edge still fits.
		_plotRect.width = w - _plotRect.x - pad - xfm.stringWidth("00MMM0000") / 2;
		// When the area is too small to draw, only the background is painted and _limits keeps its
		// previous value.
		if (_plotRect.width < 2 || _plotRect.height < 2)
			return;
		// On a time axis the spacing sample is a full date and time label; otherwise it is a
		// sample number plus padding.
		Ticks xt = time ? timeTicks(lim, _plotRect.width, xfm.stringWidth("00MMM0000 00:00") + pad) : valueTicks(lim, 0, _plotRect.width, xfm.stringWidth("00000.0") + 2 * pad, _zoom == null);
		_limits = lim;
		// Maps data to pixels: x scales by width / (xmax - xmin), and y is negated so that larger
		// values go up. For example, x 0..10 on a rectangle at x 40 with width 200 gives scale 20
		// and offset 40, so x 5 lands at 140; y 0..100 on a rectangle at y 20 with height 300
		// gives scale -3 and offset 320, so y 100 lands at 20.
		AffineTransform at = new AffineTransform(_plotRect.width / (lim[1] - lim[0]), 0, 0, -_plotRect.height / (lim[3] - lim[2]),
			_plotRect.x - lim[0] * _plotRect.width / (lim[1] - lim[0]), _plotRect.y + _plotRect.height + lim[2] * _plotRect.height / (lim[3] - lim[2]));

		//curves and time windows, clipped to the plot area
		Shape clip = g.getClip();
		// The extra pixel keeps lines that lie on the right and bottom edges.
		g.clipRect(_plotRect.x, _plotRect.y, _plotRect.width + 1, _plotRect.height + 1);
		for (int i = 0; i < _glyphVector.size(); i++)
		{
			G2dGlyph glyph = (G2dGlyph)_glyphVector.get(i);
			G2dObject o = glyph.getG2dObject();
			if (o instanceof G2dData && ((G2dData)o).getTimeWindow() != null)
			{
				// Only the transform's x part is used, and the band covers the full plot height.
				double x0 = at.getScaleX() * ((G2dData)o).getTimeWindow()[0] + at.getTranslateX();
				double x1 = at.getScaleX() * ((G2dData)o).getTimeWindow()[1] + at.getTranslateX();
				Composite c = g.getComposite();
				// The band is drawn at 25 percent opacity so curves beneath it stay visible, and
				// the previous composite is put back afterwards.
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				g.setColor(glyph.getLine().getLineColor());
				g.fill(new java.awt.geom.Rectangle2D.Double(x0, _plotRect.y, x1 - x0, _plotRect.height));
				g.setComposite(c);
			}
			else if (o instanceof G2dData)
			{
				double[] x = ((G2dData)o).getXValues(glyph.getCurve());
				double[] y = ((G2dData)o).getYValues(glyph.getCurve());
				for (int j = 0; j < x.length; j++)
				{
					// The arrays are overwritten with pixel positions, so a data object must hand
					// out arrays that its caller may change.
					x[j] = x[j] * at.getScaleX() + at.getTranslateX();
					y[j] = y[j] * at.getScaleY() + at.getTranslateY();
				}
				glyph.getLine().draw(g, x, y, _panel.getUseLineStyles(), scale);
			}
		}
		// The clip is restored so that the frame, tics and labels outside the plot area are drawn.
		g.setClip(clip);
		g.setStroke(new BasicStroke(scale));
		g.setColor(Color.black);
		g.drawRect(_plotRect.x, _plotRect.y, _plotRect.width, _plotRect.height);
		drawTics(g, X, xt, at, xfm, ticLen);
		drawTics(g, Y, yt, at, yfm, ticLen);

		//axis labels: x centred below the tic labels, y turned up the left side
		_axisLabels[X].draw(g, _plotRect.x, h - pad - xLabelH, _plotRect.width, scale);
		Graphics2D gy = (Graphics2D)g.create();
		// After a -90 degree turn, a point (u, v) lands at screen (v, -u). So u = -(plot bottom)
		// starts the label at the plot's bottom, it runs up for the plot height, and v = pad
		// places it at the left edge. Drawing on a copy leaves g unrotated.
		gy.rotate(-Math.PI / 2);
		_axisLabels[Y].draw(gy, -(_plotRect.y + _plotRect.height), pad, _plotRect.height, scale);
		gy.dispose();

		int legend = _panel.getLegendPosition();
		// An in-plot legend is drawn only in the panel's first viewport.
		if ((legend == G2dPanel.LEGEND_VIEWPORT_TOP_LEFT || legend == G2dPanel.LEGEND_VIEWPORT_TOP_RIGHT)
			&& _panel.isLegendVisible() && _panel.getViewports()[0] == this)
			_panel.getLegendPanel().paintInside(g, _plotRect, legend == G2dPanel.LEGEND_VIEWPORT_TOP_RIGHT);
		if (_dragRect != null)
		{
			g.setColor(Color.gray);
			Rectangle r = new Rectangle(_dragRect);
			// The outline is normalised to a positive size with the same corners, since the drag
			// size may be negative.
			if (r.width < 0)
			{
				r.x += r.width;
				r.width = -r.width;
			}
			if (r.height < 0)
			{
				r.y += r.height;
				r.height = -r.height;
			}
			g.draw(r);
		}
	}

	private int labelHeight(Graphics2D g, int axis, float scale)
	{
		G2dLabel l = _axisLabels[axis];
		// Hidden or empty labels reserve no space.
		return l.showLabel && l.text.length() > 0 ? g.getFontMetrics(l.getDrawFont(scale)).getHeight() : 0;
	}

	private void drawTics(Graphics2D g, int axis, Ticks t, AffineTransform at, FontMetrics fm, int ticLen)
	{
		AxisTicsDrawProp p = _tics[axis];
		g.setColor(p.axisTicColor);
		g.setFont(fm.getFont());
		// Tics start from the bottom edge for x and the left edge for y, and are repeated inward
		// from the opposite edge.
		int base = axis == X ? _plotRect.y + _plotRect.height : _plotRect.x;
		for (int pass = 0; pass < 2; pass++)
		{
			double[] v = pass == 0 ? t.major : t.minor;
			// Minor tics are half the length of major ones and are drawn in the second pass.
			int len = pass == 0 ? ticLen : ticLen / 2;
			if (pass == 0 ? !p.showMajorTics() : !p.showMinorTics())
				continue;
			for (int i = 0; i < v.length; i++)
			{
				int pos = (int)Math.round(axis == X ? v[i] * at.getScaleX() + at.getTranslateX() : v[i] * at.getScaleY() + at.getTranslateY());
				if (axis == X)
				{
					g.drawLine(pos, base, pos, base - len);
					g.drawLine(pos, _plotRect.y, pos, _plotRect.y + len);
					if (pass == 0 && p.showTicLabels())
						g.drawString(t.labels[i], pos - fm.stringWidth(t.labels[i]) / 2, base + len + fm.getAscent());
				}
				else
				{
					g.drawLine(base, pos, base + len, pos);
					g.drawLine(_plotRect.x + _plotRect.width, pos, _plotRect.x + _plotRect.width - len, pos);
					if (pass == 0 && p.showTicLabels())
						g.drawString(t.labels[i], base - len - fm.stringWidth(t.labels[i]), pos + fm.getAscent() / 2 - 1);
				}
			}
		}
	}

	/**
	 * Tic values and labels of one axis.
	 */
	static class Ticks
	{
		/**
		 * Values are in data units, and labels[i] is the text of major[i].
		 */
		double[] major;
		double[] minor;
		String[] labels;

		Ticks(List<Double> maj, List<Double> min, List<String> lab)
		{
			major = new double[maj.size()];
			for (int i = 0; i < major.length; i++)
				major[i] = maj.get(i);
			minor = new double[min.size()];
			for (int i = 0; i < minor.length; i++)
				minor[i] = min.get(i);
			labels = lab.toArray(new String[0]);
		}
	}

	/**
	 * Tics at 1, 2 or 5 times a power of ten about space pixels apart over lim[i]..lim[i+1]; with
	 * expand the limits grow to whole steps.
	 */
	static Ticks valueTicks(double[] lim, int i, int length, int space, boolean expand)
	{
		// Equal limits would give a zero step, so they are pushed apart by 10 percent of their
		// size, or by 1 around zero.
		if (lim[i] == lim[i + 1])
		{
			double d = lim[i] == 0 ? 1 : Math.abs(lim[i]) * 0.1;
			lim[i] -= d;
			lim[i + 1] += d;
		}
		// The number of whole tic gaps that fit (integer division, at least 1) sets the raw step.
		// For example, 0..97 over 400 pixels with space 60 gives 6 gaps and a raw step of 16.17.
		double raw = (lim[i + 1] - lim[i]) / Math.max(1, length / Math.max(1, space));
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double norm = raw / mag;
		// The raw step rounds up to 1, 2, 5 or 10 times its power of ten: 16.17 has power 10, and
		// 1.617 rounds up to 2, giving step 20. Expanding then turns 0..97 into 0..100.
		double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag;
		if (expand)
		{
			lim[i] = Math.floor(lim[i] / step) * step;
			lim[i + 1] = Math.ceil(lim[i + 1] / step) * step;
		}
		// A step that is 2 times a power of ten splits into quarters, and other steps into fifths:
		// step 20 gives minor 5, and step 50 gives minor 10.
		double minorStep = step / (Math.round(step / mag) == 2 ? 4 : 5);
		List<Double> maj = new ArrayList<>(), min = new ArrayList<>();
		List<String> lab = new ArrayList<>();
		// Gives enough decimals to show the step: 20 gives 0 and 0.05 gives 2. The small offset
		// stops a log10 that falls just below a whole number from adding an extra decimal.
		int decimals = Math.max(0, (int)-Math.floor(Math.log10(step) + 1e-9));
		// Walking whole multiples of minorStep avoids the drift of repeated addition, and the
		// tolerance keeps a last tic that lands on the upper limit.
		for (long n = (long)Math.ceil(lim[i] / minorStep - 1e-9); n * minorStep <= lim[i + 1] + minorStep * 1e-6; n++)
		{
			double v = n * minorStep;
			double k = v / step;
			// A minor position that is a whole multiple of the step becomes a major tic instead,
			// rebuilt as round(k) * step to drop rounding error.
			if (Math.abs(k - Math.round(k)) < 1e-6)
			{
				double m = Math.round(k) * step;
				maj.add(m);
				// Uses US grouping and a decimal point, e.g. 12,500.0 with one decimal; 0.0
				// replaces a negative zero so it never prints as -0.
				lab.add(String.format(Locale.US, "%,." + decimals + "f", m == 0 ? 0.0 : m));
			}
			else
				min.add(v);
		}
		return new Ticks(maj, min, lab);
	}

	/**
	 * Tics of a time axis (minutes since 31 December 1899) at whole minutes, hours and days or at
	 * month and year starts, about space pixels apart.
	 */
	static Ticks timeTicks(double[] lim, int length, int space)
	{
		// Spans under a minute are widened by 30 minutes on each side.
		if (lim[1] - lim[0] < 1)
		{
			lim[0] -= 30;
			lim[1] += 30;
		}
		// want is the number of minutes wanted between major tics.
		double want = (lim[1] - lim[0]) / Math.max(1, length / Math.max(1, space));
		List<Double> maj = new ArrayList<>(), min = new ArrayList<>();
		List<String> lab = new ArrayList<>();
		for (int s = 0; s < MINUTE_STEPS.length; s++)
		{
			int step = MINUTE_STEPS[s];
			// The first minute step at least as long as want is used.
			if (step < want)
				continue;
			// The previous step becomes the minor step only when it divides this one: step 60 gets
			// minor tics every 30, while step 15 after 10 gets none, since minor then equals step.
			int minor = s > 0 && step % MINUTE_STEPS[s - 1] == 0 ? MINUTE_STEPS[s - 1] : step;
			// Steps under a day label clock time, and longer steps label the date.
			DateTimeFormatter f = DateTimeFormatter.ofPattern(step < 1440 ? "HH:mm" : "ddMMMyyyy", Locale.US);
			DateTimeFormatter day = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.US);
			// minor is a whole number of minutes, so v stays whole and v % step is exact.
			for (double v = Math.ceil(lim[0] / minor) * minor; v <= lim[1]; v += minor)
			{
				if (v % step != 0)
				{
					min.add(v);
					continue;
				}
				LocalDateTime t = BASE_TIME.plusMinutes((long)v);
				maj.add(v);
				// A major tic at midnight always shows the date, so day changes stand out even on
				// an hourly axis.
				lab.add((v % 1440 == 0 ? day : f).format(t));
			}
			return new Ticks(maj, min, lab);
		}
		// Longer spans use the first month count whose rough length (30.4 days per month) covers
		// want, or the largest count.
		int months = MONTH_STEPS[MONTH_STEPS.length - 1];
		for (int s = 0; s < MONTH_STEPS.length; s++)
		{
			if (MONTH_STEPS[s] * 30.4 * 1440 >= want)
			{
				months = MONTH_STEPS[s];
				break;
			}
		}
		DateTimeFormatter f = DateTimeFormatter.ofPattern(months < 12 ? "MMMyyyy" : "yyyy", Locale.US);
		// Stepping starts at midnight on the first day of the month that holds lim[0].
		LocalDateTime t = BASE_TIME.plusMinutes((long)lim[0]).withDayOfMonth(1).toLocalDate().atStartOfDay();
		int unit = months < 12 ? 1 : 12;
		// Year steps start from January so they land on year boundaries.
		t = t.withMonth(unit == 12 ? 1 : t.getMonthValue());
		while (true)
		{
			// Minutes from BASE_TIME, the same unit as the axis values.
			double v = java.time.Duration.between(BASE_TIME, t).toMinutes();
			if (v > lim[1])
				break;
			// Months before lim[0] are stepped past without tics.
			if (v >= lim[0])
			{
				// A month is major when its month count since year 0 is a multiple of months. With
				// months 3, January, April, July and October are major; April 2000 gives 2000 * 12
				// + 3 = 24003, which divides by 3.
				boolean major = ((t.getYear() * 12 + t.getMonthValue() - 1) % months) == 0;
				(major ? maj : min).add(v);
				if (major)
					lab.add(f.format(t));
			}
			t = t.plusMonths(unit);
		}
		return new Ticks(maj, min, lab);
	}

	/**
	 * Keys extend the prefix, e.g. key + ".xTics", and curves are keyed by glyph index.
	 */
	void store(Properties p, String key)
	{
		_tics[X].store(p, key + ".xTics");
		_tics[Y].store(p, key + ".yTics");
		_axisLabels[X].store(p, key + ".xLabel");
		_axisLabels[Y].store(p, key + ".yLabel");
		for (int i = 0; i < _glyphVector.size(); i++)
			((G2dGlyph)_glyphVector.get(i)).getLine().store(p, key + ".curve" + i);
	}

	/**
	 * Curve settings are matched by index, so the glyphs must already be added in the order they
	 * had when stored.
	 */
	void load(Properties p, String key)
	{
		_tics[X].load(p, key + ".xTics");
		_tics[Y].load(p, key + ".yTics");
		_axisLabels[X].load(p, key + ".xLabel");
		_axisLabels[Y].load(p, key + ".yLabel");
		for (int i = 0; i < _glyphVector.size(); i++)
			((G2dGlyph)_glyphVector.get(i)).getLine().load(p, key + ".curve" + i);
	}
}
