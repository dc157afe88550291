/*
 * Puts an RMADecimalField in the RmaJSpinBox and steps its value by one, taking the bounds from
 * the field, where Double.NEGATIVE_INFINITY means no bound.
 */
package rma.awt;

/**
 * Spin box for a double: the arrows step the value by one within the minimum and maximum.
 */
public class RmaDoubleJSpinBox extends RmaJSpinBox
{
	public RmaDoubleJSpinBox()
	{
		super();
	}

	protected RmaJTextField createTextField()
	{
		return new RMADecimalField();
	}

	private RMADecimalField field()
	{
		return (RMADecimalField)_valueField;
	}

	/**
	 * @return the value, or Double.NEGATIVE_INFINITY when the field is empty
	 */
	public double getValue()
	{
		return field().getValue();
	}

	public void setValue(double value)
	{
		field().setValue(value);
	}

	public void setMaximum(double max)
	{
		field().setMaxValue(max);
	}

	public void setMinimum(double min)
	{
		field().setMinValue(min);
	}

	public void setPrecision(int precision)
	{
		field().setPrecision(precision);
	}

	private void step(double delta)
	{
		double min = field().getMinValue();
		double max = field().getMaxValue();
		// An empty field starts at the minimum, or at 0 when there is none, without adding delta.
		// Example: min 2, max 5, value 5, up gives 6, clamped to 5.
		double value = isUndefined() ? (min != Double.NEGATIVE_INFINITY ? min : 0) : getValue() + delta;
		if (max != Double.NEGATIVE_INFINITY && value > max)
			value = max;
		if (min != Double.NEGATIVE_INFINITY && value < min)
			value = min;
		setValue(value);
	}

	protected void spinUp()
	{
		step(1);
		// The value is changed before the superclass handles the spin.
		super.spinUp();
	}

	protected void spinDown()
	{
		step(-1);
		super.spinDown();
	}
}
