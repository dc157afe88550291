/*
 * Builds an About dialog over a throwaway frame, finds its terms button by label through
 * DialogDriver, and checks that the TcuAction behind the button gives terms text naming the
 * program from the dialog's title.
 */
package hec.client;

import static org.junit.Assert.assertTrue;

import hec.tcu.TcuAction;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

public class AboutDialogTest
{
	/**
	 * The About box's terms button shows the terms for the program named in its title.
	 */
	@Test
	public void termsButtonNamesTheProgram()
	{
		JFrame frame = new JFrame();
		AboutDialog about = new AboutDialog(frame, false, "About HecWat", "HecWat\nVersion 0.1.00, February 2004");
		AbstractButton terms = DialogDriver.findButton(about.getContentPane(), "Terms And Conditions");
		TcuAction action = (TcuAction) terms.getAction();
		assertTrue(action.getTermsText().indexOf("HecWat is provided") >= 0);
		about.dispose();
		frame.dispose();
	}
}
