/*
 * A modal dialog that edits server entries held in a DefaultListModel and shown by a
 * single-selection JList. Selecting an entry copies it into the text field, and the Add, Replace
 * and Remove buttons change the model using that field and the current selection. OK copies the
 * model into an array. That array goes to the owning login dialog and into this package's user
 * preferences node as one newline-joined string, which getSavedServers splits back apart. Cancel
 * changes neither of them.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Edits the login dialog's list of servers. Each entry reads
 * "Display//host:port/Bind[;x][ N]" (N = cache mode). OK gives the list to the login dialog and
 * keeps it in the user's preferences, where the next login reads it; Cancel tells the login
 * dialog (LoginSetupCanceled).
 */
public class LoginSetup extends RMAJDialog
{
	/**
	 * Preferences key for the newline-joined list; getSavedServers and putSavedServers both use
	 * it, so renaming it loses the saved list.
	 */
	static final String SERVERS_KEY = "loginServers";

	private LoginJDialog _login;
	private DefaultListModel _listModel = new DefaultListModel();
	private JList _list = new JList(_listModel);
	private JTextField _serverField = new JTextField(30);

	public LoginSetup(LoginJDialog login, String title, Vector serverNames)
	{
		// The dialog is modal and owned by the login dialog, which is kept in _login so that OK
		// and Cancel can report back to it.
		super(login, true);
		_login = login;
		setTitle(title);
		// A null vector gives an empty list; entries are copied as given, with no trimming or
		// duplicate check.
		if (serverNames != null)
		{
			for (int i = 0; i < serverNames.size(); i++)
			{
				_listModel.addElement(serverNames.elementAt(i));
			}
		}
		buildControls();
		pack();
		setLocationRelativeTo(login);
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The list spans all four columns and takes all extra space, so it is what grows when the
		// dialog is resized.
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.setVisibleRowCount(8);
		getContentPane().add(new JScrollPane(_list), gbc);

		JLabel label = new JLabel("Server:");
		label.setDisplayedMnemonic('S');
		label.setLabelFor(_serverField);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_serverField, gbc);

		JPanel buttons = new JPanel();
		JButton add = new JButton("Add");
		JButton replace = new JButton("Replace");
		JButton remove = new JButton("Remove");
		buttons.add(add);
		buttons.add(replace);
		buttons.add(remove);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.EAST;
		getContentPane().add(buttons, gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(cmdPanel, gbc);

		_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				Object value = _list.getSelectedValue();
				// The value is null when the selection is cleared, for example after Remove; the
				// field then keeps its last text so that it can be added again.
				if (value != null)
				{
					_serverField.setText(value.toString());
				}
			}
		});
		add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addServer();
			}
		});
		replace.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				replaceServer();
			}
		});
		remove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeServer();
			}
		});
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK)
				{
					saveServers();
					// OK only hides the dialog, while Cancel also disposes it.
					setVisible(false);
				}
				else if (e.getID() == ButtonCmdPanel.CANCEL)
				{
					_login.LoginSetupCanceled();
					setVisible(false);
					dispose();
				}
			}
		});
	}

	protected void addServer()
	{
		String server = _serverField.getText().trim();
		// Entries are trimmed, and exact (case-sensitive) duplicates are ignored, so adding "
		// A//h:1/B " when "A//h:1/B" is listed does nothing.
		if (server.length() > 0 && !_listModel.contains(server))
		{
			_listModel.addElement(server);
			_list.setSelectedValue(server, true);
		}
	}

	/**
	 * Overwrites the selected entry with the trimmed field text; unlike addServer, it does not
	 * check whether that text is already listed.
	 */
	protected void replaceServer()
	{
		int index = _list.getSelectedIndex();
		String server = _serverField.getText().trim();
		if (index >= 0 && server.length() > 0)
		{
			_listModel.setElementAt(server, index);
		}
	}

	protected void removeServer()
	{
		int index = _list.getSelectedIndex();
		// Nothing happens with no selection, since getSelectedIndex then returns -1.
		if (index >= 0)
		{
			_listModel.removeElementAt(index);
		}
	}

	/**
	 * Gives the edited list to the login dialog and keeps it for the next login.
	 */
	protected void saveServers()
	{
		String[] servers = new String[_listModel.size()];
		for (int i = 0; i < servers.length; i++)
		{
			// The model's order is kept, so the first entry listed is the first in the saved
			// string.
			servers[i] = (String) _listModel.elementAt(i);
		}
		_login.setServers(servers);
		putSavedServers(servers);
	}

	/**
	 * @return the server list kept by the last Login Server Setup, or null when there is none
	 */
	static String[] getSavedServers()
	{
		String saved = Preferences.userNodeForPackage(LoginSetup.class).get(SERVERS_KEY, null);
		// A missing key gives null through the default argument; an empty string, which
		// putSavedServers writes for an empty list, is also treated as nothing saved.
		if (saved == null || saved.length() == 0)
		{
			return null;
		}
		// For example, "A//h:1/B\nC//h:2/D" gives {"A//h:1/B", "C//h:2/D"}.
		return saved.split("\n");
	}

	static void putSavedServers(String[] servers)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < servers.length; i++)
		{
			// The separator goes only between entries, so {"A", "B"} is stored as "A\nB" and a
			// single entry is stored with no newline.
			if (i > 0)
			{
				sb.append('\n');
			}
			sb.append(servers[i]);
		}
		Preferences.userNodeForPackage(LoginSetup.class).put(SERVERS_KEY, sb.toString());
	}
}
