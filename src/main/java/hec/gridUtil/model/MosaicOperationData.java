/*
 * Adds the overlap rule, kept as text, to the common grid-set operation settings.
 */
package hec.gridUtil.model;

/**
 * A mosaic of grid sets: the rule for cells where they overlap (GridMath MOSAIC_RULES).
 */
public class MosaicOperationData extends GridSetOperationData
{
	public String overLapRule;

	public MosaicOperationData()
	{
	}
}
