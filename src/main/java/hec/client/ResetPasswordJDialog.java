/*
 * Sets a new password for one user on the login server. OK runs validForm, then encrypt, then
 * updatePassword, and the dialog hides only when the server reports success, so a rejected form or
 * a failed update leaves it open for another try. Cancel hides it with the update flag false. The
 * outcome stays in fields for the caller to read after the dialog hides, and _encryptedPassword
 * stays null until an update succeeds.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEntry;
import hec.security.PasswordGenerator;
import hec.server.UserManagementExceptionList;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJPasswordField;

/**
 * Asks for a user's new password twice and gives it to the user's entry on the login server.
 * After it hides, getPasswordUpdated() tells whether the server took it, and
 * getEncryptedPassword() gives it in the form the login server keeps.
 */
public class ResetPasswordJDialog extends RMAJDialog
{
	private String _userName;
	private RmiLogin _login;
	private boolean _passwordUpdated = false;
	private String _encryptedPassword;
	private RMAJPasswordField _firstPasswdTxt;
	private RMAJPasswordField _secondPasswdTxt;

	/**
	 * _userName and _login are set before buildControls because the title and the OK handler use
	 * them; the Frame constructor below does the same.
	 */
	public ResetPasswordJDialog(Dialog parent, boolean modal, String userName, RmiLogin login)
	{
		super(parent, modal);
		_userName = userName;
		_login = login;
		buildControls();
	}

	public ResetPasswordJDialog(Frame parent, boolean modal, String userName, RmiLogin login)
	{
		super(parent, modal);
		_userName = userName;
		_login = login;
		buildControls();
	}

	private void buildControls()
	{
		setTitle("Reset Password for " + _userName);
		getContentPane().setLayout(new GridBagLayout());

		JLabel label = new JLabel("New Password:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('N');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		_firstPasswdTxt = new RMAJPasswordField(20);
		label.setLabelFor(_firstPasswdTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_firstPasswdTxt, gbc);

		label = new JLabel("Confirm Password:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('C');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		_secondPasswdTxt = new RMAJPasswordField(20);
		label.setLabelFor(_secondPasswdTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_secondPasswdTxt, gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent evt)
			{
				if (evt.getID() == ButtonCmdPanel.CANCEL)
				{
					_passwordUpdated = false;
					setVisible(false);
				}
				else if (evt.getID() == ButtonCmdPanel.OK && validForm())
				{
					// The password is converted once here, and the same string is both sent to the
					// server and kept for getEncryptedPassword, so the two always agree.
					String password = encrypt(_firstPasswdTxt.getText());
					if (updatePassword(password))
					{
						_encryptedPassword = password;
						_passwordUpdated = true;
						setVisible(false);
					}
				}
			}
		});
		setLocation();
	}

	/**
	 * The same rules as for a new user: both entries equal, at least 4 characters.
	 */
	public boolean validForm()
	{
		String msg = AddUserJDialog.passwordProblem(_firstPasswdTxt.getText(), _secondPasswdTxt.getText());
		if (msg == null)
		{
			return true;
		}
		// The dialog stays open, and focus goes back to the first field so the user can type
		// again.
		JOptionPane.showMessageDialog(this, msg);
		_firstPasswdTxt.requestFocus();
		return false;
	}

	/**
	 * @return the password as the login server keeps it: encrypted with the login for a
	 * password server (type 1), else as typed
	 */
	private String encrypt(String password)
	{
		// Defaults to 1, so with no login object, or when the type cannot be read over RMI, the
		// password is still converted.
		int authType = 1;
		try
		{
			if (_login != null)
			{
				authType = _login.getAuthorizationType();
			}
		}
		catch (RemoteException re)
		{
			System.out.println("ResetPasswordJDialog: RMI error getting authorization type " + re);
		}
		if (authType == 1)
		{
			// For type 1 the stored form is what PasswordGenerator gives for this user name and
			// password; any other type keeps the typed text.
			return PasswordGenerator.getEncryptedPassword(_userName, password);
		}
		return password;
	}

	/**
	 * Gives the user's entry on the login server the new password.
	 * @return true when the server took it
	 */
	private boolean updatePassword(String password)
	{
		try
		{
			// Fetches the whole password list and changes the first entry whose user name equals
			// this one; equals compares case, so "Bob" does not match "bob".
			Vector entries = _login.getPaswordFileList();
			for (int i = 0; entries != null && i < entries.size(); i++)
			{
				PasswordEntry pe = (PasswordEntry) entries.elementAt(i);
				if (pe.getUserName().equals(_userName))
				{
					pe.setPassword(password);
					// 0 means the server took the entry; any other result ends the search at this
					// user and falls through to the failure message.
					if (_login.updatePasswordEntry(pe) == 0)
					{
						return true;
					}
					break;
				}
			}
		}
		catch (RemoteException re)
		{
			System.out.println("ResetPasswordJDialog: RMI error with login server " + re);
		}
		catch (UserManagementExceptionList e)
		{
			System.out.println("ResetPasswordJDialog: error with login server plugin " + e);
		}
		// Reached on every failure: no list, no matching user, a nonzero result, or a remote or
		// plugin error all show this same message.
		JOptionPane.showMessageDialog(this, "Failed to reset the password of " + _userName, "Reset Password",
			JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public boolean getPasswordUpdated()
	{
		return _passwordUpdated;
	}

	public String getEncryptedPassword()
	{
		return _encryptedPassword;
	}
}
