/*
 * Draws the symbol type carried by an Integer list item, centred at a fixed 10 pixel size over the
 * list's normal or selection background. A single instance serves every cell: each
 * getListCellRendererComponent call sets the type and background before the cell is painted.
 * Despite their names, setBackgroundColor sets the symbol outline and setForegroundColor sets its
 * fill.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Shows a symbol type (an Integer item) in a list or combo, outlined in the background colour and
 * filled with the foreground colour.
 */
public class G2dSymbolRenderer extends JPanel implements ListCellRenderer
{
	private Color _lineColor;
	private Color _fillColor;
	private int _type;

	public G2dSymbolRenderer(Color lineColor, Color fillColor)
	{
		_lineColor = lineColor;
		_fillColor = fillColor;
		setPreferredSize(new Dimension(40, 18));
	}

	public void setBackgroundColor(Color color)
	{
		_lineColor = color;
	}

	public void setForegroundColor(Color color)
	{
		_fillColor = color;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A value that is not an Integer, including null, draws symbol type 0.
		_type = value instanceof Integer ? (Integer)value : 0;
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Symbol.draw(g2, _type, getWidth() / 2.0, getHeight() / 2.0, 10, _fillColor, _lineColor);
	}
}
