/*
 * Lays out count rows, each a date label and RMACalendarField followed by a time label and
 * RMAMiltaryTimeField, in a four-column grid where only the fields stretch. setDateTime fills only
 * the first row, moving the time from its given zone into the display zone. getDateTime reads
 * every row back, adds the HHMM time to the date and moves the sum from the display zone into the
 * data zone. Both paths use shift and the shared UTC _dateFormat, which holds wall-clock times as
 * UTC milliseconds. setTimeZone does not redraw rows already shown.
 */
package rma.awt;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Rows of date and 24-hour time fields. Times are handed in and out in the data time zone and
 * shown in the display time zone (both UTC until set).
 */
public class DateTimePanel extends JPanel
{
	private final RMACalendarField[] _dateFields;
	private final RMAMiltaryTimeField[] _timeFields;
	private final SimpleDateFormat _dateFormat;
	private TimeZone _timeZone = TimeZone.getTimeZone("UTC");
	private TimeZone _dataTimeZone = TimeZone.getTimeZone("UTC");

	/**
	 * @param count number of date/time rows
	 * @param format a DateDocument format, e.g. "DDMMMYYYY"
	 */
	public DateTimePanel(int count, String dateLabel, String timeLabel, String format)
	{
		super(new GridBagLayout());
		_dateFields = new RMACalendarField[count];
		_timeFields = new RMAMiltaryTimeField[count];
		// The DateDocument pattern becomes a SimpleDateFormat pattern, so "DDMMMYYYY" becomes
		// "ddMMMyyyy". Locale.US gives English month names, UTC keeps the fields equal to the
		// wall-clock value, and non-lenient parsing rejects an out-of-range day.
		_dateFormat = new SimpleDateFormat(format.replace("DD", "dd").replace("YYYY", "yyyy"), Locale.US);
		_dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		_dateFormat.setLenient(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < count; i++)
		{
			gbc.gridy = i;
			gbc.gridx = 0;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			add(new JLabel(dateLabel), gbc);
			_dateFields[i] = new RMACalendarField(format, "");
			gbc.gridx = 1;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_dateFields[i], gbc);
			gbc.gridx = 2;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			add(new JLabel(timeLabel), gbc);
			_timeFields[i] = new RMAMiltaryTimeField();
			_timeFields[i].setColumns(5);
			gbc.gridx = 3;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_timeFields[i], gbc);
		}
	}

	/**
	 * The zone the times are shown in.
	 */
	public void setTimeZone(TimeZone tz)
	{
		_timeZone = tz;
	}

	/**
	 * The zone of the times handed in and out.
	 */
	public void setDataTimeZone(TimeZone tz)
	{
		_dataTimeZone = tz;
	}

	/**
	 * Wall-clock milliseconds (read as UTC) in one zone to those in another.
	 */
	private static long shift(long wallMillis, TimeZone from, TimeZone to)
	{
		// Takes the wall value back to a true instant with the source offset, then adds the target
		// offset at that instant. From UTC at 12:00 into a zone at -5 h: instant 12:00, result
		// 07:00.
		long instant = wallMillis - from.getOffset(wallMillis);
		return instant + to.getOffset(instant);
	}

	/**
	 * Shows time (given in zone tz) in the first row; an undefined time empties it.
	 */
	public void setDateTime(HecTime time, TimeZone tz)
	{
		if (time == null || !time.isDefined())
		{
			_dateFields[0].setText("");
			_timeFields[0].setText("");
			return;
		}
		long wall = shift(time.getTimeInMillis(), tz, _timeZone);
		_dateFields[0].setText(_dateFormat.format(new Date(wall)).toUpperCase());
		// Minutes into the day, kept in 0..1439 by floorMod. A wall value of 90 minutes past
		// midnight gives 90, shown as "0130".
		long minutes = Math.floorMod(wall / 60000L, 1440L);
		_timeFields[0].setText(String.format("%02d%02d", minutes / 60, minutes % 60));
	}

	/**
	 * @return one time a row, in the data time zone; undefined for a row without a valid date
	 */
	public HecTimeArray getDateTime()
	{
		HecTimeArray times = new HecTimeArray(_dateFields.length);
		for (int i = 0; i < _dateFields.length; i++)
		{
			HecTime t = new HecTime();
			try
			{
				long wall = _dateFormat.parse(_dateFields[i].getText().trim()).getTime();
				int hhmm = _timeFields[i].getValue();
				// HHMM to milliseconds: 1330 gives 13*60+30 = 810 minutes, or 48,600,000 ms added
				// to midnight of the parsed date.
				wall += ((hhmm / 100) * 60L + hhmm % 100) * 60000L;
				t.setTimeInMillis(shift(wall, _timeZone, _dataTimeZone));
			}
			catch (ParseException e)
			{
				// Only an unparsable or empty date makes the row undefined; the time field alone
				// cannot.
				t.setUndefined();
			}
			times.setElementAt(t, i);
		}
		return times;
	}
}
