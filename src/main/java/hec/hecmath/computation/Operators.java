/*
 * Shared helpers for the operator enums: byName builds the case-insensitive name map that each
 * operation class keeps in a static field, and find resolves a name through it or throws a
 * ComputationException naming the kind of operator.
 */
package hec.hecmath.computation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds the lookup of an operator enum by its lower case names and aliases.
 */
final class Operators {
  private Operators () {
  }

  static <E> Map<String, E> byName (E[] ops, Function<E, String> opname, Function<E, String[]> aliases) {
    Map<String, E> map = new HashMap<>();
    for (E op : ops) {
      map.put(opname.apply(op).toLowerCase(), op);
      // Aliases may be null, in which case only the main name is entered; later entries overwrite
      // equal keys.
      if (aliases.apply(op) != null) {
        for (String alias : aliases.apply(op)) {
          map.put(alias.toLowerCase(), op);
        }
      }
    }
    return map;
  }

  static <E> E find (Map<String, E> map, String name, String kind)
    throws ComputationException {
    E op = name == null ? null : map.get(name.toLowerCase());
    if (op == null) {
      throw new ComputationException("Unknown " + kind + " operator: " + name);
    }
    return op;
  }
}
