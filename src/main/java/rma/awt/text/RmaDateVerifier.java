package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMADateField;

/**
*   This class can be used to verify the legality of an RMADateField input.
* An error is displayed and focus prevented from leaving the RMADateField if the format is illegal.
*/
public class RmaDateVerifier extends InputVerifier
{
	protected static RmaDateVerifier verifier = null;

	private Toolkit toolkit;

	private RmaDateVerifier()
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
	}

	/**
	* Returns the shared instance of this class. No arguments are needed 
	* @return RmaDateVerifier the shared object
	*/
	public static RmaDateVerifier getVerifier()
	{
		// One instance is created on the first call and shared by every field.
		if (verifier == null)
		{
			verifier = new RmaDateVerifier();
		}
		return verifier;
	}
	
	/**
	* Implementation of InputVerifier.verify(JComponent component)
	* This is called when focus is trying to leave the RMADateField.  This will prevent
	* focus exit if the RMADateField does not contain a valid date format. If an error
	* occurs with the date format, an error dialog will be output.
	* If null or not an RMADateField, this returns false; if not editable or not enabled, this returns true.
	* @see rma.awt.RMADateField#errorMsg(String message)
	* @param input the RMADateField to check.
	* @return boolean the result of verifying input.
	*/
	public boolean verify(JComponent input)
	{
		return verify(input, true);
	}

	/**
	 * verify the text; only 
	 * display an error dialog if 'showError' is true.
	 */
	public boolean verify(JComponent input, boolean showError)
	{
		boolean error = false;
		if (input == null)
		{
			return false;
		}
		if (!(input instanceof RMADateField))
		{
			return false;
		}
		RMADateField df = (RMADateField)input;
		// Read-only or disabled fields always pass.
		if (!df.isEditable() || !df.isEnabled())
		{
			return true;
		}
		DateDocument dd = df.getDateDocument();
		int len = df.getText().length();
		String errorString = null;
		String format = df.getFormat();
		int ddlen = format.length();
		// Empty text fails unless isEmptyOk. A partial entry fails too, e.g. "03JA" against DDMMM
		// (4 of 5 characters).
		if ((len == 0 && !df.isEmptyOk()) || (len > 0 && len < ddlen))
		{
			errorString = "Date Field must be of the format "+format;
			error = true;
		}
		else
		{
			String text = df.getText();
			// Runs the document's own rules over the whole text without beeping. If any character
			// would be dropped, the result differs and the date is rejected.
			String s = dd.checkValidChars(text, 0, false);
			if (!s.equals(text))
			{
				errorString = "Invalid date. Must have the format "+format;
				error = true;
			}
		}
		if (error)
		{
			// verify(input, false) gives a silent check.
			if (showError)
			{
				df.errorMsg(errorString);
			}
			return false;
		}
		return true;
	}
}
