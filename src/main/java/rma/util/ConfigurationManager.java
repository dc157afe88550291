/*
 * Static holder filled by initialize(), which must run before getProperty or getHelpIndex return
 * anything. Lookup is by class path resource name, directory plus file, so directory needs its
 * trailing slash.
 */
package rma.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The program's configuration: a properties file and a help index, both class path resources
 * under one directory, read once at start.
 */
public class ConfigurationManager
{
	protected static Properties _properties = new Properties();
	protected static URL _helpIndex;

	/**
	 * @param directory resource directory ("hec/dssgui/")
	 * @param propertiesFile properties file in it
	 * @param helpIndex help index file in it
	 */
	public static void initialize(String directory, String propertiesFile, String helpIndex)
	{
		ClassLoader loader = ConfigurationManager.class.getClassLoader();
		// A missing or unreadable file only prints a message, and getProperty then returns null
		// for its keys; calling again loads more keys into the same Properties, replacing
		// duplicates.
		try (InputStream in = loader.getResourceAsStream(directory + propertiesFile))
		{
			if (in != null)
			{
				_properties.load(in);
			}
			else
			{
				System.out.println("Configuration not found: " + directory + propertiesFile);
			}
		}
		catch (java.io.IOException e)
		{
			System.out.println("Cannot read configuration " + directory + propertiesFile + ": " + e);
		}
		_helpIndex = loader.getResource(directory + helpIndex);
	}

	/**
	 * @return the value of a configuration key, or null
	 */
	public static String getProperty(String key)
	{
		return _properties.getProperty(key);
	}

	/**
	 * @return the help index, or null when there is none
	 */
	public static URL getHelpIndex()
	{
		return _helpIndex;
	}
}
