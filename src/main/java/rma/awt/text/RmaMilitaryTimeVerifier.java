/*
 * Checks that an RMAMiltaryTimeField holds a four-digit time from 0000 to 2400 whose characters
 * its MilitaryTimeDocument accepts, using one shared instance. The length is tested first, then
 * the numeric range, then the characters. The first failure is reported through the field's
 * errorMsg and makes verify return false.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMAMiltaryTimeField;

public class RmaMilitaryTimeVerifier extends InputVerifier
{
	protected static RmaMilitaryTimeVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	// Make constructor private since we are a singleton.
	private RmaMilitaryTimeVerifier()
	{
	}

	public static RmaMilitaryTimeVerifier getVerifier()
	{
		if (verifier == null)
			verifier = new RmaMilitaryTimeVerifier();
		return verifier;
	}

	public boolean verify(JComponent input)
	{
		if (input == null)
			return false;

		if (!(input instanceof RMAMiltaryTimeField))
			return false;



		RMAMiltaryTimeField df = (RMAMiltaryTimeField)input;

		int len = df.getText().length();

		boolean error = false;
		boolean showError = true;
		String errorStr="";

		MilitaryTimeDocument mtd = df.getMilitaryTimeDocument();

		// The && binds first, so empty text fails only when the field disallows empty, and one to
		// three characters always fail.
		if (len==0 && !df.isEmptyOk() || (len>0 && len<4)) {
			errorStr = "Time Field must be 4 digits long";
			error = true;
		}
		else
		{
			double val;
			// A value of 2500 or -1 fails here, while 2400 passes.
			if (((val = df.getValue()) > 2400) || (val < 0))
			{
				errorStr = "Time Field must be between 0000 and 2400";
				error = true;
			}
			else
			{
				String text = df.getText();
				// The document's checkValidChars filters the text from offset 0, and any
				// difference from the original text means a character was rejected.
				String s = mtd.checkValidChars(text, 0, false);
				if (!s.equals(text))
				{
					errorStr = "Invalid time " + text;
					error = true;
				}

				if (error)
				{
					errorStr = "Invalid time " + text;
				}
			}
		}

		if (error)
		{
			if (showError)
				df.errorMsg(errorStr);
			return false;
		}

		return true;
	}
}
