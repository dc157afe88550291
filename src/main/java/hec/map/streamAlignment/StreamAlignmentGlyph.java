/*
 * Draws a stream alignment on a map panel and passes editing calls on to it. The alignment is the
 * glyph's map object (_map), and every method reaches it through getStreamAlignment. draw turns
 * the map's zoom into a scale number and fetches that scale's StreamAlignmentDPData. It then
 * paints each reach's line, with tics and name when those are enabled, followed by the nodes as
 * squares and the junctions as circles. findObject turns a screen point and a pixel tolerance into
 * world units before searching the reaches.
 */
package hec.map.streamAlignment;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSetFactory;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Draws a stream alignment on the map with its drawing properties for the map's scale: the
 * reaches, their names and station tics, the nodes and the junctions.
 */
public class StreamAlignmentGlyph extends MapGlyph
{
	/** pixels of a 96 dpi screen in a metre of map, to turn a map's zoom into a scale number */
	private static final double PIXELS_PER_METRE = 3780.0;

	public StreamAlignmentGlyph(MapPanel mapPanel, StreamAlignmentIfc alignment)
	{
		super(mapPanel, alignment);
		setGlyphLevel(10f);
		setAttributeSet(ModelDrawingAttributeSetFactory.newAttributeSet("Stream Alignment"));
	}

	public StreamAlignmentIfc getStreamAlignment()
	{
		// The cast assumes _map is an alignment; draw also checks _map for null, so this returns
		// null until one is set.
		return (StreamAlignmentIfc)_map;
	}

	public String getName()
	{
		return "Stream Alignment";
	}

	public boolean isWriteLocked()
	{
		// Only the StreamAlignment implementation can be locked; any other implementation of the
		// interface is never write locked.
		return getStreamAlignment() instanceof StreamAlignment && ((StreamAlignment)getStreamAlignment()).isLocked();
	}

	public boolean deleteAll()
	{
		return getStreamAlignment().deleteAll();
	}

	/**
	 * Makes a reach of the line named name; with connect it is joined to the reaches it meets
	 * within toler.
	 */
	public StreamElement createElement(String name, StreamPolyLine line, double toler, boolean connect)
	{
		StreamElement se = getStreamAlignment().newStreamElement();
		se.setName(name);
		se.setLine(line);
		if (connect)
		{
			getStreamAlignment().connectReach(se, toler);
		}
		// The extent is cleared after every new reach, whether or not it was connected, so it no
		// longer reflects only the older reaches.
		getStreamAlignment().setExtent(null);
		return se;
	}

	public void connectAlignment(double tol)
	{
		getStreamAlignment().connectAlignment(tol);
	}

	public StreamElement findReach(String name)
	{
		return getStreamAlignment().findReach(name);
	}

	/**
	 * @return the reach drawn within 5 pixels of pt, or null
	 */
	public NamedType findObject(LocalPt pt)
	{
		MapScale scl = _mapPanel.scale();
		// A 5-pixel radius is divided by the world-to-local scale to get world units; at 0.5
		// pixels per world unit the search radius is 10 world units.
		return getStreamAlignment().findReach(scl.lp2wp(pt), 5 / scl.getAvgW2LScale());
	}

