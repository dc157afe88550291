package rma.util;

import static org.junit.Assert.assertTrue;

import hec.client.StandInSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/**
 * ServerJars lists the jars of the stand-in's servers, over loopback.
 */
public class ServerJarsTest
{
	@Test
	public void listsServerJars() throws Exception
	{
		String url = StandInSupport.startServer("jars");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(new String[] {java, "-cp", System.getProperty("java.class.path"),
			"rma.util.ServerJars", url + "WatServer", url + "ServerControl", url + "NoServer"});
		pb.redirectErrorStream(true);
		Process p = pb.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuffer out = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null)
		{
			out.append(line).append('\n');
		}
		// Every line is read before waitFor, so the child never blocks on a full output pipe. The
		// order of these two steps matters.
		p.waitFor();
		String text = out.toString();
		int first = text.indexOf("jarname = junit-4.13.2.jar");
		assertTrue(text, first > 0);
		assertTrue(text, text.indexOf("jarname = junit-4.13.2.jar", first + 1) > first);
		assertTrue(text, text.indexOf("Can't locate server: " + url + "NoServer") > 0);
	}
}
