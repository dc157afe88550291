/*
 * Adds a server entry in a LoginSetup opened over a LoginJDialog and checks that OK passes the
 * entry to the dialog's server list and to the saved servers. findField searches the setup dialog
 * depth-first for its first text field, which is where the entry is typed before Add.
 */
package hec.client;

import static org.junit.Assert.assertEquals;


import javax.swing.JTextField;

import org.junit.Test;

public class LoginSetupTest
{
	/**
	 * A server added in Login Server Setup is offered by the login dialog and kept for the next
	 * login.
	 */
	@Test
	public void addedServerIsOfferedAndKept()
	{
		LoginJDialog login = new LoginJDialog("HecWat Login");
		login.setServers(new String[0]);
		LoginSetup setup = new LoginSetup(login, "Login Server Setup", login._serverNames);
		JTextField field = (JTextField) findField(setup.getContentPane());
		field.setText("Test//127.0.0.1:1/WatServer");
		DialogDriver.findButton(setup.getContentPane(), "Add").doClick();
		DialogDriver.findButton(setup.getContentPane(), "OK").doClick();

		// One entry other than the added one sits at index 0, so the added server is checked at
		// index 1 in both lists.
		assertEquals(2, login.getServers().length);
		assertEquals("Test//127.0.0.1:1/WatServer", login.getServers()[1]);
		// getSavedServers is static and reads outside this dialog, which shows that the entry is
		// kept for the next login.
		assertEquals("Test//127.0.0.1:1/WatServer", LoginSetup.getSavedServers()[1]);
		setup.dispose();
		login.dispose();
	}

	static java.awt.Component findField(java.awt.Container c)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			java.awt.Component child = c.getComponent(i);
			if (child instanceof JTextField)
			{
				return child;
			}
			if (child instanceof java.awt.Container)
			{
				java.awt.Component f = findField((java.awt.Container) child);
				if (f != null)
				{
					return f;
				}
			}
		}
		return null;
	}
}
