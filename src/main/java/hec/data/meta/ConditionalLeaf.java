/*
 * Evaluates one comparison per row. The column is found by name on each call, the cell and the
 * value are compared as numbers when both parse as doubles and as case-insensitive text otherwise,
 * and the operator maps the comparison result to true or false.
 */
package hec.data.meta;

/**
 * Compares a column with a value: "=", "!=" or "<>", "<", "<=", ">", ">=" (as numbers when both read as
 * numbers, else as text ignoring case). A null cell meets no condition.
 */
public class ConditionalLeaf extends Conditional
{
	protected String _column;
	protected String _operator;
	protected String _value;

	public ConditionalLeaf(String column, String operator, String value)
	{
		_column = column;
		// Normalized here but only checked during evaluation, so a bad operator fails on the first
		// row tested.
		_operator = operator.trim().toUpperCase();
		_value = value;
	}

	public boolean isTrue(Catalog catalog, Object[] row)
	{
		int col = catalog.getColumnIndex(_column);
		if (col < 0)
		{
			throw new IllegalArgumentException("No column " + _column);
		}
		Object cell = row[col];
		if (cell == null || _value == null)
		{
			return false;
		}
		String text = cell.toString();
		int c;
		try
		{
			// Both must parse: "10" against "9" compares as 10 > 9, while "10" against "abc" falls
			// back to text, where "10" sorts before "abc".
			c = Double.compare(Double.parseDouble(text), Double.parseDouble(_value));
		}
		catch (NumberFormatException e)
		{
			c = text.compareToIgnoreCase(_value);
		}
		switch (_operator)
		{
			case "=": return c == 0;
			case "!=":
			case "<>": return c != 0;
			case "<": return c < 0;
			case "<=": return c <= 0;
			case ">": return c > 0;
			case ">=": return c >= 0;
			default: throw new IllegalArgumentException("Unknown operator " + _operator);
		}
	}

	public String toString()
	{
		return _column + " " + _operator + " '" + _value + "'";
	}
}
