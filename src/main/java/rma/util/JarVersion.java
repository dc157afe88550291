/*
 * Builds, in its constructor, a name-keyed table of JarInfo for every jar file on java.class.path;
 * getJarsList returns that table.
 */
package rma.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Lists the jars on this program's class path with their manifest versions and file dates.
 */
public class JarVersion
{
	/**
	 * When this system property is set, jars are not compared with a server's.
	 */
	public static final String NO_JAR_CHECK_PROP = "NoJarCheck";

	private Hashtable _jars = new Hashtable();

	/**
	 * @param print true to print each jar found to standard output
	 */
	public JarVersion(boolean print)
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// UTC so machines in different time zones format the same file time alike.
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path", ""),
			File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			File file = new File(tok.nextToken());
			// Directories and non-jar entries are skipped; the extension test ignores case.
			if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar"))
				continue;
			JarInfo info = new JarInfo();
			info.jarName = file.getName();
			info.jarPath = file.getAbsolutePath();
			info.jarDate = fmt.format(new Date(file.lastModified()));
			try (JarFile jar = new JarFile(file))
			{
				Manifest mf = jar.getManifest();
				if (mf != null)
				{
					Attributes attr = mf.getMainAttributes();
					info.jarVersion = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
					// Falls back to the specification version; with both absent the version stays
					// null.
					if (info.jarVersion == null)
						info.jarVersion = attr.getValue(Attributes.Name.SPECIFICATION_VERSION);
				}
			}
			catch (IOException e)
			{
				// An unreadable jar is still recorded below, with a null version.
				System.out.println("JarVersion: can't read " + file + " " + e);
			}
			if (print)
				System.out.println("JarVersion: " + info.jarName + " " + info.jarVersion + " "
					+ info.jarDate + " " + info.jarPath);
			// Two jars with the same file name in different directories keep only the later one.
			_jars.put(info.jarName, info);
		}
	}

	/**
	 * Jar name to JarInfo.
	 */
	public Hashtable getJarsList()
	{
		return _jars;
	}
}
