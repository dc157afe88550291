/*
 * Evaluates one arithmetic, statistical or constant operator over operand Values. The constructor
 * checks the operand count against the operator's arity. evaluate() evaluates every operand first
 * and hands the resulting doubles to compute(), which dispatches on arity to unary, a left fold of
 * binary, or variadic. The result is stored in the inherited value field before being returned, so
 * getValue() afterwards gives the last result. Operators are found by name, case-insensitively,
 * through one static map shared by getNames and getOperator, and toString renders the operation
 * back as infix or function-call text.
 */
package hec.hecmath.computation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * One MathOperator applied to its operands. A binary operator given more than two operands is
 * folded over them from the left (a - b - c); the variadic ones take any number of operands.
 * Being a Value itself, an operation can be the operand of another one.
 */
public class MathOperation extends Value implements Constants {
  /**
   * Built once when the class loads, from every MathOperator's lower-cased name and aliases; a
   * later entry whose key equals an earlier one replaces it.
   */
  protected static Map<String, MathOperator> operators =
      Operators.byName(MathOperator.values(), new Function<MathOperator, String>() {
        public String apply (MathOperator op) {
          return op.opname();
        }
      }, new Function<MathOperator, String[]>() {
        public String[] apply (MathOperator op) {
          return op.aliases();
        }
      });

  protected MathOperator operator;
  protected Value[] operands;
  /**
   * For VAR, STDEV and SKEW: population statistics when true, sample statistics when false.
   */
  protected boolean population = false;

  public MathOperation (MathOperator operator, Value[] operands)
    throws ComputationException {
    this.operator = operator;
    // A null operand array is treated as empty, so the count checks below and evaluate never see
    // null.
    this.operands = operands == null ? new Value[0] : operands;
    int n = this.operands.length;
    // Variadic operators fall to the default branch; COUNT is the only one accepted with zero
    // operands, and variadic then returns 0 for it.
    switch (operator.arity()) {
      case CONSTANT :
        if (n != 0) {
          throw new ComputationException(operator.opname() + " takes no operands.");
        }
        break;
      case UNARY :
        if (n != 1) {
          throw new ComputationException(operator.opname() + " takes one operand, not " + n + ".");
        }
        break;
      case BINARY :
        if (n < 2) {
          throw new ComputationException(operator.opname() + " takes two or more operands, not " + n + ".");
        }
        break;
      default :
        if (n < 1 && operator != MathOperator.COUNT) {
          throw new ComputationException(operator.opname() + " takes one or more operands.");
        }
    }
  }

  public MathOperation (MathOperator operator, boolean population, List<Value> operands)
    throws ComputationException {
    // toArray builds a new array, so later changes to the list do not reach this operation;
    // population is set after the arity check, which does not depend on it.
    this(operator, operands.toArray(new Value[0]));
    this.population = population;
  }

  /**
   * Returns the lower case names and aliases of the MathOperators.
   */
  public static Set<String> getNames () {
    return operators.keySet();
  }

  /**
   * Returns the operator named (case-insensitive), or null.
   */
  public static MathOperator getOperator (String name) {
    // Only lower-case keys are stored, so the name is lower-cased before the lookup; an unknown
    // name gives null rather than an exception.
    return operators.get(name.toLowerCase());
  }

  @Override
  public double evaluate ()
    throws ComputationException {
    // Operands are evaluated left to right before any operator work, so nested operations and
    // variables all resolve first.
    double[] x = new double[operands.length];
    for (int i = 0; i < x.length; ++i) {
      x[i] = operands[i].evaluate();
    }
    value = compute(x);
    return value;
  }

  protected double compute (double[] x) {
    switch (operator.arity()) {
      case CONSTANT :
        // E gives Math.E; every other constant operator gives Math.PI.
        return operator == MathOperator.E ? Math.E : Math.PI;
      case UNARY :
        return unary(x[0]);
      case BINARY :
        // Left fold: SUBTRACTION over 10, 3, 2 computes (10 - 3) - 2 = 5, and EXPONENTIATION over
        // 2, 3, 2 gives (2^3)^2 = 64.
        double r = x[0];
        for (int i = 1; i < x.length; ++i) {
          r = binary(r, x[i]);
        }
        return r;
      default :
        return variadic(x);
    }
  }

  protected double unary (double a) {
    switch (operator) {
      case ABS :   return Math.abs(a);
      case NEG :   return -a;
      case INV :   return 1. / a;
      case SIGN :  return Math.signum(a);
      case SQRT :  return Math.sqrt(a);
      case EXP :   return Math.exp(a);
      case LOG :   return Math.log(a);
      case LOG10 : return Math.log10(a);
      case SIN :   return Math.sin(a);
      case COS :   return Math.cos(a);
      case TAN :   return Math.tan(a);
      case ASIN :  return Math.asin(a);
      case ACOS :  return Math.acos(a);
      case ATAN :  return Math.atan(a);
      case FLOOR : return Math.floor(a);
      case CEIL :  return Math.ceil(a);
      // Math.round returns a long, which is widened back to double; halves round up, so -2.5 gives
      // -2.
      case ROUND : return Math.round(a);
      // Truncation toward zero: -2.7 gives -2 and 2.7 gives 2.
      default :    return a < 0 ? Math.ceil(a) : Math.floor(a); // TRUNC
    }
  }

