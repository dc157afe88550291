/*
 * Lays out a plot with the title on top, a one-column grid of viewports in the centre, and a
 * legend whose place can change. build creates one Viewport per PlotLayout entry and one G2dGlyph
 * per curve of each object. Each glyph gets its line properties from the glyph it replaces, then
 * from the caller's list, then from DataTypeFactory. getProperties and resetProperties move title,
 * legend, background and viewport settings to and from a G2dPanelProp; a configured template is
 * reapplied after every build. _resolution over the screen resolution gives the scale that the
 * title and curves use to draw at printer resolution.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A plot: a title, one or more viewports stacked top to bottom and a legend. Time series go in a
 * viewport with a time axis, paired data in one with a value axis.
 */
public class G2dPanel extends JPanel implements Printable
{
	public static final int LEGEND_BOTTOM = 0;
	public static final int LEGEND_RIGHT = 1;
	public static final int LEGEND_SEPARATE_WINDOW = 5;
	public static final int LEGEND_VIEWPORT_TOP_LEFT = 6;
	public static final int LEGEND_VIEWPORT_TOP_RIGHT = 7;

	/**
	 * Viewports in top-to-bottom order. The index i also names each one's property key, viewport0,
	 * viewport1 and so on.
	 */
	Vector _viewportVector = new Vector();
	G2dTitle _title;
	private LegendPanel _legend;
	private JPanel _viewportPanel = new JPanel(new GridLayout(0, 1));
	private Vector _plotObjects = new Vector();
	private int _legendPosition = LEGEND_BOTTOM;
	private boolean _legendVisible = true;
	private JDialog _legendWindow;
	private boolean _useLineStyles = true;
	private int _screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
	/**
	 * Changed by setDeviceResolution for output devices. For example, 300 against a 96 dpi screen
	 * gives getScale 3.125.
	 */
	private int _resolution = _screenResolution;
	private G2dPanelProp _configuredProp;

	public G2dPanel()
	{
		super(new BorderLayout());
		setBackground(Color.white);
		_title = new G2dTitle(this);
		_legend = new LegendPanel(this);
		add(_title, BorderLayout.NORTH);
		add(_viewportPanel, BorderLayout.CENTER);
		add(_legend, BorderLayout.SOUTH);
	}

	/**
	 * Properties applied to the components built next.
	 */
	public void configurePanel(G2dPanelProp prop)
	{
		_configuredProp = prop;
	}

	public void buildDefaultComponents()
	{
		buildComponents(new Vector(), null);
	}

	public void buildComponents(Vector objects)
	{
		buildComponents(objects, null);
	}

	public void setPlotObjects(Vector objects, List lineProps)
	{
		buildComponents(objects, lineProps);
	}

	/**
	 * Time series go into the first viewport and paired data into a second one.
	 * @param lineProps line properties (or colours) of the curves in order; more come from the
	 *        DataTypeFactory
	 */
	public void buildComponents(Vector objects, List lineProps)
	{
		PlotLayout layout = new PlotLayout();
		Vector times = new Vector(), values = new Vector();
		for (int i = 0; i < objects.size(); i++)
		{
			Object o = objects.get(i);
			(o instanceof G2dData && !((G2dData)o).isTimeSeries() ? values : times).add(o);
		}
		// A first viewport is built whenever there are time series or no paired data at all, so an
		// empty list still gets one empty viewport.
		if (times.size() > 0 || values.size() == 0)
			layout.addViewport(times);
		if (values.size() > 0)
			layout.addViewport(values);
		build(layout, objects, lineProps);
	}

	public void buildComponents(PlotLayout layout)
	{
		Vector objects = new Vector();
		for (int i = 0; i < layout.getViewportCount(); i++)
			objects.addAll(layout.getViewportObjects(i));
		build(layout, objects, null);
	}

	private void build(PlotLayout layout, Vector objects, List lineProps)
	{
		//curves keep their lines when they are laid out again
		Vector oldGlyphs = _legend.getGlyphs();
		_plotObjects = objects;
		_viewportVector.clear();
		_viewportPanel.removeAll();
		// k counts curves across all viewports in build order, so lineProps is indexed by
		// viewport, then object, then curve. For example, object A with 2 curves and B with 1 use
		// entries 0, 1 and 2.
		int k = 0;
		for (int i = 0; i < layout.getViewportCount(); i++)
		{
			Viewport vp = new Viewport(this);
			Vector objs = layout.getViewportObjects(i);
			for (int j = 0; j < objs.size(); j++)
			{
				G2dObject o = (G2dObject)objs.get(j);
				// An object that is not G2dData counts as a single curve.
				int n = o instanceof G2dData ? ((G2dData)o).getCurveCount() : 1;
				for (int c = 0; c < n; c++, k++)
					vp.addGlyph(new G2dGlyph(o, c, lineProperties(o, c, lineProps, k, oldGlyphs)));
			}
			_viewportVector.add(vp);
			_viewportPanel.add(vp);
		}
		// Applied after the viewports exist, because resetProperties loads into each viewport by
		// index.
		if (_configuredProp != null)
			resetProperties(_configuredProp);
		revalidate();
		repaint();
	}

