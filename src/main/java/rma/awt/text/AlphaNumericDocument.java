package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.StringContent;

/**
*   This class can be used for when you want only alphanumeric to be entered into the Document
*
*/
public class AlphaNumericDocument extends RMADocument
{
	/**
	 * Constructs an empty Document.
	*/
	public AlphaNumericDocument() 
	{
		this(new StringContent());
	}
	
	/**
	 * Creates an alphanumeric document to use with a text component. 
	*/
	public AlphaNumericDocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
	}
	
	/**
	*	@param len the length of this text field
	*/
	public AlphaNumericDocument(int len) 
	{
		this();
		// A length of 0 or less leaves the field unlimited.
		_length = len;
	}
	
	/**
	 * Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII. The offset
	 * plays no part here.
	 */
	protected boolean isValidChar(char c, int offs)
	{
		if (!Character.isLetterOrDigit(c)) 
		{
			return false;
		}
		return true;
	}
}
