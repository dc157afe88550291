/*
 * Integer counterpart of ParamDouble: a value paired with a parameter id and a unit system, SI
 * unless set. Its text form is just the number, with no missing-value check.
 */
package hec.data;

/**
 * An integer value of a parameter, with the unit system it is in.
 */
public class ParamInteger
{
	protected int _value;
	protected int _paramId = Parameter.PARAMID_UNDEF;
	protected int _unitSystem = Units.SI_ID;

	public ParamInteger(int value, int paramId)
	{
		_value = value;
		_paramId = paramId;
	}

	public int getValue()
	{
		return _value;
	}

	public void setValue(int value)
	{
		_value = value;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public String toString()
	{
		return Integer.toString(_value);
	}
}
