package rma.awt.text;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

/**
*   This class is used for when a text field can take any valid pathname
*/
public class PathnameDocument extends RMADocument
{
	public static final int[] INVALID_CHARS = {33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 44, 59, 60, 61,
		62, 63, 64, 91, 92, 93, 94, 96, 123, 124, 125};
	public static final int[] ALLOWABLE_CHARS = {32, 45, 95, 46, 43, 126, 47, 58};
	
	private List _additionalChars;
	private transient AllowableCharacter _allowChar;
	private boolean _allowWindowsPaths = false;

	public PathnameDocument() 
	{
		this(new StringContent());
	}
	
	public PathnameDocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
	}
	
	/**
	*	@param len the length of this text field
	*/
	public PathnameDocument(int len) 
	{
		this();
		_length = len;
	}

	/**
	* Sets or disables whether Windows network paths can be used
	* @param allowWindowsPaths the flag to set.
	*/
	public void setAllowWindowsPath(boolean allowWindowsPaths)
	{
		_allowWindowsPaths = allowWindowsPaths;
		if(_allowWindowsPaths)
		{
			INVALID_CHARS[3] = 0;			// allow $
		}
		else
		{
			INVALID_CHARS[3] = 36;			// $ invalid again
		}
	}
	
	/**
	 * Letters and digits always pass. Any other character needs ALLOWABLE_CHARS, an added
	 * allowable character, or the '$' rule.
	 */
	protected boolean isValidChar(char c, int offs)
	{
		if (!Character.isLetterOrDigit(c)) 
		{
			int len = ALLOWABLE_CHARS.length;
			for (int i=0; i<len; i++)
			{
				if (c == ALLOWABLE_CHARS[i])
				{					// colon only allowed in the second position
					// The colon fits only a drive letter form such as "C:".
					if (c == ':' && offs !=1) 
					{
						return false;
					}
					return true;
				}				
				else if (_additionalChars != null)
				{
					// The shared probe is filled in and matched. ArrayList.contains calls the
					// probe's equals with each stored entry, so a stored position of -1 matches
					// any offset.
					_allowChar.ch = c;
					_allowChar.chPos = offs;
					if (_additionalChars.contains(_allowChar))
					{
						return true;
					}
				}
			}
			if(c == '$' && _allowWindowsPaths)
			{
				// In a path starting with a backslash, allow $ only right after a backslash and a letter

				String text = null;
				// getLength() is the current document text length, not the maximum set by
				// setLength.
				int length = getLength();

				try 
				{ 
					text = getText(0,length);
				}
				catch (BadLocationException e) 
				{ 
					System.out.println("BadLocationException " + e);
					e.printStackTrace();
					return false;
				}

				// With an empty document, a '$' inside a multi-character insert is checked against
				// the pending insert text instead.
				if(offs > 0 && length == 0)
				{
					text = getCurrentInsertString();
				}
				if(text.startsWith("\\") == false)
				{
					return false;
				}
				if(offs < 2 || offs > text.length())
				{
					return false;
				}
				// Takes the two characters before the '$'. For example, text "\c" with offs 2
				// accepts '$', giving "\c$".
				text = text.substring(offs - 2, offs);
				if(text.charAt(0) == '\\' && Character.isLetter(text.charAt(1)))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Add characters that otherwise aren't allowed.
	 * @param ch the char to add
	 * @param pos the position to accept it or -1 for all positions
	 * 
	 */
	public void addAllowableChar(char ch, int pos)
	{
		// The list and the reusable probe are created on first use.
		if (_additionalChars == null)
		{
			_additionalChars = new ArrayList();
			_allowChar = new AllowableCharacter();
		}
		AllowableCharacter ac = new AllowableCharacter(ch, pos);
		// An entry already covered is skipped. Adding ('x', 3) after ('x', -1) does nothing, but
		// adding ('x', -1) after ('x', 3) still adds it.
		if (_additionalChars.contains(ac))
		{	
			return;
		}
		_additionalChars.add(ac);
	}
	
	/**
	 * This class is used to store allowable characters that are outside the 
	 * standard characters defined by the static arrays.
	 * Allowable characters are defined by both a character and a position they are 
	 * allowed in.  A character allowed in all positions specifies a position of -1.
	 */
	class AllowableCharacter
	{
		int chPos;
		char ch;
	
		AllowableCharacter()
		{
		}
		
		AllowableCharacter(char c, int pos)
		{
			ch = c;
			chPos = pos;
		}
		
		public boolean equals(Object obj)
		{
			if (obj instanceof AllowableCharacter)
			{
				return equals ((AllowableCharacter)obj);
			}
			else
			{
				return false;
			}
		}
		public boolean equals (AllowableCharacter ac)
		{
			if (ac == null)
			{
				return false;
			}
			else if (ac == this)
			{
				return true;
			}
			else
			{
				return ((ac.ch == ch) && (ac.chPos == -1 || ac.chPos == chPos));
			}
		}	
		
		public String toString()
		{
			return "char=["+ch+"] pos="+chPos;
		}
	}
}
