package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

/**
*   This class can be used to assist when you want only numbers to be entered into the Document
*/
public class MilitaryTimeDocument extends RMADocument
{
	private boolean _allowsMinutes = true;
	private boolean _allows2400 = true;
	
	/**
	 * Constructs an empty Document.
	*/
	public MilitaryTimeDocument() 
	{
		this(new StringContent());
	}
	
	public MilitaryTimeDocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
		// Holds HHMM with no separator, at most four digits.
		setLength(4);
	}
	
	/**
	* sets whether 2400 is a valid input. 
	* @param b true if 2400 is valid, false otherwise
	*/
	public void setAllowsHour2400(boolean b)
	{
		_allows2400 = b;
	}
	
	/**
	* returns whether 2400 is a valid input
	* @return boolean whether 2400 is a valid input
	*/
	public boolean getAllowsHour2400()
	{
		return _allows2400;
	}
	
	/**
	* sets whether minutes are allowed
	* @param b true if minutes are allowed
	*/
	public void setAllowsMinutes(boolean b)
	{
		_allowsMinutes = b;
	}
	
	/**
	* returns whether minutes are allowed
	* @return boolean whether minutes are allowed
	*/
	public boolean getAllowsMinutes()
	{
		return _allowsMinutes;
	}
	
	/**
	 * overrides parent implementation
	 * Make sure that only digits and legal 24 hour formats are entered
	 *
	 */
	protected boolean isValidChar(char c, int offs)
	{
		if (!Character.isDigit(c)) 
		{
			return false;
		}
		
		// Each position reads earlier digits from the content, so these rules assume digits are
		// entered left to right.
		switch (offs)
		{
			case 0: 		// HH:MM, or HMM when three digits come at once (setValue(830))
			{
				if (c > '2' && getCurrentInsertString().length() != 3)
				{
					return false;
				}
				break;
			}
			case 1:
			{						// case 0,1,2,3
				String s = "";
				try
				{
					s = _content.getString(0,1);
				}
				catch (BadLocationException ble){}
				// A first digit of 2 limits the second to 0-4, or to 0-3 when 2400 is not allowed.
				// If the first digit cannot be read, s stays "" and any digit passes.
				if (s.equals("2") && c > '4')				// >24
				{
					return false;
				}
				if (!_allows2400)
				{
					if (s.equals("2") && c >= '4')				// >=24
					{
						return false;
					}
				}
				break;
			}
			case 2:						// case 0,1,2,3,4,5 (minute entry), any digit in HMM
			{
				// Without minutes, both minute digits must be 0.
				if (!_allowsMinutes && c != '0')
				{
					return false;
				}
				if (c > '5' && getCurrentInsertString().length() != 3)
				{
					return false;
				}
				return validHour24(c);
			}
			case 3:						// case 0,1,2,3,4,5,6,7,8,9
			{
				if (!_allowsMinutes && c != '0')
				{
					return false;
				}
				if (c > '9')
				{
					return false;
				}
				return validHour24(c);
			}
			default:
				return false;
		}
		return true;
	}
	
	/**
	 * After an hour of 24 only zeros may follow, so 2400 is the only time with hour 24.
	 */
	private boolean validHour24(char c)
	{
		String s;
		try
		{
			s = _content.getString(0,2);
		}
		catch (BadLocationException e)
		{
			return true;
		}
		if (s.equals("24") && c != '0')		// only allow 24:00
		{
			return false;
		}
		return true;
	}
}
