/*
 * A text field for free description text, with no extra rules.
 */
package rma.awt;

/**
 * A field for free description text.
 */
public class RMADescriptionField extends RmaJTextField
{
	public RMADescriptionField()
	{
		super();
	}
}
