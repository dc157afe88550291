/*
 * Takes a list item that is an Object[] of a Color (or null) and a label, shows the label through
 * the default renderer and draws the colour as a boxed swatch. Any other value is shown as plain
 * text with no icon.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Draws a list item {Color, name} as a colour swatch and the name.
 */
public class RmaColorRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		Color color = null;
		if (value instanceof Object[] && ((Object[])value).length > 1)
		{
			// The first element must be a Color or null, or the cast throws.
			color = (Color)((Object[])value)[0];
			value = ((Object[])value)[1];
		}
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		final Color swatch = color;
		setIcon(swatch == null ? null : new Icon()
		{
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.setColor(swatch);
				// The outline is drawn one pixel beyond the 24 by 12 fill, which is why the icon
				// reports 25 by 13.
				g.fillRect(x, y, 24, 12);
				g.setColor(Color.black);
				g.drawRect(x, y, 24, 12);
			}

			public int getIconWidth()
			{
				return 25;
			}

			public int getIconHeight()
			{
				return 13;
			}
		});
		return this;
	}
}
