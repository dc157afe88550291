/*
 * Calls the login button handler of a LoginJDialog directly in two refusal cases and reads the
 * error message it raises through DialogDriver. The driver must be started before the call. Each
 * test builds its own dialog, which the @After method disposes.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class LoginJDialogTest
{
	private LoginJDialog _dialog;

	@After
	public void dispose()
	{
		_dialog.dispose();
	}

	/**
	 * A networked login refuses the local entry with the dialog's message.
	 */
	@Test
	public void standaloneRefusedWhereNotAllowed() throws Exception
	{
		_dialog = new LoginJDialog("HEC-GridUtil Login");
		_dialog.setStandAloneAllowed(false);
		_dialog.setServers(new String[0]);
		_dialog.setStandAlone(true);
		DialogDriver driver = DialogDriver.answer("OK");
		// The event is null because the handler is called directly and not from a click.
		_dialog.jButtonLogin_actionPerformed(null);
		assertEquals("Standalone mode not allowed in HEC-GridUtil Login", driver.message());
	}

	/**
	 * A server entry nobody answers at is refused before any login.
	 */
	@Test
	public void unreachableServerRefused() throws Exception
	{
		_dialog = new LoginJDialog("HecWat Login");
		// An entry is a display name followed by its server URL, and Test picks it. Port 1 on
		// loopback is expected to have nothing listening, so the lookup fails.
		_dialog.setServers(new String[] {"Test//127.0.0.1:1/WatServer"});
		_dialog.setChosenServer("Test");
		assertFalse(_dialog.getStandAlone());
		DialogDriver driver = DialogDriver.answer("OK");
		_dialog.jButtonLogin_actionPerformed(null);
		assertEquals("Can't locate Application server: //127.0.0.1:1/WatServer", driver.message());
		// The status text stays empty when the server cannot be found.
		assertTrue(_dialog.getStatus().length() == 0);
	}
}
