/*
 * Subclasses supply a colour ramp; getRGB clamps a value into the range, asks the subclass for raw
 * levels, then applies saturation, brightness and a shading factor and packs an opaque ARGB int.
 * Range changes are announced through a PropertyChangeSupport under "minValue" and "maxValue". The
 * clipping fields are only stored and returned here.
 */
package rma.util;

import java.awt.Color;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Maps a value within a min..max range to a colour. Subclasses give the ramp in getRGB0 as red,
 * green and blue levels of 0 to 255; a level above 255 marks a value that gets no colour.
 */
public abstract class ColorContour implements Serializable
{
	/**
	 * Not serialized; readObject rebuilds it, otherwise the setters would throw
	 * NullPointerException after deserialization.
	 */
	protected transient PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);
	private double mMinValue = 0;
	private double mMaxValue = 1;
	private double mSaturation = 1.0;
	private double mBrightness = 1.0;
	private Clipping mMinClipping;
	private Clipping mMaxClipping;

	protected abstract double[] getRGB0(double val, double min, double max);

	protected abstract void getRGB0(double[] rgb, double val, double min, double max);

	/**
	 * Returns the ARGB colour of val. Each level is scaled by factor (1 for full light, less to
	 * shade). A value outside min..max gets the colour of the nearer bound.
	 */
	public int getRGB(double val, double factor)
	{
		return getRGB(new double[3], val, factor);
	}

	/**
	 * Same as getRGB(double, double), using rgb as scratch space for the levels.
	 */
	public int getRGB(double[] rgb, double val, double factor)
	{
		// E.g. with range 0..10, val -3 is read as 0 and val 12 as 10.
		double v = Math.max(mMinValue, Math.min(mMaxValue, val));
		getRGB0(rgb, v, mMinValue, mMaxValue);
		int argb = 0xff000000;
		double gray = (rgb[0] + rgb[1] + rgb[2]) / 3.0;
		for (int i = 0; i < 3; i++)
		{
			if (rgb[i] > 255)
				return 0;
			// Saturation scales each level's distance from the grey mean: (255,0,0) at saturation
			// 0.5 has grey 85, so red becomes 170 and green and blue 42.
			double c = (gray + (rgb[i] - gray) * mSaturation) * mBrightness * factor;
			// Clamped to 0..255 after brightness and factor, then red is shifted 16, green 8, blue
			// 0.
			argb |= ((int)Math.max(0, Math.min(255, c))) << (16 - 8 * i);
		}
		return argb;
	}

	/**
	 * Colour of one class when the contour is used for classes 0 to n, with min 0 and max n.
	 */
	public Color getColor(double val)
	{
		// The true flag keeps alpha, so an uncoloured value gives a fully transparent Color.
		return new Color(getRGB(val, 1.0), true);
	}

	public double getMinValue()
	{
		return mMinValue;
	}

	public void setMinValue(double minValue)
	{
		double old = mMinValue;
		mMinValue = minValue;
		mPropertyChangeSupport.firePropertyChange("minValue", old, minValue);
	}

	public double getMaxValue()
	{
		return mMaxValue;
	}

	public void setMaxValue(double maxValue)
	{
		double old = mMaxValue;
		mMaxValue = maxValue;
		mPropertyChangeSupport.firePropertyChange("maxValue", old, maxValue);
	}

	public double getSaturation()
	{
		return mSaturation;
	}

	public double getBrightness()
	{
		return mBrightness;
	}

	/**
	 * Fixed lower bound of the contour; null when the data minimum is used.
	 */
	public Clipping getMinClipping()
	{
		return mMinClipping;
	}

	public void setMinClipping(Clipping clip)
	{
		mMinClipping = clip;
	}

	/**
	 * Fixed upper bound of the contour; null when the data maximum is used.
	 */
	public Clipping getMaxClipping()
	{
		return mMaxClipping;
	}

	public void setMaxClipping(Clipping clip)
	{
		mMaxClipping = clip;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		mPropertyChangeSupport = new PropertyChangeSupport(this);
	}
}
