/*
 * Text label with public style fields that draw renders scaled and aligned within a given width.
 * draw returns the height it used so that callers can stack labels. store and load write and read
 * every field under a key prefix, using the current values as defaults.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Properties;

/**
 * A text label of a plot (axis label, legend entry, title): text, font, colour, alignment and
 * whether it is shown.
 */
public class G2dLabel extends G2dProp implements LabelLayoutConstants
{
	public String text = "";
	public Font font = new Font("Dialog", Font.PLAIN, 12);
	public Color color = Color.black;
	public int align = ALIGN_CENTER;
	public boolean showLabel = true;

	public G2dLabel()
	{
	}

	public G2dLabel(String labelText)
	{
		setText(labelText);
	}

	public void setText(String labelText)
	{
		// Null is kept out so draw's length check can run.
		text = labelText == null ? "" : labelText;
	}

	public String getText()
	{
		return text;
	}

	public void setFontSize(int size)
	{
		// The float overload changes only the size; deriveFont with an int argument would change
		// the style instead.
		font = font.deriveFont((float)size);
	}

	/**
	 * Font drawn at scale times the screen resolution.
	 */
	Font getDrawFont(float scale)
	{
		return font.deriveFont(font.getSize2D() * scale);
	}

	/**
	 * Draws the text, aligned within the width w from x, with its top at y.
	 * @return the height used
	 */
	int draw(Graphics g, int x, int y, int w, float scale)
	{
		// Hidden or empty labels draw nothing and take no height.
		if (!showLabel || text.length() == 0)
			return 0;
		g.setFont(getDrawFont(scale));
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int tw = fm.stringWidth(text);
		// With x 10, w 100 and text 40 wide: left puts it at 10, right at 70 and centre at 40.
		int tx = align == ALIGN_LEFT ? x : (align == ALIGN_RIGHT ? x + w - tw : x + (w - tw) / 2);
		// The baseline is moved down by the ascent so that y is the top of the text.
		g.drawString(text, tx, y + fm.getAscent());
		return fm.getHeight();
	}

	protected void store(Properties p, String key)
	{
		p.setProperty(key + ".text", text);
		p.setProperty(key + ".font", G2dPanelProp.toString(font));
		p.setProperty(key + ".color", G2dPanelProp.toString(color));
		p.setProperty(key + ".align", String.valueOf(align));
		p.setProperty(key + ".show", String.valueOf(showLabel));
	}

	protected void load(Properties p, String key)
	{
		text = p.getProperty(key + ".text", text);
		font = G2dPanelProp.getFont(p, key + ".font", font);
		color = G2dPanelProp.getColor(p, key + ".color", color);
		// Stored as the integer constant; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		align = Integer.parseInt(p.getProperty(key + ".align", String.valueOf(align)));
		showLabel = G2dPanelProp.getBoolean(p, key + ".show", showLabel);
	}
}
