/*
 * Runs a two-panel wizard on the Swing event thread and checks its navigation. Panels are linked
 * by name through setNextPanelName and setBackPanelName. Next moves on only when the current
 * panel's isValidPanel is true, and then calls that panel's goingToNextPanel. Finish and Cancel
 * reach the dialog's dialogFinished and dialogCanceled hooks.
 */
package hec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardDialogTest
{
	static class NamePanel extends WizardPanel
	{
		/**
		 * Set by the test to let Next leave the panel.
		 */
		boolean valid;
		/**
		 * Set in goingToNextPanel, so the test can see whether the wizard called it.
		 */
		boolean left;

		NamePanel()
		{
			// Links this panel to the one whose getPanelName returns "units".
			setNextPanelName("units");
			setWindowTitle("Step 1: Name");
		}

		public boolean isValidPanel()
		{
			return valid;
		}

		public String getPanelName()
		{
			return "name";
		}

		public void goingToNextPanel()
		{
			left = true;
		}
	}

	static class UnitsPanel extends WizardPanel
	{
		UnitsPanel()
		{
			setBackPanelName("name");
			setWindowTitle("Step 2: Units");
		}

		public boolean isValidPanel()
		{
			return true;
		}

		public String getPanelName()
		{
			return "units";
		}
	}

	static class TwoStepWizard extends WizardDialog
	{
		/**
		 * Records which hooks ran, in order.
		 */
		String finished = "";

		TwoStepWizard()
		{
			super(null, false);
		}

		protected void dialogFinished()
		{
			finished += "finished";
			// super is called after recording, so the dialog's own finish handling still runs.
			super.dialogFinished();
		}

		protected void dialogCanceled()
		{
			// No super call here, so only the record is made.
			finished += "canceled";
		}
	}

	/**
	 * Searches depth-first through nested containers for the first button with exactly this text,
	 * and returns null when none matches.
	 */
	static JButton button(Container c, String text)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JButton && text.equals(((JButton)children[i]).getText()))
				return (JButton)children[i];
			if (children[i] instanceof Container)
			{
				JButton b = button((Container)children[i], text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	public void stepsThroughTwoPanelsAndHoldsAnInvalidOne() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				TwoStepWizard wizard = new TwoStepWizard();
				NamePanel name = new NamePanel();
				UnitsPanel units = new UnitsPanel();
				wizard.addWizardPanel(name);
				wizard.addWizardPanel(units);
				// Button states are set once both panels are in place; the Back check below
				// depends on it.
				wizard.setButtonState();
				assertEquals("Step 1: Name", wizard.getTitle());
				assertFalse(button(wizard, "< Back").isEnabled());

				// With valid still false, Next leaves the wizard on the name panel and
				// goingToNextPanel is never called.
				button(wizard, "Next >").doClick(0);
				assertSame(name, wizard.getCurrentPanel());
				assertFalse(name.left);

				name.valid = true;
				button(wizard, "Next >").doClick(0);
				assertSame(units, wizard.getCurrentPanel());
				assertTrue(name.left);
				assertEquals("Step 2: Units", wizard.getTitle());
				assertTrue(button(wizard, "< Back").isEnabled());

				button(wizard, "< Back").doClick(0);
				assertSame(name, wizard.getCurrentPanel());
				button(wizard, "Next >").doClick(0);
				// Finish is clicked on the units panel, the second and last one.
				button(wizard, "Finish").doClick(0);
				assertEquals("finished", wizard.finished);

				// Cancel after Finish still reaches dialogCanceled, so the record becomes
				// "finishedcanceled".
				button(wizard, "Cancel").doClick(0);
				assertEquals("finishedcanceled", wizard.finished);
				wizard.dispose();
			}
		});
	}
}
