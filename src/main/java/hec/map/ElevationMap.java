package hec.map;

/**
 * A map of elevations over its extent.
 */
public interface ElevationMap {

	/** the elevation at pt (Float.NEGATIVE_INFINITY outside the map) */
	public float getElevation(WorldPt pt);

	public double getMinimumElevation();

	public double getMaximumElevation();

	public double getNoDataValue();
}
