/*
 * Builds a modal Swing login dialog that collects a username, a password and a server choice, and
 * leaves the login, cancel, setup and Enter handling to subclasses through abstract hooks. The
 * constructor lays out the widgets, binds Enter and Escape to those hooks, and registers SymAction
 * and SymWindow to route button and window events. setServers fills three aligned structures from
 * raw server strings: _serverNames keeps the full strings, the combo box shows the part before
 * "//", and _serverNamesToolTips holds the rest. The getters reparse the selected full string for
 * the URL, server name, port and a trailing cache-mode digit, and doLogin sends the credentials to
 * _loginServer.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.lang.LoginException;
import hec.security.PasswordGenerator;
import hec.security.UserProfile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Base login dialog with username, password and server selection.
 */

public abstract class AbstractLoginDialog extends RMAJDialog
{
	/**
	 * Nothing in this class assigns it, so getUserProfile returns null until a subclass stores a
	 * profile here.
	 */
	protected UserProfile _userProfile; //UserProfile from the last login
    /**
     * Never assigned in this class, but doLogin dereferences it, so a subclass must set it before
     * calling doLogin.
     */
    protected RmiLogin _loginServer;
    protected JPanel jPanel3 = new JPanel();
    protected JLabel jLabelHec = new JLabel();
    protected JPanel jPanel1 = new JPanel();
    protected JLabel jLabelUsername = new JLabel();
    protected JTextField jTextFieldUsername;
    protected JButton jButtonLogin = new JButton();
    protected JLabel jLabelPassword = new JLabel();
    protected JPasswordField jPasswordField;
    protected JButton jButtonCancel = new JButton();
    protected JPanel jPanel2 = new JPanel();
    protected JLabel jLabelServer = new JLabel();
    protected JComboBox jComboBoxServer;
    protected JTextField jTextFieldStatus = new JTextField();
    protected JButton jButtonLoginSetup = new JButton();
    /**
     * Full server strings, index-aligned with the combo box items and _serverNamesToolTips;
     * setServers skips null inputs in all three, so a selected index addresses the same entry in
     * each.
     */
    protected Vector _serverNames;//Vector of server names
	protected Vector _serverNamesToolTips;//Vector of server name tool tips

	/**
	 * Reset to 2 on every parse in getLoginServerUrl and getLoginServerName, and overwritten only
	 * by a trailing digit from 0 to 4.
	 */
	protected int _cacheMode = 2; // have to initialize to something 
	//in case this variable is checked before it is gotto be something from the server info string

	protected boolean _errorDialogOpen = false; //true while a message dialog is open

 	/**
 	 * Invoked through SymAction when the OK button fires.
 	 */
 	protected abstract void jButtonLogin_actionPerformed(ActionEvent event);

 	/**
 	 * Also called with a null event when Escape is released, so implementations cannot rely on the
 	 * argument.
 	 */
 	protected abstract void jButtonCancel_actionPerformed(ActionEvent event);

 	protected abstract void jButtonLoginSetup_actionPerformed(ActionEvent event);
 	
 	/**
 	 * Runs when Enter is released anywhere in the focused dialog, through the bindings on jPanel1
 	 * and jPanel2.
 	 */
 	protected abstract void enterPressed();
 	
 	
    /**
     * Stacks three panels and a status field under the content pane's GridBagLayout: jPanel3 holds
     * the title, jPanel1 the username and password rows that each end in a button, and jPanel2 the
     * server row and the setup button. Listeners are registered last, after every component they
     * touch exists.
     */
    public AbstractLoginDialog()
    {
        // {{INIT_CONTROLS
    	Insets insets = new Insets(4,4,4,4);
    	Insets serverInsets = new Insets(4,4,4,82);
    	Insets statusInsets = new Insets(2,2,2,2);
    	Color foregroundColor = new Color(0xFF666699);
    	
		setModal(true); // close before continuing
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new GridBagLayout());
        // This goes through the overridden setVisible below; with false it only passes to the
        // superclass, so no centering or resizing happens during construction.
        setVisible(false);
        setSize(420, 298);
        
