/*
 * Covers postfix evaluation, refusal of bad function strings, and algebraicToRpn, whose output is
 * evaluated again.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RpnFunctionTest
{
	@Test
	public void computesPostfixFunctionOfArguments()
	{
		// ARG0 and ARG1 take the calc arguments: (1 + 3) * .25 gives 1.0.
		assertEquals(1.0, new RpnFunction("ARG0|ARG1|+|.25|*").calc(new double[] {1, 3}), 1e-12);
		// With 1215 and commas as separators: (1215 - 1215 % 100) / 100 = 12, plus (1215 % 100) /
		// 60 = .25, gives 12.25. Lowercase arg0 is accepted.
		assertEquals(12.25, new RpnFunction("arg0,arg0,100,%,-,100,/,arg0,100,%,60,/,+", ",")
			.calc(new double[] {1215}), 1e-12);
		assertEquals(2.0, new RpnFunction("PI|INV|PI|*|1|+").calc(new double[0]), 1e-12);
	}

	@Test
	public void refusesBadTokensAndUnbalancedStacks()
	{
		assertFalse(new RpnFunction().setFunctionString("ARGx|1|+"));
		assertFalse(new RpnFunction().setFunctionString("1|foo|+"));
		// Two values are left on the stack, so the string is refused.
		assertFalse(new RpnFunction().setFunctionString("1|2"));
	}

	@Test
	public void convertsAlgebraToPostfix()
	{
		assertEquals("a|b|c|*|+", RpnFunction.algebraicToRpn("a+b*c"));
		assertEquals("a minus after a group", "2|a|b|+|*|c|-", RpnFunction.algebraicToRpn("2*(a+b)-c"));
		String rpn = RpnFunction.algebraicToRpn("(ARG0+ARG1)*.25");
		assertEquals("ARG0|ARG1|+|.25|*", rpn);
		assertEquals(1.0, new RpnFunction(rpn).calc(new double[] {1, 3}), 1e-12);
	}
}
