/*
 * Turns button-1 mouse input into zoom-in requests on the map panel. A press stores the start
 * pixel, and each drag redraws a rubber-band rectangle in XOR mode on the canvas. On release the
 * panel either zooms to that rectangle, converted to world coordinates, or treats a plain click or
 * tiny box as a zoom about the pointer.
 */
package hec.map;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Zoom in tool: a click shows the map twice as close about the point clicked, a dragged
 * rectangle is shown to fill the view.
 */
public class ZoomInAdapter extends MapMouseAdapter {
	LocalPt _beginPt = new LocalPt();
	LocalRect _dragRect = new LocalRect();
	boolean _dragging = false;

	public ZoomInAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	public static ButtonGifStrings createButtonGifStrings() {
		return new ButtonGifStrings("hec.map.ZoomInAdapter", "Zoom In", "Images/ZoomIn.gif");
	}

	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public void mousePressed(MouseEvent e) {
		_beginPt.init(e.getX(), e.getY());
		// Cleared on every press so that a release with no drag counts as a click.
		_dragging = false;
	}

	public void mouseDragged(MouseEvent e) {
		if (!pressedButton1(e)) {
			return;
		}
		Graphics g = _mapCanvas.getGraphics();
		g.setColor(Color.black);
		g.setXORMode(MapGlyph.XOR_COLOR);
		// XOR: drawing the old outline again wipes it
		if (_dragging) {
			g.drawRect(_dragRect.l, _dragRect.t, _dragRect.width(), _dragRect.height());
		}
		_dragRect.init(_beginPt, new LocalPt(e.getX(), e.getY()));
		g.drawRect(_dragRect.l, _dragRect.t, _dragRect.width(), _dragRect.height());
		g.dispose();
		_dragging = true;
	}

	public void mouseReleased(MouseEvent e) {
		if (!pressedButton1(e)) {
			return;
		}
		MapScale scale = _mapPanel.scale();
		// a rectangle smaller than 3 pixels counts as a click
		if (_dragging && _dragRect.width() >= 3 && _dragRect.height() >= 3) {
			_mapPanel.zoomTo(scale.lr2wr(_dragRect));
		} else {
			// The clicked pixel is turned into a world point before zooming, so the zoom is about
			// the map location under the pointer. paintMap then redraws the map with the changed
			// scale.
			scale.zoom(2.0, scale.lp2wp(new LocalPt(e.getX(), e.getY())));
			_mapPanel.paintMap();
		}
		_dragging = false;
	}
}
