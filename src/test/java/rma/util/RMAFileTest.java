/*
 * Checks that getRelativePath turns a path under user.dir into ./a/b.dss and a path in a sibling
 * of user.dir into ../other/x, using the platform separator.
 */
package rma.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class RMAFileTest
{
	@Test
	public void pathIsMadeRelativeToWorkingDirectory()
	{
		String dir = System.getProperty("user.dir");
		String sep = File.separator;
		assertEquals("." + sep + "a" + sep + "b.dss", new RMAFile(dir + sep + "a" + sep + "b.dss").getRelativePath());
		String sibling = new File(dir).getParent() + sep + "other" + sep + "x";
		assertEquals(".." + sep + "other" + sep + "x", new RMAFile(sibling).getRelativePath());
	}
}
