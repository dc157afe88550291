/*
 * Albers header: supplies an AlbersInfoFlat to GridInfo and reads the projection units from it.
 */
package hec.heclib.grid;

/**
 * Header of a grid in an Albers equal-area projection (SHG grids are of this type).
 */
public class AlbersInfo extends GridInfo
{
	public AlbersInfo()
	{
		super(new AlbersInfoFlat());
		// Stamps the grid type 420 after the superclass has stored the flat form.
		_flat._gridType = 420;
	}

	public String getProjectionUnits()
	{
		return GridInfoFlat.unpackString(((AlbersInfoFlat) _flat)._projectionUnits);
	}
}
