/*
 * Supplies the ramp by mapping the value's fraction of min..max onto HSB hue at full saturation
 * and brightness.
 */
package rma.util;

import java.awt.Color;

/**
 * Rainbow ramp: blue at the minimum through cyan, green and yellow to red at the maximum.
 */
public class RGBColorContour extends ColorContour
{
	public RGBColorContour()
	{
	}

	protected double[] getRGB0(double val, double min, double max)
	{
		double[] rgb = new double[3];
		getRGB0(rgb, val, min, max);
		return rgb;
	}

	protected void getRGB0(double[] rgb, double val, double min, double max)
	{
		// E.g. range 0..10, value 5: fraction 0.5, hue 1/3, pure green (0, 255, 0); an empty range
		// gives blue. Levels stay within 0..255, so every value gets a colour.
		double frac = (max > min) ? (val - min) / (max - min) : 0.0;
		frac = Math.max(0.0, Math.min(1.0, frac));
		// hue 2/3 is blue and 0 is red
		int c = Color.HSBtoRGB((float)((1.0 - frac) * 2.0 / 3.0), 1.0f, 1.0f);
		rgb[0] = (c >> 16) & 0xff;
		rgb[1] = (c >> 8) & 0xff;
		rgb[2] = c & 0xff;
	}
}
