package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;

/**
*   This class is the parent class for most of the text field documents in this package
*/
public class RMADocument extends PlainDocument 
{
	/**
	 * Maximum text length; 0 or less means no limit.
	 */
	protected int _length = 0;
	protected Content _content;
	protected Toolkit _toolkit;
	
	protected boolean _isUppercaseOnly = false;
	protected boolean _isLowercaseOnly = false;

	/**
	 * Reused by every checkValidChars call on this document.
	 */
	protected StringBuffer tempBuf = new StringBuffer();
	
	/** stores the incoming string to the insertString method */
	private String _currentInsertString = "";
	
	/**
	 * Constructs an empty Document.
	*/
	public RMADocument() 
	{
		this(new StringContent());
	}
	
	/**
	 * Creates a document to use with a text component. 
	*/
	public RMADocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
	}
	
	/**
	*	@param len the length of this text field
	*/
	public RMADocument(int len) 
	{
		this();
		_length = len;
	}
	
	/**
	*	Sets the maximum length for this text field
	*	@param length maximum length for this text field
	*/
	public void setLength(int length)
	{
		_length = length;	
	}
	
	/**
	*	Gets the maximum length for the text field 
	*/
	public int getLength(int length)
	{
		return _length;
	}

	/**
	*	Set no lowercase allowed.
	*/
	public void setUppercase()
	{
		_isLowercaseOnly = false;
		_isUppercaseOnly = true;
	}
	
	/**
	*	Returns a flag indicating uppercase only.
	*/
	public boolean getUppercase()
	{
		return _isUppercaseOnly;
	}

	/**
	*	Set no uppercase allowed.
	*/
	public void setLowercase()
	{
		_isLowercaseOnly = true;
		_isUppercaseOnly = false;
	}
	
	/**
	*	Returns a flag indicating lowercase only.
	*/
	public boolean getLowercase()
	{
		return _isLowercaseOnly;
	}

	/**
	 *	Inserts a string into the document. This method is responsible for
	 *	forcing text to upper case or lower case.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
	{
		if (str == null) 
		{
			return;
		}
		else
		{
			// Case is forced before validation, so isValidChar sees the converted characters.
			if (_isUppercaseOnly)
			{
				str = str.toUpperCase();
			}
			else if (_isLowercaseOnly)
			{
				str = str.toLowerCase();
			}
			if (str.length() > 0)
			{
				str = checkValidChars(str, offs, true);
			}
			// Content always ends with an implied newline, so its length is one more than the
			// text; hence the +1. Example: _length 4, text "12" (content length 3), inserting
			// "345": 3+3 > 5, num = 5-3 = 2, so "34" goes in.
			int len = _content.length();
			if (	_length > 0 && (str.length() + len) > (_length + 1))
			{
				int num = _length+1 - len;
				if (num <= 0)
				{
					// The field is already full.
					_toolkit.beep();
					return;
				}
				super.insertString(offs, new String(str.substring(0,num)), a);
			}
			else
			{
				super.insertString(offs, str, a);
			}
		}
	}

	/**
	 *	Checks the incoming string -- returns only its valid chars, beeping once if any were dropped.
	 */
	public String checkValidChars(String str, int offs, boolean beep)
	{
		int len = str.length();
		// While the loop runs, isValidChar can read the whole pending insert through
		// getCurrentInsertString. It is cleared in finally.
		_currentInsertString = str;
		tempBuf.setLength(0);
		boolean beeped = false;
		try
		{
			for (int i=0; i<len; i++)
			{
				char c = str.charAt(i);
				// Each character is checked at the offset it will take, offs plus its index.
				if (isValidChar(c, offs+i))
				{
					tempBuf.append(c);
				}
				else if (!beeped && beep)
				{
					_toolkit.beep();
					beeped = true;		// only beep once
				}
			}
			if (tempBuf.length() <= 0)
			{
				return "";
			}
			return tempBuf.toString();
		}
		finally
		{
			_currentInsertString = "";
		}
	}

	/**
	*	Returns the string currently being checked by checkValidChars.
	*/
	protected String getCurrentInsertString()
	{
		return _currentInsertString;
	}

	/**
	 *	Accepts any character.
	 *	(Overridden by subclasses.)
	 */
	protected boolean isValidChar(char c, int offs)
	{
		return true;
	}
}
