package hec.map;

import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

/**
 * The drawing surface of a MapPanel: it paints the panel's shown glyphs in order with the panel's
 * scale, and the panel's tool listens to its mouse.
 */
public class MapCanvas extends JPanel {
	MapPanel _mapPanel;

	public MapCanvas(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		setOpaque(true);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		_mapPanel.paintGlyphs(g, getWidth(), getHeight());
	}

	public MapPanel getMapPanel() {
		return _mapPanel;
	}
}
