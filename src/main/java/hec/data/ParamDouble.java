/*
 * Holds one double reading together with a parameter id and a unit system, so its units can be
 * looked up through Parameter and converted through Units. Precision is either fixed by the caller
 * or, while the field is negative, worked out on each call from the digits the value carries.
 * toString relies on getPrecision to round, and returns text without an exponent.
 */
package hec.data;

import hec.io.TimeSeriesContainer;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A double value of a parameter, with the unit system it is in and the number of decimals it is shown
 * with. Without a precision set, the precision is the number of decimals the value itself has.
 */
public class ParamDouble
{
	protected double _value;
	protected int _paramId = Parameter.PARAMID_UNDEF;
	protected int _unitSystem = Units.SI_ID;
	/**
	 * A negative value means no fixed precision; getPrecision then derives one from the value on
	 * every call.
	 */
	protected int _precision = -1;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int paramId)
	{
		_value = value;
		_paramId = paramId;
	}

	public ParamDouble(double value, int paramId, int unitSystem)
	{
		this(value, paramId);
		_unitSystem = unitSystem;
	}

	public ParamDouble(double value, int paramId, int unitSystem, int precision)
	{
		this(value, paramId, unitSystem);
		_precision = precision;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	public void setParameterId(int paramId)
	{
		_paramId = paramId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public int getPrecision()
	{
		if (_precision >= 0)
		{
			return _precision;
		}
		if (Double.isNaN(_value) || Double.isInfinite(_value))
		{
			return 0;
		}
		// The scale after stripping zeros counts the decimals: 2.50 gives 1, while 100.0 strips to
		// 1E+2 with scale -2, which max turns into 0.
		return Math.max(0, BigDecimal.valueOf(_value).stripTrailingZeros().scale());
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	/**
	 * The units of the parameter in this value's unit system, or null.
	 */
	public String getUnits()
	{
		return Parameter.getUnitsStringForSystem(_paramId, _unitSystem);
	}

	/**
	 * The value with its precision; "" for the missing values -901 and -3.4028234663852886E38.
	 */
	public String toString()
	{
		if (TimeSeriesContainer.isMissing(_value))
		{
			return "";
		}
		if (Double.isNaN(_value) || Double.isInfinite(_value))
		{
			return Double.toString(_value);
		}
		// HALF_UP on the decimal form, so 2.25 at precision 1 gives "2.3"; toPlainString keeps a
		// value such as 1E+2 from coming out as exponent text.
		return BigDecimal.valueOf(_value).setScale(getPrecision(), RoundingMode.HALF_UP).toPlainString();
	}
}