  /**
   * "//" and "%" follow the floor convention (the remainder takes the sign of the divisor), fmod
   * the truncating one (the remainder takes the sign of the dividend).
   */
  protected double binary (double a, double b) {
    switch (operator) {
      case ADDITION :         return a + b;
      case SUBTRACTION :      return a - b;
      case MULTIPLICATION :   return a * b;
      case DIVISION :         return a / b;
      // Floors the quotient, so -7 // 2 gives floor(-3.5) = -4.
      case INTEGER_DIVISION : return Math.floor(a / b);
      // Floor modulo: a = -7, b = 3 gives -7 - 3 * floor(-2.33) = -7 - 3 * -3 = 2, where fmod
      // below gives -1.
      case MODULO :           return a - b * Math.floor(a / b);
      case EXPONENTIATION :   return Math.pow(a, b);
      default :               return a % b; // FMOD
    }
  }

  protected double variadic (double[] x) {
    int n = x.length;
    // r starts at 0 for the sums; PROD, MIN and MAX reset it to their own starting value.
    double r = 0;
    switch (operator) {
      case COUNT :
        return n;
      case SUM :
        for (double a : x) r += a;
        return r;
      case PROD :
        r = 1;
        for (double a : x) r *= a;
        return r;
      case MIN :
        // Infinity is the identity for min, so the first operand always replaces it.
        r = Double.POSITIVE_INFINITY;
        for (double a : x) r = Math.min(r, a);
        return r;
      case MAX :
        r = Double.NEGATIVE_INFINITY;
        for (double a : x) r = Math.max(r, a);
        return r;
      case MEAN :
        return mean(x);
      case GMEAN :
        // Geometric mean through logarithms: 2 and 8 give exp((ln 2 + ln 8) / 2) = exp(ln 4) = 4;
        // a zero operand makes the log -infinity and the result 0.
        for (double a : x) r += Math.log(a);
        return Math.exp(r / n);
      case HMEAN :
        // Harmonic mean: 2 and 6 give 2 / (1/2 + 1/6) = 3.
        for (double a : x) r += 1. / a;
        return n / r;
      case RMS :
        for (double a : x) r += a * a;
        return Math.sqrt(r / n);
      case VAR :
        // moment(x, 2) is the sum of squared deviations; for 2, 4, 6 it is 8, giving 8/3 as the
        // population variance and 8/2 = 4 as the sample variance.
        return moment(x, 2) / (population ? n : n - 1);
      case STDEV :
        return Math.sqrt(moment(x, 2) / (population ? n : n - 1));
      case SKEW :
        // population: m3 / m2^1.5; sample: n / ((n-1)(n-2)) * sum(((x - mean) / s)^3)
        if (population) {
          return (moment(x, 3) / n) / Math.pow(moment(x, 2) / n, 1.5);
        }
        // moment(x, 2) / (n - 1) is the sample variance, and raising it to 1.5 gives s cubed; the
        // (n - 1.) and (n - 2.) factors are computed in double.
        return n * moment(x, 3) / ((n - 1.) * (n - 2.) * Math.pow(moment(x, 2) / (n - 1), 1.5));
      default :
        // Any other variadic operator is a percentile. MED is the 50th; the rest take the digits
        // after the first character of their name, so a name of one letter followed by 90 gives
        // 90.
        return percentile(x, operator == MathOperator.MED ? 50 : Integer.parseInt(operator.opname().substring(1)));
    }
  }

  protected static double mean (double[] x) {
    double r = 0;
    for (double a : x) r += a;
    // An empty array gives 0 / 0 = NaN.
    return r / x.length;
  }

  /**
   * Sum of the k-th powers of the deviations from the mean.
   */
  protected static double moment (double[] x, int k) {
    // The mean is recomputed on every call, so SKEW scans the data several times.
    double m = mean(x), r = 0;
    for (double a : x) r += Math.pow(a - m, k);
    return r;
  }

  /**
   * The p-th percentile, interpolated linearly between the sorted values at rank p/100*(n-1).
   */
  protected static double percentile (double[] x, int p) {
    // Sorting a clone leaves the caller's operand values in their original order.
    double[] s = x.clone();
    Arrays.sort(s);
    // Example: p = 90 over 5 values gives rank 0.9 * 4 = 3.6, lo = 3, hi = 4, and the result s[3]
    // + 0.6 * (s[4] - s[3]).
    double rank = p / 100. * (s.length - 1);
    int lo = (int)Math.floor(rank);
    // hi is clamped so that p = 100 (rank n - 1) and a single value never index past the end.
    int hi = Math.min(lo + 1, s.length - 1);
    return s[lo] + (rank - lo) * (s[hi] - s[lo]);
  }

  @Override
  public String toString () {
    String name = operator.opname();
    // Operators with function precedence are drawn as calls even when binary; only infix binary
    // operators take the parenthesised a op b op c form.
    switch (operator.precedence() == Precedence.FUNCTION.precedence() ? UNARY : operator.arity()) {
      case BINARY :
        // Operands print through their own toString, so nested operations come out fully
        // parenthesised, for example (($1 - 2) * $2).
        StringBuilder sb = new StringBuilder("(").append(operands[0]);
        for (int i = 1; i < operands.length; ++i) {
          sb.append(" ").append(name).append(" ").append(operands[i]);
        }
        return sb.append(")").toString();
      default :
        if (operator.arity() == CONSTANT) {
          return name;
        }
        StringBuilder args = new StringBuilder();
        for (int i = 0; i < operands.length; ++i) {
          args.append(i == 0 ? "" : ", ").append(operands[i]);
        }
        return name + "(" + args + ")";
    }
  }
}
