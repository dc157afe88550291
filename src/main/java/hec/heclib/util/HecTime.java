/*
 * Every setter ends by filling _julian and _seconds. set(String) parses text by picking a date
 * form and calling setYearMonthDay, while minutes, milliseconds and arithmetic go through
 * setTotalSeconds. Comparison, value() and millisecond output all work on totalSeconds(). Every
 * text and date accessor works on shown(), which applies the 24:00 display rule. A time with no
 * time of day keeps _seconds at UNDEFINED_TIME and counts as the start of its day; _increment and
 * _beginningOfDay affect only add and display, never the stored instant.
 */
package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time of day without a time zone, kept as a day number (days since 31 December 1899, so
 * 1 January 1900 is day 1) and the seconds of that day. Undefined until set; the date may be set without
 * the time of day. Times in minutes (value()) count from 31 December 1899 00:00.
 * <p>
 * Midnight is shown as 24:00 of the day before, unless showTimeAsBeginningOfDay(true) is set.
 * Date styles for date(int): 0 "2 January 2000", 1 "January 2, 2000", 2 "2 Jan 2000", 3 "Jan 2, 2000",
 * 4 "02Jan2000", 5 "2Jan2000", 6 "02Jan00", 7 "2Jan00", 8 "01/02/2000", 9 "2000-01-02";
 * style + 100 writes the month in capitals.
 * <p>
 * Java dates and milliseconds are read as UTC; an offset in minutes is the offset of this time's zone from UTC.
 */
public class HecTime implements Comparable<HecTime>, Serializable
{
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	public static final int SECOND_INCREMENT = 0;
	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 2;
	public static final int DAY_INCREMENT = 3;

