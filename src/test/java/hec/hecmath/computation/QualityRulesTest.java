/*
 * Sets and tests quality flags on int quality words with QualityTx and ranks words with
 * QualityTest.compareQuality. It then applies quality tests and quality-setting operations to
 * variables inside parsed conditions. The flag rules checked here are: question drops missing,
 * protected survives missing, and okay clears reject.
 */
package hec.hecmath.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.data.tx.QualityTx;

import org.junit.Test;

public class QualityRulesTest
{
	@Test
	public void qualityWordFlags()
	{
		int missing = QualityTx.setMissing_int(0);
		// This is the word produced by setting missing on a clear word, and clearing it gives 0
		// again.
		assertEquals(5, missing);
		assertEquals(0, QualityTx.clearMissing_int(missing));
		// Setting question removes the missing flag but keeps protected.
		int q = QualityTx.setQuestion_int(QualityTx.setProtected_int(missing));
		assertTrue(QualityTx.isQuestion_int(q));
		assertFalse(QualityTx.isMissing_int(q));
		assertTrue(QualityTx.isProtected_int(q));
		// Protected survives a later missing.
		assertTrue(QualityTx.isProtected_int(QualityTx.setMissing_int(q)));
		int r = QualityTx.setRateOfChange_int(QualityTx.setReject_int(0));
		assertTrue(QualityTx.isReject_int(r) && !QualityTx.isOkay_int(r));
		// Setting okay clears reject.
		assertTrue(QualityTx.isOkay_int(QualityTx.setOkay_int(r)) && !QualityTx.isReject_int(QualityTx.setOkay_int(r)));
		// clearMissing leaves the replace-with-missing flag, so the word stays non-zero.
		assertTrue(QualityTx.clearMissing_int(QualityTx.setMissing_int(QualityTx.setReplaceWithMissing_int(0))) != 0);
	}

	@Test
	public void compareQualityOrdersOkayUnscreenedQuestionMissingReject()
	{
		// 0, an unscreened word, ranks between okay and question; compareQuality is negative when
		// the first word is better.
		int[] best2worst = {QualityTx.setOkay_int(0), 0, QualityTx.setQuestion_int(0), QualityTx.setMissing_int(0),
			QualityTx.setReject_int(0)};
		for (int i = 0; i + 1 < best2worst.length; i++) {
			assertTrue(QualityTest.compareQuality(best2worst[i], best2worst[i + 1]) < 0);
			assertTrue(QualityTest.compareQuality(best2worst[i + 1], best2worst[i]) > 0);
		}
		// A failed-test flag such as rate of change does not change the rank of a questioned word.
		assertEquals(0, QualityTest.compareQuality(QualityTx.setQuestion_int(0),
				QualityTx.setRateOfChange_int(QualityTx.setQuestion_int(0))));
	}

	@Test
	public void qualityTestsAndOperations() throws Exception
	{
		// q< holds when the first quality is worse, so reject against okay makes the bracketed
		// part true.
		Condition c = new Condition("($1 q< $2 and r?($1)) or m?($2)");
		VariableSet vars = c.getVariables();
		vars.getVariable("$1", false).setQuality(QualityTx.setReject_int(0));
		vars.getVariable("$2", false).setQuality(QualityTx.setOkay_int(0));
		assertTrue(c.test());
		// After r!, $2 is also rejected: equal quality makes q< false, and $2 is not missing.
		new QualityOperation("r!", vars, "$2").evaluate();
		assertFalse(c.test());
		// q-set-m makes $2 missing, so m?($2) turns the condition true again.
		new QualityOperation("q-set-m", vars, "$2").evaluate();
		assertTrue(c.test());
		// $4 never appears in the condition, yet it can be flagged protected. $3 is never given a
		// quality and tests clear.
		new QualityOperation("q-set-p", vars, "$4").evaluate();
		assertTrue(new QualityTest("p?", vars, "$4").test() && new QualityTest("q-is-clear", vars, "$3").test());
		// Reject and protected differ, so q<> holds.
		assertTrue(new QualityTest("q<>", vars, "$1", "$4").test());
	}
}
