/*
 * Mouse tool that zooms out: a button-1 single click zooms about the clicked world point and
 * repaints, and a double click zooms to the full extents instead.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Zoom out tool: a click shows the map half as close about the point clicked; a double click
 * shows the whole map.
 */
public class ZoomOutAdapter extends MapMouseAdapter {

	public ZoomOutAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	public static ButtonGifStrings createButtonGifStrings() {
		return new ButtonGifStrings("hec.map.ZoomOutAdapter", "Zoom Out", "Images/ZoomOut.gif");
	}

	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	public void mouseClicked(MouseEvent e) {
		if (!pressedButton1(e)) {
			return;
		}
		// AWT delivers the first click of a double click with count 1, so that click has already
		// zoomed out once.
		if (e.getClickCount() == 2) {
			_mapPanel.zoomToExtents();
			return;
		}
		MapScale scale = _mapPanel.scale();
		scale.zoom(0.5, scale.lp2wp(new LocalPt(e.getX(), e.getY())));
		_mapPanel.paintMap();
	}
}
