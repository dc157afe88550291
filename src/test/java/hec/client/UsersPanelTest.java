/*
 * Exercises UsersPanel against the login server of a StandInServer started once for the class.
 * Server changes made by one test (added users, lockouts, reset passwords, saved types) remain for
 * the tests after it. Each test gets a fresh panel in a new frame, filled from the server, and
 * reads the panel's private table by reflection. Panel actions that open a modal dialog are driven
 * from a second thread, started before the panel call and joined with a timeout. Message boxes are
 * answered by a DialogDriver armed before the action, and assertions read back the server's
 * password entries.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEntry;
import hec.security.PasswordGenerator;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import rma.awt.RMAJPasswordField;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.rmi.Naming;

/**
 * The Users panel on the stand-in's login server, over loopback.
 */
public class UsersPanelTest
{
	private static String _url;
	private static RmiLogin _server;
	private JFrame _frame;
	private UsersPanel _panel;
	private RmaJTable _table;

	@BeforeClass
	public static void startServer() throws Exception
	{
		_url = StandInSupport.startServer("users");
		_server = (RmiLogin) Naming.lookup(_url + "LoginServer");
	}

	@Before
	public void fillPanel() throws Exception
	{
		_frame = new JFrame("Users");
		_panel = new UsersPanel();
		_frame.getContentPane().add(_panel);
		fill();
	}

	private void fill() throws Exception
	{
		_panel.fillForm(_url.substring(0, _url.length() - 1), null);
		// The table is fetched again after every fill, because a fill may put a new table in the
		// panel.
		Field f = UsersPanel.class.getDeclaredField("usersTable");
		f.setAccessible(true);
		_table = (RmaJTable) f.get(_panel);
	}

	@After
	public void dispose()
	{
		_frame.dispose();
	}

	private PasswordEntry entry(String user) throws Exception
	{
		// Linear search of the server's entries; returns null when no entry has the user name.
		Vector entries = _server.getPaswordFileList();
		for (int i = 0; i < entries.size(); i++)
		{
			if (((PasswordEntry) entries.elementAt(i)).getUserName().equals(user))
			{
				return (PasswordEntry) entries.elementAt(i);
			}
		}
		return null;
	}

	private void select(int row)
	{
		// Selecting one row is how the panel learns which user the next action applies to.
		_table.setRowSelectionInterval(row, row);
	}

	/**
	 * The panel lists the server's users (sorted) in rows, their user types in columns.
	 */
	@Test
	public void listsUsers() throws Exception
	{
		assertEquals(_server.getPaswordFileList().size(), _table.getRowCount());
		assertEquals("Users", _table.getColumnName(0));
		assertEquals("admin", _table.getCell(0, 0));
		// Row 2 of the sorted list is expected to hold user type "view" in column 1.
		assertEquals("view", _table.getCell(2, 1));
		// filled again, the panel shows the new table only
		fill();
		// Counting components of the scroll pane's exact class shows the old table was replaced,
		// not added to.
		assertEquals(1, StandInSupport.findAll(_panel, _table.getScrollPane().getClass()).size());
	}

