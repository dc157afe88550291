/*
 * Holds the map layers and drives drawing and tool switching. addMap resolves a map class, builds
 * and loads the map, wraps it in a glyph and inserts it with addGlyph, which re-sorts the list and
 * may widen the extents. The extents feed the shared MapScale that paintGlyphs draws with. Paint
 * requests and completions are counted so that waitforPaintComplete can block a non-UI thread
 * until a paint catches up. Adding or removing a glyph fires a "glyphList" property change.
 */
package hec.map;

import hec.appInterface.FileOpener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The map: a canvas that draws the glyphs (map layers) of the panel with its MapScale, and the
 * tool (a MapMouseAdapter) that works the mouse on it. Glyphs are kept in the order of their glyph
 * level and drawn lowest first. With grow-to-extents on, adding a map widens the extents of the
 * whole map to take it in.
 */
public class MapPanel extends JPanel {
	MapCanvas _canvas;
	/**
	 * The one scale shared with the tools: PanAdapter changes it through scale() and then calls
	 * paintMap.
	 */
	MapScale _scale = new MapScale();
	/**
	 * Re-sorted with Collections.sort after every addition, which needs the glyphs to be mutually
	 * Comparable, or sort throws ClassCastException.
	 */
	Vector _glyphs = new Vector();
	/** glyphs added by resetManagerMaps, replaced by its next call */
	Vector _managerGlyphs = new Vector();
	MapMouseAdapter _mouseAdapter;
	/** legends drawn over the map */
	Vector _legendItems = new Vector();
	boolean _growToExtents = true;
	/**
	 * When false, paintGlyphs skips glyphs and legends but still records the paint as done.
	 */
	boolean _paintEnabled = true;
	/** the whole map, the extents zoom 1 shows */
	WorldRect _extents = new WorldRect();
	FileOpener _fileOpener;
	MapPopupMenu _popupMenu;

	/** paintMap requests and completed paints, for waitforPaintComplete */
	long _paintRequested = 0;
	long _paintDone = 0;

	public MapPanel() {
		this(true);
	}

	public MapPanel(boolean isDoubleBuffered) {
		super(new BorderLayout(), isDoubleBuffered);
		_canvas = new MapCanvas(this);
		_canvas.setDoubleBuffered(isDoubleBuffered);
		add(_canvas, BorderLayout.CENTER);
		setBackground(Color.white);
		_popupMenu = new MapPopupMenu(this);
		// The popup menu stays installed for the panel's life; setMouseAdapter swaps only the tool
		// listener, so both receive every event.
		_canvas.addMouseListener(_popupMenu);
	}

	/** the map's popup menu of layers and layer tools */
	public MapPopupMenu getPopupMenu() {
		return _popupMenu;
	}

	public void setBackground(Color c) {
		super.setBackground(c);
		// The null check covers calls made before _canvas is assigned, such as during the
		// superclass constructor.
		if (_canvas != null) {
			_canvas.setBackground(c);
		}
	}

	/** the scale, its view kept to the canvas size */
	public MapScale scale() {
		int w = _canvas.getWidth();
		int h = _canvas.getHeight();
		LocalRect vr = _scale.getViewRect();
		// The view is synced lazily whenever the scale is asked for, and the requested world
		// rectangle is refitted about the same centre: a request of 0..100 by 0..100 in a 200x100
		// canvas has scale 1, and the same request in a 400x300 canvas has scale min(4, 3) = 3. A
		// zero-size canvas keeps the old view.
		if (w > 0 && h > 0 && (vr.width() != w || vr.height() != h)) {
			_scale.setViewRect(new LocalRect(0, 0, w, h));
		}
		return _scale;
	}

	public MapCanvas viewport() {
		return _canvas;
	}

	/** the glyphs, in drawing order (the live list) */
	public List glyphList() {
		return _glyphs;
	}

	public void setFileOpener(FileOpener opener) {
		_fileOpener = opener;
	}

	public FileOpener getFileOpener() {
		return _fileOpener;
	}

	// ------------------------------------------------------------ glyphs

	public void addGlyph(MapGlyph glyph) {
		// Null and an already present glyph are ignored, so a glyph is never in the list twice.
		if (glyph == null || _glyphs.contains(glyph)) {
			return;
		}
		glyph.setMapPanel(this);
		_glyphs.addElement(glyph);
		Collections.sort(_glyphs);
		// With grow off, extents are computed only while there are none yet, so the first map
		// still sets the view.
		if (_growToExtents || !_extents.isValid()) {
			updateExtents();
		}
		// Old value null, new value the glyph; removeGlyph fires the reverse pair.
		firePropertyChange("glyphList", null, glyph);
		paintMap();
	}

	public void removeGlyph(MapGlyph glyph) {
		// Removal neither shrinks the extents nor moves the view.
		if (_glyphs.removeElement(glyph)) {
			firePropertyChange("glyphList", glyph, null);
			paintMap();
		}
	}

