/*
 * Applies one quality-setting operator, found by name at construction, to a variable of a shared
 * VariableSet. evaluate reads the variable's current quality word, changes it through the
 * QualityTx setters (or zeroes it for clear), writes it back and returns it. The variable is
 * created in the set if it was not already there, so it can be named before its data is bound.
 */
package hec.hecmath.computation;

import hec.data.tx.QualityTx;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Sets the quality of a variable (q-set-clear, q-set-ok, q-set-q, q-set-r, q-set-m, q-set-p).
 */
public class QualityOperation implements Constants {
  protected static Map<String, QualityOperator> operators =
      Operators.byName(QualityOperator.values(), new Function<QualityOperator, String>() {
        public String apply (QualityOperator op) {
          return op.opname();
        }
      }, new Function<QualityOperator, String[]>() {
        public String[] apply (QualityOperator op) {
          return op.aliases();
        }
      });

  protected QualityOperator operator;
  protected Variable variable;

  public QualityOperation (String op, VariableSet vars, String var)
    throws ComputationException {
    operator = Operators.find(operators, op, "quality");
    variable = vars.getVariable(var, true);
  }

  public static Set<String> getNames () {
    return operators.keySet();
  }

  /**
   * Sets the variable's quality and returns it.
   */
  public int evaluate () {
    int q = variable.getQuality();
    switch (operator) {
      // Clear zeroes the whole word instead of changing one flag, dropping every other bit the
      // word held.
      case Q_SET_CLEAR : q = 0; break;
      case Q_SET_OK :    q = QualityTx.setOkay_int(q); break;
      case Q_SET_Q :     q = QualityTx.setQuestion_int(q); break;
      case Q_SET_R :     q = QualityTx.setReject_int(q); break;
      case Q_SET_M :     q = QualityTx.setMissing_int(q); break;
      default :          q = QualityTx.setProtected_int(q); // Q_SET_P
    }
    variable.setQuality(q);
    return q;
  }

  @Override
  public String toString () {
    // Prints with the first alias rather than the name, so the operator must have at least one
    // alias or this throws.
    return operator.aliases()[0] + "(" + variable + ")";
  }
}
