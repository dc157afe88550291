/*
 * Splits a record pathname into its six parts through DSSPathname, A part first; a null pathname
 * is treated as empty text.
 */
package hec.data;

import hec.heclib.dss.DSSPathname;

/**
 * Translation helpers for time series record names.
 */
public class TsTranslator
{
	/**
	 * The six parts of a pathname "/A/B/C/D/E/F/", A part first; all empty when the text is not a pathname.
	 */
	public static String[] parseDssPath(String pathname)
	{
		DSSPathname path = new DSSPathname(pathname == null ? "" : pathname);
		return new String[] {path.aPart(), path.bPart(), path.cPart(), path.dPart(), path.ePart(), path.fPart()};
	}
}
