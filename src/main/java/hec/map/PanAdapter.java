/*
 * On press, the tool records the position. On each left-button drag it shifts the shared MapScale
 * by the pixel distance since the last event, advances the stored point and requests a repaint, so
 * steps do not accumulate.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Pan tool: the map follows the mouse while it is dragged.
 */
public class PanAdapter extends MapMouseAdapter {
	LocalPt _lastPt = new LocalPt();

	public PanAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	public static ButtonGifStrings createButtonGifStrings() {
		return new ButtonGifStrings("hec.map.PanAdapter", "Pan", "Images/Pan.gif");
	}

	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	public void mousePressed(MouseEvent e) {
		_lastPt.init(e.getX(), e.getY());
	}

	public void mouseDragged(MouseEvent e) {
		if (!pressedButton1(e)) {
			return;
		}
		_mapPanel.scale().pan(e.getX() - _lastPt.x, e.getY() - _lastPt.y);
		_lastPt.init(e.getX(), e.getY());
		_mapPanel.paintMap();
	}
}
