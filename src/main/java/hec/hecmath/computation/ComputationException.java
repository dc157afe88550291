/*
 * A checked exception with only a message, used for parse and evaluation failures alike.
 */
package hec.hecmath.computation;

/**
 * Raised for an expression that cannot be compiled or a computation that cannot be performed.
 */
public class ComputationException extends Exception {
  public ComputationException (String message) {
    super(message);
  }
}
