/*
 * Combines two conditions; the operator is checked at construction. Evaluation short-circuits, so
 * with AND a false left side means the right side, and any error it would raise, is never reached
 * for that row.
 */
package hec.data.meta;

/**
 * Joins two conditions with "AND" or "OR".
 */
public class ConditionalNode extends Conditional
{
	protected Conditional _left;
	protected String _operator;
	protected Conditional _right;

	public ConditionalNode(Conditional left, String operator, Conditional right)
	{
		_left = left;
		_operator = operator.trim().toUpperCase();
		_right = right;
		if (!_operator.equals("AND") && !_operator.equals("OR"))
		{
			throw new IllegalArgumentException("Unknown operator " + operator);
		}
	}

	public boolean isTrue(Catalog catalog, Object[] row)
	{
		if (_operator.equals("AND"))
		{
			return _left.isTrue(catalog, row) && _right.isTrue(catalog, row);
		}
		return _left.isTrue(catalog, row) || _right.isTrue(catalog, row);
	}

	public String toString()
	{
		return "(" + _left + ") " + _operator + " (" + _right + ")";
	}
}
