/*
 * A Swing panel that renders its MapPanel's map: each paint clears an off-screen image to the
 * background colour, has the MapPanel draw its glyphs into it at the canvas size, then copies the
 * whole image to the screen.
 */
package hec.map;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JPanel;

/**
 * The drawing surface of a MapPanel: it paints the panel's shown glyphs in order with the panel's
 * scale, and the panel's tool listens to its mouse.
 */
public class MapCanvas extends JPanel {
	MapPanel _mapPanel;
	BufferedImage _buffer;

	public MapCanvas(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		setOpaque(true);
	}

	/**
	 * Draws the map into an image of the canvas's size and copies it onto g, so the glyphs draw
	 * in plain canvas coordinates whatever part of the canvas is being repainted.
	 */
	protected void paintComponent(Graphics g) {
		// Clamped to 1 because a BufferedImage cannot have zero width or height, as a canvas not
		// yet laid out has.
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		// The image is kept between paints and only rebuilt when the canvas size changes.
		if (_buffer == null || _buffer.getWidth() != w || _buffer.getHeight() != h) {
			_buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		}
		Graphics2D bg = _buffer.createGraphics();
		try {
			bg.setColor(getBackground());
			bg.fillRect(0, 0, w, h);
			_mapPanel.paintGlyphs(bg, w, h);
		} finally {
			// Disposed in finally so a failing glyph does not leave the image's graphics open.
			bg.dispose();
		}
		g.drawImage(_buffer, 0, 0, null);
	}

	public MapPanel getMapPanel() {
		return _mapPanel;
	}
}
