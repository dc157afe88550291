/*
 * Pairs a double with a display precision. isDefined and toString treat the two missing values and
 * NaN alike. set(HecDouble) copies both the value and the precision, while set(double) keeps the
 * current precision.
 */
package hec.heclib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A double value with the number of decimals it is shown with. The missing values -901 and
 * -3.4028234663852886E38 (rma.util.RMAConst) make it undefined; a new one is undefined.
 */
public class HecDouble
{
	public static final double UNDEFINED = -3.4028234663852886E38;

	protected double _value = UNDEFINED;
	protected int _precision = -1;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		_value = value;
	}

	public HecDouble(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}

	public void set(double value)
	{
		_value = value;
	}

	public void set(HecDouble value)
	{
		_value = value._value;
		_precision = value._precision;
	}

	public double value()
	{
		return _value;
	}

	/**
	 * The decimals shown, or -1 when the value is shown as it is.
	 */
	public int precision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public boolean isDefined()
	{
		return _value != UNDEFINED && _value != -901.0 && !Double.isNaN(_value);
	}

	/**
	 * The value rounded to its precision; "" when undefined.
	 */
	public String toString()
	{
		if (!isDefined())
		{
			return "";
		}
		if (_precision < 0 || Double.isInfinite(_value))
		{
			// Infinities have no decimal form to round, so they are shown as Java writes them.
			return Double.toString(_value);
		}
		// Rounds half up on the decimal form: 2.345 with precision 2 shows as "2.35", and 2.5 with
		// precision 0 shows as "3".
		return BigDecimal.valueOf(_value).setScale(_precision, RoundingMode.HALF_UP).toPlainString();
	}
}
