/*
 * Document holding at most one character, one of two configured keys. insertString looks only at
 * the last character typed and resolves it to a key: directly, through the toggle key, or
 * case-insensitively when allowed. It then replaces the whole contents with that key. Removal is
 * not overridden, so the document can still be emptied.
 */
package rma.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds one of two characters. Typing either one replaces the text with it; typing the toggle
 * key switches to the other one; anything else is refused with a beep.
 */
public class ToggleDocument extends PlainDocument
{
	private char _key1 = 'Y';
	private char _key2 = 'N';
	private char _toggleKey = ' ';
	private boolean _allowOtherCase;

	public void setToggleValues(char key1, char key2)
	{
		_key1 = key1;
		_key2 = key2;
	}

	public void setToggleKey(char toggleKey)
	{
		_toggleKey = toggleKey;
	}

	/**
	 * @param allow true: the other case of a key is taken as the key
	 */
	public void setAllowOtherCase(boolean allow)
	{
		_allowOtherCase = allow;
	}

	private boolean matches(char c, char key)
	{
		// Example with other case allowed: 'y' matches 'Y'.
		return c == key || (_allowOtherCase && Character.toUpperCase(c) == Character.toUpperCase(key));
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null || str.length() == 0)
			return;
		// Only the last character counts, so pasting "abN" gives N.
		char c = str.charAt(str.length() - 1);
		char value;
		// The toggle key is checked first. If the current value is key1 it becomes key2;
		// otherwise, an empty document included, it becomes key1.
		if (c == _toggleKey)
			value = (getLength() > 0 && getText(0, 1).charAt(0) == _key1) ? _key2 : _key1;
		else if (matches(c, _key1))
			value = _key1;
		else if (matches(c, _key2))
			value = _key2;
		else
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// The offset is ignored; the key always replaces everything from position 0.
		if (getLength() > 0)
			super.remove(0, getLength());
		super.insertString(0, String.valueOf(value), a);
	}
}
