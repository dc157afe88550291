package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

/**
*   This class can be used for when you want only dates of a given format to be entered into the Document
*
*/
public class DateDocument extends RMADocument
{
	/** determines formatting of this date Document */
	public static final String DDMMMYYYY = "DDMMMYYYY";
	/** determines formatting of this date Document */
	public static final String DDMMM = "DDMMM";
	/** determines formatting of this date Document */
	public static final String MMM = "MMM";
	/** determines formatting of this date Document */
	public static final String YYYY = "YYYY";
	/** determines formatting of this date Document */
	public static final String MMMYYYY = "MMMYYYY";

	/** characters valid for the first position of a month */
	static public char FIRST_LETTER[] = {'J', 'F', 'M', 'A', 'S', 'O', 'N', 'D'};
	static public String MONTHS[] = 
				{"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

	/**
	 * Holds the length of the chosen format (3, 4, 5, 7 or 9). setFormat also uses it as the
	 * maximum field length. It stays -1 until a format is accepted.
	 */
	int _format = -1;

	/**
	 *	Create a date Document for the given format.
	 */
	public DateDocument(String format) 
	{
		this(format, new StringContent());
	}
	
	public DateDocument(String format, Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
		setFormat(format);
	}
	
	/**
	 *	Sets the format for this document.
	 *	@param format new format
	 */
	public void setFormat(String format)
	{
		ckFormat(format);
		// For example, DDMMMYYYY gives 9, so at most nine characters fit.
		setLength(_format);
	}

	/**
	 *	Returns the format of this field.
	 */
	public int getFormat()
	{
		return _format;
	}

	/**
	 *	Override to check for valid chars.
	 */
	protected boolean isValidChar(char c, int offs)
	{
		if (!Character.isLetterOrDigit(c)) 
		{
			return false;
		}
		// Formats are told apart by their length, and each accepted format has a different one.
		switch (_format)
		{
			case 3:				// MMM
				return isValid3Format(c, offs, 0);
			case 4:				// YYYY
				return isValid4Format(c, offs);
			case 5:				// DDMMM
				return isValid5Format(c, offs);
			case 7:				// MMMYYYY
				return isValid7Format(c, offs);
			case 9: 			// DDMMMYYYY
				return isValid9Format(c, offs);
		}
		return false;
	}

	/**
	 *	Override to check whole MMM and MMMYYYY entries.
	 */
	public String checkValidChars(String str, int offs, boolean beep)
	{
		int len = str.length();
		// A multi-character insert, such as a paste or the whole text passed in by
		// RmaDateVerifier, is checked as one unit for MMM and MMMYYYY. The per-character checks
		// read earlier letters from the content, and a paste has not written them yet. A rejected
		// string becomes "" with no beep.
		if (len > 1)
		{
			switch (_format)
			{
				case 3:						// MMM
					// "JU" and "jun" pass, "JX" does not.
					if (len == 2 || len == 3)
					{
						String upperStr = str.toUpperCase();
						for (int i=0; i<MONTHS.length; i++)
						{
							if (MONTHS[i].startsWith(upperStr))
							{
								return str;
							}
						}
						return "";
					}
					break;
	
				case 7:						// MMMYYYY
					boolean ok = false;
					String s;
					// Fewer than three characters leave ok false, so a two-character paste into
					// MMMYYYY is dropped.
					if (len >= 3)
					{
						String upperStr = str.substring(0,3).toUpperCase();
						for (int i=0; i<MONTHS.length; i++)
						{
							if (MONTHS[i].startsWith(upperStr))
							{
								ok = true;
							}
						}
					}
					if (len > 3)
					{
						s = str.substring(3);
						for (int i=0; i<s.length(); i++)
						{
							if (!Character.isDigit(s.charAt(i)))
							{
								ok = false;
							}
						}
					}
					if (ok)
					{
						return str;
					}
					return "";
			}
		}
		return super.checkValidChars(str, offs, beep);
	}

	/**
	 * offset is where the month starts: 0 for MMM and MMMYYYY, 2 for DDMMM. Earlier month letters
	 * are read from the content, so they must already be there.
	 */
	private boolean isValid3Format(char c, int pos, int offset)
	{
		if (!Character.isLetter(c)) 
		{
			return false;
		}
		String string;
		switch (pos-offset)
		{
			case 0:						// only allow 1st char for MMM
				char cc = Character.toUpperCase(c);
				for (int i=0; i<FIRST_LETTER.length; i++)
				{
					if (cc == FIRST_LETTER[i])
					{
						return true;
					}
				}

				return false;

			case 1:						// only allow 1st 2 chars for MMM
				try
				{
					string = _content.getString(offset, 1) + c;
				}
				catch (BadLocationException e)
				{
					// If the earlier letters cannot be read, the character is accepted.
					return true;
				}
				string = string.toUpperCase();
				for (int i=0; i<MONTHS.length; i++)
				{
					if (MONTHS[i].startsWith(string))
					{
						return true;
					}
				}
				return false;

			case 2:						// only allow MMM chars
				try
				{
					string = _content.getString(offset, 2) + c;
				}
				catch (BadLocationException e)
				{
					return true;
				}
				string = string.toUpperCase();
				for (int i=0; i<MONTHS.length; i++)
				{
					// The third letter must complete a whole month name, not just a prefix.
					if (string.equals(MONTHS[i]))
					{
						return true;
					}
				}
				return false;
		}
		return false;
	}

	private boolean isValid4Format(char c, int pos)
	{
		switch (pos)
		{
			case 0: 					// only allow numerics
			case 1:
			case 2:
			case 3:
				if (!Character.isDigit(c)) 
				{
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	private boolean isValid5Format(char c, int pos)
	{
		switch (pos)
		{
			case 0:						// only allow 0,1,2,3 for DDMMM
				if (!Character.isDigit(c))
				{
					return false;
				}
				else if (c != '0' && c != '1' && c != '2' && c != '3')
				{
					return false;
				}
				break;

			case 1:						// second day digit, or a month letter after a single day digit
				if (!Character.isDigit(c))
				{
					char cc = Character.toUpperCase(c);
					for (int i=0; i<FIRST_LETTER.length; i++)
					{
						if (cc == FIRST_LETTER[i])
						{
							// A letter here means a one-digit day, e.g. "3J". The zero is inserted
							// later, so the letter lands at position 1 first. Then "0" goes in
							// front, giving "03J", which puts the month at positions 2 to 4.
							InsertZero iz = new InsertZero();
							SwingUtilities.invokeLater(iz);
							return true;
						}
					}
					return false;
				}
				else
				{
					String s;
					try
					{
						s = _content.getString(0,1);
					}
					catch (BadLocationException ee)
					{
						return true;
					}
					char cc = s.charAt(0);
					// After a leading 3 only 0 or 1 may follow, so the day is at most 31.
					if (cc == '3' && c > '1')			// >31
					{
						return false;
					}
				}
				break;
			case 2:						
			case 3:						
			case 4:						// only allow MMM		
				return isValid3Format(c, pos, 2);
		}
		return true;
	}

	private boolean isValid7Format(char c, int pos)
	{
		switch (pos)
		{
			case 0:						// MMMYYYY
			case 1:	
			case 2:	
				return isValid3Format(c, pos, 0);
			case 3:						// only allow digits for YYYY	
			case 4:	
			case 5:	
			case 6:	
				if (!Character.isDigit(c)) 
				{
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Positions 0 to 4 follow the DDMMM rules, then four digits are required.
	 */
	private boolean isValid9Format(char c, int pos)
	{
		switch (pos)
		{
			case 0: 					// DDMMMYYYY
			case 1:						
			case 2:						
			case 3:						
			case 4:						
				return isValid5Format(c, pos);	// DDMMM

			case 5: 					// only allow digits for YYYY
			case 6:
			case 7:
			case 8:
				if (!Character.isDigit(c)) 
				{
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * The name is matched ignoring case. When no format has been set yet, a null, one-character or
	 * unknown name throws IllegalArgumentException.
	 */
	private void ckFormat(String format)
	{
		if (format != null && format.length() > 1)
		{
			String f = format.toUpperCase();
			if (f.equals(DDMMMYYYY))
			{
				_format = 9;
			}
			else if (f.equals(DDMMM))
			{
				_format = 5;
			}
			else if (f.equals(MMM))
			{
				_format = 3;
			}
			else if (f.equals(YYYY))
			{
				_format = 4;
			}
			else if (f.equals(MMMYYYY))
			{
				_format = 7;
			}
			if (_format > -1)
			{
				return;
			}
		}
		throw new IllegalArgumentException("Invalid date format "+format);
	}

	class InsertZero implements Runnable
	{
		public void run()
		{
			try
			{
				// This goes through the normal insert, so case, validation and the length limit
				// apply to the "0". A failure is ignored.
				insertString(0, "0", null);
			}
			catch (BadLocationException be){}
		}
	}
}
