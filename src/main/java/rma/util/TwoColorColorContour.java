package rma.util;

import java.awt.Color;

public class TwoColorColorContour extends ColorContour
{
	private Color mStartColor = Color.blue;
	private Color mEndColor = Color.red;

	/**
	set the Start color for the color contour
	*/
	public void setStartColor(Color startColor)
	{
		// A null color is ignored and fires no event.
		if (startColor == null) return;
		Color tempStartColor = mStartColor;
		mStartColor = startColor;
		mPropertyChangeSupport.firePropertyChange("startColor", tempStartColor, mStartColor);
	}

	/**
	set the End color for the color contour
	*/
	public void setEndColor(Color endColor)
	{
		if (endColor == null) return;
		Color tempEndColor = mEndColor;
		mEndColor = endColor;
		mPropertyChangeSupport.firePropertyChange("endColor", tempEndColor, mEndColor);
	}

	protected
	void getRGB0(double[] rgb, double val, double minValue, double maxValue)
	{
		int r1, b1, g1, r2, b2, g2;
		r1 = mStartColor.getRed();
		b1 = mStartColor.getBlue();
		g1 = mStartColor.getGreen();
		r2 = mEndColor.getRed();
		b2 = mEndColor.getBlue();
		g2 = mEndColor.getGreen();

		// The blend fraction is (val - minValue)/(maxValue - minValue). Range 0..100, val 25, blue to red: r =
		// 0 + (int)63.75 = 63, b = 255 + (int)(-63.75) = 192. A val equal to minValue or equal bounds gives the
		// start color.
		double divValue = safeDiv((maxValue - minValue), (val - minValue));
		rgb[0] = r1 + ((int) (safeDiv((r2 - r1), divValue)));
		rgb[1] = g1 + ((int) (safeDiv((g2 - g1), divValue)));
		rgb[2] = b1 + ((int) (safeDiv((b2 - b1), divValue)));
	}

	private double safeDiv(double x1, double x2)
	{
		double result = 0;
		// A zero divisor returns 0 instead of infinity or NaN.
		if (x2 != 0) result = x1 / x2;

		return result;
	}

	protected
	double[] getRGB0(double val, double minValue, double maxValue)
	{
		double[] rgb = new double[3];
		getRGB0(rgb, val, minValue, maxValue);
		return rgb;
	}
}
