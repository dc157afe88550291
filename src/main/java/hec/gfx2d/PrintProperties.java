/*
 * Holds the page orientation, landscape by default, and margins for printing a plot; getMargins
 * hands out the held Margin itself, so callers change it in place.
 */
package hec.gfx2d;

import java.awt.print.PageFormat;

/**
 * Page orientation (a PageFormat orientation) and margins of a printed plot.
 */
public class PrintProperties
{
	private int _layout = PageFormat.LANDSCAPE;
	private Margin _margins = new Margin();

	public int getLayout()
	{
		return _layout;
	}

	public void setLayout(int layout)
	{
		_layout = layout;
	}

	public Margin getMargins()
	{
		return _margins;
	}
}
