/*
 * A small white preview panel that draws its text centred in the chosen font and colour,
 * repainting whenever the text, font or colour changes.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows a sample text in the font and colour chosen in a font panel.
 */
public class SamplePanel extends JPanel
{
	private String _text = "Sample Text";
	private Color _color = Color.black;

	public SamplePanel()
	{
		setBorder(BorderFactory.createTitledBorder("Sample"));
		setBackground(Color.white);
		setPreferredSize(new Dimension(150, 60));
	}

	public void setSampleText(String text)
	{
		_text = text;
		repaint();
	}

	public void setSampleFont(Font font)
	{
		setFont(font);
		repaint();
	}

	public void setSampleColor(Color color)
	{
		_color = color;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A null text leaves only the background.
		if (_text == null)
			return;
		g.setFont(getFont());
		// A disabled panel draws the text grey, whatever colour was chosen.
		g.setColor(isEnabled() ? _color : Color.gray);
		FontMetrics fm = g.getFontMetrics();
		// x is (width minus text width) / 2, and a baseline of (height + ascent) / 2 centres the
		// ascent: height 60 and ascent 12 give baseline 36.
		g.drawString(_text, (getWidth() - fm.stringWidth(_text)) / 2, (getHeight() + fm.getAscent()) / 2);
	}
}
