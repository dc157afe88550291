/*
 * Checks the colours that ColorContour subclasses give for values over a 0 to 10 range and a 0 to
 * 4 range, both as packed opaque ARGB ints and as Color objects.
 */
package rma.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColorContourTest
{
	@Test
	public void precipitationRampGoesFromBlueOverGreenToMagenta()
	{
		ColorContour cc = new PrecipColorContour();
		cc.setMinValue(0);
		cc.setMaxValue(10);
		assertEquals(0xff007f7f, cc.getRGB(3, 1.0));
		// The array form at value 10, the maximum, gives the same magenta as the top of the ramp.
		assertEquals(0xffff00ff, cc.getRGB(new double[3], 10f, 1.0));
		// shading halves every level
		assertEquals(0xff7f007f, cc.getRGB(10, 0.5));
		// the minimum, and below it, is cyan as the legend's foot
		assertEquals(0xff00ffff, cc.getRGB(-1, 1.0));
	}

	@Test
	public void twoColorContourBlendsClassColours()
	{
		TwoColorColorContour cc = new TwoColorColorContour();
		cc.setStartColor(Color.blue);
		cc.setEndColor(Color.red);
		cc.setMinValue(0);
		cc.setMaxValue(4);
		assertEquals(Color.blue, cc.getColor(0));
		// Value 1 of 0 to 4 is a quarter of the way from blue to red, and the red and blue
		// channels still add up to 255.
		assertEquals(new Color(63, 0, 192), cc.getColor(1));
		assertEquals(Color.red, cc.getColor(4));
	}
}
