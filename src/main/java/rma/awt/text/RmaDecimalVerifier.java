package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMADecimalField;

/**
*   This class can be used to verify the legality of an RMADecimalField input.
* An error is displayed and focus prevented from leaving the RMADecimalField 
* if the value is not within its initialized maximum and minimum values.
*/
public class RmaDecimalVerifier extends InputVerifier
{
	protected static RmaDecimalVerifier verifier = null;

	private Toolkit toolkit;

	private RmaDecimalVerifier()
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
	}

	/**
	* Returns the shared instance of this class. No arguments are needed 
	* @return RmaDecimalVerifier the shared object
	*/
	public static RmaDecimalVerifier getVerifier()
	{
		// One instance is created on the first call and shared by every field.
		if (verifier == null)
		{
			verifier = new RmaDecimalVerifier();
		}
		return verifier;
	}
	
	/**
	* Implementation of InputVerifier.verify(JComponent component)
	* This is called when focus is trying to leave the RMADecimalField.  This method 
	* will prevent focus exit if the RMADecimalField value goes outside of its legal 
	* bounds. In an error state an error dialog will be output.
	* If null or not an RMADecimalField, this returns false; if empty and empty is allowed, this returns true.
	* @see rma.awt.RMADecimalField#errorMsg(String message)
	* @param input the RMADecimalField to check.
	* @return boolean the result of verifying input.
	*/
	public boolean verify(JComponent input)
	{
		if (input == null)
		{
			return false;
		}
		if (!(input instanceof RMADecimalField))
		{
			return false;
		}
		RMADecimalField df = (RMADecimalField)input;
		boolean showErrorMsg = true;

		// Empty text passes only when isEmptyOk; otherwise it is checked against the bounds.
		if (df.getText().length() < 1 && df.isEmptyOk())
		{
			return true;
		}
		StringBuffer errString = new StringBuffer();
		
		df.getTableMinMax();
		double minValue = df.getMinValue();
		double maxValue = df.getMaxValue();
		// A minimum of NEGATIVE_INFINITY skips the lower-bound check.
		if (minValue != Double.NEGATIVE_INFINITY && df.getValue() < minValue)
		{
			errString.append("Value must be at least "+minValue);
		}
		if (maxValue != Double.NEGATIVE_INFINITY && df.getValue() > maxValue)
		{
			errString.append("Value must be less than "+maxValue);
		}

		// The message is built as name, limit text, then " or empty". Example: name "Flow",
		// minimum 0, value -1, empty allowed gives "Flow Value must be at least 0.0 or empty".
		if (errString.length() > 0)
		{
			if (df.getName() != null)
			{
				errString.insert(0,df.getName()+" ");
			}
			if (df.isEmptyOk())
			{
				errString.append(" or empty");
			}
			if (showErrorMsg)
			{
				// detach this verifier while the error message is shown
				df.setInputVerifier(null); 
				df.errorMsg(errString.toString());
				// Reattached so the next focus change is checked again.
				df.setInputVerifier(this);							
			}			
			return false;
		}

		return true;
	}
}
