/*
 * Keeps one Variable per lower-cased name in insertion order, creating them on demand, so every
 * expression and test built against the same set shares the same Variable objects. Binding a name
 * to a series with setTimeSeriesContainer lets setData later copy the aligner's current value and
 * quality into it. Every method is synchronized on the set.
 */
package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The variables shared by a condition and its expressions, by name (names are kept in lower
 * case).
 */
public class VariableSet {
  protected Map<String, Variable> variables = new LinkedHashMap<>();

  public synchronized Variable addVariable (String name) {
    return getVariable(name, true);
  }

  public synchronized Set<String> getVariableNames () {
    // Returns a copy, so callers may iterate over it while variables are being added.
    return new LinkedHashSet<>(variables.keySet());
  }

  /**
   * Returns the variable of that name, creating it when <code>create</code> is set; null when it
   * does not exist and is not created.
   */
  public synchronized Variable getVariable (String name, boolean create) {
    name = name.toLowerCase();
    Variable v = variables.get(name);
    if (v == null && create) {
      v = new Variable(name);
      variables.put(name, v);
    }
    return v;
  }

  /**
   * Binds the named variable to a time series, so <code>setData</code> fills it from that series.
   */
  public synchronized void setTimeSeriesContainer (String name, TimeSeriesContainer tsc) {
    getVariable(name, true).tsc = tsc;
  }

  /**
   * Copies the current aligned value and quality of series <code>i</code> of the aligner into
   * every variable bound to that series.
   */
  public synchronized void setData (TimeSeriesContainerAligner aligner, int i) {
    TimeSeriesContainer tsc = aligner.getTsc(i);
    for (Variable v : variables.values()) {
      // Bindings are matched by identity: every variable bound to the same container object
      // receives its value and quality, and other variables are left untouched.
      if (v.tsc == tsc) {
        v.setValue(aligner.getValue(i));
        v.setQuality(aligner.getQuality(i));
      }
    }
  }
}
