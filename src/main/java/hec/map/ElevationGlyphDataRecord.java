/*
 * Adds contour settings to the written glyph record. The base class's write and read save its
 * primitive and text fields, but the contour object is not among them. Changes to the contour, tic
 * interval, opacity or range mark the record modified so observers can redraw; the unit fields
 * change without that.
 */
package hec.map;

import rma.util.ColorContour;
import rma.util.RGBColorContour;

/**
 * The drawing record of a layer of values on a surface (elevations, grids): colour contour, tic
 * interval, opacity (0 to 1), and the units, unit system and parameter of its values. A tic
 * interval of Double.NEGATIVE_INFINITY means not set yet.
 */
public class ElevationGlyphDataRecord extends GlyphDataRecord implements ColorContourRecord {
	protected ColorContour _colorContour = new RGBColorContour();
	protected double _ticInterval = Double.NEGATIVE_INFINITY;
	protected float _alpha = 1.0f;
	protected String _units = "";
	protected int _unitSystem = 0;
	protected int _paramId = -1;

	public ElevationGlyphDataRecord() {
	}

	public ColorContour getColorContour() {
		return _colorContour;
	}

	public void setColorContour(ColorContour cc) {
		_colorContour = cc;
		setModified(true);
	}

	public double getTicInterval() {
		return _ticInterval;
	}

	public void setTicInterval(double interval) {
		_ticInterval = interval;
		setModified(true);
	}

	public float getAlpha() {
		return _alpha;
	}

	public void setAlpha(float alpha) {
		_alpha = alpha;
		setModified(true);
	}

	public String getUnits() {
		return _units;
	}

	public void setUnits(String units) {
		_units = units;
	}

	public int getUnitSystem() {
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem) {
		_unitSystem = unitSystem;
	}

	public int getParamId() {
		return _paramId;
	}

	public void setParamId(int paramId) {
		_paramId = paramId;
	}

	/**
	 * Sets the contour to the range min..max and picks a tic interval of about a tenth of it,
	 * rounded to 1, 2 or 5 times a power of ten.
	 */
	public void setRange(double min, double max) {
		_colorContour.setMinValue(min);
		_colorContour.setMaxValue(max);
		double span = max - min;
		// A zero, negative or NaN span keeps the previous tic interval while still setting the
		// range.
		if (span > 0.0) {
			// Example: min 0 and max 37 give span 37, step 10^floor(log10 3.7) = 1 and f = 3.7, so
			// the interval is 5; a span of 120 gives step 10, f = 1.2 and interval 10.
			double step = Math.pow(10.0, Math.floor(Math.log10(span / 10.0)));
			double f = span / 10.0 / step;
			_ticInterval = f < 1.5 ? step : (f < 3.5 ? 2 * step : (f < 7.5 ? 5 * step : 10 * step));
		}
		setModified(true);
	}
}
