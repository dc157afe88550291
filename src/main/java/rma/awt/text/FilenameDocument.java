package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.StringContent;

/**
*   This class is used for when a file name text field is needed
*
*/
public class FilenameDocument extends PathnameDocument
{
	public static final int[] INVALID_CHARS = {32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 44, 47, 58, 59, 60,
		61, 62, 63, 64, 91, 92, 93, 94, 96, 123, 124, 125};
	public static final int[] ALLOWABLE_CHARS = {45, 95, 46, 43, 126};

	public FilenameDocument() 
	{
		this(new StringContent());
	}
	
	public FilenameDocument(Content c) 
	{
		super(c);
		_content = c;
		_toolkit = Toolkit.getDefaultToolkit();
	}
	
	/**
	*	@param len the length of this text field
	*/
	public FilenameDocument(int len) 
	{
		this();
		_length = len;
	}
	
	protected boolean isValidChar(char c, int offs)
	{
		if (!super.isValidChar(c, offs))
		{
			return false;
		}
		// On top of the pathname rules, ':' and '/' are refused here, although PathnameDocument
		// accepts both.
		if (c != ':' && c != '/')	// no colons, slashes
		{
			return true;
		}
		return false;
	}
}
