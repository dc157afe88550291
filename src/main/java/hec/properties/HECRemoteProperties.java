/*
 * Loads a Properties object from a named file when it is built, or, when the file cannot be read,
 * fills it with defaults and writes it at once. Subclasses supply the file name and override
 * createProperties to put in the defaults, and save writes the current values back whenever it is
 * called.
 */
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A program's own properties file (server list, directories). The file lives in the directory
 * named by the system property "hec.properties.dir", else in the user's home directory. When it
 * does not exist yet, it is made from the defaults of createProperties and written.
 */
public class HECRemoteProperties extends Properties
{
	public static final String DIRECTORY_PROPERTY = "hec.properties.dir";

	private File _file;

	public HECRemoteProperties(String fileName)
	{
		super();
		// The system property wins; without it the file is placed in the user's home directory.
		String dir = System.getProperty(DIRECTORY_PROPERTY, System.getProperty("user.home"));
		_file = new File(dir, fileName);
		if (_file.canRead())
		{
			InputStream in = null;
			try
			{
				in = new FileInputStream(_file);
				load(in);
			}
			catch (IOException e)
			{
				// A read error is only printed, leaving whatever was loaded before it.
				System.out.println("HECRemoteProperties: error reading " + _file + " " + e);
			}
			finally
			{
				close(in);
			}
		}
		else
		{
			createProperties(this);
			save();
		}
	}

	/**
	 * Puts the defaults of a new properties file into properties.
	 */
	public Properties createProperties(Properties properties)
	{
		return properties;
	}

	/**
	 * Writes the properties to the file.
	 * @return true when written
	 */
	public boolean save()
	{
		OutputStream out = null;
		try
		{
			File parent = _file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists())
			{
				// Missing parent directories are made first so that the FileOutputStream can be
				// opened.
				parent.mkdirs();
			}
			out = new FileOutputStream(_file);
			// The class name is written as the header comment line of the file.
			store(out, getClass().getName());
			return true;
		}
		catch (IOException e)
		{
			System.out.println("HECRemoteProperties: error writing " + _file + " " + e);
			return false;
		}
		finally
		{
			close(out);
		}
	}

	private static void close(java.io.Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}
}
