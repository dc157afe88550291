/*
 * Checks that PlugInLoader.loadPlugIns reads the folder named by the PLUGINS system property and
 * calls the static main(Object[]) of the class that a jar's manifest names under the given key. It
 * expects equal arguments and exactly one call, so the .txt file with the same key is not loaded.
 * The plug-in records each argument array in the static calls list, which the test then inspects.
 */
package rma.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class PlugInLoaderTest
{
	static List<Object[]> calls = new ArrayList<Object[]>();

	/** The plug-in named by the jar's manifest; it is on the class path as PlugInLoader needs. */
	public static class Plugin
	{
		public static void main(Object[] args)
		{
			calls.add(args);
		}
	}

	@Test
	public void callsMainOfEveryClassNamedInPluginJars() throws Exception
	{
		File dir = Files.createTempDirectory("plugins").toFile();
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().put(new Attributes.Name("TestPlugIn"), Plugin.class.getName());
		new JarOutputStream(new FileOutputStream(new File(dir, "one.jar")), mf).close();
		// a file that is not a jar is skipped
		Files.write(new File(dir, "one.txt").toPath(), "TestPlugIn: nothing".getBytes());
		System.setProperty("PLUGINS", dir.getPath());
		try
		{
			Object[] args = {"workspace", 7};
			PlugInLoader.loadPlugIns("TestPlugIn", args);
			assertEquals(1, calls.size());
			assertArrayEquals(args, calls.get(0));
		}
		finally
		{
			// Cleared in finally so that later code in the same JVM does not load plug-ins from
			// the temporary folder.
			System.clearProperty("PLUGINS");
		}
	}
}
