/*
 * Lazily created single factory that holds the default styles and a counter of how many it has
 * handed out. Each call gives a fresh copy of the next default in turn. After every full pass
 * through the list, the line style moves on by one. getLineProperties takes one style per curve,
 * and reset starts the sequence over.
 */
package hec.gfx2d;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * Hands out the default line styles for new curves in turn: each colour of the list, then the list
 * again with the next line style.
 */
public class DataTypeFactory
{
	private static DataTypeFactory _factory;
	private Vector _defaults = new Vector();
	private int _next = 0;

	private DataTypeFactory()
	{
		// Eight colours, each paired with line style 0.
		Color[] colors = {Color.blue, Color.red, new Color(0, 128, 0), Color.magenta, Color.orange, Color.cyan, Color.black, Color.pink};
		for (int i = 0; i < colors.length; i++)
			_defaults.add(new G2dLineProperties(colors[i], 0));
	}

	public static DataTypeFactory getFactory()
	{
		if (_factory == null)
			_factory = new DataTypeFactory();
		return _factory;
	}

	/**
	 * The editable list of default line styles.
	 */
	public Vector getDefaultLineProperties()
	{
		return _defaults;
	}

	/**
	 * The next curve gets the first colour and the base style again.
	 */
	public void reset()
	{
		_next = 0;
	}

	public G2dLineProperties nextLineProperties()
	{
		G2dLineProperties p = new G2dLineProperties();
		// A fresh object each call, so changing the result leaves the default in the list alone.
		p.copyFrom((G2dLineProperties)_defaults.get(_next % _defaults.size()));
		// With eight defaults, _next 10 picks colour index 2 and moves the style on by 10/8 = 1,
		// wrapping round the number of style names.
		p.setLineStyle((p.getLineStyle() + _next / _defaults.size()) % G2dLineProperties.LINE_STYLE_NAMES.length);
		_next++;
		return p;
	}

	/**
	 * @return line properties for each curve of the plot objects, in order
	 */
	public List getLineProperties(Vector objects)
	{
		Vector v = new Vector();
		for (int i = 0; i < objects.size(); i++)
		{
			Object o = objects.get(i);
			// Objects that are not G2dData take one style each.
			int n = o instanceof G2dData ? ((G2dData)o).getCurveCount() : 1;
			for (int j = 0; j < n; j++)
				v.add(nextLineProperties());
		}
		return v;
	}
}
