/*
 * Wraps the java.util.Properties of a plot template, read and written with the standard properties
 * text format. It also holds the static helpers the plot classes use to turn colours, fonts and
 * booleans into property strings and back.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

import rma.util.RMAConst;

/**
 * The properties of a plot panel (title, legend, axes and curves of each viewport) as written to
 * and read from a plot template.
 */
public class G2dPanelProp
{
	/**
	 * Preferred plot window size; undefined unless set.
	 */
	public int dialogWidth = RMAConst.UNDEF_INT;
	public int dialogHeight = RMAConst.UNDEF_INT;
	Properties _props = new Properties();

	public void readProperties(BufferedReader in) throws IOException
	{
		_props.load(in);
	}

	public void writeProperties(BufferedWriter out) throws IOException
	{
		_props.store(out, "Plot template");
	}

	static String toString(Color c)
	{
		// The alpha byte comes first. For example, opaque blue gives #ff0000ff.
		return String.format("#%08x", c.getRGB());
	}

	static Color toColor(String s, Color def)
	{
		try
		{
			// Parsed as a long because values with alpha above 7f exceed int; the cast keeps the
			// low 32 bits. Any parse failure, including a missing leading character, returns def.
			return new Color((int)Long.parseLong(s.trim().substring(1), 16), true);
		}
		catch (RuntimeException e)
		{
			return def;
		}
	}

	static Color getColor(Properties p, String key, Color def)
	{
		String s = p.getProperty(key);
		return s == null ? def : toColor(s, def);
	}

	static String toString(Font f)
	{
		return f.getFamily() + "-" + f.getStyle() + "-" + f.getSize2D();
	}

	static Font getFont(Properties p, String key, Font def)
	{
		String s = p.getProperty(key);
		if (s == null)
			return def;
		// Splits at the second-to-last dash, so family names that contain dashes survive. For
		// example, "Dialog-1-14.0" gives family Dialog, style 1 and size 14.0.
		int i = s.lastIndexOf('-', s.lastIndexOf('-') - 1);
		String[] a = s.substring(i + 1).split("-");
		// The font is created at size 1, and deriveFont then sets the fractional float size.
		return new Font(s.substring(0, i), Integer.parseInt(a[0]), 1).deriveFont(Float.parseFloat(a[1]));
	}

	static boolean getBoolean(Properties p, String key, boolean def)
	{
		String s = p.getProperty(key);
		return s == null ? def : Boolean.parseBoolean(s);
	}
}
