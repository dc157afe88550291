/*
 * Base class for the map's mouse tools: MapPanel.setMouseAdapter builds a subclass by reflection
 * and registers it on the canvas as mouse, motion and wheel listener, then shows the cursor from
 * getCursor. Subclasses override only the events they handle, since drag and move do nothing here.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Base of the map tools: the MapPanel installs one adapter at a time on its canvas
 * (MapPanel.setMouseAdapter), made from the adapter's class name through its
 * (MapPanel, MapCanvas) constructor.
 */
public class MapMouseAdapter extends MouseAdapter implements MouseMotionListener {
	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;

	/**
	 * The panel and canvas are kept for subclasses, which read the scale and request repaints
	 * through them.
	 */
	public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		_mapPanel = mapPanel;
		_mapCanvas = mapCanvas;
	}

	/** true when the event is of the first (left) mouse button */
	public boolean pressedButton1(MouseEvent e) {
		return SwingUtilities.isLeftMouseButton(e);
	}

	/** the cursor the canvas shows while this tool is on */
	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
