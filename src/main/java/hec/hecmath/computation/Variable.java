/*
 * Named operand whose value and quality are set from outside; VariableSet.setData copies them from
 * an aligned series. evaluate is inherited, so it returns whatever was last set. A string counts
 * as a variable name only if it is a dollar sign followed by word characters.
 */
package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

import java.util.regex.Pattern;

/**
 * A named value ("$0", "$1", ...) with a quality, optionally bound to the time series whose
 * current aligned value it carries.
 */
public class Variable extends Value {
  /**
   * matches() requires the whole string to fit, so "$1x" passes but "a$1" and "$" do not.
   */
  protected static final Pattern NAME_PATTERN = Pattern.compile("\\$\\w+");

  protected String name;
  protected int quality = 0;
  protected TimeSeriesContainer tsc = null;

  public Variable (String name) {
    this.name = name;
  }

  public static boolean isVariableName (String str) {
    return str != null && NAME_PATTERN.matcher(str).matches();
  }

  public String getName () {
    return name;
  }

  public int getQuality () {
    return quality;
  }

  public void setQuality (int quality) {
    this.quality = quality;
  }

  @Override
  public String toString () {
    return name;
  }
}
