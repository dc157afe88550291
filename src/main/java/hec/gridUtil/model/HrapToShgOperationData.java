/*
 * Adds only the interval text to the common grid-set operation settings.
 */
package hec.gridUtil.model;

/**
 * HRAP grids of a grid set written again on the SHG grid.
 */
public class HrapToShgOperationData extends GridSetOperationData
{
	public String interval;

	public HrapToShgOperationData()
	{
	}
}
