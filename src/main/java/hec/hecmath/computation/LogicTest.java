/*
 * Combines Testables into a tree of logic nodes. The constructor resolves an operator name through
 * a shared name-and-alias table and checks the number of operands, and test evaluates the children
 * recursively. The static lookups let a parser ask whether a word is a logic operator and get its
 * precedence and arity.
 */
package hec.hecmath.computation;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A logic operator (not, and, or, xor) over one or two Testables.
 */
public class LogicTest implements Constants, Testable {
  /**
   * Built once for the class from every LogicTestOperator value, with each operator's name and
   * aliases given as keys.
   */
  protected static Map<String, LogicTestOperator> operators =
      Operators.byName(LogicTestOperator.values(), new Function<LogicTestOperator, String>() {
        public String apply (LogicTestOperator op) {
          return op.opname();
        }
      }, new Function<LogicTestOperator, String[]>() {
        public String[] apply (LogicTestOperator op) {
          return op.aliases();
        }
      });

  protected LogicTestOperator operator;
  protected Testable left;
  protected Testable right;

  public LogicTest (String op, Testable operand)
    throws ComputationException {
    this(op, operand, null);
  }

  public LogicTest (String op, Testable left, Testable right)
    throws ComputationException {
    operator = Operators.find(operators, op, "logic");
    // A binary operator needs a right operand, and any other operator must not have one; a missing
    // left operand is always an error.
    if ((operator.arity() == BINARY) != (right != null) || left == null) {
      throw new ComputationException("Wrong number of operands for " + op);
    }
    this.left = left;
    this.right = right;
  }

  public static Set<String> getNames () {
    return operators.keySet();
  }

  public static boolean isLogicTest (String name) {
    // The lookups lowercase the name, so "AND" and "and" match; a null name throws
    // NullPointerException.
    return operators.containsKey(name.toLowerCase());
  }

  public static int precedence (String name) {
    LogicTestOperator op = operators.get(name.toLowerCase());
    // -1 marks an unknown name, both here and in arity.
    return op == null ? -1 : op.precedence();
  }

  public static int arity (String name) {
    LogicTestOperator op = operators.get(name.toLowerCase());
    return op == null ? -1 : op.arity();
  }

  @Override
  public boolean test ()
    throws ComputationException {
    switch (operator) {
      case NOT : return !left.test();
      // and and or short-circuit: when the left side decides the result, the right operand is not
      // tested, so it cannot throw.
      case AND : return left.test() && right.test();
      case OR :  return left.test() || right.test();
      // XOR always tests both sides, and any operator that reaches the default branch is evaluated
      // as XOR.
      default :  return left.test() ^ right.test(); // XOR
    }
  }

  @Override
  public String toString () {
    // Operands print recursively and every node is parenthesised, so the string shows how the tree
    // is grouped.
    return right == null ? "(" + operator.opname() + " " + left + ")"
                         : "(" + left + " " + operator.opname() + " " + right + ")";
  }
}
