/*
 * Adds a tic label font and optional size scaling to the axis tic settings. These are stored under
 * the same key prefix as the inherited entries.
 */
package hec.gfx2d;

import java.awt.Font;
import java.util.Properties;

/**
 * Tic settings of a drawn axis, with the tic label font; with font scaling the label size follows
 * the viewport size between the minimum and maximum size.
 */
public class AxisTicsDrawProp extends AxisProperties
{
	private Font _font = new Font("Dialog", Font.PLAIN, 10);
	public boolean useFontScaling = false;
	public int minFontSize = 6;
	public int maxFontSize = 14;

	public Font getFont()
	{
		return _font;
	}

	public void setFont(Font font)
	{
		if (font != null)
			_font = font;
	}

	public boolean useFontScaling()
	{
		return useFontScaling;
	}

	/**
	 * The label font for a viewport of the given size, drawn at scale times the screen resolution.
	 */
	Font getDrawFont(int width, int height, float scale)
	{
		float size = _font.getSize2D();
		if (useFontScaling)
			size = Math.max(minFontSize, Math.min(maxFontSize, size * Math.min(width, height) / scale / 300f));
		// The result is multiplied by scale, so the min and max bounds apply before scaling.
		return _font.deriveFont(size * scale);
	}

	protected void store(Properties p, String key)
	{
		super.store(p, key);
		p.setProperty(key + ".font", G2dPanelProp.toString(_font));
		// Packed as flag,min,max, for example "true,6,14", and split back on commas by load.
		p.setProperty(key + ".fontScaling", useFontScaling + "," + minFontSize + "," + maxFontSize);
	}

	protected void load(Properties p, String key)
	{
		super.load(p, key);
		_font = G2dPanelProp.getFont(p, key + ".font", _font);
		// A missing key falls back to the current values in the same format. The sizes are
		// trimmed, but the flag is not, and Boolean.parseBoolean gives false for anything but a
		// case-insensitive "true".
		String[] s = p.getProperty(key + ".fontScaling", useFontScaling + "," + minFontSize + "," + maxFontSize).split(",");
		useFontScaling = Boolean.parseBoolean(s[0]);
		minFontSize = Integer.parseInt(s[1].trim());
		maxFontSize = Integer.parseInt(s[2].trim());
	}
}
