/*
 * Holds two parallel public arrays of twenty colours and display names, matched by index.
 */
package rma.text;

import java.awt.Color;

/**
 * The named colours offered in colour lists; colors[i] is named colorNames[i].
 */
public class ColorFormatter
{
	/**
	 * Public and not final; adding, removing or reordering an entry here must be mirrored in
	 * colorNames, or names go to the wrong colours.
	 */
	public static Color[] colors = {Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
		Color.red, new Color(128, 0, 0), Color.orange, Color.yellow, new Color(128, 128, 0), Color.green,
		new Color(0, 128, 0), Color.cyan, new Color(0, 128, 128), Color.blue, new Color(0, 0, 128),
		Color.magenta, new Color(128, 0, 128), Color.pink, new Color(165, 42, 42)};

	public static String[] colorNames = {"Black", "Dark Gray", "Gray", "Light Gray", "White", "Red",
		"Maroon", "Orange", "Yellow", "Olive", "Green", "Dark Green", "Cyan", "Teal", "Blue", "Navy",
		"Magenta", "Purple", "Pink", "Brown"};

	private ColorFormatter()
	{
	}
}
