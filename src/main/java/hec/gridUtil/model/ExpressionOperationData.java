/*
 * Holds the calculator expression text for a grid set operation.
 */
package hec.gridUtil.model;

/**
 * A calculator expression over grid sets and single grids, as typed.
 */
public class ExpressionOperationData extends GridSetOperationData
{
	public String expressionList;

	public ExpressionOperationData()
	{
	}
}
