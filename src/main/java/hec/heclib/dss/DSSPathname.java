/*
 * Splits a record pathname into its six parts and rebuilds it. parsePathname finds where each part
 * starts. parseDssPath turns those positions into strings, but only for exactly six parts that end
 * at the last character. setPathname stores the parts in _parts. getPathname always writes six
 * slash-ended parts, so a rejected input reads back as seven slashes.
 */
package hec.heclib.dss;

import java.util.Vector;

/**
 * A record pathname "/A/B/C/D/E/F/": six parts, each ended by a slash, after a leading slash.
 * Parts may hold spaces; the case of the text is kept.
 */
public class DSSPathname
{
	protected String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Finds where the parts of a pathname start: pos[k] is the first character of part k and
	 * pos[k+1]-1 the slash that ends it, so "/A/B/C/D/E/F/" gives 1,3,5,7,9,11,13.
	 * Positions past the last slash found repeat it.
	 * @return the number of parts found (6 for a full pathname), -1 for null or no leading slash
	 */
	public static int parsePathname(String pathname, int[] pos)
	{
		if (pathname == null || !pathname.startsWith("/"))
		{
			return -1;
		}
		// For "/A/B", the slash after A gives pos[1] = 3 and count 1. No more slashes follow, so
		// pos[2] to pos[6] stay 3 and the result is 1.
		int next = 1;
		int count = 0;
		pos[0] = 1;
		for (int k = 1; k < pos.length; k++)
		{
			int slash = pathname.indexOf('/', next);
			if (slash >= 0)
			{
				next = slash + 1;
				count = k;
			}
			pos[k] = next;
		}
		return count;
	}

	/**
	 * The six parts A to F of a pathname, or null when it does not have exactly six parts.
	 */
	public static Vector<String> parseDssPath(String pathname)
	{
		int[] pos = new int[7];
		// Both checks are needed. "/A/B/C/D/E/F/G" still counts 6 parts, because pos has only
		// seven slots, but pos[6] = 13 falls short of the length 14, so it is rejected.
		if (parsePathname(pathname, pos) != 6 || pos[6] != pathname.length())
		{
			return null;
		}
		Vector<String> parts = new Vector<String>(6);
		for (int k = 0; k < 6; k++)
		{
			// pos[k+1] - 1 is the closing slash, which the part excludes. Two adjacent slashes
			// give an empty part.
			parts.add(pathname.substring(pos[k], pos[k + 1] - 1));
		}
		return parts;
	}

	/**
	 * Sets the parts from a pathname; parts it lacks are left empty.
	 * @return 0, or -1 when the text is not a pathname of six parts
	 */
	public int setPathname(String pathname)
	{
		Vector<String> parts = parseDssPath(pathname);
		// A rejected pathname clears every part rather than keeping the earlier ones.
		for (int k = 0; k < 6; k++)
		{
			_parts[k] = parts == null ? "" : parts.get(k);
		}
		return parts == null ? -1 : 0;
	}

	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (int k = 0; k < 6; k++)
		{
			sb.append(_parts[k]).append('/');
		}
		return sb.toString();
	}

	public String pathname()
	{
		return getPathname();
	}

	public String aPart()
	{
		return _parts[0];
	}

	public String bPart()
	{
		return _parts[1];
	}

	public String cPart()
	{
		return _parts[2];
	}

	public String dPart()
	{
		return _parts[3];
	}

	public String ePart()
	{
		return _parts[4];
	}

	public String fPart()
	{
		return _parts[5];
	}

	public String getCPart()
	{
		return cPart();
	}

	public String getEPart()
	{
		return ePart();
	}

	public String toString()
	{
		return getPathname();
	}
}
