/*
 * A text field bound to a DateDocument of the given format, checked by the shared RmaDateVerifier
 * when focus leaves the field and whenever validateData is called.
 */
package rma.awt;

import rma.awt.text.DateDocument;
import rma.awt.text.RmaDateVerifier;

/**
 * A field for a date in one of the DateDocument formats (e.g. DateDocument.DDMMMYYYY).
 */
public class RMADateField extends RmaJTextField
{
	private final String _format;

	public RMADateField(String format, String text)
	{
		// One column more than the format: "DDMMMYYYY" has 9 characters, so the field gets 10
		// columns.
		super(new DateDocument(format), text, format.length() + 1);
		_format = format;
		setInputVerifier(RmaDateVerifier.getVerifier());
	}

	public DateDocument getDateDocument()
	{
		return (DateDocument)getDocument();
	}

	public String getFormat()
	{
		return _format;
	}

	protected boolean validateData(boolean showError)
	{
		return RmaDateVerifier.getVerifier().verify(this, showError);
	}
}
