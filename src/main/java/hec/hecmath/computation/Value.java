/*
 * Base operand holding one double, which starts at the UNDEFINED sentinel until it is set;
 * evaluate just returns it, and subclasses override evaluate to compute or fetch a fresh value.
 */
package hec.hecmath.computation;

/**
 * An operand of a MathOperation: a plain number. Subclasses compute or look up their value in
 * <code>evaluate()</code>.
 */
public class Value {
  public static final double UNDEFINED = -3.4028234663852886E38;

  protected double value = UNDEFINED;

  public Value () {
  }

  public Value (double value) {
    this.value = value;
  }

  public double getValue () {
    return value;
  }

  public void setValue (double value) {
    this.value = value;
  }

  /**
   * Returns the current value of this operand.
   */
  public double evaluate ()
    throws ComputationException {
    return value;
  }

  @Override
  public String toString () {
    // Whole numbers under 1e15 print without a decimal part, so 3.0 prints as 3, while 2.5 and
    // larger magnitudes use Double's own format; the limit keeps the long cast exact.
    return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long)value) : String.valueOf(value);
  }
}
