/*
 * Adds an auto-contour flag that is saved and read with the other record fields; setting it does
 * not mark the record modified.
 */
package hec.map;

/**
 * The drawing record of a grid layer: with auto contour on, the contour follows the grid's range.
 */
public class GridGlyphDataRecord extends ElevationGlyphDataRecord {
	protected boolean _autoContour = true;

	public GridGlyphDataRecord() {
	}

	public boolean getAutoContour() {
		return _autoContour;
	}

	public void setAutoContour(boolean auto) {
		_autoContour = auto;
	}
}
