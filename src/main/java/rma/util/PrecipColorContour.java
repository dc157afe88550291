package rma.util;

public class PrecipColorContour extends ColorContour
{
	/* hue colors/hex
	magenta FF00FF 255 0 255 1.00
	red     FF0000 255 0 0 0.85
	yellow  FFFF00 255 255 0 0.60
	green   00FF00 0 255 0 0.35
	blue    0000FF 0 0 255 0.25
	cyan    00FFFF 0 255 255 0.00
	*/
	
	static final double magenta = 1.00;
	static final double red = 0.85;
	static final double yellow = 0.60;
	static final double green = 0.35;
	static final double blue = 0.25;
	static final double cyan = 0.00;
	static double c_strt = 0.999;
	static double c_end = 1.000;

	protected double[] getRGB0(double val, double min, double max)
	{
		double[] rgb = new double[3];
		getRGB0(rgb, val, min, max);
		return rgb;
	}
	
	protected void getRGB0(double[] rgb, double val, double min, double max)
	{
		// The value's fraction of the range, for example min 0, max 10, val 3 gives 0.3. That
		// falls in the blue-to-green band, with green 127.5 and blue 127.5, unrounded.
		double hue = (max != min) ? (val - min) / (max - min) : 0.0;

		// Below min, every channel is Integer.MAX_VALUE rather than a 0–255 level.
		if( hue < 0.0)
		{
			rgb[2] = Integer.MAX_VALUE;
			rgb[1] = Integer.MAX_VALUE;
			rgb[0] = Integer.MAX_VALUE;
		}
		//from cyan to blue...
		else if( hue <= blue)
		{
			rgb[0] = 0;
			rgb[1] = (255.0 * (blue - hue) / blue);
			rgb[2] = 255;
		}
		//from blue to green...
		else if( hue <= green)
		{
			rgb[0] = 0;
			rgb[1] = (255.0 * (hue - blue) / (green - blue));
			rgb[2] = (255.0 * (green - hue) / (green - blue));
		}
		// from green to yellow
		else if( hue <= yellow)
		{
			rgb[0] = (255.0 * (hue - green) / (yellow - green));
			rgb[1] = 255;
			rgb[2] = 0;
		}
		// from yellow to red
		else if( hue <= red)
		{
			rgb[0] = 255;
			rgb[1] = (255.0 * (red - hue) / (red - yellow));
			rgb[2] = 0;
		}
		// from red to magenta
		else
		{
			rgb[0] = 255;
			rgb[1] = 0;
			rgb[2] = (hue <= magenta) ? (255.0 * (hue - red) / (magenta - red)) : 255;
		}
	}
}
