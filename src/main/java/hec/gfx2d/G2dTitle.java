/*
 * Draws the plot title from a DrawProp, a G2dLabel with a drawTitle flag, at the plot panel's
 * current scale. Each title starts from a copy of the shared DEFAULT_PROP. getPreferredSize
 * collapses to zero when the title is off or has no text, so the panel gives it no room.
 */
package hec.gfx2d;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Properties;

import javax.swing.JComponent;

/**
 * The title line above the viewports of a plot panel.
 */
public class G2dTitle extends JComponent
{
	/**
	 * Title text, font, colour and alignment, and whether the title is drawn.
	 */
	public static class DrawProp extends G2dLabel
	{
		public boolean drawTitle = true;

		public DrawProp()
		{
			font = new Font("Dialog", Font.BOLD, 14);
		}

		protected void store(Properties p, String key)
		{
			super.store(p, key);
			p.setProperty(key + ".draw", String.valueOf(drawTitle));
		}

		protected void load(Properties p, String key)
		{
			super.load(p, key);
			drawTitle = G2dPanelProp.getBoolean(p, key + ".draw", drawTitle);
		}
	}

	/**
	 * What new titles start from (Default Plot Properties).
	 */
	static final DrawProp DEFAULT_PROP = new DrawProp();
	protected DrawProp _drawProp = new DrawProp();
	private G2dPanel _panel;

	public G2dTitle(G2dPanel panel)
	{
		_panel = panel;
		// The defaults are copied, so later changes to DEFAULT_PROP affect only titles made
		// afterwards.
		_drawProp.copyFrom(DEFAULT_PROP);
	}

	public DrawProp getDrawProp()
	{
		return _drawProp;
	}

	public void setText(String text)
	{
		_drawProp.setText(text);
		revalidate();
		repaint();
	}

	public String getText()
	{
		return _drawProp.getText();
	}

	public void setDrawTitleOn()
	{
		_drawProp.drawTitle = true;
		revalidate();
		repaint();
	}

	public void setDrawTitleOff()
	{
		_drawProp.drawTitle = false;
		revalidate();
		repaint();
	}

	public boolean isTitleDrawn()
	{
		return _drawProp.drawTitle;
	}

	public Dimension getPreferredSize()
	{
		if (!_drawProp.drawTitle || getText().length() == 0)
			return new Dimension(0, 0);
		// Height is the scaled font's height plus 8 pixels times the scale. A width of 0 leaves
		// the width to the layout.
		return new Dimension(0, getFontMetrics(_drawProp.getDrawFont(_panel.getScale())).getHeight() + (int)(8 * _panel.getScale()));
	}

	protected void paintComponent(Graphics g)
	{
		paintGfx(g);
	}

	public void paintGfx(Graphics g)
	{
		if (!_drawProp.drawTitle)
			return;
		float scale = _panel.getScale();
		String text = _drawProp.text;
		//the text shown may come from an override of getText
		_drawProp.text = getText();
		// Margins of 10 pixels times the scale on each side and 4 on top. The stored text is
		// restored on the next line, so drawing never changes it.
		_drawProp.draw(g, (int)(10 * scale), (int)(4 * scale), getWidth() - (int)(20 * scale), scale);
		_drawProp.text = text;
	}
}
