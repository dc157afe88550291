/*
 * Static helpers used across the program: parsing and formatting numbers with sentinel defaults,
 * splitting path strings (both '/' and '\' count as separators on every platform), expanding $NAME
 * references, detecting the OS and Java level, reading a build stamp or a version.properties
 * resource, and showing modal Swing dialogs. The methods share no state except the cached version
 * stamp, so they can be called in any order. pathsEqual relies on getOSType to choose a
 * case-insensitive comparison on Windows.
 */
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;

import rma.awt.RmaColor;

/**
 * Static helpers for files, strings, numbers and messages.
 */
public final class RMAIO
{
	/**
	 * Filled on the first getVersionStamp call and returned unchanged afterwards, so every caller
	 * receives the same array.
	 */
	private static String[] _versionStamp;

	private RMAIO()
	{
	}

	public static double arrayMin(double[] values)
	{
		// An empty array returns this start value, positive infinity. A NaN element makes the
		// result NaN because Math.min propagates it.
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < values.length; i++)
			min = Math.min(min, values[i]);
		return min;
	}

	public static double arrayMax(double[] values)
	{
		// Mirrors arrayMin: an empty array yields negative infinity.
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.length; i++)
			max = Math.max(max, values[i]);
		return max;
	}

	/**
	 * Writes the line and a line separator; a write error is reported on stderr.
	 */
	public static void fout(BufferedWriter out, String line)
	{
		// Errors are printed rather than thrown, so the caller goes on to the next line after a
		// failed one.
		try
		{
			out.write(line);
			out.newLine();
		}
		catch (IOException e)
		{
			System.err.println("RMAIO.fout: " + e);
		}
	}

	private static int lastSeparator(String path)
	{
		// Taking the larger of the two indexes makes a mixed path such as "C:\data/run\x.dss"
		// split at its final separator. The result is -1 when neither separator occurs.
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * @return the path up to (not including) the last separator, or "" when there is none
	 */
	public static String getDirectoryFromPath(String path)
	{
		if (path == null)
			return "";
		int i = lastSeparator(path);
		if (i < 0)
			return "";
		// A separator at index 0 keeps the root itself. "/data" gives "/", "/data/x.txt" gives
		// "/data", and "x.txt" gives "".
		return i == 0 ? path.substring(0, 1) : path.substring(0, i);
	}

	public static String getFileFromPath(String path)
	{
		if (path == null)
			return "";
		// With no separator the index is -1, so the whole string is returned. A trailing separator
		// yields "".
		return path.substring(lastSeparator(path) + 1);
	}

	public static String getPathNoExtension(String path)
	{
		int dot = path.lastIndexOf('.');
		// A dot at or before the last separator belongs to a directory name. "dir.v1/file" stays
		// unchanged, while "dir/file.txt" becomes "dir/file".
		if (dot <= lastSeparator(path))
			return path;
		return path.substring(0, dot);
	}

	/**
	 * A full path starts at a root: "/", "\", or a drive letter "C:".
	 */
	public static boolean isFullPath(String path)
	{
		if (path == null || path.length() == 0)
			return false;
		char c = path.charAt(0);
		if (c == '/' || c == '\\')
			return true;
		// The drive form needs a letter followed by ':'. "C:\data" and "c:x" are full paths;
		// "data/x" and ":x" are not.
		return path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(c);
	}

	public static boolean pathsEqual(String path1, String path2)
	{
		if (path1 == null || path2 == null)
			return path1 == path2;
		// Backslashes become '/' first. The path is then resolved against the working directory
		// and its "." and ".." segments are removed, so "a\..\b" and "b" compare equal.
		String p1 = new File(path1.replace('\\', '/')).getAbsoluteFile().toPath().normalize().toString();
		String p2 = new File(path2.replace('\\', '/')).getAbsoluteFile().toPath().normalize().toString();
		int os = getOSType();
		// Windows file names ignore case, so only there do "C:\Data" and "c:\data" match.
		if (os == RMAConst.WINDOWS || os == RMAConst.WINDOWS_NT)
			return p1.equalsIgnoreCase(p2);
		return p1.equals(p2);
	}

	/**
	 * Expands $NAME and ${NAME} from the environment (or, failing that, the system properties);
	 * an unknown name is left as written.
	 */
	public static String parsePathName(String path)
	{
		if (path == null)
			return null;
		StringBuffer buf = new StringBuffer();
		int i = 0;
		// Plain characters are copied as they are. At each '$' a name made of letters, digits and
		// '_' is read, starting after "$" or after "${".
		while (i < path.length())
		{
			char c = path.charAt(i);
			if (c != '$')
			{
				buf.append(c);
				i++;
				continue;
			}
			boolean braced = i + 1 < path.length() && path.charAt(i + 1) == '{';
			int start = braced ? i + 2 : i + 1;
			int end = start;
			while (end < path.length() && (Character.isLetterOrDigit(path.charAt(end)) || path.charAt(end) == '_'))
				end++;
			String name = path.substring(start, end);
			// An empty name, such as a lone "$" or "${" followed by a non-name character, is never
			// looked up and is copied through. When both sources define a name, the environment
			// wins over the system property.
			String value = name.length() == 0 ? null : System.getenv(name);
			if (value == null && name.length() > 0)
				value = System.getProperty(name);
			// The closing brace is consumed only in the braced form. "${ABC" without a '}' is
			// still looked up as ABC.
			if (braced && end < path.length() && path.charAt(end) == '}')
				end++;
			// When no value is found, the original text from '$' through the consumed name is
			// kept, so "$NOSUCH/x" stays "$NOSUCH/x".
			buf.append(value == null ? path.substring(i, end) : value);
			// end is always at least i + 1, so the max only guarantees that the scan moves
			// forward.
			i = Math.max(end, i + 1);
		}
		return buf.toString();
	}

	/**
	 * @return the text before the first delim (trimmed); the whole string when there is no delim
	 */
	public static String getType(String s, String delim)
	{
		if (s == null)
			return "";
		int i = s.indexOf(delim);
		return (i < 0 ? s : s.substring(0, i)).trim();
	}

	/**
	 * @return the text after the first delim (trimmed); "" when there is no delim
	 */
	public static String getParam(String s, String delim)
	{
		if (s == null)
			return "";
		int i = s.indexOf(delim);
		// Only the first delim splits the string: for "a = b = c" with "=", getType gives "a" and
		// getParam gives "b = c".
		return i < 0 ? "" : s.substring(i + delim.length()).trim();
	}

	/**
	 * @return the int, or Integer.MIN_VALUE when s is not an integer
	 */
	public static int parseInt(String s)
	{
		return parseInt(s, Integer.MIN_VALUE);
	}

	public static int parseInt(Object o)
	{
		return parseInt(o == null ? null : o.toString(), Integer.MIN_VALUE);
	}

	public static int parseInt(String s, int defaultValue)
	{
		if (s == null)
			return defaultValue;
		try
		{
			// Surrounding whitespace is trimmed first, so " 42 " parses to 42. "4.2" or "" falls
			// back to defaultValue.
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * @return the double, or Double.NEGATIVE_INFINITY when s is not a number
	 */
	public static double parseDouble(String s)
	{
		return parseDouble(s, Double.NEGATIVE_INFINITY);
	}

	public static double parseDouble(Object o)
	{
		return parseDouble(o == null ? null : o.toString(), Double.NEGATIVE_INFINITY);
	}

	public static double parseDouble(String s, double defaultValue)
	{
		if (s == null)
			return defaultValue;
		try
		{
			// Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity"; these
			// come back as numbers, not as the default.
			return Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static float parseFloat(String s)
	{
		// A result outside float range narrows to infinity when cast, so "1e40" gives positive
		// infinity.
		return (float)parseDouble(s, Float.NEGATIVE_INFINITY);
	}

	/**
	 * Formats with exactly the given decimals, '.' as separator and no grouping.
	 */
	public static String setPrecision2(double value, int decimals)
	{
		// The pattern "0" with fixed US symbols gives at least one integer digit, no grouping and
		// '.' as the separator in any default locale. For example, (1234.5678, 2) gives "1234.57",
		// and (0.5, 0) rounds half-even to "0".
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);
		return f.format(value);
	}

	/**
	 * Formats with exactly the given decimals in the default locale (with grouping).
	 */
	public static String setPrecision(float value, int decimals)
	{
		// The default locale decides the separators, so (1234.5f, 2) may be "1,234.50" or
		// "1.234,50".
		NumberFormat f = NumberFormat.getNumberInstance();
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);
		return f.format(value);
	}

	public static double round(double value, int decimals)
	{
		// The value is scaled, rounded to the nearest long and scaled back. round(3.14159, 2)
		// rounds 314.159 to 314 and returns 3.14. Negative decimals round to tens: round(1234, -2)
		// gives 1200.
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	/**
	 * Table cell text: "" for an undefined or missing value.
	 */
	public static String toTable(int value)
	{
		// RMAConst.isValidValue decides which values count; anything it rejects becomes an empty
		// cell.
		return RMAConst.isValidValue(value) ? Integer.toString(value) : "";
	}

	public static String toTable(double value)
	{
		return RMAConst.isValidValue(value) ? Double.toString(value) : "";
	}

	public static String removeChar(String s, char c)
	{
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != c)
				buf.append(s.charAt(i));
		}
		return buf.toString();
	}

	/**
	 * Replaces every occurrence of oldStr in s with newStr.
	 */
	public static String replace(String s, String oldStr, String newStr)
	{
		// An empty oldStr would match between every pair of characters, so it and null leave s
		// unchanged. A null newStr deletes the matches.
		if (s == null || oldStr == null || oldStr.length() == 0)
			return s;
		return s.replace(oldStr, newStr == null ? "" : newStr);
	}

	/**
	 * Turns a user-given name into a file name: characters not allowed in file names become '_'.
	 */
	public static String userNameToFileName(String name)
	{
		StringBuffer buf = new StringBuffer(name.trim());
		for (int i = 0; i < buf.length(); i++)
		{
			char c = buf.charAt(i);
			// Characters below space and every character in this list, including space itself,
			// become '_'. " my run: v2 " is trimmed and then becomes "my_run__v2".
			if (c < ' ' || " \\/:*?\"<>|".indexOf(c) >= 0)
				buf.setCharAt(i, '_');
		}
		return buf.toString();
	}

	public static Color parseColorString(String s)
	{
		return RmaColor.parseColorString(s);
	}

	/**
	 * @return RMAConst.WINDOWS_NT, WINDOWS, SOLARIS, LINUX or UNKNOWN_OS
	 */
	public static int getOSType()
	{
		// A missing os.name reads as "", which falls through to UNKNOWN_OS.
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
		{
			// Only the 95, 98 and ME names map to WINDOWS; any other Windows name, such as
			// "windows 10", maps to WINDOWS_NT.
			if (os.indexOf("95") >= 0 || os.indexOf("98") >= 0 || os.indexOf(" me") >= 0)
				return RMAConst.WINDOWS;
			return RMAConst.WINDOWS_NT;
		}
		if (os.startsWith("sunos") || os.startsWith("solaris"))
			return RMAConst.SOLARIS;
		if (os.startsWith("linux"))
			return RMAConst.LINUX;
		return RMAConst.UNKNOWN_OS;
	}

	/**
	 * @return RMAConst.JAVA117 ... JAVA16 (JAVA16 for 1.6 and every later version)
	 */
	public static int getJavaVersion()
	{
		String v = System.getProperty("java.specification.version", "");
		// From Java 9 on, the version has no "1." prefix ("11", "17"), so any non-empty value of
		// that form counts as JAVA16.
		if (!v.startsWith("1."))
			return v.length() > 0 ? RMAConst.JAVA16 : RMAConst.UNKNOWN_JAVA_VERSION;
		// "1.4" gives minor 4 and so JAVA13, while "1.8" gives JAVA16. A non-numeric tail gives -1
		// and UNKNOWN_JAVA_VERSION.
		int minor = parseInt(v.substring(2), -1);
		switch (minor)
		{
			case 0:
			case 1:
				return RMAConst.JAVA117;
			case 2:
				return RMAConst.JAVA12;
			case 3:
			case 4:
				return RMAConst.JAVA13;
			case 5:
				return RMAConst.JAVA15;
			default:
				return minor > 5 ? RMAConst.JAVA16 : RMAConst.UNKNOWN_JAVA_VERSION;
		}
	}

	/**
	 * The build stamp of the jar these classes come from: {Implementation-Version, jar date};
	 * an element is null when unknown (classes not in a jar).
	 */
	public static synchronized String[] getVersionStamp()
	{
		// The method is synchronized, so the stamp is built only once even when the first calls
		// arrive concurrently.
		if (_versionStamp != null)
			return _versionStamp;
		_versionStamp = new String[2];
		try
		{
			// The location is the jar or class directory these classes were loaded from. A
			// directory fails isFile, which leaves both entries null. Any exception leaves the
			// remaining entries null.
			URL url = RMAIO.class.getProtectionDomain().getCodeSource().getLocation();
			File file = new File(url.toURI());
			if (file.isFile())
			{
				try (JarFile jar = new JarFile(file))
				{
					Manifest mf = jar.getManifest();
					if (mf != null)
						_versionStamp[0] = mf.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				}
				_versionStamp[1] = DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
			}
		}
		catch (Exception e)
		{
			// no stamp available
		}
		return _versionStamp;
	}

	/**
	 * Reads "version.properties" beside the application class (keys shortVersion, versionDate,
	 * fullVersion, isCwmsVersion).
	 * @return the properties, or null when the class has none
	 */
	public static Properties getAppVersionProperties(Class appClass)
	{
		// The resource is looked up relative to appClass's package, and the stream is closed after
		// loading.
		try (InputStream in = appClass.getResourceAsStream("version.properties"))
		{
			if (in == null)
				return null;
			Properties props = new Properties();
			props.load(in);
			return props;
		}
		catch (IOException e)
		{
			// A read failure is handled the same way as a missing resource.
			return null;
		}
	}

	public static void postError(Component parent, String msg)
	{
		// Both post methods are modal and block until the user closes the dialog.
		JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void postWarning(Component parent, String msg)
	{
		JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * @return JOptionPane.YES_OPTION or NO_OPTION (CLOSED_OPTION when the window was closed)
	 */
	public static int postYesNoWarning(Component parent, String msg)
	{
		return JOptionPane.showConfirmDialog(parent, msg, "Warning", JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
	}
}
