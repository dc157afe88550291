/*
 * Holds how one curve is drawn: line colour, width, style and on/off, plus point symbol type,
 * size, colours and spacing. getStroke turns width and style into a BasicStroke for a given
 * drawing scale. store and load write and read all fields as two comma-separated property values
 * under a key. G2dProp.copyFrom relies on these two to clone one object into another.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.Properties;

/**
 * How a curve is drawn: line colour, width and style, and the point symbols on it.
 */
public class G2dLineProperties extends G2dProp
{
	public static final String[] LINE_STYLE_NAMES = {"Solid", "Dash", "Dot", "Dash Dot"};
	/**
	 * Dash patterns indexed by line style, matching LINE_STYLE_NAMES; null means solid. Lengths
	 * are in screen pixels before scaling.
	 */
	private static final float[][] DASHES = {null, {8, 4}, {2, 3}, {8, 3, 2, 3}};

	protected Color _lineColor = Color.blue;
	protected float _lineWidth = 1;
	protected int _lineStyle = 0;
	protected boolean _drawLine = true;
	protected boolean _drawPoints = false;
	protected int _symbolType = 0;
	protected double _symbolSize = 6;
	protected Color _pointFillColor = Color.blue;
	protected Color _pointLineColor = Color.blue;
	protected int _skipPoints = 0;
	protected int _offsetPoint = 0;
	protected boolean _autoSkipPoints = false;
	protected boolean _drawOnPoints = true;

	public G2dLineProperties()
	{
	}

	/**
	 * Uses one colour for the line and for both symbol colours.
	 */
	public G2dLineProperties(Color color, int lineStyle)
	{
		_lineColor = color;
		_pointFillColor = color;
		_pointLineColor = color;
		_lineStyle = lineStyle;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(Color color)
	{
		_lineColor = color;
	}

	public float getLineWidth()
	{
		return _lineWidth;
	}

	public void setLineWidth(float width)
	{
		_lineWidth = width;
	}

	public int getLineStyle()
	{
		return _lineStyle;
	}

	public void setLineStyle(int style)
	{
		_lineStyle = style;
	}

	public boolean drawLine()
	{
		return _drawLine;
	}

	public void setDrawLine(boolean draw)
	{
		_drawLine = draw;
	}

	/**
	 * @param useStyle false draws every line solid
	 * @param scale drawing resolution over screen resolution
	 */
	Stroke getStroke(boolean useStyle, float scale)
	{
		// An out-of-range style is clamped to the nearest entry (negative gives Solid, 4 or more
		// gives Dash Dot). useStyle false yields null, which BasicStroke treats as solid.
		float[] dash = useStyle ? DASHES[Math.max(0, Math.min(_lineStyle, DASHES.length - 1))] : null;
		if (dash != null)
		{
			// Cloned so that scaling below does not change the shared static table for every later
			// stroke.
			dash = dash.clone();
			for (int i = 0; i < dash.length; i++)
				dash[i] *= scale * Math.max(1, _lineWidth);
		}
		return new BasicStroke(_lineWidth * scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, dash, 0);
	}

	public boolean drawPoints()
	{
		return _drawPoints;
	}

	public void setDrawPoints(boolean draw)
	{
		_drawPoints = draw;
	}

	public boolean getDrawOnPoints()
	{
		return _drawOnPoints;
	}

	public void setDrawOnPoints(boolean draw)
	{
		_drawOnPoints = draw;
	}

	public int getSkipPoints()
	{
		return _skipPoints;
	}

	public void setSkipPoints(int skip)
	{
		_skipPoints = skip;
	}

	public int getOffsetPoint()
	{
		return _offsetPoint;
	}

	public void setOffsetPoint(int offset)
	{
		_offsetPoint = offset;
	}

	public boolean getAutoSkipPoints()
	{
		return _autoSkipPoints;
	}

	public void setAutoSkipPoints(boolean auto)
	{
		_autoSkipPoints = auto;
	}

	public int getSymbolType()
	{
		return _symbolType;
	}

	public void setSymbolType(int type)
	{
		_symbolType = type;
	}

	public double getSymbolSize()
	{
		return _symbolSize;
	}

	public void setSymbolSize(int size)
	{
		_symbolSize = size;
	}

	public Color getPointFillColor()
	{
		return _pointFillColor;
	}

	public void setSymbolFillColor(Color color)
	{
		_pointFillColor = color;
	}

	public Color getPointLineColor()
	{
		return _pointLineColor;
	}

	public void setSymbolLineColor(Color color)
	{
		_pointLineColor = color;
	}

	protected void store(Properties p, String key)
	{
		// Two values per key: key.line is colour,width,style,drawLine, and key.points is nine
		// fields in the order load reads them. Colours are written as #aarrggbb, which holds no
		// comma.
		p.setProperty(key + ".line", G2dPanelProp.toString(_lineColor) + "," + _lineWidth + "," + _lineStyle + "," + _drawLine);
		p.setProperty(key + ".points", _drawPoints + "," + _symbolType + "," + _symbolSize + ","
			+ G2dPanelProp.toString(_pointFillColor) + "," + G2dPanelProp.toString(_pointLineColor) + ","
			+ _skipPoints + "," + _offsetPoint + "," + _autoSkipPoints + "," + _drawOnPoints);
	}

	/**
	 * Fields are read by position, so their order must match store. A key that is absent leaves
	 * the current values in place. A bad colour falls back to the current colour, but a bad number
	 * throws NumberFormatException and a short list throws ArrayIndexOutOfBoundsException.
	 */
	protected void load(Properties p, String key)
	{
		String line = p.getProperty(key + ".line");
		if (line != null)
		{
			String[] s = line.split(",");
			_lineColor = G2dPanelProp.toColor(s[0], _lineColor);
			_lineWidth = Float.parseFloat(s[1]);
			_lineStyle = Integer.parseInt(s[2]);
			_drawLine = Boolean.parseBoolean(s[3]);
		}
		String points = p.getProperty(key + ".points");
		if (points != null)
		{
			String[] s = points.split(",");
			_drawPoints = Boolean.parseBoolean(s[0]);
			_symbolType = Integer.parseInt(s[1]);
			_symbolSize = Double.parseDouble(s[2]);
			_pointFillColor = G2dPanelProp.toColor(s[3], _pointFillColor);
			_pointLineColor = G2dPanelProp.toColor(s[4], _pointLineColor);
			_skipPoints = Integer.parseInt(s[5]);
			_offsetPoint = Integer.parseInt(s[6]);
			_autoSkipPoints = Boolean.parseBoolean(s[7]);
			_drawOnPoints = Boolean.parseBoolean(s[8]);
		}
	}
}