        jPanel3.setLayout(new GridBagLayout());
        jPanel3.setBackground(getContentPane().getBackground());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets;
        getContentPane().add(jPanel3, gbc);
        
        jLabelHec.setText("CWMS Login");
        jLabelHec.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelHec.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelHec.setFont(new Font("Dialog", Font.BOLD, 48));
        jLabelHec.setForeground(foregroundColor);
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets;
        jPanel3.add(jLabelHec, gbc);
        
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        getContentPane().add(jPanel1, gbc);
        
        jLabelUsername.setText("Username:    ");
        jLabelUsername.setDisplayedMnemonic('U');
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jLabelUsername, gbc);
        
        // The 15 columns set the preferred width, and the minimum size keeps the field usable when
        // the GridBag layout squeezes it.
        jTextFieldUsername = new JTextField(15);
        jLabelUsername.setLabelFor(jTextFieldUsername); //U

        jTextFieldUsername.setMargin(new Insets(0, 0, 0, 0));
        jTextFieldUsername.setMinimumSize(new Dimension(100, 20));
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jTextFieldUsername, gbc);
        
        jButtonLogin.setName("jButtonLogin");
        jButtonLogin.setActionCommand("Ok");
        jButtonLogin.setText("OK");
        jButtonLogin.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        // Ending the row here makes the password label that follows start a new row in jPanel1.
        gbc.gridwidth = GridBagConstraints.REMAINDER; //The button is the last one on line
       
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jButtonLogin, gbc);
       
        jLabelPassword.setText("Password:    ");
        jLabelPassword.setDisplayedMnemonic('P');
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jLabelPassword, gbc);
       
        // Overrides setEnabled so the background switches between the look and feel's normal
        // password background and its disabled text-field background; the server combo's item
        // listener is what toggles it.
        jPasswordField = new JPasswordField(15)
        {
        	public void setEnabled(boolean enabled)
            {
        		super.setEnabled(enabled);
        		if(enabled)
        		{
        			jPasswordField.setBackground(UIManager.getColor("PasswordField.background"));
                }
        		else
        		{
        			jPasswordField.setBackground((Color)UIManager.get("TextField.disabledBackground"));
                }
            }
        };
        jLabelPassword.setLabelFor(jPasswordField); //P
        jPasswordField.setMinimumSize(new Dimension(100, 20));
        jPasswordField.setEchoChar('*');
        // Tab from the username moves straight to the password field.
        jTextFieldUsername.setNextFocusableComponent(jPasswordField);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jPasswordField, gbc);
        
        jButtonCancel.setActionCommand("Cancel");
        jButtonCancel.setText("Cancel");
        jButtonCancel.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER; //The button is the last one on line
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel1.add(jButtonCancel, gbc);
        
        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER; //Last item on line.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        getContentPane().add(jPanel2, gbc);

        jLabelServer.setText("Server:           ");
        jLabelServer.setDisplayedMnemonic('S');

        jLabelServer.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        // The label and the combo both use gridy 5 so they share a row, and the setup button's
        // gridy 7 puts it on a later row.
        gbc.gridy = 5; // to get everything at same.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        jPanel2.add(jLabelServer, gbc);
       
        jComboBoxServer = new JComboBox();
        jLabelServer.setLabelFor(jComboBoxServer);
      
        jComboBoxServer.setEditable(false);
        // setServers later casts getRenderer() to this class, so the renderer must stay a
        // ToolTipComboBoxRenderer.
        jComboBoxServer.setRenderer(new ToolTipComboBoxRenderer());
        gbc = new GridBagConstraints();
        gbc.gridy = 5; // to get everything at same.       
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = serverInsets;
        jPanel2.add(jComboBoxServer, gbc);
       
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        jButtonLoginSetup.setText("Login Server Setup ...");
        jButtonLoginSetup.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridy = 7; // to get everything at same.
        gbc.gridwidth = GridBagConstraints.REMAINDER; //The button is the last one on line
        gbc.weightx = 1.0;
        gbc.insets = new Insets(8,10,4,10);
        jPanel2.add(jButtonLoginSetup, gbc);
        
        jTextFieldStatus.setEditable(false);
        jTextFieldStatus.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = statusInsets;
        getContentPane().add(jTextFieldStatus, gbc);
        // }}
        
        
        jPanel1.registerKeyboardAction(
        		new ActionListener()
        		{
        			public void	actionPerformed(ActionEvent e)
        			{
        				// The true in the KeyStroke makes the binding fire on key release, and
        				// WHEN_IN_FOCUSED_WINDOW makes it fire whichever child has focus.
        				enterPressed();
        			}
        		},
        		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
        		JComponent.WHEN_IN_FOCUSED_WINDOW);
        		jPanel2.registerKeyboardAction(new ActionListener()
        		{
        			public void	actionPerformed(ActionEvent e)
        			{
        				enterPressed();
        			}
        		},
        		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
        		JComponent.WHEN_IN_FOCUSED_WINDOW);
        		
        		// Trap the escape key default cancels the dialog
        		jPanel1.registerKeyboardAction(
        				new ActionListener()
        				{
        					public void	actionPerformed(ActionEvent e)
        					{
        						// Escape reuses the cancel handler with a null event rather than
        						// simulating a button click.
        						jButtonCancel_actionPerformed(null);
        					}
       					},
       					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
       					JComponent.WHEN_IN_FOCUSED_WINDOW);
       					jPanel2.registerKeyboardAction(
       							new ActionListener()
       							{
       								public void	actionPerformed(ActionEvent e)
       								{
       									jButtonCancel_actionPerformed(null);
       								}
       							},
       							KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
       							JComponent.WHEN_IN_FOCUSED_WINDOW);
       							// select password field on focus gain... so it's less
       							// likely to alter select.
       							jPasswordField.addFocusListener(new FocusAdapter()
       							{
       								public void focusGained(FocusEvent e)
       								{
       									// ignore temporary focus changes
       									if (e.isTemporary())
       									{
       										return;
       										}
       										// Selecting everything means the first keystroke
       										// replaces a pre-filled password instead of appending
       										// to it.
       										jPasswordField.selectAll();
       									}
       								}
       								);
       								getRootPane().setDefaultButton(jButtonLogin);
       								
       								addFocusListener(new FocusAdapter()
       								{
       									// Whenever the dialog itself gains focus it is raised,
       									// except on OS type 2, and focus is passed straight to the
       									// username field.
       									public void focusGained(FocusEvent e)
       									{
       										//Do not bring to front for OS type 2
        		if(RMAIO.getOSType() != 2)
        		{
        			toFront();
        		}
        		 jTextFieldUsername.requestFocus();
}

});

	jComboBoxServer.addItemListener(new ItemListener()
	{
		public void itemStateChanged(ItemEvent event)
		{
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only the latter is acted on.
			if (event.getStateChange() == ItemEvent.DESELECTED)
			{
				return;
			}
			// disable the password field when the standalone server is selected,
			// otherwise enable it.
			boolean isLocal = ClientApp.getStandaloneString().equals(
					jComboBoxServer.getSelectedItem());
			// Matching uses the selected display name, so the standalone string must equal an
			// entry's text before any "//" for the password field to be disabled.
			jPasswordField.setEnabled(!isLocal);
		}
	});
	
	// {{REGISTER_LISTENERS
	SymWindow symWindow = new SymWindow();
	addWindowListener(symWindow);

	// SymAction dispatches by event source, so one instance serves all three buttons and the combo
	// box.
	SymAction lSymAction = new SymAction();
	jButtonLogin.addActionListener(lSymAction);
	jButtonCancel.addActionListener(lSymAction);
	jButtonLoginSetup.addActionListener(lSymAction);
        jComboBoxServer.addActionListener(lSymAction);
 
	// }}
	}
	
    
    /**
     * Forwards close events for this dialog to the overridable hooks below, and raises the dialog
     * whenever it is activated.
     */
    class SymWindow extends WindowAdapter
    {
    	/**
    	 * DISPOSE_ON_CLOSE disposes the dialog after windowClosing, which then produces
    	 * windowClosed; the source check ignores events from any other window.
    	 */
    	public void windowClosed(WindowEvent event)
    	{
        
			Object object = event.getSource();
			if (object == AbstractLoginDialog.this)
			{
				LoginDialog_windowClosed(event);
			}
        }

		public void windowClosing(WindowEvent event)
        {
			Object object = event.getSource();
			if (object == AbstractLoginDialog.this)
			{
    				LoginDialog_WindowClosing(event);
			}
        }
        
        public void windowDeactivated(WindowEvent e)
        {
        }
        
        public void windowActivated(WindowEvent e)
        {
        //Do not bring to front for OS type 2
        		if(RMAIO.getOSType() != 2)
        		{
        			AbstractLoginDialog.this.toFront();
        		}
        		
			//Stay on top while the parent is hidden

        	if(isAlwaysOnTopSupported() && !isAlwaysOnTop() && !getParent().isVisible())
        	{
        		// The isAlwaysOnTop check avoids setting it again on every activation, and nothing
        		// here clears it once set.
        		setAlwaysOnTop(true);
        	}        	
        }
    }
    
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
        	    Object object = event.getSource();
            
                if (object == jButtonLogin)
                {
                    jButtonLogin_actionPerformed(event);
                }
                else if (object == jButtonCancel)
                {
                    jButtonCancel_actionPerformed(event);
                }
                else if (object == jButtonLoginSetup)
                {
                    jButtonLoginSetup_actionPerformed(event);
                }
                else if (object == jComboBoxServer)
                {
                	// Refreshes the tooltip on the closed combo box; the renderer handles tooltips
                	// for the open popup list.
                	setServerToolTip();
                }
        }
    }
    
    /**
     * Empty hooks that subclasses override to react when the user closes the window or after it
     * has been disposed.
     */
    protected void LoginDialog_WindowClosing(WindowEvent event)
    {
    }

    protected void LoginDialog_windowClosed(WindowEvent event)
    {
    }
        

	/**
	 * Centers the dialog on the screen and records its default size before showing it.
     */
    public void setVisible(boolean isvis)
    {
    	// Only the show path recomputes geometry; hiding goes straight to the superclass.
    	if(isvis)
    	{
    		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    		java.awt.Dimension size = this.getSize();
    		// Centering uses the current size, 420 by 298 from the constructor, before the resize
    		// on the next line; on a 1920 by 1080 screen the top-left corner lands at 750, 391.
    		setLocation( (screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    		setSize(getPreferredSize());
    		// Set default size for later restoration...
			Dimension dim = getPreferredSize();
			// The recorded default is the preferred size padded by 10 pixels in width and 30 in
			// height.
			setDefaultSize(dim.width + 10, dim.height + 30);
		}
		super.setVisible(isvis);
	}
    

    /**
     * Returns the same text as getUsername.
     */
    public String getUser()			{ return jTextFieldUsername.getText(); 	}
    
	/**
     * Gets the username.
     *
     * @return	The username
     */
    public String getUsername()		{ return jTextFieldUsername.getText();	}

    /**
     *  Set Label for Login Header
     */
    public void setLabel(String label)
    {
		jLabelHec.setText(label);
		// After this call the header label and the window title show the same text.
		setTitle(label);
	}

	/**
	 * Sets the username.
	 *
	 * @param user	The username.
	 */
	public void setUser(String user) { jTextFieldUsername.setText(user); }

    /**
     * Get the password.
     *
     * @return	The password.
     */
    public String getPassword() 	{ return new String(jPasswordField.getPassword());}

	/**
	 * Set the password.
	 *
	 * @param pass	The password.
	 */
	public void setPassword(String pass) { jPasswordField.setText(pass); }
  	
	/**
	 * Sets the server login url.
	 *
	 * @param loginServerUrl	 The server login url to select.
	 */
	public void setLoginServerUrl(String loginServerUrl)
	{
		// A null URL leaves the current selection unchanged.
		if (loginServerUrl == null)
		{
			return;
		}
		// The loop stops at the shorter of _serverNames and the combo's item count, so it stays in
		// bounds if the two differ in length.
		for (int i = 0; _serverNames != null && i < _serverNames.size() && i < jComboBoxServer.getItemCount(); i++)
		{
			String name = (String) _serverNames.elementAt(i);
			// An entry matches exactly, or when it is the URL followed by a space and one more
			// character, the cache-mode suffix; the URL "abc//h:4321/CaviServer" matches the
			// stored "abc//h:4321/CaviServer 1".
			if (name.equals(loginServerUrl) || (name.length() == loginServerUrl.length() + 2
					&& name.startsWith(loginServerUrl) && name.charAt(loginServerUrl.length()) == ' '))
			{
				jComboBoxServer.setSelectedIndex(i);
				return;
			}
		}
		// With no full-string match, the URL is compared against the combo items, which are
		// display names; on a non-editable combo an unmatched value leaves the selection as it
		// was.
		jComboBoxServer.setSelectedItem(loginServerUrl);
	}
	
	/**
	 * Gets the server login url.
	 *
	 * @return		A string representation of the login server url
	 */
	public String getLoginServerUrl()
	{
		
		int indx = jComboBoxServer.getSelectedIndex();
		// The selected index picks the full string because _serverNames is aligned with the combo
		// items. Parsing also updates _cacheMode as a side effect, which getCacheMode relies on.
		if (indx >= 0 && indx < _serverNames.size())
		{
			String name;
			name = (String) _serverNames.elementAt(indx);
			
			//Get the CacheMode from the end of the serverInfoString
			_cacheMode = 2;
			int len = name.length();
			// A suffix is a space followed by one final character: "abc//h:4321/CaviServer 1" sets
			// cache mode 1 and returns "abc//h:4321/CaviServer". A digit outside 0 to 4 keeps the
			// mode at 2 but still removes the suffix, and a non-digit makes Integer.valueOf throw
			// NumberFormatException.
			if (name.substring(len - 2, len - 1).equals(" "))
			{
				int cacheModeFromString = Integer.valueOf(name.substring(len - 1)).intValue();
				if (cacheModeFromString >= 0 && cacheModeFromString < 5)
				{
					_cacheMode = cacheModeFromString;
				}
				//chop off the " 0" part
				name = name.substring(0, len - 2);
			}
			return name;
		}
		else
		{
			// With no selection, or an index past _serverNames, this returns null and leaves
			// _cacheMode unchanged.
			return null;
		}
	}
	
	/**
	 * Gets the display name of the chosen server (the part before "//").
	 *
	 * @return		The chosen server name
	 */
	public String getChosenServerName()
	{
		
		int indx = jComboBoxServer.getSelectedIndex();
		String name;
		name = (String) _serverNames.elementAt(indx);
		// Follows the display-name rule from setServers: only the text before "//" when "//"
		// starts after index 1; otherwise the whole full string, including any cache suffix, is
		// returned.
		int slashes = name.indexOf("//");
		if (slashes > 1)
		{
			name = name.substring(0, slashes);
		}
		return name;
	}
	
	/**
	 * Selects the given server, if the list has any entries.
	 */
	public void setChosenServer(String chosenServer)
	{
		// Selection is by display name, since the combo items are the truncated names; an empty
		// list is left untouched.
		if (jComboBoxServer.getItemCount() > 0)
		{
			jComboBoxServer.setSelectedItem(chosenServer);
		}
		
	}
	
	/**
	 * Sets the status TextField value
	 */
	public void setStatus(String str)
	{
		jTextFieldStatus.setText(str);
	}
	
	/**
	 * Gets the status TextField value
	 */
	public String getStatus()
	{
		return jTextFieldStatus.getText();
	}
	
	/**
	 * Sets the tool tip string for the login server name
	 */
	protected void setServerToolTip()
	{
		int indx = jComboBoxServer.getSelectedIndex();
		// -1 means nothing is selected, so there is no tooltip to show.
		if (indx < 0)
		{
			return;
		}
		// The size check keeps the lookup within the tooltip list even if it is shorter than the
		// combo's item list.
		if (_serverNamesToolTips.size() > indx)
		{
			jComboBoxServer.setToolTipText((String) _serverNamesToolTips.elementAt(indx));
		}
	}
	
    
	/**
	 * Sets the popup list's tooltip from the row being drawn as selected, so moving through the
	 * open list shows each server's detail text.
	 */
	class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
	{ 
		protected Vector toolTips=null;
		public void setToolTips(Vector tips)
		{
			// Holds the vector by reference; setServers passes the same Vector it has just filled.
			toolTips = tips;
		}
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected)
			{
				if(toolTips != null && index >= 0 && index < toolTips.size())
				{
					list.setToolTipText( toolTips.elementAt(index).toString());
				}
				else
				{
					// Clearing the tooltip keeps the previous row's text from lingering on a row
					// that has none.
					list.setToolTipText(null);
				}
			}
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	}
	

	/**
	 * Sets the names server names.
	 *
	 * @param serverNames	The server names to use in login.
	 */
	public void setServers(String[] serverNames)
	{
		// New vectors replace the old ones and the combo is emptied before the null check, so
		// passing null leaves an empty server list.
		_serverNames = new Vector();
		_serverNamesToolTips = new Vector();
		jComboBoxServer.removeAllItems();
		if (serverNames == null)
		{
			return;
		}
		
		int slashes;
		for (int i = 0; i < serverNames.length; i++)
		{
			String displayName;
			String toolTipName;
			if(serverNames[i] != null)
			{
				_serverNames.addElement(serverNames[i]);
				
				// To make more user friendly, truncate a bit...
				slashes = serverNames[i].indexOf("//");
				// This needs at least two characters before "//"; with "//" at index 0 or 1, or
				// absent, the whole string serves as both display name and tooltip.
				if (slashes > 1)
				{
					displayName = serverNames[i].substring(0, slashes);
					toolTipName = serverNames[i].substring(slashes + 2, serverNames[i].length());
				}
				else
				{
					displayName = serverNames[i];
					toolTipName = serverNames[i];
				}
				jComboBoxServer.addItem(displayName);
				
				// 11 is the length of "/CaviServer", which is cut out of the tooltip while the
				// text after it is kept; a marker at index 0 is not removed. Tracing
				// "abc//h:4321/CaviServer 1" gives display name "abc" and tooltip
				// "h:4321/CaviServer 1", then "h:4321 1".
				int j = toolTipName.indexOf("/CaviServer");
				if (j > 0)
				{
					if (toolTipName.length() > j + 11)
					{
						toolTipName = toolTipName.substring(0, j)
								+ toolTipName.substring(j + 11, toolTipName.length());
					}
					else
					{
						// When the marker ends the string, only the text before it remains.
						toolTipName = toolTipName.substring(0, j);
					}
				}
				_serverNamesToolTips.addElement(toolTipName);
			}
		}
		// The cast relies on the renderer installed in the constructor.
		ToolTipComboBoxRenderer tcbr = (ToolTipComboBoxRenderer) jComboBoxServer.getRenderer();
		tcbr.setToolTips(_serverNamesToolTips);
	}
	
	/**
	 * Gets the cache mode name.
	 *
	 * @return		A string representation of the cache mode
	 */
	public String getCacheModeString()
	{
		// getCacheMode reparses the current selection first; a mode from 0 to 4, or the default 2,
		// indexes ClientCache.CACHE_MODES, and a mode past its end gives an empty string.
		int mode = getCacheMode();
		if(mode >= ClientCache.CACHE_MODES.length)
		{
			return "";
		}
		else
		{
			return ClientCache.CACHE_MODES[mode];
		}
	}
	
	/**
	 * Gets the cacheMode as integer
	 * @return		The cache mode.
	 */
	public int getCacheMode()
	{
		// The return value is discarded because the call is made only to refresh _cacheMode; with
		// nothing selected the previous _cacheMode is returned.
		getLoginServerUrl();
		return _cacheMode;
	}
	
	/**
	 * 
	 * @return The user privileges from the login server at time of Login
	 */
	public UserProfile getUserProfile()
	{
		return _userProfile;
	}
	
	/**
	 * Displays the message dialog with the error string
	 */
	protected void displayMsgDialog(String errorString, String title, int dialogType)
	{
		//Flag that a message dialog is showing
		_errorDialogOpen = true;

		// showMessageDialog blocks until the user dismisses it, so _errorDialogOpen stays true
		// while the message is visible.
		JOptionPane.showMessageDialog(this, errorString, title, dialogType);
		_errorDialogOpen = false;
	}
	
	/**
	 * Gets the server part of the selected server string, from "//" up to any ";"
	 *
	 * @return		A string representation of the login server name
	 */
	protected String getLoginServerName()
	{
		
		// Strips the cache suffix the same way as getLoginServerUrl, also resetting _cacheMode,
		// before extracting the server part.
		int indx = jComboBoxServer.getSelectedIndex();
		if (indx < 0 )
		{
			return "";
		}
		String name;
		name = (String) _serverNames.elementAt(indx);
			
		//Get the CacheMode from the end of the serverInfoString
		_cacheMode = 2;
		int len = name.length();
		if (name.substring(len - 2, len - 1).equals(" "))
		{
			int cacheMode = Integer.valueOf(name.substring(len - 1)).intValue();
			if (cacheMode >= 0 && cacheMode < 5)
			{
				_cacheMode = cacheMode;
			}
			name = name.substring(0, len - 2);
		}

		int slashes = name.indexOf("//");
		// A string without "//" shows an error and ends the process with exit status 3, so the
		// return below is not reached.
		if(slashes < 0)
		{
			String mess = "Cannont identify server from server information string:\n"
				+ name + "\n" + "Go to Login Server Setup and repair.";
			JOptionPane.showMessageDialog(null,mess, "Error Parsing Server String", JOptionPane.ERROR_MESSAGE);
			
			System.exit(3);
			return "";
		}
		// The search for ";" starts at "//", so a semicolon earlier in the string is ignored;
		// "abc//h:4321/CaviServer;x" gives "//h:4321/CaviServer", and without a semicolon
		// everything from "//" to the end is kept.
		int semi = name.indexOf(";", slashes);
		if(semi  > 1)
		{
			name = name.substring(slashes, semi);
		}
		else
		{
			name = name.substring(slashes, name.length());
		}	
		return name;
	}
		

	/**
	 * Gets the server login port.
	 *
	 * @return		Port number, -1 if no server is selected
	 */
	public int getLoginServerPort()
	{
		
		int indx = jComboBoxServer.getSelectedIndex();
		if (indx >= 0)
		{
			String name;
			name = (String) _serverNames.elementAt(indx);
			// This parses the unstripped string: cut at the last '/', then take what follows the
			// last ':'. For "abc//h:4321/CaviServer 1" that gives "abc//h:4321", then "4321"; port
			// text that is not a number makes parseInt throw NumberFormatException.
			name = name.substring(0, name.lastIndexOf('/'));
			name = name.substring(name.lastIndexOf(':') + 1);
			return Integer.parseInt(name);
		}
		else
		{
			return -1;
		}
	}


	/**
	 * Logs in to the login server with the entered username and password.
	 *
	 * @return		The user profile returned by the login server
	 */
	protected UserProfile doLogin(String appName)  throws RemoteException, LoginException
	{
		String uName = jTextFieldUsername.getText();
		// getAuthorizationType and login are remote calls, so either can throw RemoteException,
		// which propagates to the caller.
		int serverType = _loginServer.getAuthorizationType();
		UserProfile profile;
		// Type 1 and any unrecognised type both pass the username and the password through
		// PasswordGenerator.getEncryptedPassword; type 2 sends their raw bytes in the platform
		// default charset.
		if (serverType == 1)
		{
			byte[] encryptedPassword = PasswordGenerator.getEncryptedPassword(jPasswordField.getText());
			byte[] encryptedUsername = PasswordGenerator.getEncryptedPassword(uName);
			profile = _loginServer.login(encryptedUsername, encryptedPassword, appName);
		}
		else if (serverType == 2)
		{
			profile = _loginServer.login(uName.getBytes(), jPasswordField.getText().getBytes(), appName);
			
		}
		else
		{
			// default
			byte[] encryptedPassword = PasswordGenerator.getEncryptedPassword(jPasswordField.getText());
			byte[] encryptedUsername = PasswordGenerator.getEncryptedPassword(uName);
			profile = _loginServer.login(encryptedUsername, encryptedPassword, appName);
		}
		// The profile is returned but not stored, so getUserProfile returns it only after the
		// caller assigns _userProfile.
		return profile;
	}

}