	public void draw(Graphics g, MapScale scl)
	{
		// Nothing is painted while the glyph is hidden, while painting is not allowed, or when
		// there is no alignment.
		if (!_shown || !_paintOk || _map == null)
		{
			return;
		}
		// Example: at 0.1 pixels per metre, 3780 / 0.1 gives scale 37800, which selects the
		// drawing properties stored for that scale.
		int scale = (int)Math.round(PIXELS_PER_METRE / scl.getAvgW2LScale());
		StreamAlignmentDPData dp = getStreamAlignment().getDrawProp().getDrawingProperties(scale);
		Vector reaches = getStreamAlignment().getElementVector();
		for (int i = 0; i < reaches.size(); i++)
		{
			StreamElement se = (StreamElement)reaches.elementAt(i);
			drawLine(g, se.getLine(), scl, dp.getStreamWidth(), dp.getStreamColor(), null, containsSelection(se), SELECTION_COLOR, 6);
			if (dp.isDrawTics())
			{
				drawTics(g, scl, se, dp);
			}
			// A name needs a line of at least two points; it starts a third of the way along the
			// reach, offset by the stream width plus 2 pixels.
			if (dp.isShowStreamName() && se.getLine().pts.size() > 1)
			{
				drawConformingString(g, scl, se.getLine(), se.getName(), se.getLine().length() / 3, dp.getStreamWidth() + 2,
					new Font("SansSerif", Font.PLAIN, 11), dp.getStreamColor(), -1, 0f);
			}
		}
		if (dp.isDrawNodes())
		{
			Vector nodes = getStreamAlignment().getNodeVector();
			for (int i = 0; i < nodes.size(); i++)
			{
				WorldPt p = ((StreamNode)nodes.elementAt(i)).getLocation();
				// Nodes without a location are skipped.
				if (p != null)
				{
					int w = dp.getNodeWidth();
					g.setColor(dp.getNodeColor());
					// The square is centred on the node: w is halved on each side, then filled and
					// outlined in two colours.
					g.fillRect(scl.e2x(p.e) - w / 2, scl.n2y(p.n) - w / 2, w, w);
					g.setColor(dp.getNodeOutlineColor());
					g.drawRect(scl.e2x(p.e) - w / 2, scl.n2y(p.n) - w / 2, w, w);
				}
			}
		}
		if (dp.isDrawJunctions())
		{
			Vector juncs = getStreamAlignment().getJunctionVector();
			for (int i = 0; i < juncs.size(); i++)
			{
				WorldPt p = ((StreamJunction)juncs.elementAt(i)).getLocation();
				int w = dp.getJunctionWidth();
				g.setColor(dp.getJunctionColor());
				g.fillOval(scl.e2x(p.e) - w / 2, scl.n2y(p.n) - w / 2, w, w);
			}
		}
	}

	/**
	 * Tics across the reach at a round station interval of about a fifth of its length; every
	 * fifth tic is a major one, labelled with its station when the labels are on.
	 */
	private void drawTics(Graphics g, MapScale scl, StreamElement se, StreamAlignmentDPData dp)
	{
		double len = se.getLine().length();
		// A zero-length reach has no tics, and the check also keeps log10 below from getting 0.
		if (len <= 0.0)
		{
			return;
		}
		// The interval is the power of ten at or below a fifth of the length; for length 3200,
		// 3200 / 5 = 640, floor(log10 640) = 2, so the interval is 100.
		double interval = Math.pow(10.0, Math.floor(Math.log10(len / 5.0)));
		double down = se.getDownstreamStation();
		// The first tic is the first multiple of the interval at or above the downstream station;
		// with down 1234 and interval 100, k starts at 13, station 1300.
		int first = (int)Math.ceil(down / interval);
		for (int k = first; k * interval <= se.getUpstreamStation(); k++)
		{
			double station = k * interval;
			WorldPt p = se.getLocation(station);
			// The direction comes from a point a tenth of an interval upstream, capped at the
			// upstream station; at the upstream end the cap gives the same point, so the point is
			// taken downstream instead.
			WorldPt q = se.getLocation(Math.min(station + interval / 10.0, se.getUpstreamStation()));
			if (q.e == p.e && q.n == p.n)
			{
				q = se.getLocation(station - interval / 10.0);
			}
			double dx = scl.e2x(q.e) - scl.e2x(p.e), dy = scl.n2y(q.n) - scl.n2y(p.n);
			double d = Math.hypot(dx, dy);
			// When both points fall on the same pixel there is no direction, so the tic is
			// skipped.
			if (d == 0.0)
			{
				continue;
			}
			// Major tics fall on multiples of five intervals, e.g. stations 500 and 1000 for
			// interval 100, whatever the downstream station.
			boolean major = k % 5 == 0;
			int tl = major ? dp.getMajorTicLength() : dp.getTicLength();
			int x = scl.e2x(p.e), y = scl.n2y(p.n);
			// (dx, dy) is turned by 90 degrees and scaled to tl pixels; the tic reaches tl on each
			// side of the line, 2·tl in all.
			int tx = (int)Math.round(-dy / d * tl), ty = (int)Math.round(dx / d * tl);
			g.setColor(dp.getStreamColor());
			g.drawLine(x - tx, y - ty, x + tx, y + ty);
			if (major && dp.isDrawTicLabels())
			{
				// The label starts 2 pixels past the end of the tic.
				g.drawString(RMAIO.toTable(station), x + tx + 2, y + ty);
			}
		}
	}
}
