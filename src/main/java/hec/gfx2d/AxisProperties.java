/*
 * Holds three tic switches and a tic colour for one axis. It writes and reads them as Properties
 * entries under a key prefix given by the caller. load uses the current values as defaults, so
 * missing keys leave those fields unchanged.
 */
package hec.gfx2d;

import java.awt.Color;
import java.util.Properties;

/**
 * Tic mark settings of one axis.
 */
public class AxisProperties extends G2dProp
{
	protected boolean _showMajorTics = true;
	protected boolean _showMinorTics = true;
	protected boolean _showTicLabels = true;
	public Color axisTicColor = Color.black;

	public boolean showMajorTics()
	{
		return _showMajorTics;
	}

	public boolean showMinorTics()
	{
		return _showMinorTics;
	}

	public boolean showTicLabels()
	{
		return _showTicLabels;
	}

	public void setShowMajorTics(boolean show)
	{
		_showMajorTics = show;
	}

	public void setShowMinorTics(boolean show)
	{
		_showMinorTics = show;
	}

	public void setShowTicLabels(boolean show)
	{
		_showTicLabels = show;
	}

	public Color getAxisTicColor()
	{
		return axisTicColor;
	}

	public void setAxisTicColor(Color color)
	{
		// Null is ignored, so the colour stays as it was.
		if (color != null)
			axisTicColor = color;
	}

	/**
	 * With key "x" this writes x.majorTics, x.minorTics, x.ticLabels and x.ticColor; load must be
	 * given the same key to read them back.
	 */
	protected void store(Properties p, String key)
	{
		p.setProperty(key + ".majorTics", String.valueOf(_showMajorTics));
		p.setProperty(key + ".minorTics", String.valueOf(_showMinorTics));
		p.setProperty(key + ".ticLabels", String.valueOf(_showTicLabels));
		p.setProperty(key + ".ticColor", G2dPanelProp.toString(axisTicColor));
	}

	protected void load(Properties p, String key)
	{
		_showMajorTics = G2dPanelProp.getBoolean(p, key + ".majorTics", _showMajorTics);
		_showMinorTics = G2dPanelProp.getBoolean(p, key + ".minorTics", _showMinorTics);
		_showTicLabels = G2dPanelProp.getBoolean(p, key + ".ticLabels", _showTicLabels);
		axisTicColor = G2dPanelProp.getColor(p, key + ".ticColor", axisTicColor);
	}
}