	/**
	 * Precedence: first, a previous glyph of the same object (by identity) and curve index; then
	 * lineProps entry k if it is a G2dLineProperties, which is used as is; otherwise a factory
	 * entry. The factory is called even when the entry is a Color, so its sequence advances either
	 * way; the Color replaces the factory's colours but keeps its style.
	 */
	private static G2dLineProperties lineProperties(G2dObject o, int curve, List lineProps, int k, Vector oldGlyphs)
	{
		for (int i = 0; i < oldGlyphs.size(); i++)
		{
			G2dGlyph g = (G2dGlyph)oldGlyphs.get(i);
			if (g.getG2dObject() == o && g.getCurve() == curve)
				return g.getLine();
		}
		Object p = lineProps != null && k < lineProps.size() ? lineProps.get(k) : null;
		if (p instanceof G2dLineProperties)
			return (G2dLineProperties)p;
		G2dLineProperties lp = DataTypeFactory.getFactory().nextLineProperties();
		if (p instanceof Color)
			lp = new G2dLineProperties((Color)p, lp.getLineStyle());
		return lp;
	}

	/**
	 * The object is added to _plotObjects before the search, so a rebuild below includes it. That
	 * rebuild passes no lineProps, and the existing curves keep their lines through the old
	 * glyphs.
	 */
	public void addPlotObject(G2dObject object)
	{
		_plotObjects.add(object);
		Viewport vp = null;
		for (int i = 0; i < _viewportVector.size(); i++)
		{
			Viewport v = (Viewport)_viewportVector.get(i);
			// Here an object that is not G2dData matches only a viewport without a time axis.
			if (v.isTimeAxis() == (object instanceof G2dData && ((G2dData)object).isTimeSeries()))
			{
				vp = v;
				break;
			}
		}
		if (vp == null)
		{
			buildComponents(_plotObjects, null);
			return;
		}
		int n = object instanceof G2dData ? ((G2dData)object).getCurveCount() : 1;
		for (int c = 0; c < n; c++)
			vp.addGlyph(new G2dGlyph(object, c, DataTypeFactory.getFactory().nextLineProperties()));
		revalidate();
		repaint();
	}

	public Vector getPlotObjects()
	{
		return _plotObjects;
	}

	public Viewport[] getViewports()
	{
		// A new array; the next method returns the live vector instead.
		return (Viewport[])_viewportVector.toArray(new Viewport[0]);
	}

	public Vector getViewportVector()
	{
		return _viewportVector;
	}

	public G2dTitle getTitle()
	{
		return _title;
	}

	public LegendPanel getLegendPanel()
	{
		return _legend;
	}

	public void useLineStyles(boolean use)
	{
		_useLineStyles = use;
		repaint();
	}

	public boolean getUseLineStyles()
	{
		return _useLineStyles;
	}

	public void zoomToAll()
	{
		for (int i = 0; i < _viewportVector.size(); i++)
			((Viewport)_viewportVector.get(i)).zoomToAll();
	}

	public int getLegendPosition()
	{
		return _legendPosition;
	}

	public boolean isLegendVisible()
	{
		return _legendVisible;
	}

	public void setLegendVisible(boolean visible)
	{
		_legendVisible = visible;
		_legend.setVisible(visible);
		if (_legendWindow != null)
			_legendWindow.setVisible(visible);
		revalidate();
		repaint();
	}

	/**
	 * @param position LEGEND_BOTTOM, LEGEND_RIGHT, LEGEND_SEPARATE_WINDOW,
	 *        LEGEND_VIEWPORT_TOP_LEFT or LEGEND_VIEWPORT_TOP_RIGHT
	 */
	public void moveLegendToPosition(int position)
	{
		// Detaches the legend from its current parent and disposes any legend window first, so the
		// legend is in only one place afterwards. For the two viewport positions it is left
		// detached here.
		_legendPosition = position;
		if (_legend.getParent() != null)
			_legend.getParent().remove(_legend);
		if (_legendWindow != null)
		{
			_legendWindow.dispose();
			_legendWindow = null;
		}
		if (position == LEGEND_BOTTOM || position == LEGEND_RIGHT)
			add(_legend, position == LEGEND_BOTTOM ? BorderLayout.SOUTH : BorderLayout.EAST);
		else if (position == LEGEND_SEPARATE_WINDOW)
		{
			// getWindowAncestor gives null when the panel is not yet in a window, which makes the
			// legend dialog ownerless.
			Window owner = SwingUtilities.getWindowAncestor(this);
			_legendWindow = new JDialog(owner, "Legend");
			_legendWindow.getContentPane().add(_legend);
			_legendWindow.pack();
			_legendWindow.setVisible(_legendVisible);
		}
		revalidate();
		repaint();
	}

