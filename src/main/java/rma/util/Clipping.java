/*
 * Serializable holder for one double level, set only in the constructor.
 */
package rma.util;

import java.io.Serializable;

/**
 * A fixed level at which a colour contour is cut off.
 */
public class Clipping implements Serializable
{
	private double _value;

	public Clipping(double value)
	{
		_value = value;
	}

	public double getValue()
	{
		return _value;
	}
}
