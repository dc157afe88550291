/*
 * Checks that PathnameDocument drops ?, *, < and > as they are typed, so /data/run?1*<a>.dss
 * becomes /data/run1a.dss.
 */
package rma.awt.text;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class PathnameDocumentTest
{
	@Test
	public void typedPathKeepsOnlyAllowedCharacters()
	{
		JTextField field = new JTextField(new PathnameDocument(), "", 20);
		field.replaceSelection("/data/run?1*<a>.dss");
		assertEquals("/data/run1a.dss", field.getText());
	}
}
