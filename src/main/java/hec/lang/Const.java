/*
 * Sentinel values meaning undefined, with checks that compare by exact equality.
 */
package hec.lang;

/**
 * Values that stand for "undefined" in each number width.
 */
public class Const
{
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final float UNDEFINED_FLOAT = -3.4028235E38f;
	/**
	 * Equals UNDEFINED_FLOAT widened to double, so a float undefined value cast to double still
	 * tests as undefined.
	 */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;

	public static boolean isUndefined(long value)
	{
		return value == UNDEFINED_LONG;
	}

	public static boolean isUndefined(int value)
	{
		return value == UNDEFINED_INT;
	}

	public static boolean isUndefined(float value)
	{
		return value == UNDEFINED_FLOAT;
	}

	public static boolean isUndefined(double value)
	{
		return value == UNDEFINED_DOUBLE;
	}
}
