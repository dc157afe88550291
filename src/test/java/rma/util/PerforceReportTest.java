/*
 * Expects the report, given a start date of 01/15/2004, to print HTML that holds change 8, dated
 * that day, with its files and indented description, and to leave out change 7, dated five days
 * earlier. The child must also exit with status 0.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs the report in its own process (it ends with System.exit) against the p4 stand-in in
 * stubs/p4, put on the PATH the way the report finds p4.exe.
 */
public class PerforceReportTest
{
	@Test
	public void reportsChangesSinceDateAsHtml() throws Exception
	{
		File data = File.createTempFile("changes", ".txt");
		// Each data line holds a change number, date, user, description and semicolon-separated
		// files. These are the values the assertions below look for.
		Files.write(data.toPath(), ("7|2004/01/10|joe@ws|too old|//d/Old.java#2 edit\n"
			+ "8|2004/01/15|ann@ws|grid export|//d/Export.java#1 add;//d/Grid.java#7 edit\n")
			.getBytes(StandardCharsets.UTF_8));
		ProcessBuilder pb = new ProcessBuilder(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), PerforceReport.class.getName(), "01/15/2004");
		pb.environment().put("PATH", new File("stubs/p4").getAbsolutePath() + File.pathSeparator
			+ System.getenv("PATH"));
		pb.environment().put("P4_STUB_CHANGES", data.getPath());
		pb.redirectErrorStream(true);
		Process p = pb.start();
		// The output is read to its end before waitFor, so the child cannot stall on a full pipe.
		// Because stderr is merged into it, a failed run's messages appear in each assertion's
		// text.
		String html = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(html, 0, p.waitFor());
		assertTrue(html, html.contains("<U>\nChange 8 by ann@ws on 2004/01/15"));
		assertTrue(html, html.contains("<Font size=+0 Color=blue>\n... //d/Grid.java#7 edit\n</Font>"));
		assertTrue(html, html.contains("\tgrid export\n"));
		assertFalse(html, html.contains("Change 7"));
		assertTrue(html, html.endsWith("</HTML>\n"));
	}
}
