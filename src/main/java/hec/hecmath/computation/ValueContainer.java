/*
 * Holds one input of a time series function, either a TimeSeriesContainer or a double constant.
 * isDouble is set only by the double constructor, and the value stays at Value.UNDEFINED when a
 * series is given.
 */
package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

/**
 * An input of a time series function: either a time series or a constant.
 */
public class ValueContainer {
  protected TimeSeriesContainer tsc = null;
  protected double value = Value.UNDEFINED;
  protected boolean isDouble = false;

  public ValueContainer (TimeSeriesContainer tsc) {
    this.tsc = tsc;
  }

  public ValueContainer (double value) {
    this.value = value;
    isDouble = true;
  }

  public boolean isTimeSeriesContainer () {
    return tsc != null;
  }

  public TimeSeriesContainer getTimeSeriesContainer () {
    return tsc;
  }

  public boolean isDouble () {
    return isDouble;
  }

  public double getValue () {
    return value;
  }
}
