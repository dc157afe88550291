/*
 * Restricts typed or pasted text for the integer fields. Digits and blanks always pass. A minus
 * sign and a decimal point pass only under the checks below, which compare the document's present
 * text with the string being inserted.
 */
package rma.awt;

import javax.swing.text.BadLocationException;

import rma.awt.text.RMADocument;

/**
 * Document of the integer fields: digits, blanks (a cleared spin box) and a leading minus sign. A decimal point is let in
 * once, so a converted value such as "12.5" shows as written (the field reads it as 12).
 */
public class IntegerDocument extends RMADocument
{
	public IntegerDocument()
	{
		super();
	}

	public IntegerDocument(int length)
	{
		super(length);
	}

	protected boolean isValidChar(char c, int offs)
	{
		if (Character.isDigit(c) || c == ' ')
			return true;
		String insert = getCurrentInsertString();
		String text;
		try
		{
			text = getText(0, getLength());
		}
		catch (BadLocationException e)
		{
			// If the current text cannot be read, the character is refused.
			return false;
		}
		if (c == '-')
			return offs == 0 && !text.startsWith("-") && insert.indexOf('-') == insert.lastIndexOf('-');
		// Everything else is refused, apart from a decimal point when the text has none and the
		// inserted string has at most one.
		return c == '.' && text.indexOf('.') < 0 && insert.indexOf('.') == insert.lastIndexOf('.');
	}
}
