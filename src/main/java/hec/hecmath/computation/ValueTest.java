/*
 * Answers a numeric condition. The constructor resolves the operator by name and requires a right
 * expression exactly when the operator is binary. test evaluates the left expression and checks it
 * for NaN, infinities, the UNDEFINED sentinel or nearness to zero; otherwise it evaluates the
 * right expression and compares the two. The static helpers say whether a token is a value test
 * and give its precedence and arity, returning -1 for unknown names.
 */
package hec.hecmath.computation;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A test on the value of one expression (is-nan, is-undef, ...) or a comparison of two.
 */
public class ValueTest implements Constants, Testable {
  /**
   * Magnitude below which is-near-zero holds.
   */
  public static final double NEAR_ZERO = 1.0e-8;

  protected static Map<String, ValueTestOperator> operators =
      Operators.byName(ValueTestOperator.values(), new Function<ValueTestOperator, String>() {
        public String apply (ValueTestOperator op) {
          return op.opname();
        }
      }, new Function<ValueTestOperator, String[]>() {
        public String[] apply (ValueTestOperator op) {
          return op.aliases();
        }
      });

  protected ValueTestOperator operator;
  protected VariableSet variables;
  protected MathExpression left;
  protected MathExpression right;

  public ValueTest (String op, VariableSet vars, MathExpression operand)
    throws ComputationException {
    this(op, vars, operand, null);
  }

  public ValueTest (String op, VariableSet vars, MathExpression left, MathExpression right)
    throws ComputationException {
    operator = Operators.find(operators, op, "value test");
    if ((operator.arity() == BINARY) != (right != null) || left == null) {
      throw new ComputationException("Wrong number of operands for " + op);
    }
    variables = vars;
    this.left = left;
    this.right = right;
  }

  public static Set<String> getNames () {
    return operators.keySet();
  }

  public static boolean isValueTest (String name) {
    return operators.containsKey(name.toLowerCase());
  }

  public static int precedence (String name) {
    ValueTestOperator op = operators.get(name.toLowerCase());
    return op == null ? -1 : op.precedence();
  }

  public static int arity (String name) {
    ValueTestOperator op = operators.get(name.toLowerCase());
    return op == null ? -1 : op.arity();
  }

  @Override
  public boolean test ()
    throws ComputationException {
    double a = left.evaluate();
    switch (operator) {
      case IS_NAN :       return Double.isNaN(a);
      case IS_INF :       return Double.isInfinite(a);
      case IS_NEG_INF :   return a == Double.NEGATIVE_INFINITY;
      case IS_POS_INF :   return a == Double.POSITIVE_INFINITY;
      case IS_UNDEF :     return a == Value.UNDEFINED;
      // Strict bound: 1e-9 holds, exactly 1e-8 does not, and NaN never holds because the
      // comparison is false.
      case IS_NEAR_ZERO : return Math.abs(a) < NEAR_ZERO;
      default :
    }
    // The right expression is evaluated only for binary operators, and always after the left one.
    double b = right.evaluate();
    switch (operator) {
      case LT : return a < b;
      case LE : return a <= b;
      case GT : return a > b;
      case GE : return a >= b;
      // Exact comparisons: with a NaN operand every comparison is false except NE, which holds.
      case EQ : return a == b;
      default : return a != b; // NE
    }
  }

  @Override
  public String toString () {
    // Unary tests print with the operator name, binary ones with the first alias.
    return right == null ? "(" + operator.opname() + " " + left + ")"
                         : "(" + left + " " + operator.aliases()[0] + " " + right + ")";
  }
}
