/*
 * Checks that an RMAIntegerField holds an integer within the field's bounds, using one shared
 * instance handed out by getVerifier. verify(input) calls the two-argument form with messages on.
 * That form returns false for null or for other component types and accepts empty text when the
 * field allows it. Otherwise it builds an error text from the field's min and max and reports it
 * through the field's errorMsg.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.awt.RMAIntegerField;

public class RmaIntegerVerifier extends InputVerifier
{
	/**
	 * Created on the first getVerifier call; every later caller gets this same instance.
	 */
	protected static RmaIntegerVerifier verifier = null;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	// Make constructor private since we are a singleton.
	private RmaIntegerVerifier()
	{
	}

	public static RmaIntegerVerifier getVerifier()
	{
		if (verifier == null)
			verifier = new RmaIntegerVerifier();
		return verifier;
	}

	public boolean verify(JComponent input)
	{
		return verify(input, true);
	}

	public boolean verify(JComponent input, boolean showErrorMsg)
	{
		if (input == null)
			return false;

		if (!(input instanceof RMAIntegerField))
			return false;

		RMAIntegerField df = (RMAIntegerField)input;

		// Empty text passes only when isEmptyOk is set; otherwise it goes on to the bound checks.
		if (df.getText().length() < 1 && df.isEmptyOk())
			return true;

		StringBuffer errString = new StringBuffer();
		int minValue = df.getMinValue();
		int maxValue = df.getMaxValue();

		// Integer.MIN_VALUE marks a lower bound that was never set, so the check is skipped.
		if (minValue != Integer.MIN_VALUE)
		{
			if (df.getValue() < minValue)
			{
				errString.append("Value must be at least " + minValue);
			}
		}
		if (maxValue != Integer.MIN_VALUE)
		{
			if (df.getValue() > maxValue)
			{
				errString.append("Value must be less than " + maxValue);
			}
		}

		if (errString.length() > 0)
		{
			if (df.getName() != null)
			{
				// For example, name Flow, min 5, value 2 and empty allowed give "Flow Value must
				// be at least 5 or empty".
				errString.insert(0, df.getName() + " ");
			}
			if ((df.isEmptyOk()))
			{
				errString.append(" or empty");
			}
			if (showErrorMsg)
			{
				// The verifier is detached while errorMsg runs and reattached afterwards, so Swing
				// cannot call it on this field during that call.
				df.setInputVerifier(null);
				df.errorMsg(errString.toString());
				df.setInputVerifier(this);
			}
			return false;
		}

		return true;

	}
}
