/*
 * Plain JTextArea subclass for forms, with only the default constructor.
 */
package rma.awt;

import javax.swing.JTextArea;

/**
 * Text area of the forms.
 */
public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea()
	{
		super();
	}
}
