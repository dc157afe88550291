/*
 * Adds to the record access the conversion from an E part to an interval in minutes.
 */
package hec.heclib.dss;

/**
 * Record access for time series.
 */
public class HecTimeSeriesBase extends HecDataManager
{
	private static final String[] UNIT_NAMES = {"MIN", "HOUR", "DAY", "WEEK", "MON", "YEAR"};
	/**
	 * Minutes per unit, matched by prefix; a month counts as 30 days and a year as 365.
	 */
	private static final int[] UNIT_MINUTES = {1, 60, 1440, 10080, 43200, 525600};

	/**
	 * The interval in minutes named by an E part such as "1HOUR", "15MIN", "1 DAY", "1MON";
	 * "SEMI-MONTH" and "TRI-MONTH" are a half and a third of a month.
	 * @return 0 for an irregular ("IR-DAY") or unknown E part
	 */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart == null)
		{
			return 0;
		}
		// Spaces are removed and case is folded, so "1 day" reads as "1DAY".
		String e = ePart.replace(" ", "").toUpperCase();
		if (e.startsWith("SEMI-MON"))
		{
			return 43200 / 2;
		}
		if (e.startsWith("TRI-MON"))
		{
			return 43200 / 3;
		}
		int digits = 0;
		while (digits < e.length() && Character.isDigit(e.charAt(digits)))
		{
			digits++;
		}
		if (digits == 0)
		{
			return 0;
		}
		String unit = e.substring(digits);
		for (int i = 0; i < UNIT_NAMES.length; i++)
		{
			if (unit.startsWith(UNIT_NAMES[i]))
			{
				// The result is the leading number times the unit's minutes: "15MIN" gives 15 and
				// "6HOUR" gives 360. A unit not in the table gives 0.
				return Integer.parseInt(e.substring(0, digits)) * UNIT_MINUTES[i];
			}
		}
		return 0;
	}
}