	public MapGlyph findGlyphOfClass(String className) {
		for (int i = 0; i < _glyphs.size(); i++) {
			MapGlyph g = ((MapGlyph) _glyphs.elementAt(i)).findGlyphOfClass(className);
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Opens the map of id (id's class name names its map class; when it is not set it comes from
	 * the file's extension), loads it and adds the glyph that draws it. Returns the glyph, or null
	 * when the map cannot be made or read.
	 */
	public MapGlyph addMap(MapIdentifier id) {
		if (id.getClassName() == null) {
			// A missing class name comes from the file extension; a path with no known extension
			// makes addMap return null.
			id.setClassName(MapObjectFactory.getMapClassName(id.getPath()));
		}
		if (id.getClassName() == null) {
			return null;
		}
		// With no opener an existing file is attached here directly; with an opener, newMapObject
		// opens the file instead.
		if (id.getFile() == null && _fileOpener == null && new java.io.File(id.getPath()).exists()) {
			id.setFile(new hec.io.HecFile(id.getPath()));
		}
		MapObjectInterface map = MapObjectFactory.newMapObject(_fileOpener, id);
		if (map == null) {
			return null;
		}
		try {
			// Loading comes before the glyph is made, so the glyph always sees a loaded map; a
			// failed load drops the map and adds nothing.
			map.load();
		} catch (IOException e) {
			System.out.println("MapPanel.addMap: " + id.getPath() + " " + e.getMessage());
			return null;
		}
		MapGlyph glyph = MapObjectFactory.newMapGlyph(this, map);
		if (glyph == null) {
			return null;
		}
		glyph.fillMap(true);
		addGlyph(glyph);
		return glyph;
	}

	/**
	 * Replaces the glyphs of the previous call by glyphs for the maps (or glyphs) in maps.
	 */
	public void resetManagerMaps(Vector maps) {
		// Goes through removeGlyph so listeners get one glyphList event and one repaint request
		// for each old glyph.
		for (int i = 0; i < _managerGlyphs.size(); i++) {
			MapGlyph g = (MapGlyph) _managerGlyphs.elementAt(i);
			removeGlyph(g);
		}
		_managerGlyphs.removeAllElements();
		for (int i = 0; maps != null && i < maps.size(); i++) {
			Object obj = maps.elementAt(i);
			MapGlyph g = null;
			// Entries that are neither glyphs nor map objects, and maps with no glyph class, are
			// skipped without notice.
			if (obj instanceof MapGlyph) {
				g = (MapGlyph) obj;
			} else if (obj instanceof MapObjectInterface) {
				g = MapObjectFactory.newMapGlyph(this, (MapObjectInterface) obj);
				if (g != null) {
					g.fillMap(true);
				}
			}
			if (g != null) {
				_managerGlyphs.addElement(g);
				addGlyph(g);
			}
		}
		// This also runs with grow-to-extents off; then the extents stay as they were, but the
		// view is reset to show all of them.
		if (_managerGlyphs.size() > 0) {
			updateExtents();
		}
	}

	public void addLegendItem(AbstractLegendItem item) {
		if (!_legendItems.contains(item)) {
			_legendItems.addElement(item);
			paintMap();
		}
	}

	public void removeLegendItem(AbstractLegendItem item) {
		if (_legendItems.removeElement(item)) {
			paintMap();
		}
	}

	// ------------------------------------------------------------ extents and views

	public boolean getGrowToExtents() {
		return _growToExtents;
	}

	public void setGrowToExtents(boolean grow) {
		_growToExtents = grow;
	}

	/** sets the extents of the whole map and shows them */
	public void setExtents(WorldRect wr) {
		if (wr == null || !wr.isValid()) {
			return;
		}
		// Kept as a copy so later changes to the caller's rectangle do not move the map;
		// getExtents likewise hands out a copy.
		_extents = new WorldRect(wr);
		// The full extent is set first, so getZoom measures against the new whole map, and then
		// the view is set to it.
		_scale.setFullExtent(_extents);
		_scale.setWorldRect(_extents);
		paintMap();
	}

	public WorldRect getExtents() {
		return new WorldRect(_extents);
	}

	/**
	 * Makes the extents take in every glyph's bounds (with grow-to-extents off, only when there
	 * are none yet) and shows the whole map.
	 */
	public void updateExtents() {
		WorldRect all = new WorldRect();
		// Starts from the current extents, so extents only grow here; invalid extents add nothing.
		all.add(_extents);
		if (_growToExtents || !_extents.isValid()) {
			for (int i = 0; i < _glyphs.size(); i++) {
				all.add(((MapGlyph) _glyphs.elementAt(i)).getBounds());
			}
		}
		if (!all.isValid()) {
			return;
		}
		// A single point at (10, 20) gets pad max(0, 1) = 1 and becomes 9..11 by 19..21; a line
		// from (0, 5) to (100, 5) gets pad 50 and becomes -50..150 by -45..55.
		if (all.width() == 0.0 || all.height() == 0.0) {
			// a single point or a straight line: give it some room
			double pad = Math.max(Math.max(all.width(), all.height()) / 2.0, 1.0);
			all = new WorldRect(all.w - pad, all.s - pad, all.e + pad, all.n + pad);
		}
		setExtents(all);
	}

	/** shows the whole map */
	public void zoomToExtents() {
		if (_extents.isValid()) {
			_scale.setWorldRect(_extents);
			paintMap();
		}
	}

	/** shows the world rectangle wr */
	public void zoomTo(WorldRect wr) {
		// There is no validity check here: MapScale.setWorldRect ignores a null or invalid
		// rectangle, but a repaint is still requested.
		_scale.setWorldRect(wr);
		paintMap();
	}

	// ------------------------------------------------------------ painting

	public void setPaintEnabled(boolean enabled) {
		_paintEnabled = enabled;
		if (enabled) {
			paintMap();
		}
	}

	public boolean isPaintEnabled() {
		return _paintEnabled;
	}

	/** asks for the map to be drawn again */
	public void paintMap() {
		synchronized (this) {
			// Counted under the panel's monitor, the same one waitforPaintComplete waits on and
			// paintGlyphs notifies.
			_paintRequested++;
		}
		_canvas.repaint();
	}

	/** waits (at most two seconds) until the map has been drawn since the last paintMap */
	public void waitforPaintComplete() {
		if (SwingUtilities.isEventDispatchThread()) {
			// Waiting on the event thread would block the very paint being waited for, so the
			// canvas is painted synchronously instead.
			_canvas.paintImmediately(0, 0, _canvas.getWidth(), _canvas.getHeight());
			return;
		}
		long until = System.currentTimeMillis() + 2000;
		synchronized (this) {
			// Stops when a paint has covered the latest request, when the canvas is not showing
			// and so no paint will come, at the deadline, or on interrupt.
			while (_paintDone < _paintRequested && _canvas.isShowing()) {
				long left = until - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/** draws the shown glyphs onto g, a canvas of width by height pixels */
	void paintGlyphs(Graphics g, int width, int height) {
		long requested;
		synchronized (this) {
			// The count is read before drawing, so a paintMap that arrives during the draw stays
			// pending and a waiter keeps waiting for the next paint.
			requested = _paintRequested;
		}
		MapScale scale = scale();
		if (_paintEnabled) {
			// Drawing from a snapshot array keeps the loop unaffected by glyphs added or removed
			// meanwhile.
			Object[] glyphs = _glyphs.toArray();
			for (int i = 0; i < glyphs.length; i++) {
				MapGlyph glyph = (MapGlyph) glyphs[i];
				if (!glyph.isShown()) {
					continue;
				}
				try {
					glyph.draw(g, scale);
				} catch (RuntimeException e) {
					System.out.println("MapPanel: drawing " + glyph.getName() + " failed " + e);
				}
			}
		}
		for (int i = 0; _paintEnabled && i < _legendItems.size(); i++) {
			((AbstractLegendItem) _legendItems.elementAt(i)).draw(g, scale);
		}
		synchronized (this) {
			// Marked done and waiters woken even with painting disabled, so waitforPaintComplete
			// does not wait out its timeout on a disabled map.
			_paintDone = requested;
			notifyAll();
		}
	}

	// ------------------------------------------------------------ tools

	/**
	 * Installs the tool of class className (a MapMouseAdapter with a (MapPanel, MapCanvas)
	 * constructor) on the canvas in place of the current one. Returns false, keeping the current
	 * tool, when the class cannot be made.
	 */
	public boolean setMouseAdapter(String className) {
		if (className == null) {
			return false;
		}
		MapMouseAdapter adapter;
		try {
			Class c = Class.forName(className);
			// The new adapter is built before the old one is removed, so a failure leaves the
			// current tool working.
			Constructor ctor = c.getConstructor(new Class[] {MapPanel.class, MapCanvas.class});
			adapter = (MapMouseAdapter) ctor.newInstance(new Object[] {this, _canvas});
		} catch (Exception e) {
			System.out.println("MapPanel.setMouseAdapter: " + className + " " + e);
			return false;
		}
		if (_mouseAdapter != null) {
			_canvas.removeMouseListener((MouseListener) _mouseAdapter);
			_canvas.removeMouseMotionListener((MouseMotionListener) _mouseAdapter);
			// The adapter is passed as a MouseWheelListener, which MouseAdapter implements.
			_canvas.removeMouseWheelListener(_mouseAdapter);
		}
		_mouseAdapter = adapter;
		_canvas.addMouseListener(adapter);
		_canvas.addMouseMotionListener(adapter);
		_canvas.addMouseWheelListener(adapter);
		_canvas.setCursor(adapter.getCursor());
		return true;
	}

	public MapMouseAdapter getMouseAdapter() {
		return _mouseAdapter;
	}
}
