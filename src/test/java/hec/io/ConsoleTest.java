/*
 * Checks that once Console is given a log file, lines written to System.out and System.err both
 * land in that file in order. It also checks that the new instance becomes the one
 * Console.getConsole returns.
 */
package hec.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ConsoleTest
{
	@Test
	public void outputGoesToLogFileAsTheViewerStartsIt() throws Exception
	{
		PrintStream out = System.out, err = System.err;
		File log = File.createTempFile("console", ".log");
		try
		{
			Console console = new Console();
			console.setLogFile(log.getPath());
			System.out.println("to the log");
			System.err.println("error too");
			assertSame(console, Console.getConsole());
			// Carriage returns are stripped so the comparison holds on any line separator.
			assertEquals("to the log\nerror too\n", new String(Files.readAllBytes(log.toPath())).replace("\r", ""));
		}
		finally
		{
			// The streams are put back because setLogFile replaced them for the whole JVM.
			System.setOut(out);
			System.setErr(err);
			log.delete();
		}
	}
}
