/*
 * A JPasswordField as wide as the given number of columns, with nothing added.
 */
package rma.awt;

import javax.swing.JPasswordField;

/**
 * Password field of the forms.
 */
public class RMAJPasswordField extends JPasswordField
{
	public RMAJPasswordField(int columns)
	{
		super(columns);
	}
}
