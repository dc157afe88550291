/*
 * Holds the input name, output extents and interval for an extract operation.
 */
package hec.gridUtil.model;

/**
 * A sub-region of a grid set: its extents {lower left x, y, cells x, y} and the input's interval.
 */
public class ExtractOperationData extends GridSetOperationData
{
	public String inputGridSetName;
	public double[] outExtents;
	public String interval;

	public ExtractOperationData()
	{
	}
}
