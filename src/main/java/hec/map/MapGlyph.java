/*
 * The base of every map layer: a subclass supplies draw, and this class keeps the layer's map
 * object, drawing record, shown flag, level, child glyphs and selected objects. The shown flag and
 * the record are mirrored into the map's MapIdentifier: setMap reads them from it, and setShown
 * and setDataRecord write them back. objectSelect finds an object through findObject and tells
 * GlyphSelectionListeners; setShown tells ChangeListeners. The drawLine, drawRegion and
 * drawConformingString helpers turn world points into pixels through the MapScale, for subclasses
 * to use in draw.
 */
package hec.map;

import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.ImageObserver;
import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * One layer drawn on a MapPanel: it draws its map (the data, a MapObjectInterface) with the
 * settings of its GlyphDataRecord. Glyphs are drawn in the order of their glyph level, lowest
 * first, so a higher level lies on top.
 */
public abstract class MapGlyph implements Comparable<MapGlyph>, ImageObserver {
	public static Color XOR_COLOR = Color.white;
	/** the colour a glyph marks its selected objects with */
	public static Color SELECTION_COLOR = Color.yellow;

	protected MapObjectInterface _map;
	protected MapPanel _mapPanel;
	/** false while the glyph may not paint (its map is being changed) */
	protected boolean _paintOk = true;

	protected GlyphDataRecord _dataRecord;
	protected boolean _shown = true;
	/**
	 * Compared by compareTo, so sorting glyphs puts lower levels first; equal levels compare as
	 * equal.
	 */
	protected float _glyphLevel = 0f;
	protected int _maximumScale = 0;
	protected int _minimumScale = 0;
	protected MapGlyph _parentGlyph;
	/**
	 * Child glyphs, searched by findGlyphOfClass.
	 */
	protected Vector _glyphs = new Vector();
	protected ModelDrawingAttributeSet _attributeSet;
	/**
	 * The selected objects without duplicates, the most recent last, which is what
	 * getSelectedObject returns.
	 */
	protected Vector _selections = new Vector();
	/**
	 * Holds both the ChangeListeners and the GlyphSelectionListeners, told apart by their class
	 * key.
	 */
	protected EventListenerList _listeners = new EventListenerList();

	public MapGlyph() {
	}

	public MapGlyph(MapPanel mapPanel, MapObjectInterface map) {
		setMapPanel(mapPanel);
		setMap(map);
	}

	public void setMapPanel(MapPanel mapPanel) {
		_mapPanel = mapPanel;
	}

	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	/** sets the map, and takes the drawing record its identifier carries */
	public void setMap(MapObjectInterface map) {
		_map = map;
		// Without an identifier the glyph keeps its current record and shown flag.
		if (map != null && map.getMapIdentifier() != null) {
			MapIdentifier id = map.getMapIdentifier();
			GlyphDataRecord rec = id.getGlyphDataRecord();
			if (rec != null) {
				GlyphDataRecord own = getDefaultDataRecord();
				// A stored record that is not of this glyph's default record class is copied
				// through copyTo onto a fresh default record, so the glyph gets its own record
				// type.
				if (own != null && !own.getClass().isInstance(rec)) {
					rec = rec.copyTo(own);
				}
				// setDataRecord also stores the record back into the identifier.
				setDataRecord(rec);
			}
			// Set directly, not through setShown, so no ChangeListener hears the flag taken from
			// the identifier.
			_shown = id.getMapShown();
		}
	}

	public MapObjectInterface getMap() {
		return _map;
	}

	public boolean hasMap() {
		return _map != null;
	}

	/** loads (true) or unloads (false) the map's data */
	public void fillMap(boolean load) {
		if (_map == null) {
			return;
		}
		if (load) {
			try {
				_map.load();
			} catch (IOException e) {
				System.out.println("MapGlyph.fillMap: " + getName() + " " + e);
			}
		} else {
			_map.unload();
		}
	}

