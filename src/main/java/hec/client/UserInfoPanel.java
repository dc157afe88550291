/*
 * Shows one password entry's login name, full name and lock state, and lets only the full name be
 * edited. fillPanel and clear load or empty the fields, and savePanel writes back only the full
 * name. setEditable and setAccountDisabled together decide when Unlock and Reset Password can be
 * pressed. Unlocking and password resets are handed to the UsersPanel given at construction, and
 * every change of the full name marks that panel modified.
 */
package hec.client;

import hec.security.PasswordEntry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;

/**
 * The default tab of the Users panel: the selected user's login and full name, whether the
 * account is locked, and Unlock and Reset Password (password logins only).
 */
public class UserInfoPanel extends AbstractUserPanel
{
	private UsersPanel _usersPanel;
	private RmaJTextField _loginNameFld;
	private RmaJTextField _fullNameFld;
	private RmaJCheckBox _lockedCheck;
	private JButton _unlockButton;
	private JButton _resetPasswdButton;
	private PasswordEntry _entry;

	public UserInfoPanel(UsersPanel usersPanel)
	{
		super();
		_usersPanel = usersPanel;
		buildControls();
		// Called after buildControls because it touches the fields and buttons built there; the
		// panel starts read-only.
		setEditable(false);
	}

	private void buildControls()
	{
		setLayout(new GridBagLayout());

		JLabel label = new JLabel("Login:", SwingConstants.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(label, gbc);

		_loginNameFld = new RmaJTextField(20);
		_loginNameFld.setEditable(false);
		label.setLabelFor(_loginNameFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_loginNameFld, gbc);

		label = new JLabel("Full Name:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('F');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(label, gbc);

		_fullNameFld = new RmaJTextField(20);
		label.setLabelFor(_fullNameFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_fullNameFld, gbc);
		_fullNameFld.getDocument().addDocumentListener(new DocumentListener()
		{
			// Also fires for setText in fillPanel and clear; UserPanelTabbedPane raises its
			// clearing flag around those calls.
			public void insertUpdate(DocumentEvent e)
			{
				_usersPanel.setModified(true);
			}

			public void removeUpdate(DocumentEvent e)
			{
				_usersPanel.setModified(true);
			}

			// Attribute changes only; they do not count as an edit.
			public void changedUpdate(DocumentEvent e)
			{
			}
		});

		_lockedCheck = new RmaJCheckBox("Account Locked");
		// Display only: its state is set by setAccountDisabled and read by setEditable.
		_lockedCheck.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(_lockedCheck, gbc);

		_unlockButton = new JButton("Unlock");
		_unlockButton.setMnemonic('U');
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(_unlockButton, gbc);
		_unlockButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_usersPanel.unlockUser();
				// Reads the lock state of the filled entry again after unlockUser; with no entry
				// loaded, the check box and the button are left as they are.
				if (_entry != null)
				{
					setAccountDisabled(_entry.isLocked());
				}
			}
		});

		_resetPasswdButton = new JButton("Reset Password...");
		_resetPasswdButton.setMnemonic('R');
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		// weighty 1.0 on the last row takes all spare height, which keeps the rows at the top.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 5, 0);
		add(_resetPasswdButton, gbc);
		_resetPasswdButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_usersPanel.resetPasswd();
			}
		});
	}

	public String getTabName()
	{
		return "User Info";
	}

	public String getLoginName()
	{
		return _loginNameFld.getText();
	}

	public String getUserFullName()
	{
		return _fullNameFld.getText();
	}

	public void fillPanel(PasswordEntry pe)
	{
		_entry = pe;
		_loginNameFld.setText(pe.getUserName());
		_fullNameFld.setText(pe.getUserFullName());
		setAccountDisabled(pe.isLocked());
	}

	public void savePanel(PasswordEntry pe)
	{
		// Only the full name is written; login name and lock state are not changed from here.
		pe.setUserFullName(_fullNameFld.getText());
	}

	public void clear()
	{
		_entry = null;
		_loginNameFld.setText("");
		_fullNameFld.setText("");
		_lockedCheck.setSelected(false);
	}

	public void setEditable(boolean editable)
	{
		_fullNameFld.setEditable(editable);
		// Unlock needs both an editable panel and a locked account; e.g. an editable panel with an
		// unlocked account leaves it off.
		_unlockButton.setEnabled(editable && _lockedCheck.isSelected());
		_resetPasswdButton.setEnabled(editable);
	}

	/**
	 * Reset Password is offered only where the login server keeps passwords (type 1).
	 */
	public void setAuthType(int authType)
	{
		// Hidden rather than disabled, so setEditable can still enable it while it stays out of
		// sight.
		_resetPasswdButton.setVisible(authType == 1);
	}

	public void setAccountDisabled(boolean disabled)
	{
		_lockedCheck.setSelected(disabled);
		// Uses the full name field's editable state as the panel's, so the result agrees with
		// setEditable whichever of the two is called last.
		_unlockButton.setEnabled(disabled && _fullNameFld.isEditable());
	}
}
