/*
 * Answers a quality condition on variables of a shared VariableSet. The constructor resolves the
 * operator by name and checks that a second variable is given exactly when the operator is binary.
 * test then either checks one flag of the first variable's quality word, or ranks both qualities
 * through compareQuality. The static helpers say whether a token is a quality test and give its
 * precedence and arity, returning -1 for unknown names.
 */
package hec.hecmath.computation;

import hec.data.tx.QualityTx;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A test on the quality of a variable (q-is-m, r?, ...) or a comparison of the qualities of two
 * ("$1 q< $2": the quality of $1 is worse than that of $2).
 */
public class QualityTest implements Constants, Testable {
  protected static Map<String, QualityTestOperator> operators =
      Operators.byName(QualityTestOperator.values(), new Function<QualityTestOperator, String>() {
        public String apply (QualityTestOperator op) {
          return op.opname();
        }
      }, new Function<QualityTestOperator, String[]>() {
        public String[] apply (QualityTestOperator op) {
          return op.aliases();
        }
      });

  protected QualityTestOperator operator;
  protected Variable left;
  protected Variable right;

  public QualityTest (String op, VariableSet vars, String var)
    throws ComputationException {
    this(op, vars, var, null);
  }

  public QualityTest (String op, VariableSet vars, String var1, String var2)
    throws ComputationException {
    operator = Operators.find(operators, op, "quality test");
    // A binary operator with var2 null and a unary one with var2 given both fail here; var1 is
    // always required.
    if ((operator.arity() == BINARY) != (var2 != null) || var1 == null) {
      throw new ComputationException("Wrong number of operands for " + op);
    }
    left = vars.getVariable(var1, true);
    right = var2 == null ? null : vars.getVariable(var2, true);
  }

  public static Set<String> getNames () {
    return operators.keySet();
  }

  public static boolean isQualityTest (String name) {
    return operators.containsKey(name.toLowerCase());
  }

  public static int precedence (String name) {
    QualityTestOperator op = operators.get(name.toLowerCase());
    return op == null ? -1 : op.precedence();
  }

  public static int arity (String name) {
    QualityTestOperator op = operators.get(name.toLowerCase());
    return op == null ? -1 : op.arity();
  }

  /**
   * Compares two quality words by validity (okay, not screened, questionable, missing, rejected,
   * from best to worst).
   *
   * @return less than 0 if b is worse than a, 0 if they are alike, more than 0 if b is better
   */
  public static int compareQuality (int a, int b) {
    // Only the sign is used by test; the magnitude is whatever the two ranks differ by.
    return QualityTx.rank_int(a) - QualityTx.rank_int(b);
  }

  @Override
  public boolean test ()
    throws ComputationException {
    int q = left.getQuality();
    switch (operator) {
      case Q_IS_CLEAR : return q == 0;
      case Q_IS_OK :    return QualityTx.isOkay_int(q);
      case Q_IS_Q :     return QualityTx.isQuestion_int(q);
      case Q_IS_R :     return QualityTx.isReject_int(q);
      case Q_IS_M :     return QualityTx.isMissing_int(q);
      case Q_IS_P :     return QualityTx.isProtected_int(q);
      case Q_IS_S :     return QualityTx.isScreened_int(q);
      // Unary flags are answered above; binary operators fall through to the comparison, the only
      // path that reads right, which the constructor guarantees is set for them.
      default :
    }
    int c = compareQuality(q, right.getQuality());
    switch (operator) {
      // c > 0 means the right quality is better than the left, so q< (left worse than right)
      // holds; for example, left rejected and right okay give c > 0 and true.
      case Q_LT : return c > 0;
      case Q_LE : return c >= 0;
      case Q_GT : return c < 0;
      case Q_GE : return c <= 0;
      case Q_EQ : return c == 0;
      default :   return c != 0; // Q_NE
    }
  }

  @Override
  public String toString () {
    // Unary tests print as a call and binary ones as infix, both with the first alias.
    return right == null ? operator.aliases()[0] + "(" + left + ")"
                         : "(" + left + " " + operator.aliases()[0] + " " + right + ")";
  }
}
