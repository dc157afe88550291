/*
 * A single layout routine both measures and paints: getPreferredSize calls it with null graphics,
 * and paintComponent and paintInside call it with real graphics. Entries come from the glyphs of
 * every viewport of the G2dPanel, in viewport order, and labels marked as hidden are skipped. All
 * sizes are multiplied by the panel's scale, so the legend grows with the plot.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The legend of a plot panel: a line sample and label for each curve of its viewports, in rows
 * below the plot or in a column beside it, in a viewport corner or in a window of its own.
 */
public class LegendPanel extends JComponent
{
	private G2dPanel _panel;

	public LegendPanel(G2dPanel panel)
	{
		_panel = panel;
		setBackground(Color.white);
		setOpaque(true);
	}

	Vector getGlyphs()
	{
		Vector v = new Vector();
		Viewport[] vps = _panel.getViewports();
		for (int i = 0; i < vps.length; i++)
			v.addAll(vps[i].getGlyphVector());
		return v;
	}

	/**
	 * @param name the name of the curve's data set
	 * @return the label of the curve, or null
	 */
	public G2dLabel getLegendLabel(String name)
	{
		Vector glyphs = getGlyphs();
		for (int i = 0; i < glyphs.size(); i++)
		{
			G2dGlyph glyph = (G2dGlyph)glyphs.get(i);
			if (glyph.getName() != null && glyph.getName().equals(name))
				return glyph.getLabel();
		}
		return null;
	}

	/**
	 * Only the bottom position flows entries in rows; every other position, including the separate
	 * window, uses one column.
	 */
	private boolean isColumn()
	{
		return _panel.getLegendPosition() != G2dPanel.LEGEND_BOTTOM;
	}

	/**
	 * Lays the entries out in the width (rows) or as a column, drawing them when g is not null.
	 * @return the size used
	 */
	private Dimension layout(Graphics2D g, int x0, int y0, int width, boolean column)
	{
		float scale = _panel.getScale();
		// The sample is 30 and the gap 6 at scale 1, e.g. 60 and 12 at scale 2.
		int sample = (int)(30 * scale);
		int gap = (int)(6 * scale);
		int x = x0 + gap, y = y0 + gap / 2, rowH = 0, maxW = 0;
		Vector glyphs = getGlyphs();
		for (int i = 0; i < glyphs.size(); i++)
		{
			G2dGlyph glyph = (G2dGlyph)glyphs.get(i);
			G2dLabel label = glyph.getLabel();
			if (!label.showLabel)
				continue;
			FontMetrics fm = getFontMetrics(label.getDrawFont(scale));
			// Entry width is sample, gap and text, plus two gaps of space after the text.
			int w = sample + gap + fm.stringWidth(label.text) + 2 * gap;
			// A row wraps only when the entry is not its first, so an entry wider than the row is
			// still placed instead of wrapping forever.
			if (!column && x > x0 + gap && x + w > x0 + width)
			{
				x = x0 + gap;
				y += rowH;
				rowH = 0;
			}
			if (g != null)
			{
				// The line sample is centred vertically on the text height.
				int mid = y + fm.getHeight() / 2;
				glyph.getLine().draw(g, new double[] {x, x + sample}, new double[] {mid, mid}, _panel.getUseLineStyles(), scale);
				label.draw(g, x + sample + gap, y, fm.stringWidth(label.text), scale);
			}
			rowH = Math.max(rowH, fm.getHeight());
			// The widest extent includes each entry's trailing space.
			maxW = Math.max(maxW, x - x0 + w);
			// In a column, each entry takes its own row.
			if (column)
			{
				y += rowH;
				rowH = 0;
			}
			else
				x += w;
		}
		// The height includes the last row and a half-gap below it, matching the half-gap above
		// the first row.
		return new Dimension(maxW, y + rowH + gap / 2 - y0);
	}

	public Dimension getPreferredSize()
	{
		// Before the plot panel is laid out its width is 0, so 600 is used to measure rows.
		int width = _panel.getWidth() > 0 ? _panel.getWidth() : 600;
		return layout(null, 0, 0, width, isColumn());
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		layout((Graphics2D)g, 0, 0, getWidth(), isColumn());
	}

	/**
	 * Draws the legend as a framed column in the top left or right corner of a plot area.
	 */
	void paintInside(Graphics2D g, Rectangle area, boolean right)
	{
		// The column is measured first with null graphics, then framed at its measured size and
		// drawn in the same place.
		Dimension d = layout(null, 0, 0, area.width, true);
		int inset = (int)(5 * _panel.getScale());
		int x = right ? area.x + area.width - d.width - inset : area.x + inset;
		g.setColor(getBackground());
		g.fillRect(x, area.y + inset, d.width, d.height);
		g.setColor(Color.gray);
		g.drawRect(x, area.y + inset, d.width, d.height);
		layout(g, x, area.y + inset, d.width, true);
	}
}
