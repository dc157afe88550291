package rma.awt.text;

/**
*   This class can be used to assist when you want only valid jython names
* to be entered into the Document
*/
public class JythonNameDocument extends RMADocument
{
	
	/**
	 * Constructs an empty Document.
	*/
	public JythonNameDocument() 
	{
		super();
	}
	
	/**
	 * Creates a jython name document to use with a text component. 
	*/
	public JythonNameDocument(Content c) 
	{
		super(c);
	}
	
	/**
	*	@param len the length of this text field
	*/
	public JythonNameDocument(int len) 
	{
		super(len);
	}
	
	/**
	 * overrides parent implementation
	 * A Jython identifier is similar to a Java identifier,
	 * except that it can't contain $'s
	 * make sure that it does not start with a digit
	 */
	protected boolean isValidChar(char c, int offs)
	{
		// Only letters, digits and underscore pass, so '$' is refused. offs is the insert
		// position, so a digit is refused only when it is typed or pasted at the very start.
		if (!Character.isLetterOrDigit(c) && c != '_') // no special
		{
			return false;
		}
		if (offs == 0 && Character.isDigit(c)) 
		{
			return false;
		}
		return true;
	}
}
