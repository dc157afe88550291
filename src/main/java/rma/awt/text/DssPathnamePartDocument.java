package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.StringContent;

/**
*   This class can be used for when you want all characters except ' " / \ and ` to be entered into the Document
*
*/
public class DssPathnamePartDocument extends RMADocument
{
	/** array containing characters that are NOT to be allowed */
	public static final int INVALID_CHARS[] = {34, 39, 47, 92, 96};
	/** maximum number of characters allowed in the text field */
	public static final int DSS_PATHNAME_PART_LENGTH = 64;

	public DssPathnamePartDocument() 
	{
		this(new StringContent());
	}
	
	public DssPathnamePartDocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
		// Every instance starts capped at DSS_PATHNAME_PART_LENGTH; setLength can still change it.
		setLength(DSS_PATHNAME_PART_LENGTH);
	}
	
	protected boolean isValidChar(char c, int offs)
	{
		// Only printable ASCII from 32 to 126 passes, minus the codes in INVALID_CHARS.
		if (c < 32 || c > 126) 
		{
			return false;
		}
		int len = INVALID_CHARS.length;
		for (int i=0; i<len; i++)
		{
			if (c == INVALID_CHARS[i])
			{
				return false;
			}
		}
		return true;
	}
}
