/*
 * A measured text label: the constructor measures the text with the graphics it will be drawn on,
 * and draw fills a box behind the text and then draws the text at the stored point.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 * A text label drawn on the map at a screen point: the text in its colour on a box of the
 * background colour (drawn with the given opacity), its baseline at the point.
 * POSITION_STRINGS name the places a label can take around the point it labels.
 */
public class MapLabelItem {
	/**
	 * Eight places, going round counter-clockwise from Right; only the names are kept here.
	 */
	public static String[] POSITION_STRINGS = {"Right", "Upper Right", "Above", "Upper Left",
		"Left", "Lower Left", "Below", "Lower Right"};

	String _text;
	int _x;
	int _y;
	float _alpha;
	Font _font;
	Color _foreground;
	Color _background;
	int _width;
	int _height;
	int _ascent;

	/**
	 * @param alpha the opacity of the background box (0 to 1)
	 * @param g the graphics the label will be drawn on, to measure the text
	 */
	public MapLabelItem(String text, int x, int y, float alpha, Font font, Color foreground,
		Color background, Graphics g) {
		// Null text is kept as an empty string, so measuring and drawing never get null.
		_text = text == null ? "" : text;
		_x = x;
		_y = y;
		_alpha = alpha;
		_font = font;
		_foreground = foreground;
		_background = background;
		// Measured once, so the box keeps these sizes even if drawn later on other graphics.
		FontMetrics fm = g.getFontMetrics(font);
		_width = fm.stringWidth(_text);
		_height = fm.getHeight();
		// The maximum ascent puts the box top above the tallest letters of the font.
		_ascent = fm.getMaxAscent();
	}

	public void draw(Graphics g) {
		g.setFont(_font);
		if (_background != null) {
			Composite old = null;
			// The opacity applies only for values from 0 up to below 1 and only on a Graphics2D;
			// otherwise the box is drawn opaque.
			if (g instanceof Graphics2D && _alpha >= 0f && _alpha < 1f) {
				old = ((Graphics2D) g).getComposite();
				((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _alpha));
			}
			g.setColor(_background);
			// One pixel of margin on every side: text 40 wide, 15 high with ascent 12 at (100, 50)
			// gets a 42 by 17 box from (99, 37).
			g.fillRect(_x - 1, _y - _ascent - 1, _width + 2, _height + 2);
			// The old composite is restored before the text is drawn, so the text itself stays
			// opaque.
			if (old != null) {
				((Graphics2D) g).setComposite(old);
			}
		}
		g.setColor(_foreground);
		g.drawString(_text, _x, _y);
	}
}
