/*
 * Splits a text into lines once, then draws one page's share of those lines each time the print
 * system asks for a page, and answers NO_SUCH_PAGE once the pages run past the last line.
 */
package hec.heclib.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a text, line by line, in a fixed-width font over as many pages as it needs.
 */
public class StringPrint implements Printable
{
	protected String[] _lines;
	protected Font _font = new Font("Monospaced", Font.PLAIN, 9);

	public StringPrint(String text)
	{
		// The -1 limit keeps trailing empty lines, and \r?\n accepts both line-ending styles.
		_lines = text == null ? new String[0] : text.split("\r?\n", -1);
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		g.setFont(_font);
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();
		// Keeps at least one line per page, so a page shorter than a line still moves through the
		// text.
		int linesPerPage = Math.max(1, (int)(pf.getImageableHeight() / lineHeight));
		int first = pageIndex * linesPerPage;
		// Page 0 always exists, so an empty text still prints one blank page.
		if (first >= _lines.length && pageIndex > 0)
		{
			return NO_SUCH_PAGE;
		}
		int x = (int)pf.getImageableX();
		int y = (int)pf.getImageableY() + fm.getAscent();
		for (int i = first; i < Math.min(_lines.length, first + linesPerPage); i++, y += lineHeight)
		{
			g.drawString(_lines[i], x, y);
		}
		return PAGE_EXISTS;
	}
}
