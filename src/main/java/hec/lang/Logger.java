/*
 * Reads the debug property again on every call, so setting it at run time takes effect at once.
 */
package hec.lang;

import java.util.StringTokenizer;

/**
 * Debug switches by area name. The system property "debug" lists the areas whose debug output is
 * on, separated by commas (for example -Ddebug=rmiworkspace,maps); "all" turns on every area.
 */
public class Logger
{
	public static final String DEBUG_PROPERTY = "debug";

	public static boolean canDebug(String area)
	{
		String areas = System.getProperty(DEBUG_PROPERTY);
		if (areas == null || area == null)
		{
			return false;
		}
		// Commas and spaces both separate areas, and matching ignores case: "Maps, ALL" turns on
		// everything.
		StringTokenizer st = new StringTokenizer(areas, ", ");
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equalsIgnoreCase(area) || token.equalsIgnoreCase("all"))
			{
				return true;
			}
		}
		return false;
	}
}
