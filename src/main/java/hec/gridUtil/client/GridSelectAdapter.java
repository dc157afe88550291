/*
 * Turns left-button mouse gestures on the map into grid-data actions. A plain click samples the
 * shown GridGlyph's value under the cursor, records it as a 3-D point in the GriddedDataMode and
 * labels it on the canvas. A drag rubber-bands a rectangle that becomes the mode's extract region
 * on release. mousePressed stores the drag anchor and mouseDragged sets _drawingRegion, which
 * mouseReleased reads to choose between the two paths; a double click clears both the points and
 * the region.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldPt3d;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;

public class GridSelectAdapter extends MapMouseAdapter {

	boolean _zoomIn = false;
	boolean _drawDragRect = false;
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalPt _startPt = new LocalPt();

	LocalRect _dragRect = new LocalRect();
	LocalRect _oldDragRect = new LocalRect();
	LocalPt _tmpPt = new LocalPt();
	/**
	 * Set by any left-button drag and cleared on release or double click; this is what tells a
	 * release that ends a drag apart from a simple click.
	 */
	boolean _drawingRegion = false;

	public GridSelectAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pressedButton1(e) && !_drawingRegion) {
			GridGlyph glyph;
			glyph = (GridGlyph) _mapPanel
					.findGlyphOfClass("hec.gridUtil.client.GridGlyph");
			// No sample is taken when there is no grid glyph or it is hidden.
			if (glyph == null || !glyph.isShown()) {
				return;
			}
			float depth = glyph.getElevationAt(e.getX(), e.getY());
			// An undefined value adds no point and draws no label.
			if (!RMAConst.isUndefinedValue(depth)) {
				_tmpPt.init(e.getX(), e.getY());
				WorldPt wpt = _mapPanel.scale().lp2wp(_tmpPt);
				WorldPt3d pt3d = new WorldPt3d(wpt.e, wpt.n, depth);
				ClientMode mode = ClientApp.frame().getCurrentMode();
				if (mode instanceof GriddedDataMode) {
					((GriddedDataMode) mode).addDataPoint(pt3d);
				}
				String str = glyph.convertValueToString(depth);

				Graphics gfx = _mapCanvas.getGraphics();
				gfx.setPaintMode();
				Font font = new Font("SansSerif", Font.PLAIN, 12);
				MapLabelItem label = new MapLabelItem(str, e.getX(), e.getY(),
						1.0f, font, Color.black, Color.white, gfx);
				label.draw(gfx);
				gfx.setPaintMode();
			}
		} else if (pressedButton1(e) && _drawingRegion) {
			_mapPanel.viewport().setCursor(getCursor());

			ClientMode mode = ClientApp.frame().getCurrentMode();
			if (mode instanceof GriddedDataMode) {
				// A rectangle under 3 pixels wide or tall clears the extract region instead of
				// setting it; for example, a 10x2 drag clears it.
				if (_oldDragRect.width() < 3 || _oldDragRect.height() < 3) {
					((GriddedDataMode) mode).setExtractRect(null);
				} else {
					WorldRect wRect = _mapPanel.scale().lr2wr(_oldDragRect);
					((GriddedDataMode) mode).setExtractRect(wRect);
					// The repaint below removes the outline, so resetting here keeps the next drag
					// from XOR-drawing a stale rectangle back onto the canvas.
					_oldDragRect.init(0, 0, 0, 0);
				}
				_mapPanel.paintMap();
			}
			_drawingRegion = false;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		_beginPt.init(e.getX(), e.getY());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			ClientMode mode = ClientApp.frame().getCurrentMode();
			if (mode instanceof GriddedDataMode) {
				if (_oldDragRect.width() >= 3 && _oldDragRect.height() < 3) {
				}
				((GriddedDataMode) mode).clearDataPoints();
				((GriddedDataMode) mode).setExtractRect(null);
			}
			_mapPanel.paintMap();
			_drawingRegion = false;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (pressedButton1(e) && _mapCanvas != null) {
			_mapPanel.viewport().setCursor(
					Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			Graphics g = _mapCanvas.getGraphics();
			// In XOR mode, drawing the same shape twice restores the pixels, so redrawing
			// _oldDragRect erases the previous outline before the new one is drawn.
			g.setXORMode(new Color(255, 255, 255));
			_endPt.init(e.getX(), e.getY());
			_dragRect.init(_beginPt, _endPt);
			g.drawRect(_oldDragRect.l, _oldDragRect.t, _oldDragRect.width(),
					_oldDragRect.height());
			g.drawRect(_dragRect.l, _dragRect.t, _dragRect.width(),
					_dragRect.height());
			g.setPaintMode();
			g.dispose();
			_drawingRegion = true;
			_oldDragRect.init(_dragRect);
		}
	}
}
