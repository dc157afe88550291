/*
 * Exercises HecTime parsing, formatting and arithmetic. The set methods return 0 on success and -1
 * on a bad date or time, and a failed set leaves the held time unchanged. value counts minutes,
 * and add and subtract step in the increment last set. Java millisecond conversion takes an offset
 * in minutes.
 */
package hec.heclib.util;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;

import org.junit.Test;

public class HecTimeTest
{
	@Test
	public void parsesAndFormatsPathnameTimes()
	{
		HecTime t = new HecTime();
		// A new HecTime stays undefined until a set succeeds.
		assertFalse(t.isDefined());
		assertEquals(0, t.set("01JAN2000", "2400"));
		// midnight is shown as 24:00 of the day before, unless shown as the beginning of the day
		assertEquals("01JAN2000", t.date(104));
		assertEquals("24:00", t.time());
		t.showTimeAsBeginningOfDay(true);
		assertEquals("02Jan2000, 00:00", t.dateAndTime(4));
		// value is in minutes: 36526 days × 1440 minutes per day.
		assertEquals(36526 * 1440, t.value());
		// the form the grid interpolation file writes is read back
		HecTime u = new HecTime();
		assertEquals(0, u.set("15MAR2001, 0630"));
		assertEquals("15 March 2001", u.date(0));
		assertEquals("06:30", u.time());
		// A date-only string replaces the date and keeps the earlier 06:30.
		assertEquals(0, u.set("March 16, 2001"));
		assertEquals("16Mar2001, 06:30", u.dateAndTime());
		// Day 32 and time 2401 are both refused, and the next check shows the 16 March 06:30 time
		// survived them.
		assertEquals(-1, u.set("32JAN2001 0100"));
		assertEquals(-1, u.set("01JAN2001 2401"));
		assertEquals("16Mar2001, 06:30", u.dateAndTime());
	}

	@Test
	public void dateOnlyLeavesTimeUndefined()
	{
		HecTime t = new HecTime();
		assertEquals(0, t.set("2000-02-29"));
		// A date with no time leaves the time undefined until setTime supplies one.
		assertFalse(t.isTimeDefined());
		assertEquals(29, t.day());
		assertEquals(0, t.setTime("1230"));
		assertEquals("29Feb2000, 12:30", t.toString());
		// GregorianCalendar months start at 0, so 2 is March, while month() reports 3.
		HecTime c = new HecTime(new GregorianCalendar(2000, 2, 1));
		assertEquals(2000, c.year());
		assertEquals(3, c.month());
		assertEquals(1, c.day());
	}

	@Test
	public void addingDaysToADateLeavesTimeUndefined()
	{
		HecTime t = new HecTime();
		assertEquals(0, t.set("2000-02-29"));
		t.setTimeIncrement(HecTime.DAY_INCREMENT);
		// 2000 is a leap year, so one day after 29 February is 1 March, and the time stays
		// undefined.
		t.add(1);
		assertEquals(3, t.month());
		assertEquals(1, t.day());
		assertFalse(t.isTimeDefined());
	}

	@Test
	public void addsInItsIncrementAndConvertsToJavaTime()
	{
		HecTime t = new HecTime("31DEC1999", "2300");
		t.setTimeIncrement(HecTime.HOUR_INCREMENT);
		// 23:00 plus two hours crosses into the new year.
		t.add(2);
		assertEquals("01Jan2000, 01:00", t.dateAndTime());
		assertEquals(946688400000L, t.getTimeInMillis());
		// An offset of -60 yields an instant one hour later than the UTC value.
		assertEquals(946688400000L + 60 * 60000L, t.getJavaDate(-60).getTime());
		HecTime u = new HecTime();
		// The 60-minute offset turns 01:00:59 UTC into 02:00:59.
		u.setTimeInMillis(946688400000L + 59000L, 60);
		assertEquals("01Jan2000, 02:00:59", u.dateAndTime());
		// Dropping the 59 seconds leaves 02:00. One hour back then equals t exactly, which could
		// not happen if the seconds remained.
		u.cleanTime();
		assertTrue(u.greaterThan(t));
		u.setTimeIncrement(HecTime.HOUR_INCREMENT);
		u.subtract(1);
		assertTrue(u.equalTo(t));
	}
}
