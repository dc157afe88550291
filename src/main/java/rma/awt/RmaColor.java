/*
 * Reads colour text by trying the numeric forms first and then the names of Color's own public
 * static Color fields, found by reflection. Any text that fits no form gives null rather than an
 * exception.
 */
package rma.awt;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * Colour helpers.
 */
public final class RmaColor
{
	private RmaColor()
	{
	}

	/**
	 * Reads a colour written as a name ("red", "light gray", "lightGray"), as "r,g,b" (or
	 * "r g b"), as hex "#rrggbb"/"0xrrggbb", or as one decimal RGB int.
	 * @return the colour, or null when the text is none of these
	 */
	public static Color parseColorString(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		if (s.length() == 0)
			return null;
		try
		{
			StringTokenizer st = new StringTokenizer(s, ", ");
			// Needs three or more tokens and a leading digit; a fourth token is the alpha and any
			// after it are ignored. A part outside 0 to 255, or not a number, throws
			// IllegalArgumentException (NumberFormatException is one) and gives null.
			if (st.countTokens() >= 3 && Character.isDigit(s.charAt(0)))
			{
				int r = Integer.parseInt(st.nextToken());
				int g = Integer.parseInt(st.nextToken());
				int b = Integer.parseInt(st.nextToken());
				if (st.hasMoreTokens())
					return new Color(r, g, b, Integer.parseInt(st.nextToken()));
				return new Color(r, g, b);
			}
			// Long.decode reads "#", "0x", a sign or plain decimal; only the low 24 bits count, so
			// "#FF0000" is red 255.
			if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X") || s.startsWith("-")
				|| Character.isDigit(s.charAt(0)))
				return new Color(Long.decode(s).intValue());
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		// Spaces and underscores are dropped from both sides, so "light gray", "LIGHT_GRAY" and
		// "lightGray" all match.
		String name = s.replace(" ", "").replace("_", "");
		Field[] fields = Color.class.getFields();
		for (int i = 0; i < fields.length; i++)
		{
			if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == Color.class
				&& fields[i].getName().replace("_", "").equalsIgnoreCase(name))
			{
				try
				{
					return (Color)fields[i].get(null);
				}
				catch (IllegalAccessException e)
				{
					return null;
				}
			}
		}
		return null;
	}
}
