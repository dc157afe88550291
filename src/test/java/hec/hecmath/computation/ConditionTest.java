/*
 * Parses condition strings into Condition trees and evaluates them on variables $0 and $1. It
 * checks the printed form, operator precedence, the three bracket kinds and unary operators.
 * Malformed text must raise ComputationException at construction. A condition that listens to
 * another must pass updates on to its own listeners, naming itself as the source.
 */
package hec.hecmath.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConditionTest
{
	/**
	 * The true flag creates each variable if the parse did not, so a value can be set on $1 even
	 * when the text never mentions it.
	 */
	private static boolean test(String expr, double v0, double v1) throws ComputationException
	{
		Condition c = new Condition(expr);
		c.getVariables().getVariable("$0", true).setValue(v0);
		c.getVariables().getVariable("$1", true).setValue(v1);
		return c.test();
	}

	@Test
	public void parsesAndTestsOnTwoVariables() throws Exception
	{
		Condition c = new Condition("$0 > 10 || $1 < 20");
		// || prints as or, and each comparison is bracketed.
		assertEquals("(($0 > 10) or ($1 < 20))", c.toString());
		assertEquals(2, c.getVariables().getVariableNames().size());
		assertTrue(test("$0 > 10 || $1 < 20", 11, 30));
		assertTrue(test("$0 > 10 || $1 < 20", 5, 19));
		// Both comparisons are strict, so 10 and 20 make each side false.
		assertFalse(test("$0 > 10 || $1 < 20", 10, 20));
	}

	@Test
	public void precedenceBracketsAndUnaryOperators() throws Exception
	{
		// and binds tighter than or; the rightmost of equal operators is the root
		assertEquals("((($0 > 1) or ($1 > 1)) or (($0 < 0) and ($1 < 0)))",
				new Condition("$0 > 1 or $1 > 1 or $0 < 0 and $1 < 0").toString());
		// With $0 = 2 the left group is true and [$0 < 0] is false, so the and is false.
		assertFalse(test("{$0 > 1 or $1 > 1} and [$0 < 0]", 2, 0));
		// not binds tighter than a comparison, so its operand is bracketed
		assertTrue(test("not ($0 > 1) and $1 > 1", 0, 2));
		assertTrue(test("not ($0 > 1 and $1 > 1)", 2, 0));
		// With $0 = -3, (-3)² = 9 is true and $1 == 0 is false, so xor gives true.
		assertTrue(test("$0 ** 2 == 9 xor $1 == 0", -3, 1));
		// Minus applies before **, so this is (3)² = 9.
		assertTrue(test("-$0 ** 2 == 9", -3, 0));
		// 2$0 is implied multiplication: 2 + √4 = 4, and 4 ≥ 4 / 2.
		assertTrue(test("2$0+sqrt($1) >= $1/2", 1, 4));
		// With $0 = 1 the operand $0 - 1 is 0.
		assertTrue(test("is-near-zero $0 - 1", 1, 0));
	}

	@Test
	public void malformedConditionsRaiseComputationException()
	{
		// The inputs cover null and blank text, a bare variable, dangling operators, unbalanced or
		// mismatched brackets, a variable pair with no operator, and an unknown function.
		for (String expr : new String[] {null, " ", "$0", "or $0 > 1", "$0 > 1 and", "not", "()", "$0 >",
				"($0 > 1", "[$0 > 1)", "$0 > 1)", "r? $0 $1", "$0 > sqrt(", "$0 > foo(1)"}) {
			try {
				new Condition(expr);
				fail("no exception for " + expr);
			}
			catch (ComputationException expected) {
			}
		}
	}

	@Test
	public void upstreamUpdateReachesListenersWithConditionAsSource() throws Exception
	{
		Condition upstream = new Condition("$0 > 0");
		Condition c = new Condition("$0 < 0");
		Updatable[] seen = new Updatable[1];
		// Any Condition can serve as a listener; the override records the source it is handed.
		UpdatableListener listener = new Condition("$0 == 0") {
			@Override
			public void dataUpdated(Updatable u)
			{
				seen[0] = u;
			}
		};
		c.registerListener(listener);
		c.registerAsListener(upstream);
		// upstream notifies c, and c calls its own listeners with itself, not upstream, as the
		// source.
		upstream.notifyListeners();
		assertEquals(c, seen[0]);
		seen[0] = null;
		// After unregistering, c no longer hears upstream, so nothing reaches the listener.
		c.unregisterAsListener();
		upstream.notifyListeners();
		assertEquals(null, seen[0]);
	}
}
