/*
 * Draws a layer symbol through RmaSymbol, centred on a pixel point; the class has only this static
 * method and cannot be built.
 */
package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import rma.util.RmaSymbol;

/**
 * Draws the symbol of a map layer (in legends and layer lists), centred on x, y.
 */
public class LayerSymbol {

	private LayerSymbol() {
	}

	/**
	 * @param type the symbol (as RmaSymbol: 0 square, 1 circle, 2 triangle ...)
	 * @param line the outline colour
	 * @param fill the fill colour, or null for none
	 * @param size the symbol's width in pixels
	 */
	public static void draw(Graphics g, int x, int y, int type, Color line, Color fill, float size) {
		// The float size is rounded to whole pixels, so 4.5 draws as 5 and 4.4 as 4; g must be a
		// Graphics2D or the cast fails.
		RmaSymbol.draw((Graphics2D) g, x, y, type, line, fill, Math.round(size));
	}
}