	public int getDeviceResoultion()
	{
		return _resolution;
	}

	public void setDeviceResolution(int resolution)
	{
		_resolution = resolution;
	}

	/**
	 * @return the drawing resolution over the screen resolution
	 */
	float getScale()
	{
		return _resolution / (float)_screenResolution;
	}

	/**
	 * Keys written: title.*, legend as position,visible, background as #aarrggbb, and viewportN.*
	 * for each viewport.
	 */
	public G2dPanelProp getProperties()
	{
		G2dPanelProp prop = new G2dPanelProp();
		Properties p = prop._props;
		_title._drawProp.store(p, "title");
		p.setProperty("legend", _legendPosition + "," + _legendVisible);
		p.setProperty("background", G2dPanelProp.toString(getBackground()));
		for (int i = 0; i < _viewportVector.size(); i++)
			((Viewport)_viewportVector.get(i)).store(p, "viewport" + i);
		return prop;
	}

	/**
	 * Applies template properties to the title, legend and viewports.
	 */
	public void resetProperties(G2dPanelProp prop)
	{
		Properties p = prop._props;
		_title._drawProp.load(p, "title");
		// A template without a legend key keeps the current position and visibility.
		String[] legend = p.getProperty("legend", _legendPosition + "," + _legendVisible).split(",");
		setBackground(G2dPanelProp.getColor(p, "background", getBackground()));
		for (int i = 0; i < _viewportVector.size(); i++)
			((Viewport)_viewportVector.get(i)).load(p, "viewport" + i);
		// The legend is moved only when its position changes, so an existing legend window is not
		// recreated. Visibility is set last so that it also applies to a window the move has just
		// created.
		if (Integer.parseInt(legend[0]) != _legendPosition)
			moveLegendToPosition(Integer.parseInt(legend[0]));
		setLegendVisible(Boolean.parseBoolean(legend[1]));
	}

	/**
	 * Paints the whole plot into the graphics context.
	 */
	public void paintGfx(Graphics g)
	{
		// printAll paints the panel and all its children into g.
		printAll(g);
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		return print(g, pageFormat, pageIndex, true, null);
	}

	/**
	 * Prints the plot on one page, scaled to the imageable area of the page format, or with
	 * useLocal to the page less the margins of the print properties.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex, boolean useLocal, PrintProperties printProperties)
	{
		// The plot always fits on one page; any later page index reports NO_SUCH_PAGE.
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D)g.create();
		Dimension d = getSize();
		// A panel that was never laid out takes its preferred size, or 600 by 450 where that size
		// is zero. It is then validated so the children have sizes to paint at.
		if (d.width <= 0 || d.height <= 0)
		{
			d = getPreferredSize();
			setSize(d.width <= 0 ? 600 : d.width, d.height <= 0 ? 450 : d.height);
			validateTree();
			d = getSize();
		}
		double[] area = {pageFormat.getImageableX(), pageFormat.getImageableY(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight()};
		if (useLocal && printProperties != null)
		{
			//the plot's own margins (inches) on the page
			Margin m = printProperties.getMargins();
			// Margins are in inches, times 72 points per inch. For example, 1-inch margins on a
			// 612 by 792 page give the area 72, 72, 468, 648.
			area = new double[] {m.getLeftMargin() * 72, m.getTopMargin() * 72, pageFormat.getWidth() - (m.getLeftMargin() + m.getRightMargin()) * 72,
				pageFormat.getHeight() - (m.getTopMargin() + m.getBottomMargin()) * 72};
		}
		g2.translate(area[0], area[1]);
		// One scale for both axes, so the plot keeps its aspect ratio. For example, 600 by 450
		// into 468 by 648 gives min(0.78, 1.44) = 0.78.
		double s = Math.min(area[2] / d.width, area[3] / d.height);
		g2.scale(s, s);
		paintGfx(g2);
		// The translate and scale were made on a copy of g, so disposing it leaves the caller's
		// context unchanged.
		g2.dispose();
		return PAGE_EXISTS;
	}
}
