/*
 * Defines two-letter codes for six time intervals and an array of them, so the position of an
 * interval in that array ranks it by size, from minute at index 0 to year at index 5.
 */
package rma.util;

public interface TimeIntervals
{
	public final static String YEAR_TIME_INTERVAL = "yr";
	public final static String MONTH_TIME_INTERVAL = "mo";
	public final static String WEEK_TIME_INTERVAL = "wk";
	public final static String DAY_TIME_INTERVAL = "dy";
	public final static String HOUR_TIME_INTERVAL = "hr";
	public final static String MINUTE_TIME_INTERVAL = "mi";

	/**
	Time intervals ordered smallest to largest.
	*/
	public final static String[] TIME_INTERVALS = {MINUTE_TIME_INTERVAL, HOUR_TIME_INTERVAL, DAY_TIME_INTERVAL, WEEK_TIME_INTERVAL, MONTH_TIME_INTERVAL, YEAR_TIME_INTERVAL};

}
