/*
 * Contract between the elevation tool and a glyph holding a surface of values: point lookups in
 * screen and world coordinates, the value range and the no-data value.
 */
package hec.map;

import java.awt.Graphics;

/**
 * A glyph of elevations (or other values on a surface): the elevation tool asks it for the value
 * under the cursor and for the statistics of a dragged region.
 */
public interface ElevationGlyph {

	/** the value at screen point x, y, or an invalid value (RMAConst) where there is none */
	public float getElevationAt(int x, int y);

	/** draws the statistics (count, minimum, maximum, mean) of the values in region */
	public void drawElevationStats(Graphics g, LocalRegion region);

	public double getNoDataValue();

	public double getElevation(WorldPt pt);

	public double getMaximumElevation();

	public double getMinimumElevation();
}
