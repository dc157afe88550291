/*
 * Puts an RMAIntegerField in the RmaJSpinBox and steps its value by one, taking the bounds from
 * the field, where Integer.MIN_VALUE means no bound.
 */
package rma.awt;

/**
 * Spin box for an int: the arrows step the value by one within the minimum and maximum.
 */
public class RmaIntegerJSpinBox extends RmaJSpinBox
{
	public RmaIntegerJSpinBox()
	{
		super();
	}

	protected RmaJTextField createTextField()
	{
		return new RMAIntegerField();
	}

	private RMAIntegerField field()
	{
		return (RMAIntegerField)_valueField;
	}

	/**
	 * @return the value, or Integer.MIN_VALUE when the field is empty
	 */
	public int getValue()
	{
		return field().getValue();
	}

	public void setValue(int value)
	{
		field().setValue(value);
	}

	/**
	 * @param max the largest value; Integer.MIN_VALUE for none
	 */
	public void setMaximum(int max)
	{
		field().setMaxValue(max);
	}

	/**
	 * @param min the smallest value; Integer.MIN_VALUE for none
	 */
	public void setMinimum(int min)
	{
		field().setMinValue(min);
	}

	private void step(int delta)
	{
		int min = field().getMinValue();
		int max = field().getMaxValue();
		// An empty field starts at the minimum, or at 0 when there is none, without adding delta.
		// Example: min 0, max 10, value 10, up gives 11, clamped to 10.
		int value = isUndefined() ? (min != Integer.MIN_VALUE ? min : 0) : getValue() + delta;
		if (max != Integer.MIN_VALUE && value > max)
			value = max;
		if (min != Integer.MIN_VALUE && value < min)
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
