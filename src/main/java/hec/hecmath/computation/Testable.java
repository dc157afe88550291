/*
 * Single-method contract that lets value tests and quality tests be combined and evaluated alike.
 */
package hec.hecmath.computation;

/**
 * An object that evaluates to true or false from the current values of its variables.
 */
public interface Testable {
  boolean test () throws ComputationException;
}
