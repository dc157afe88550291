/*
 * Shows one month of a calendar for picking a date and keeps the choice in a private Calendar. The
 * constructor builds the arrow buttons and calls buildDays, which redraws the month label, weekday
 * headings and day buttons from that Calendar. The arrows change the month or year and redraw; a
 * day button only sets the day. getSelectedDate and setSelectedDate read and replace the choice.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A month calendar: the arrows page through months and years, a click on a day selects it.
 */
public class DateChooser extends JPanel
{
	private final Calendar _selected;
	private final JLabel _monthLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel _dayPanel = new JPanel(new GridLayout(0, 7));

	public DateChooser()
	{
		this(new GregorianCalendar());
	}

	public DateChooser(Calendar date)
	{
		super(new BorderLayout());
		// Cloned so that paging and clicks never change the caller's calendar.
		_selected = (Calendar)date.clone();
		JPanel top = new JPanel(new BorderLayout());
		JPanel left = new JPanel(new GridLayout(1, 2));
		JPanel right = new JPanel(new GridLayout(1, 2));
		left.add(navButton("<<", Calendar.YEAR, -1));
		left.add(navButton("<", Calendar.MONTH, -1));
		right.add(navButton(">", Calendar.MONTH, 1));
		right.add(navButton(">>", Calendar.YEAR, 1));
		top.add(left, BorderLayout.WEST);
		top.add(_monthLabel, BorderLayout.CENTER);
		top.add(right, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(_dayPanel, BorderLayout.CENTER);
		buildDays();
	}

	private JButton navButton(String text, final int field, final int amount)
	{
		JButton b = new JButton(text);
		b.setMargin(new Insets(1, 2, 1, 2));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Calendar.add clamps the day to the new month's length, so January 31 moved on
				// one month becomes the last day of February.
				_selected.add(field, amount);
				buildDays();
			}
		});
		return b;
	}

	/**
	 * Lays out the month of the selected date with the selected day pressed.
	 */
	private void buildDays()
	{
		_dayPanel.removeAll();
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);
		_monthLabel.setText(symbols.getMonths()[_selected.get(Calendar.MONTH)] + " " + _selected.get(Calendar.YEAR));
		String[] weekdays = symbols.getShortWeekdays();
		for (int i = 0; i < 7; i++)
		{
			// Rotates the weekday headings to start at the calendar's first day of week. Example:
			// with Monday (2) first, i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday, last.
			int day = (_selected.getFirstDayOfWeek() - 1 + i) % 7 + 1;
			_dayPanel.add(new JLabel(weekdays[day], SwingConstants.CENTER));
		}
		Calendar first = (Calendar)_selected.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Counts the empty cells before day 1. Example: a month starting on Wednesday (4) gives 3
		// with Sunday (1) first and 2 with Monday (2) first.
		int blanks = (first.get(Calendar.DAY_OF_WEEK) - _selected.getFirstDayOfWeek() + 7) % 7;
		for (int i = 0; i < blanks; i++)
			_dayPanel.add(new JLabel());
		ButtonGroup group = new ButtonGroup();
		int days = _selected.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++)
		{
			final int day = d;
			// Only the selected day starts pressed; the ButtonGroup keeps exactly one day pressed
			// as the user clicks.
			JToggleButton b = new JToggleButton(Integer.toString(d), d == _selected.get(Calendar.DAY_OF_MONTH));
			b.setMargin(new Insets(1, 1, 1, 1));
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Sets the day without redrawing, since the month shown stays the same.
					_selected.set(Calendar.DAY_OF_MONTH, day);
				}
			});
			group.add(b);
			_dayPanel.add(b);
		}
		_dayPanel.revalidate();
		_dayPanel.repaint();
	}

	public Calendar getSelectedDate()
	{
		// Returns a clone, so callers cannot change the selection behind the panel.
		return (Calendar)_selected.clone();
	}

	public void setSelectedDate(Calendar date)
	{
		// Copies only the instant, so this chooser's own time zone and first day of week stay in
		// force.
		_selected.setTime(date.getTime());
		buildDays();
	}
}
