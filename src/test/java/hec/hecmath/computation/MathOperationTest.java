/*
 * Evaluates each MathOperator on fixed operands through MathOperation. The n-ary operators are
 * checked on 4, 1, 2, 8, the unary ones on -2.5, and the constants on no operands. MathExpression
 * is then checked for precedence, associativity, bracket kinds and implied multiplication.
 * Expected values are worked by hand from the data.
 */
package hec.hecmath.computation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MathOperationTest implements Constants
{
	/**
	 * Wraps each number as a Value operand; an empty list suits the constants.
	 */
	private static double eval(MathOperator op, double... x) throws ComputationException
	{
		Value[] v = new Value[x.length];
		for (int i = 0; i < x.length; i++) {
			v[i] = new Value(x[i]);
		}
		return new MathOperation(op, v).evaluate();
	}

	@Test
	public void everyOperatorComputes() throws Exception
	{
		double[] data = {4, 1, 2, 8};
		// N-ary operators fold from the left: 4−1−2−8 = −7, 4/1/2/8 = 0.25, ((4¹)²)⁸ = 2³². VAR is
		// the sample form: squared deviations from 3.75 sum to 28.75, and 28.75 / 3 ≈ 9.583.
		// Percentiles interpolate on the sorted 1, 2, 4, 8 at rank p(n−1). For example, P25 at
		// rank 0.75 gives 1.75 and P90 at 2.7 gives 4 + 0.7 × 4 = 6.8.
		Object[][] cases = {
			{"E", Math.E}, {"PI", Math.PI},
			{"ADDITION", 15.}, {"SUBTRACTION", -7.}, {"MULTIPLICATION", 64.}, {"DIVISION", 0.25},
			{"INTEGER_DIVISION", 0.}, {"MODULO", 0.}, {"EXPONENTIATION", 4294967296.},
			{"COUNT", 4.}, {"SUM", 15.}, {"PROD", 64.}, {"MIN", 1.}, {"MAX", 8.}, {"MEAN", 3.75},
			{"GMEAN", Math.pow(64, .25)}, {"HMEAN", 4 / 1.875}, {"RMS", Math.sqrt(85 / 4.)},
			{"VAR", 9.583333333333334}, {"STDEV", Math.sqrt(9.583333333333334)},
			{"SKEW", 1.1376243669576886}, {"MED", 3.}, {"P1", 1.03}, {"P2", 1.06}, {"P5", 1.15}, {"P10", 1.3},
			{"P20", 1.6}, {"P25", 1.75}, {"P75", 5.}, {"P80", 5.6}, {"P90", 6.8}, {"P95", 7.4},
			{"P98", 7.76}, {"P99", 7.88},
		};
		for (Object[] c : cases) {
			MathOperator op = MathOperator.valueOf((String)c[0]);
			// Constants such as E and PI take no operands.
			double[] x = op.arity() == CONSTANT ? new double[0] : data;
			assertEquals(op.name(), (Double)c[1], eval(op, x), 1e-9);
		}
		// Out-of-domain inputs (√, log and arcsine of -2.5) give NaN. ROUND gives -2 for -2.5, so
		// halves round toward positive infinity.
		Object[][] unary = {{"ABS", 2.5}, {"NEG", 2.5}, {"INV", -0.4}, {"SIGN", -1.}, {"SQRT", Double.NaN},
			{"EXP", Math.exp(-2.5)}, {"LOG", Double.NaN}, {"LOG10", Double.NaN}, {"SIN", Math.sin(-2.5)},
			{"COS", Math.cos(-2.5)}, {"TAN", Math.tan(-2.5)}, {"ASIN", Double.NaN}, {"ACOS", Double.NaN},
			{"ATAN", Math.atan(-2.5)}, {"FLOOR", -3.}, {"CEIL", -2.}, {"ROUND", -2.}, {"TRUNC", -2.}};
		for (Object[] c : unary) {
			assertEquals(c[0].toString(), (Double)c[1], eval(MathOperator.valueOf((String)c[0]), -2.5), 1e-12);
		}
		// floor convention for // and %, truncation for fmod
		assertEquals(-4., eval(MathOperator.INTEGER_DIVISION, -7, 2), 0);
		assertEquals(1., eval(MathOperator.MODULO, -7, 2), 0);
		assertEquals(-1., eval(MathOperator.FMOD, -7, 2), 0);
		// one-series statistics use the sample form when not population
		assertEquals(Math.sqrt(85 / 4. - 3.75 * 3.75), new MathOperation(MathOperator.STDEV, true,
				Arrays.asList(new Value(4), new Value(1), new Value(2), new Value(8))).evaluate(), 1e-12);
	}

	@Test
	public void expressionPrecedenceAndForms() throws Exception
	{
		VariableSet vars = new VariableSet();
		vars.getVariable("$1", true).setValue(3);
		// $1 is 3. ** groups from the right, 2**(3**2) = 512, while - and / group from the left.
		// "+/- $1 + 1" is -3 + 1, and 1.5e2 % 7 = 150 − 147 = 3. p50 of four values averages the
		// middle two, 2 and 3.
		Object[][] cases = {
			{"2+3*4**2", 50.}, {"2**3**2", 512.}, {"(2+3)*4", 20.}, {"[2+3]{4}", 20.}, {"2$1", 6.},
			{"-2**2", 4.}, {"10-4-3", 3.}, {"16/4/2", 2.}, {"+/- $1 + 1", -2.}, {"sqrt $1 ** 2", 3.},
			{"max($1, 7, -1) // 2", 3.}, {"p50(1, 2, 3, 10)", 2.5}, {"2 pi", 2 * Math.PI}, {"1.5e2 % 7", 3.},
		};
		for (Object[] c : cases) {
			assertEquals((String)c[0], (Double)c[1], new MathExpression((String)c[0], vars).evaluate(), 1e-12);
		}
	}
}
