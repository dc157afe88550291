/*
 * Adds hill-shading settings to the elevation drawing record, plus a flag for taking the colour
 * range from a DEM glyph once. The shading setters mark the record as modified.
 */
package hec.map.aidem;

import hec.map.ElevationGlyphDataRecord;

/**
 * The drawing record of a DEM layer: its colour contour (set to the DEM's range the first time
 * it meets its glyph), hill shading (on or off, and the aspect angle of the light in degrees) and
 * opacity.
 */
public class AiDemGlyphDataRecord extends ElevationGlyphDataRecord {
	/**
	 * Because the field is transient, a deserialized record starts with it false and takes the
	 * range again.
	 */
	protected transient boolean _set = false;
	protected boolean _aspectEnabled = true;
	protected double _aspectAngle = 315.0;

	public AiDemGlyphDataRecord() {
	}

	/** true once the contour range has been taken from a glyph */
	public boolean getSet() {
		return _set;
	}

	/** takes the contour range from the glyph's elevations */
	public void setGlyph(AiDemGlyph glyph) {
		setRange(glyph.getMinimumElevation(), glyph.getMaximumElevation());
		_set = true;
		// The modified flag is cleared after setRange, so taking the range does not count as an
		// edit.
		_modified = false;
	}

	public boolean getAspectEnabled() {
		return _aspectEnabled;
	}

	public void setAspectEnabled(boolean enabled) {
		_aspectEnabled = enabled;
		setModified(true);
	}

	public double getAspectAngle() {
		return _aspectAngle;
	}

	public void setAspectAngle(double degrees) {
		_aspectAngle = degrees;
		setModified(true);
	}
}