	/**
	 * The epoch day of the base date, so that 1 January 1900 gets day number 1.
	 */
	private static final long BASE_EPOCH_DAY = LocalDate.of(1899, 12, 31).toEpochDay();
	/**
	 * Seconds per unit of each increment constant, indexed by the constant, so _increment must be
	 * 0 to 3.
	 */
	private static final int[] INCREMENT_SECONDS = {1, 60, 3600, 86400};
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
		"August", "September", "October", "November", "December"};
	private static final String TIME_OF_DAY = "(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?";
	/**
	 * An optional time of day after spaces, commas, a colon or a T, so that "02Jan2000 0600",
	 * "01JAN2000:2400" and "2000-01-02T06:00" each split into a date and a time.
	 */
	private static final String TIME = "(?:[\\s,:T]+" + TIME_OF_DAY + ")?\\s*";
	/**
	 * Tried in order, and the first full match wins: day month-name year, month-name day year, ISO
	 * year-month-day, then US month/day/year.
	 */
	private static final Pattern[] DATE_FORMS = {
		Pattern.compile("(\\d{1,2})\\s*([A-Za-z]+)\\.?\\s*(\\d{2,4})" + TIME),
		Pattern.compile("([A-Za-z]+)\\.?\\s+(\\d{1,2}),?\\s*(\\d{2,4})" + TIME),
		Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})" + TIME),
		Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})" + TIME),
	};
	private static final Pattern TIME_ONLY = Pattern.compile("\\s*" + TIME_OF_DAY + "\\s*");

	protected int _julian = UNDEFINED_TIME;
	protected int _seconds = UNDEFINED_TIME;
	protected int _increment = MINUTE_INCREMENT;
	protected boolean _beginningOfDay = false;

	public HecTime()
	{
	}

	public HecTime(HecTime time)
	{
		set(time);
	}

	public HecTime(String date, String time)
	{
		set(date, time);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	/**
	 * The date and time of day (to the second) the calendar shows; a calendar at midnight gives the
	 * date alone, so that the day reads as the calendar's day and not as 24:00 of the day before.
	 */
	public HecTime(Calendar cal)
	{
		int seconds = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
		// Calendar months count from 0, hence the + 1.
		setYearMonthDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
			seconds == 0 ? UNDEFINED_TIME : seconds);
	}

	public void setUndefined()
	{
		_julian = UNDEFINED_TIME;
		_seconds = UNDEFINED_TIME;
	}

	public boolean isDefined()
	{
		return _julian != UNDEFINED_TIME;
	}

	public boolean isTimeDefined()
	{
		return _seconds != UNDEFINED_TIME;
	}

	/**
	 * Copies the date, time, increment and display of another time.
	 */
	public void set(HecTime time)
	{
		_julian = time._julian;
		_seconds = time._seconds;
		_increment = time._increment;
		_beginningOfDay = time._beginningOfDay;
	}

	/**
	 * Sets the time from minutes since 31 December 1899 00:00.
	 */
	public void set(int minutes)
	{
		// Multiplied as a long, so a large minute count does not overflow int before it is split
		// into day and seconds.
		setTotalSeconds(minutes * 60L);
	}

	/**
	 * Sets the date, and the time of day when the text has one, from text such as "02Jan2000 0600",
	 * "2 January 2000, 06:00", "01JAN2000:2400", "January 2, 2000", "2000-01-02T06:00" or "1/2/2000 6:00".
	 * A date without a time keeps the time of day set before. Returns 0 when the text was read,
	 * -1 (and leaves the time as it was) when not.
	 */
	public int set(String dateAndTime)
	{
		if (dateAndTime == null)
		{
			return -1;
		}
		String text = dateAndTime.trim();
		for (int form = 0; form < DATE_FORMS.length; form++)
		{
			Matcher m = DATE_FORMS[form].matcher(text);
			if (!m.matches())
			{
				continue;
			}
			int year, month, day;
			switch (form)
			{
				case 0:
					day = Integer.parseInt(m.group(1));
					month = monthNumber(m.group(2));
					year = fullYear(m.group(3));
					break;
				case 1:
					month = monthNumber(m.group(1));
					day = Integer.parseInt(m.group(2));
					year = fullYear(m.group(3));
					break;
				case 2:
					year = Integer.parseInt(m.group(1));
					month = Integer.parseInt(m.group(2));
					day = Integer.parseInt(m.group(3));
					break;
				default:
					month = Integer.parseInt(m.group(1));
					day = Integer.parseInt(m.group(2));
					year = fullYear(m.group(3));
			}
			// A month name that matches no month gives -1 and fails here. The day is checked
			// against the real month length, so 29 February passes only in leap years.
			if (month < 1 || month > 12 || day < 1 || day > LocalDate.of(year, month, 1).lengthOfMonth())
			{
				return -1;
			}
			// When the text has no time, the previous time of day is kept, and it may be
			// undefined.
			int seconds = _seconds;
			if (m.group(4) != null)
			{
				seconds = timeSeconds(m.group(4), m.group(5), m.group(6));
				if (seconds < 0)
				{
					return -1;
				}
			}
			// 24:00 is stored as 00:00 of the next day: "01JAN2000:2400" becomes 2 January 2000 at
			// second 0, and still shows as 01Jan2000, 24:00.
			setYearMonthDay(year, month, day, seconds);
			return 0;
		}
		return -1;
	}

	/**
	 * Sets the date from one text and the time of day ("hhmm", "hh:mm", "2400") from another.
	 * Returns 0 when both were read.
	 */
	public int set(String date, String time)
	{
		if (date == null || set(date) != 0)
		{
			return -1;
		}
		// A blank or null time leaves whatever time of day the date text gave or the time already
		// had.
		return time == null || time.trim().length() == 0 ? 0 : setTime(time);
	}

	/**
	 * Sets the time of day ("hhmm", "hh:mm", "hh:mm:ss", up to "2400"; as in a military time field, "30"
	 * is 00:30) and keeps the date.
	 * Returns 0 when the text was read.
	 */
	public int setTime(String time)
	{
		String text = time == null ? "" : time.trim();
		if (text.matches("\\d{1,3}"))
		{
			// One to three digits are padded to four, so "30" reads as 00:30 and "600" as 06:00.
			text = String.format("%04d", Integer.parseInt(text));
		}
		Matcher m = TIME_ONLY.matcher(text);
		if (!m.matches())
		{
			return -1;
		}
		int seconds = timeSeconds(m.group(1), m.group(2), m.group(3));
		if (seconds < 0)
		{
			return -1;
		}
		// When a date is set, 24:00 moves to 00:00 of the next day, the same as in
		// setYearMonthDay.
		if (seconds == 86400 && isDefined())
		{
			_julian++;
			seconds = 0;
		}
		_seconds = seconds;
		return 0;
	}

	private static int timeSeconds(String hours, String minutes, String seconds)
	{
		int h = Integer.parseInt(hours), m = Integer.parseInt(minutes);
		int s = seconds == null ? 0 : Integer.parseInt(seconds);
		int total = h * 3600 + m * 60 + s;
		// Hours are not checked on their own, but the total must not pass 86400. So 24:00 is
		// allowed, while 24:01 and 25:00 are not.
		if (m > 59 || s > 59 || total > 86400)
		{
			return -1;
		}
		return total;
	}

	private static int monthNumber(String name)
	{
		if (name.length() >= 3)
		{
			for (int i = 0; i < 12; i++)
			{
				// A name of three letters or more matches as a case-insensitive prefix of a full
				// month name: "jan", "Sept" and "JUNE" all work, but "Ju" does not.
				if (MONTHS[i].regionMatches(true, 0, name, 0, name.length()))
				{
					return i + 1;
				}
			}
		}
		return -1;
	}

	private static int fullYear(String year)
	{
		int y = Integer.parseInt(year);
		if (year.length() <= 2)
		{
			// Two-digit years below 50 fall in the 2000s and the rest in the 1900s, so "49" is
			// 2049 and "50" is 1950. Longer years are taken as written.
			y += y < 50 ? 2000 : 1900;
		}
		return y;
	}

	private void setYearMonthDay(int year, int month, int day, int seconds)
	{
		_julian = (int)(LocalDate.of(year, month, day).toEpochDay() - BASE_EPOCH_DAY);
		_seconds = seconds;
		if (_seconds == 86400)
		{
			_julian++;
			_seconds = 0;
		}
	}

	private long totalSeconds()
	{
		// A date without a time of day counts as second 0 of its day.
		return _julian * 86400L + (isTimeDefined() ? _seconds : 0);
	}

	private void setTotalSeconds(long seconds)
	{
		// floorDiv and floorMod keep the seconds between 0 and 86399 for negative totals: -60
		// seconds becomes day -1 at second 86340.
		_julian = (int)Math.floorDiv(seconds, 86400L);
		_seconds = (int)Math.floorMod(seconds, 86400L);
	}

	/**
	 * Minutes since 31 December 1899 00:00, or UNDEFINED_TIME.
	 */
	public int value()
	{
		// For example, 2 January 1900 06:00 is day 2 at 21600 s, which is 194400 s in all, or 3240
		// minutes.
		return isDefined() ? (int)Math.floorDiv(totalSeconds(), 60L) : UNDEFINED_TIME;
	}

	public void setCurrent()
	{
		LocalDateTime now = LocalDateTime.now();
		// Uses the machine's local clock, to the second; the time zone is not kept.
		setYearMonthDay(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.toLocalTime().toSecondOfDay());
	}

	/**
	 * Drops the seconds, leaving a whole minute.
	 */
	public void cleanTime()
	{
		if (isTimeDefined())
		{
			_seconds -= _seconds % 60;
		}
	}

	/**
	 * Sets the unit add and subtract count in: SECOND_INCREMENT, MINUTE_INCREMENT (the default),
	 * HOUR_INCREMENT or DAY_INCREMENT.
	 */
	public void setTimeIncrement(int increment)
	{
		_increment = increment;
	}

	public void add(int count)
	{
		if (isDefined())
		{
			boolean timeDefined = isTimeDefined();
			setTotalSeconds(totalSeconds() + (long)count * INCREMENT_SECONDS[_increment]);
			// A date without a time stays that way when the step lands on the start of a day. One
			// DAY_INCREMENT moves it a whole day, while six HOUR_INCREMENTs give it a time of
			// 06:00.
			if (!timeDefined && _seconds == 0)
			{
				_seconds = UNDEFINED_TIME;
			}
		}
	}

	public void subtract(int count)
	{
		add(-count);
	}

	public void showTimeAsBeginningOfDay(boolean beginningOfDay)
	{
		_beginningOfDay = beginningOfDay;
	}

	/**
	 * The date and time as shown: midnight is 24:00 of the day before unless shown as beginning of day.
	 */
	private LocalDateTime shown()
	{
		LocalDateTime t = LocalDate.ofEpochDay(_julian + BASE_EPOCH_DAY).atStartOfDay().plusSeconds(isTimeDefined() ? _seconds : 0);
		// A stored midnight belongs to the next day, so it is moved back one day to read as 24:00
		// of the earlier day.
		if (isTimeDefined() && _seconds == 0 && !_beginningOfDay)
		{
			t = t.minusDays(1);
		}
		return t;
	}

	public int year()
	{
		return isDefined() ? shown().getYear() : UNDEFINED_TIME;
	}

	/** The month, 1 to 12. */
	public int month()
	{
		return isDefined() ? shown().getMonthValue() : UNDEFINED_TIME;
	}

	public int day()
	{
		return isDefined() ? shown().getDayOfMonth() : UNDEFINED_TIME;
	}

	public int hour()
	{
		// Midnight reads as hour 24 unless shown as the beginning of the day, in step with
		// shown().
		return isTimeDefined() ? (_seconds == 0 && !_beginningOfDay ? 24 : _seconds / 3600) : UNDEFINED_TIME;
	}

	public int minute()
	{
		return isTimeDefined() ? _seconds / 60 % 60 : UNDEFINED_TIME;
	}

	public String date()
	{
		return date(4);
	}

	/**
	 * The date in a date style (see the class comment); "" when undefined.
	 */
	public String date(int style)
	{
		if (!isDefined())
		{
			return "";
		}
		LocalDateTime t = shown();
		int d = t.getDayOfMonth(), m = t.getMonthValue(), y = t.getYear();
		String month = MONTHS[m - 1];
		String mon = month.substring(0, 3);
		String dd = (d < 10 ? "0" : "") + d;
		String yy = String.format("%02d", y % 100);
		String s;
		// The style is taken modulo 100, and capitals are set by style >= 100. Style 4 and unknown
		// styles fall through to the default "02Jan2000" form.
		switch (style % 100)
		{
			case 0: s = d + " " + month + " " + y; break;
			case 1: s = month + " " + d + ", " + y; break;
			case 2: s = d + " " + mon + " " + y; break;
			case 3: s = mon + " " + d + ", " + y; break;
			case 5: s = d + mon + y; break;
			case 6: s = dd + mon + yy; break;
			case 7: s = d + mon + yy; break;
			case 8: s = String.format("%02d/%02d/%04d", m, d, y); break;
			case 9: s = String.format("%04d-%02d-%02d", y, m, d); break;
			default: s = dd + mon + y;
		}
		return style >= 100 ? s.toUpperCase() : s;
	}

	/**
	 * The time of day as "hh:mm" (with ":ss" when it has seconds); "" when not set.
	 */
	public String time()
	{
		if (!isDefined() || !isTimeDefined())
		{
			return "";
		}
		String s = String.format("%02d:%02d", hour(), minute());
		// Seconds are appended only when they are not zero, so 06:00:30 shows as "06:00:30" and
		// 06:00:00 as "06:00".
		return _seconds % 60 == 0 ? s : s + String.format(":%02d", _seconds % 60);
	}

	public String dateAndTime()
	{
		return dateAndTime(4);
	}

	/**
	 * date(style) + ", " + time(), or the date alone when the time of day is not set.
	 */
	public String dateAndTime(int style)
	{
		return isDefined() && isTimeDefined() ? date(style) + ", " + time() : date(style);
	}

	/**
	 * The instant of this time read in the zone offset minutes ahead of UTC.
	 */
	public Date getJavaDate(int offsetMinutes)
	{
		// Subtracting the offset turns the zone's wall time into UTC: 06:00 with offset 60 is the
		// instant 05:00 UTC.
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	public long getTimeInMillis()
	{
		// Adding the base epoch day turns the count from 1899 into a count from 1970, read as UTC.
		return (totalSeconds() + BASE_EPOCH_DAY * 86400L) * 1000L;
	}

	public void setTimeInMillis(long millis)
	{
		setTimeInMillis(millis, 0);
	}

	/**
	 * Sets the time to the instant as shown in the zone offset minutes ahead of UTC (whole seconds).
	 */
	public void setTimeInMillis(long millis, int offsetMinutes)
	{
		// The offset is added before milliseconds are dropped, so the stored wall time is the
		// zone's. floorDiv keeps instants before 1970 in the right second.
		setTotalSeconds(Math.floorDiv(millis + offsetMinutes * 60000L, 1000L) - BASE_EPOCH_DAY * 86400L);
	}

	public void set(Date date, int offsetMinutes)
	{
		setTimeInMillis(date.getTime(), offsetMinutes);
	}

	public int compareTo(HecTime time)
	{
		// Compares total seconds only, so the increment and the display flag take no part in the
		// order.
		return Long.compare(totalSeconds(), time.totalSeconds());
	}

	public boolean equalTo(HecTime time)
	{
		return compareTo(time) == 0;
	}

	public boolean lessThan(HecTime time)
	{
		return compareTo(time) < 0;
	}

	public boolean lessThanEqualTo(HecTime time)
	{
		return compareTo(time) <= 0;
	}

	public boolean greaterThan(HecTime time)
	{
		return compareTo(time) > 0;
	}

	public boolean greaterThanEqualTo(HecTime time)
	{
		return compareTo(time) >= 0;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof HecTime && ((HecTime)obj)._julian == _julian && ((HecTime)obj)._seconds == _seconds;
	}

	public int hashCode()
	{
		return Long.hashCode(totalSeconds());
	}

	public String toString()
	{
		return dateAndTime(4);
	}
}
