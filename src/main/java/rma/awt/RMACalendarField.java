/*
 * An RMADateField that can also be set from a calendar. A double click on an enabled, editable
 * field opens a modal RMADateChooserDialog on the field's date, and a date picked there replaces
 * the text. getDate and setDate turn the text into a Date and back with a non-lenient pattern
 * built from the field's format in the default time zone, so values that round-trip through this
 * field agree.
 */
package rma.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * A date field whose date can also be picked from a calendar: a double click opens an
 * RMADateChooserDialog on the field's date.
 */
public class RMACalendarField extends RMADateField
{
	public RMACalendarField(String format, String text)
	{
		super(format, text);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEnabled() && isEditable())
					chooseDate();
			}
		});
	}

	private SimpleDateFormat dateFormat()
	{
		// DDMMMYYYY -> ddMMMyyyy; the months are English ("JAN"), as in DateDocument.
		SimpleDateFormat f = new SimpleDateFormat(getFormat().replace("DD", "dd").replace("YYYY", "yyyy"), Locale.US);
		// An impossible day makes parsing fail, so getDate returns null instead of carrying the
		// date over into the next month.
		f.setLenient(false);
		return f;
	}

	/**
	 * @return the date of the text, or null when it is empty or not a date
	 */
	public Date getDate()
	{
		String text = getText().trim();
		if (text.length() == 0)
			return null;
		try
		{
			return dateFormat().parse(text);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public void setDate(Date date)
	{
		// Month names are upper-cased to match what the DateDocument accepts, for example "Jan"
		// becomes "JAN".
		setText(date == null ? "" : dateFormat().format(date).toUpperCase());
	}

	/**
	 * Lets the user pick the date in a modal calendar dialog.
	 */
	public void chooseDate()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		// The dialog gets the field's window as its owner, whether that window is a Dialog or a
		// Frame.
		RMADateChooserDialog dlg = w instanceof Dialog ? new RMADateChooserDialog((Dialog)w, true)
			: new RMADateChooserDialog((Frame)w, true);
		dlg.setDateField(this);
		// Blocks because the dialog is modal; the result is read after it closes.
		dlg.setVisible(true);
		if (!dlg.isCanceled())
		{
			setDate(dlg.getSelectedDate().getTime());
			// The field is marked modified only when a date was actually picked.
			setModified(true);
		}
		dlg.dispose();
	}
}
