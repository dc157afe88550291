/*
 * Group border that draws an etched line around a panel, with a component as the title. The top
 * inset is tall enough for the title component. The panel places the component at the rectangle
 * getComponentRect returns. paintBorder draws the line at half the title's height and clips it out
 * of that rectangle, so the line appears to run through the title.
 */
package rma.awt.border;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EtchedBorder;

/**
 * An etched group border whose title is a component (a label, check box ...): the line runs
 * through the middle of the title component and leaves a gap for it. The panel places the
 * component where getComponentRect says.
 */
public class RMACompTitledBorder extends AbstractBorder
{
	/**
	 * Distance of the title component from the left edge.
	 */
	private static final int OFFSET = 5;
	/**
	 * Extra space added to every inset, inside the line.
	 */
	private static final int GAP = 5;

	private JComponent _title;
	private final EtchedBorder _line = new EtchedBorder();

	public RMACompTitledBorder(JComponent title)
	{
		_title = title;
	}

	public void setTitleComponent(JComponent title)
	{
		_title = title;
	}

	private Dimension titleSize()
	{
		return _title == null ? new Dimension(0, 0) : _title.getPreferredSize();
	}

	public Insets getBorderInsets(Component c)
	{
		Insets line = _line.getBorderInsets(c);
		// The top is the taller of the title and the line, plus GAP; with a 20-pixel title that is
		// 25 if the line is thinner.
		int top = Math.max(titleSize().height, line.top);
		return new Insets(top + GAP, line.left + GAP, line.bottom + GAP, line.right + GAP);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets i = getBorderInsets(c);
		insets.set(i.top, i.left, i.bottom, i.right);
		return insets;
	}

	/**
	 * @param panelRect the bounds of the bordered panel (in its own coordinates)
	 * @param borderInsets the insets of this border
	 * @return where the title component goes: at the top, OFFSET in from the left
	 */
	public Rectangle getComponentRect(Rectangle panelRect, Insets borderInsets)
	{
		Dimension size = titleSize();
		// The title is narrowed to fit between the offsets: in a 100-wide panel a 120-wide title
		// gets min(120, 90) = 90.
		int width = Math.min(size.width, Math.max(0, panelRect.width - 2 * OFFSET));
		return new Rectangle(panelRect.x + OFFSET, panelRect.y, width, size.height);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// The line's top edge is half the title's height down, so it passes through the title's
		// middle.
		int top = titleSize().height / 2;
		Rectangle title = getComponentRect(new Rectangle(x, y, width, height), null);
		// Clip changes are made on a copy, which is disposed in finally so the caller's Graphics
		// is left as it was.
		Graphics g2 = g.create();
		try
		{
			// Everything but the strip under the title component.
			g2.clipRect(x, y, width, height);
			Rectangle clip = g2.getClipBounds();
			// The line is painted three times, each clipped to one region: below the title, left
			// of it, and right of it. The title's own rectangle is never drawn on.
			g2.setClip(clip.x, title.y + title.height, clip.width, clip.height);
			_line.paintBorder(c, g2, x, y + top, width, height - top);
			g2.setClip(clip.x, clip.y, title.x - clip.x, clip.height);
			_line.paintBorder(c, g2, x, y + top, width, height - top);
			g2.setClip(title.x + title.width, clip.y, clip.width, clip.height);
			_line.paintBorder(c, g2, x, y + top, width, height - top);
		}
		finally
		{
			g2.dispose();
		}
	}
}