	/** the drawing record; a glyph without one gets its default record */
	public GlyphDataRecord getDataRecord() {
		// Created on first use, and setDataRecord then also stores it in the map's identifier.
		if (_dataRecord == null) {
			setDataRecord(getDefaultDataRecord());
		}
		return _dataRecord;
	}

	public void setDataRecord(GlyphDataRecord dataRecord) {
		_dataRecord = dataRecord;
		if (_map != null && _map.getMapIdentifier() != null) {
			_map.getMapIdentifier().setGlyphDataRecord(dataRecord);
		}
	}

	/** a new record with this glyph's default settings */
	public GlyphDataRecord getDefaultDataRecord() {
		// Subclasses override this to give their own record type; setMap also uses its class to
		// convert records.
		return new GlyphDataRecord();
	}

	public abstract void draw(Graphics g, MapScale scale);

	public boolean isShown() {
		return _shown;
	}

	public void setShown(boolean shown) {
		_shown = shown;
		if (_map != null && _map.getMapIdentifier() != null) {
			_map.getMapIdentifier().setMapShown(shown);
		}
		fireChange();
	}

	public void setPaintOk(boolean ok) {
		_paintOk = ok;
	}

	public String getName() {
		if (_map != null && _map.getMapIdentifier() != null) {
			return _map.getMapIdentifier().getName();
		}
		// Without an identifier the class name serves as the name.
		return getClass().getName();
	}

	public String toString() {
		return getName();
	}

	/** the world extent of the map, or null without one */
	public WorldRect getBounds() {
		if (_map == null) {
			return null;
		}
		return _map.getExtent();
	}

	public String getToolTipText(WorldPt wpt, MouseEvent evt) {
		return null;
	}

	public ModelDrawingAttributeSet getAttributeSet() {
		return _attributeSet;
	}

	public void setAttributeSet(ModelDrawingAttributeSet set) {
		_attributeSet = set;
	}

	/** true when the glyph's attribute set has attributeName switched on */
	public boolean isAttributeAvailable(String attributeName) {
		if (_attributeSet == null) {
			return false;
		}
		// With no attribute set every attribute counts as unavailable.
		return _attributeSet.isAttributeShown(attributeName);
	}

	public int compareTo(MapGlyph o) {
		// Level 1.5 sorts after 0, so a glyph at 1.5 lies on top of one at 0.
		return Float.compare(getGlyphLevel(), o.getGlyphLevel());
	}

	public MapGlyph getParentGlyph() {
		return _parentGlyph;
	}

	public void setParentGlyph(MapGlyph parent) {
		_parentGlyph = parent;
	}

	public Vector glyphVector() {
		return _glyphs;
	}

	public boolean hasChildGlyphs() {
		return _glyphs.size() > 0;
	}

