/*
 * Finds the javadoc directory from a system property or the working directory and normalizes its
 * form.
 */
package hec.io;

import java.io.File;

/**
 * Where the program's javadoc help pages are: the directory named by the system property
 * "javadoc.home", else the "javadoc" directory in the working directory.
 */
public class JavaDocParser
{
	public static final String JAVADOC_HOME_PROPERTY = "javadoc.home";

	/**
	 * @return the javadoc directory as a path with forward slashes that ends with "/", so a
	 * relative page name can be appended to it
	 */
	public static String getJavaDocHome()
	{
		String home = System.getProperty(JAVADOC_HOME_PROPERTY);
		if (home == null)
		{
			home = new File(System.getProperty("user.dir"), "javadoc").getAbsolutePath();
		}
		// Backslashes become forward slashes, e.g. C:\help\javadoc becomes C:/help/javadoc/ once
		// the trailing slash is added.
		home = home.replace('\\', '/');
		if (!home.endsWith("/"))
		{
			home = home + "/";
		}
		return home;
	}
}