	/**
	 * Add refuses the reserved login and a short password, then adds the user on the server.
	 */
	@Test
	public void addUserRefusesReservedNameAndShortPassword() throws Exception
	{
		final String[] messages = new String[2];
		Thread driver = new Thread()
		{
			public void run()
			{
				try
				{
					// Waits up to 10 seconds for the dialog that addUser opens.
					AddUserJDialog d = (AddUserJDialog) StandInSupport.waitForWindow(AddUserJDialog.class);
					List texts = StandInSupport.findAll(d.getContentPane(), RmaJTextField.class);
					List pws = StandInSupport.findAll(d.getContentPane(), RMAJPasswordField.class);
					// Field order is the two text fields, then the two password fields, as findAll
					// returns them depth first.
					JTextComponent[] fields = {(JTextComponent) texts.get(0), (JTextComponent) texts.get(1),
						(JTextComponent) pws.get(0), (JTextComponent) pws.get(1)};
					DialogDriver msg = DialogDriver.answer("OK");
					// First try uses the reserved login name and is refused with a message box
					// that the armed driver answers.
					StandInSupport.fillAndPress(d, fields, new String[] {"CWMS", "Carl New", "abcd", "abcd"}, "OK");
					messages[0] = msg.message();
					msg = DialogDriver.answer("OK");
					// Second try uses a three-character password, one below the four-character
					// minimum.
					StandInSupport.fillAndPress(d, fields, new String[] {"carl", "Carl New", "abc", "abc"}, "OK");
					messages[1] = msg.message();
					// Third try is valid and closes the dialog, so addUser returns and the driver
					// thread ends.
					StandInSupport.fillAndPress(d, fields, new String[] {"carl", "Carl New", "carl123", "carl123"}, "OK");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		driver.start();
		_panel.addUser();
		// A bounded join means a stuck dialog fails the assertions instead of hanging the run.
		driver.join(10000);
		assertEquals("Login Name can not be CWMS", messages[0]);
		assertEquals("Password must be at least 4 characters", messages[1]);
		assertEquals(_server.getPaswordFileList().size(), _table.getRowCount());
		PasswordEntry carl = entry("carl");
		assertNotNull(carl);
		// The stored password is the two-argument encryption of user name and password.
		assertEquals(PasswordGenerator.getEncryptedPassword("carl", "carl123"), carl.getPassword());
	}

	/**
	 * A user who is logged in is not deleted.
	 */
	@Test
	public void deleteLoggedInUserRefused() throws Exception
	{
		// Logging in on the server makes the user in row 0 currently logged in.
		_server.login(PasswordGenerator.getEncryptedPassword("admin"),
			PasswordGenerator.getEncryptedPassword("admin123"), "Test");
		select(0);
		final String[] message = new String[1];
		Thread driver = new Thread()
		{
			public void run()
			{
				try
				{
					// The first box asks to confirm the deletion; "Yes" leads to the refusal box,
					// answered with "OK".
					DialogDriver.answer("Yes").message();
					message[0] = DialogDriver.answer("OK").message();
				}
				catch (InterruptedException e)
				{
				}
			}
		};
		driver.start();
		_panel.deleteUser();
		driver.join(12000);
		assertEquals("User admin is currently logged in to the system", message[0]);
		assertNotNull(entry("admin"));
	}

	/**
	 * Unlock clears the failed logins that locked the account.
	 */
	@Test
	public void unlockUser() throws Exception
	{
		// One failed login per allowed failure, with wrong passwords "x0", "x1" and so on, locks
		// the account.
		for (int i = 0; i < PasswordEntry.MAX_LOGIN_FAILURES; i++)
		{
			_server.login(PasswordGenerator.getEncryptedPassword("bob"), PasswordGenerator.getEncryptedPassword("x" + i), "Test");
		}
		assertTrue(entry("bob").isLocked());
		// Refilling makes the panel read the locked state from the server before row 2 is
		// selected.
		fill();
		select(2);
		_panel.unlockUser();
		assertFalse(entry("bob").isLocked());
	}

	/**
	 * Reset Password gives the user's entry on the server the new password.
	 */
	@Test
	public void resetPassword() throws Exception
	{
		select(2);
		Thread driver = new Thread()
		{
			public void run()
			{
				try
				{
					ResetPasswordJDialog d = (ResetPasswordJDialog) StandInSupport.waitForWindow(ResetPasswordJDialog.class);
					List pws = StandInSupport.findAll(d.getContentPane(), RMAJPasswordField.class);
					StandInSupport.fillAndPress(d, new JTextComponent[] {(JTextComponent) pws.get(0), (JTextComponent) pws.get(1)},
						new String[] {"bobnew1", "bobnew1"}, "OK");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		driver.start();
		_panel.resetPasswd();
		driver.join(10000);
		assertEquals(PasswordGenerator.getEncryptedPassword("bob", "bobnew1"), entry("bob").getPassword());
	}

	/**
	 * Save sends a changed user type to the server; Undo puts back the saved one.
	 */
	@Test
	public void saveAndUndo() throws Exception
	{
		select(1);
		// Writing the cell directly bypasses the table editor, so modified is set by hand for save
		// to act.
		_table.setValueAt("view", 1, 1);
		_panel.setModified(true);
		DialogDriver results = DialogDriver.answer("OK");
		_panel.saveUsers();
		// The results box is expected to name the saved user somewhere after its first character.
		assertTrue(results.message().indexOf("ann") > 0);
		// The column shows "view" while the server stores the type as "Compute-view".
		assertTrue(entry("ann").getUserTypeNames().contains("Compute-view"));
		_table.setValueAt("run", 1, 1);
		_panel.setModified(true);
		// Undo restores the last saved value and clears the modified flag.
		_panel.undo();
		assertEquals("view", _table.getCell(1, 1));
		assertFalse(_panel.isModified());
	}

	/**
	 * Sets each row's type after selecting that row, then saves them all at once and answers the
	 * results box.
	 */
	private void saveType(int[] rows, String[] types) throws Exception
	{
		for (int i = 0; i < rows.length; i++)
		{
			select(rows[i]);
			_table.setValueAt(types[i], rows[i], 1);
			_panel.setModified(true);
		}
		DialogDriver results = DialogDriver.answer("OK");
		_panel.saveUsers();
		results.message();
	}

	/**
	 * A Save of two users leaves the other one (ann) in the User Info tab; the clicks that follow
	 * and a Save of bob keep bob's full name.
	 */
	@Test
	public void clickAfterSaveKeepsFullNames() throws Exception
	{
		saveType(new int[] {1, 2}, new String[] {"view", "run"});
		// Row 3 is clicked between the two saves; the full names of rows 1 and 2 must survive both
		// saves.
		select(3);
		saveType(new int[] {2}, new String[] {"view"});
		assertEquals("Bob Viewer", entry("bob").getUserFullName());
		assertEquals("Ann Analyst", entry("ann").getUserFullName());
	}
}