	/** this glyph or the first child glyph of the class named */
	public MapGlyph findGlyphOfClass(String className) {
		// Depth first over the child glyphs; the class name must match exactly, so a subclass does
		// not match.
		if (getClass().getName().equals(className)) {
			return this;
		}
		for (int i = 0; i < _glyphs.size(); i++) {
			MapGlyph g = ((MapGlyph) _glyphs.elementAt(i)).findGlyphOfClass(className);
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	public float getGlyphLevel() {
		return _glyphLevel;
	}

	public void setGlyphLevel(float level) {
		_glyphLevel = level;
	}

	public int getMaximumScale() {
		return _maximumScale;
	}

	public void setMaximumScale(int scale) {
		_maximumScale = scale;
	}

	public int getMinimumScale() {
		return _minimumScale;
	}

	public void setMinimumScale(int scale) {
		_minimumScale = scale;
	}

	public boolean isWriteLocked() {
		return false;
	}

	public void close() {
		fillMap(false);
	}

	public void showMapElement(String layerName, String elementName, boolean show) {
		if (_attributeSet != null) {
			_attributeSet.setAttribute(elementName, show);
		}
	}

	// ------------------------------------------------------------ objects and selection

	/** the object of this glyph at the screen point, or null (the base glyph has none) */
	public NamedType findObject(LocalPt pt) {
		return null;
	}

	/**
	 * Selects the object at pt: with the shift key held it is added to the selection, else it
	 * replaces it. Returns the object, or null when there is none there.
	 */
	public NamedType objectSelect(LocalPt pt, int mask) {
		NamedType obj = findObject(pt);
		// Tests both the new and the old shift mask bits, so either form of modifier value works.
		// Without shift the selection is cleared even when nothing is at pt, so a click on empty
		// space clears it.
		if ((mask & MouseEvent.SHIFT_DOWN_MASK) == 0 && (mask & MouseEvent.SHIFT_MASK) == 0) {
			_selections.removeAllElements();
		}
		// An object already selected is not added twice and keeps its place.
		if (obj != null && !_selections.contains(obj)) {
			_selections.addElement(obj);
		}
		// Listeners are told even when obj is null.
		fireSelection(obj);
		return obj;
	}

	public boolean objectDoubleClick(LocalPt pt, int mask) {
		return false;
	}

	public boolean objectPopupMenu(LocalPt pt, int mask) {
		return false;
	}

	public NamedType getSelectedObject() {
		if (_selections.size() == 0) {
			return null;
		}
		// The last one added.
		return (NamedType) _selections.lastElement();
	}

	public NamedType[] getSelections() {
		NamedType[] out = new NamedType[_selections.size()];
		// A new array, so a caller changing it does not change the selection.
		_selections.copyInto(out);
		return out;
	}

	public boolean containsSelection(Object object) {
		return _selections.contains(object);
	}

	public void clearSelection() {
		// Listeners hear nothing when there was nothing to clear.
		if (_selections.size() > 0) {
			_selections.removeAllElements();
			fireSelection(null);
		}
	}

	/** clears the selected object named str */
	public void clearSelection(String str) {
		// Walks backwards so removing an element does not skip the next one; every object with
		// that name goes, and listeners are told even if none matched.
		for (int i = _selections.size() - 1; i >= 0; i--) {
			NamedType nt = (NamedType) _selections.elementAt(i);
			if (nt.getName() != null && nt.getName().equals(str)) {
				_selections.removeElementAt(i);
			}
		}
		fireSelection(null);
	}

	// ------------------------------------------------------------ listeners

	public void addChangeListener(ChangeListener l) {
		_listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		_listeners.remove(ChangeListener.class, l);
	}

	public void addGlyphSelectionListener(GlyphSelectionListener l) {
		_listeners.add(GlyphSelectionListener.class, l);
	}

	public void removeGlyphSelectionListener(GlyphSelectionListener l) {
		_listeners.remove(GlyphSelectionListener.class, l);
	}

	protected void fireChange() {
		ChangeListener[] ls = _listeners.getListeners(ChangeListener.class);
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = 0; i < ls.length; i++) {
			ls[i].stateChanged(evt);
		}
	}

	protected void fireSelection(NamedType selection) {
		GlyphSelectionListener[] ls = _listeners.getListeners(GlyphSelectionListener.class);
		for (int i = 0; i < ls.length; i++) {
			ls[i].glyphSelectionChanged(this, selection);
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		// When the image or one frame is complete the map is repainted and false stops further
		// updates; otherwise updates go on unless an error or abort bit is set.
		if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
			if (_mapPanel != null) {
				_mapPanel.paintMap();
			}
			return false;
		}
		return (infoflags & (ERROR | ABORT)) == 0;
	}

	// ------------------------------------------------------------ drawing helpers

	/** true when the screen polygon xs, ys (npts points) meets the view */
	public boolean intersects(Graphics2D g, MapScale scl, int[] xs, int[] ys, int npts) {
		LocalRect vr = scl.getViewRect();
		// Adds 1 because LocalRect widths exclude the far edge: a view from 0 to 99 becomes a
		// 100-pixel rectangle. Only the polygon's bounding box is tested, so a polygon whose box
		// meets the view counts.
		Rectangle view = new Rectangle(vr.l, vr.t, vr.width() + 1, vr.height() + 1);
		return new Polygon(xs, ys, npts).getBounds().intersects(view);
	}

	private Polygon toScreen(Vector pts, MapScale scl) {
		Polygon poly = new Polygon();
		for (int i = 0; i < pts.size(); i++) {
			WorldPt wp = (WorldPt) pts.elementAt(i);
			// Every point goes through the scale's easting-to-x and northing-to-y projection, in
			// order.
			poly.addPoint(scl.e2x(wp.e), scl.n2y(wp.n));
		}
		return poly;
	}

	public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
		Color lineColor, Color endPtColor) {
		// The shorter overloads fill in no fade, no auto direction and level 0, then call the full
		// form.
		drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, false, null, 0, false, 0f);
	}

	public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
		Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange) {
		drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, fade, fadeColor, fadeRange, false, 0f);
	}

	public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
		Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange,
		boolean autoFadeDirection) {
		drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, fade, fadeColor, fadeRange,
			autoFadeDirection, 0f);
	}

	/**
	 * Draws the line lineWidth pixels wide; endPtColor (when not null) marks its two ends. With
	 * fade, a band fadeRange pixels wider in fadeColor lies under the line. depth is the glyph
	 * level the line is drawn at; a 2D map ignores it.
	 */
	public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
		Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange,
		boolean autoFadeDirection, float depth) {
		// drawLine2D takes its arguments in another order, with fade last; depth is not passed on.
		drawLine2D(g, wline, scl, lineWidth, lineColor, endPtColor, autoFadeDirection, fadeColor,
			fadeRange, fade);
	}

	public void drawLine2D(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
		Color lineColor, Color endPtColor, boolean autoFadeDirection, Color fadeColor,
		int fadeRange, boolean fade) {
		// Nothing is drawn for a null or empty line; a single point still gets its end marks.
		if (wline == null || wline.pts.size() < 1) {
			return;
		}
		Polygon poly = toScreen(wline.pts, scl);
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		// The fade band is drawn first so the line lies on top of it; a 2-pixel line with
		// fadeRange 4 gets a 6-pixel band.
		if (fade && fadeColor != null && fadeRange > 0) {
			g2.setStroke(new BasicStroke((float) lineWidth + fadeRange, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
			g2.setColor(fadeColor);
			g2.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
		}
		// At least one pixel wide; with lineColor null the line takes whatever colour g already
		// has, such as the fade colour.
		g2.setStroke(new BasicStroke((float) Math.max(1.0, lineWidth), BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND));
		if (lineColor != null) {
			g2.setColor(lineColor);
		}
		g2.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
		// The stroke is restored but the colour is not, so the caller's colour is left changed.
		g2.setStroke(old);
		if (endPtColor != null) {
			// lineWidth 3 gives r 4, an 8 by 8 square centred on each end; thinner lines still get
			// at least r 2.
			int r = (int) Math.max(2, lineWidth + 1);
			g2.setColor(endPtColor);
			g2.fillRect(poly.xpoints[0] - r, poly.ypoints[0] - r, 2 * r, 2 * r);
			g2.fillRect(poly.xpoints[poly.npoints - 1] - r, poly.ypoints[poly.npoints - 1] - r, 2 * r, 2 * r);
		}
	}

	/** draws the ring's outline in lineColor, filled with fillColor when fill */
	public void drawRegion(Graphics g, MapScale scl, WorldRegion wregion, boolean fill,
		Color lineColor, Color fillColor) {
		// A ring needs at least two points, or nothing is drawn.
		if (wregion == null || wregion.pts.size() < 2) {
			return;
		}
		// the region's further rings (more polygons, or holes) are drawn with it, even-odd
		Path2D.Double poly = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		poly.append(toScreen(wregion.pts, scl), false);
		for (int i = 0; i < wregion.parts.size(); i++) {
			poly.append(toScreen(((WorldRegion) wregion.parts.elementAt(i)).pts, scl), false);
		}
		// Fill comes before the outline so the outline stays visible.
		if (fill && fillColor != null) {
			g.setColor(fillColor);
			((Graphics2D) g).fill(poly);
		}
		if (lineColor != null) {
			g.setColor(lineColor);
			((Graphics2D) g).draw(poly);
		}
	}

	/**
	 * Draws label along the line, starting distAlongSegment world units from its start and turned
	 * to the direction of the line there. bank puts it on the left (negative) or right (positive)
	 * of the line, baseoffset pixels away; depth is the glyph level (ignored in 2D).
	 */
	public void drawConformingString(Graphics g, MapScale scl, WorldLine segment, String label,
		double distAlongSegment, int baseoffset, Font labelFont, Color labelColor, int bank,
		float depth) {
		if (segment == null || segment.pts.size() < 2 || label == null) {
			return;
		}
		// Subtracts whole segment lengths until the distance falls inside one; past the end, the
		// last segment is used. For points (0,0), (3,4), (3,10) and distance 7, the first segment
		// is 5 long, so 2 remain on the second.
		double remaining = distAlongSegment;
		WorldPt a = null;
		WorldPt b = null;
		for (int i = 1; i < segment.pts.size(); i++) {
			a = (WorldPt) segment.pts.elementAt(i - 1);
			b = (WorldPt) segment.pts.elementAt(i);
			double len = Math.hypot(b.e - a.e, b.n - a.n);
			if (remaining <= len || i == segment.pts.size() - 1) {
				break;
			}
			remaining -= len;
		}
		double len = Math.hypot(b.e - a.e, b.n - a.n);
		// Clamped to 0..1, so a distance past the end puts the label at the last point and a
		// negative one at the first; in the example 2 / 6 gives (3, 6).
		double f = len > 0.0 ? Math.min(1.0, Math.max(0.0, remaining / len)) : 0.0;
		double e = a.e + (b.e - a.e) * f;
		double n = a.n + (b.n - a.n) * f;
		int x = scl.e2x(e);
		int y = scl.n2y(n);
		// Measured in screen pixels, where y grows downward, so the text follows the line as
		// drawn.
		double angle = Math.atan2(scl.n2y(b.n) - scl.n2y(a.n), scl.e2x(b.e) - scl.e2x(a.e));
		// keep the text upright
		if (angle > Math.PI / 2 || angle < -Math.PI / 2) {
			angle += Math.PI;
		}
		// Works on a copy so the rotation, font and colour do not leak to g; the copy is disposed
		// in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (labelFont != null) {
				g2.setFont(labelFont);
			}
			if (labelColor != null) {
				g2.setColor(labelColor);
			}
			FontMetrics fm = g2.getFontMetrics();
			g2.rotate(angle, x, y);
			int dy;
			// After the rotation these offsets lie across the line: a negative bank lifts the
			// baseline baseoffset above it, a positive bank puts the text's top baseoffset below
			// it, and zero roughly centres the text on the line.
			if (bank < 0) {
				dy = -baseoffset;
			} else if (bank > 0) {
				dy = baseoffset + fm.getAscent();
			} else {
				dy = fm.getAscent() / 2;
			}
			g2.drawString(label, x, y + dy);
		} finally {
			g2.dispose();
		}
	}

	public void drawConformingString2(Graphics g, MapScale scl, WorldLine segment, String label,
		double distAlongSegment, Font labelFont, Color labelColor, int bank) {
		// Fixed two-pixel offset and level 0.
		drawConformingString(g, scl, segment, label, distAlongSegment, 2, labelFont, labelColor,
			bank, 0f);
	}
}
