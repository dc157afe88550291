/*
 * Lets the user pick other logged-in users from a remote login service and send them a text
 * message through each user's callback object, with a read-only area that shows messages sent and
 * received. fillForm clears the form and rebuilds the list. loadUserList asks the service for user
 * ids, skips the local user, pings each user's callback and keeps only users who answer.
 * sendMessage posts the typed text to each selected user, echoes it locally, then refreshes the
 * list without clearing it. All of these share the login service reference, which F3 can switch to
 * another host, and F5 reloads the list.
 */
package hec.client;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJTextArea;
import rma.rmi.Naming;

public class SendMessageWindow extends RMAJDialog
{
    /**
     * Login service used for every user lookup and callback; altHost may replace it with one found
     * on another host.
     */
    RmiLogin _rmiLogin = null;
    /**
     * Id of the local user: left out of the list and sent as the sender of each outgoing message.
     */
    String _userId;
    /**
     * Sent with each outgoing message alongside the sender id.
     */
    String _myUrl;
    /**
     * Holds User entries in an RMAListModel; the selected entries are the recipients.
     */
    JList _userList;
    RmaJTextArea _outMessage;
    RmaJTextArea _inMessage;


    /**
     * Both constructors store the same three values and build the controls; the list stays empty
     * until fillForm is called.
     */
    public SendMessageWindow(Dialog parent, boolean modal, RmiLogin rmiLogin, String userId, String myUrl)
    {
	super(parent, modal);
	_rmiLogin = rmiLogin;
	_userId = userId;
	_myUrl = myUrl;
	buildControls();
    }

    public SendMessageWindow(Frame parent, boolean modal, RmiLogin rmiLogin, String userId, String myUrl)
    {
	super(parent, modal);
	_rmiLogin = rmiLogin;
	_userId = userId;
	_myUrl = myUrl;
	buildControls();
    }

    /**
     * Lays out a two-column grid: the user list beside its label at the top, then the outgoing and
     * incoming text areas spanning both columns, then the buttons.
     */
    protected void buildControls()
    {
        setTitle("Send Message");
        setSize(400, 400);
        setLocation();

	Insets insets = new Insets(5,5,0,0);

	getContentPane().setLayout( new GridBagLayout());

	JLabel label = new JLabel("Users");
	label.setDisplayedMnemonic('u');
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;	
	getContentPane().add(label, gbc);

	// The override fixes the list's preferred viewport at 235 by 100 pixels, however many entries
	// it holds.
	_userList = new JList(new RMAListModel(true)) {
		public Dimension getPreferredScrollableViewportSize()
		{
		    Dimension d = super.getPreferredScrollableViewportSize();
		    d.width = 235;
		    d.height = 100;
		    return d;
		}
	    };
	label.setLabelFor(_userList);
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	// Spare height is shared by row weight: 1.0 here and 4.0 for each text area, so 90 spare
	// pixels split as 10, 40 and 40.
	gbc.weighty = 1.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	JScrollPane sp = new JScrollPane(_userList);
	getContentPane().add(sp, gbc);

	label = new JLabel("Message:");
	label.setDisplayedMnemonic('m');
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	getContentPane().add(label, gbc);

	_outMessage = new RmaJTextArea();
	_outMessage.setToolTipText("");
	label.setLabelFor(_outMessage);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.weightx = 1.0;
	gbc.gridwidth = 2;
	gbc.weighty = 4.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	sp = new JScrollPane(_outMessage);
	getContentPane().add(sp, gbc);


	label = new JLabel("In Message:");
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	getContentPane().add(label, gbc);
	
	_inMessage = new RmaJTextArea();
	_inMessage.setToolTipText("");
	// Read only; text reaches it only through postMessage.
	_inMessage.setEditable(false);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.weightx = 1.0;
	gbc.gridwidth = 2;
	gbc.weighty = 4.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	sp = new JScrollPane(_inMessage);
	getContentPane().add(sp, gbc);

	
	// Row 5 has no vertical weight, so the buttons keep their preferred height at the bottom.
	JPanel buttonPanel = new JPanel(new GridBagLayout());
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 5;
	gbc.weightx = 1.0;
	gbc.gridwidth = 2;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.fill = GridBagConstraints.NONE;
	getContentPane().add(buttonPanel, gbc);
	
	JButton sendButton = new JButton("Send");
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
	buttonPanel.add(sendButton, gbc);
	sendButton.setMnemonic('S');

	JButton closeButton = new JButton("Close");
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets = insets;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
	buttonPanel.add(closeButton, gbc);
	closeButton.setMnemonic('C');

	sendButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
		    sendMessage();
		}
	    });

	closeButton.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
		    closeDialog();
		}
	    });

	
	// F3 to get alternative host
	getRootPane().registerKeyboardAction(
	    new ActionListener()
		{
		    // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so F3 works wherever
		    // focus is in the dialog; the true flag fires it on key release.
		    public void actionPerformed(ActionEvent e){
			altHost();
		    }
		},
	    KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	// F5 to refresh user list
	this._userList.registerKeyboardAction(
	    new ActionListener()
		{
		    // Bound on the list itself, so F5 reloads only while the list has focus; passing true
		    // empties the model first.
		    public void actionPerformed(ActionEvent e){
			loadUserList(true, null);
		    }
		},
	    KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	setCancelButtonSearchString("Close");

	registerEscapeKey(true);
    }    


    /**
     * Selects the entry whose user id equals selectedUser, if it is among the users who answer.
     */
    public void fillForm(String selectedUser)
    {
	clearForm();
	loadUserList(true, selectedUser);
    }

    private void loadUserList(boolean clearList, String selectedUser)
    {
	Object[] selected = _userList.getSelectedValues();
	RMAListModel model = (RMAListModel) _userList.getModel();

	// With clearList false, entries that still answer stay, new ones are added and silent ones
	// removed; User equality on id and name lets a freshly built User match an existing entry.
	if( clearList == true )
	    model.removeAllElements();

	// Returning here after a clear leaves the list empty.
	if( _rmiLogin == null)
	{
	    System.out.println("fillForm: got null RmiLogin from app");	    
	    return;
	}		

	String users[] = null;
	try
	{
	    users = _rmiLogin.getLoggedInUsers();
	    // A null or empty result, or a RemoteException, returns early; with clearList false the
	    // old entries stay as they were.
	    if( users == null || users.length == 0 )
	    {
		System.out.println("No users logged in");
		return;
	    }
	}
	catch( RemoteException re)
	{
	    System.out.println("fillForm:Failed to get list of users from LoginServer "+ re);
	    return;
	}
	    
	System.out.println("fillForm: got "+users.length +" users logged in");

	for( int i = 0 ; i < users.length; i++)
	{
	    // don't show self
	    if( users[i].equals(_userId) == false )
	    {
		try
		{
		    // Each user costs up to three remote calls: callback lookup, ping and full name. A
		    // RemoteException from any of them skips only this user.
		    LoginCallback callback = _rmiLogin.getCallbackForUserId(users[i]);
		    boolean isLoggedIn = isLoggedIn(callback);
		    String fullName = _rmiLogin.getUserFullName(users[i]);
		    User user = new User(users[i], fullName, callback);
		    if( isLoggedIn )
		    {
			if( model.contains(user) == false )
			    model.addElement(user);
		    }
		    else
		    {
			System.out.println(users[i]+ " is no longer logged in");
			if( model.contains(user) )
			{
			    model.removeElement(user);
			}
		    }
		}
		catch (java.rmi.RemoteException re)
		{
		    System.out.println("fillForm: Rmi error on checking user "+users[i]+ " Error "+re);
		}
	    }
	}

	// Each match is selected in turn; setSelectedIndex replaces the selection, so the last match
	// wins.
	if( selectedUser != null )
	    for( int i = 0; i < model.getSize(); i++ )
		if( ((User)model.getElementAt(i)).userId.equals(selectedUser) )
		    _userList.setSelectedIndex(i);
    }

    public void postMessage(String user, String msg)
    {
	_inMessage.append(user + " said:"+msg+"\n");
    }
    private void sendMessage()
    {
	System.out.println("Sending...");

	Object[] users = (Object[])_userList.getSelectedValues();
	if( users != null && users.length >= 1 )
	{
	    String msg = _outMessage.getText();
	    // Empty text stops before any send and prompts; text of only spaces is still sent.
	    if( msg == null || msg.length() < 1)
	    {
		System.out.println("sendMessage: no message");
		JOptionPane.showMessageDialog(this, "Please enter a message to send.");
		return;
	    }
	    
	    

	    for( int i = 0; i < users.length ; i++)
	    {
		User user = (User)users[i];
		String userId = user.userId;
		System.out.println("sendMessage: trying "+ userId);
		try {
		    // find our callback obj based on user id
		    if( user.userCallback == null )
		    {
			// The callback found here is stored on the list entry, so later sends to the same
			// entry skip the lookup.
			System.out.println("looking up callback for "+ user.userId);
			user.userCallback = _rmiLogin.getCallbackForUserId(userId);
			if( user.userCallback == null )
			    System.out.println("Callback Obj is null for "+ users[i]);
		    }
		    try
		    {
			// The inner catch handles a failed post so the loop goes on to the other recipients;
			// the outer catch handles a failed lookup the same way.
			if( user.userCallback != null )
			{
			    System.out.println("Sending msg to "+ users[i]);
			    user.userCallback.postMessage(_userId, _myUrl, msg, -1);
			}
		    }
		    catch(RemoteException re )
		    {
			System.out.println("Failed to send message to user "+ users[i] + " error "+re );
		    }
		}
		catch(Exception e)
		{
		    System.out.println("Lookup error for "+ userId + " error "+e);
		}
	    }

	    // show what was sent
	    postMessage("I", msg);
	    _outMessage.setText("");
	    // Refreshing with clearList false keeps entries that still answer in place instead of
	    // rebuilding the list.
	    loadUserList(false, null);
	}
	else
	{
	    System.out.println("sendMessage: no users selected");
	    JOptionPane.showMessageDialog(this, "Please select user(s) to send message to");
	}
    }

    public void closeDialog()
    {
	setVisible(false);
    }

    /**
     *  Get alternative host; ie a login server other than the current one
     */
    public void altHost()
    {
	RmiLogin rmiLoginSav = _rmiLogin; // in case call fails, save it
	String althostUrl = JOptionPane.showInputDialog(this,  "Enter alternative host");
	if( althostUrl != null && althostUrl.length() >= 1)
	{
	    String loginUrl = althostUrl;
	    if( althostUrl.endsWith("LoginServer") == false)
	    {
		loginUrl = althostUrl.substring(0, althostUrl.lastIndexOf('/')+1);
		loginUrl = loginUrl + "LoginServer";
	    }
	    
	    try {
		System.out.println("looking up "+loginUrl);
		// On a null result or any exception the saved service is restored, so the dialog keeps
		// using the previous host; on success the list is rebuilt from the new host.
		_rmiLogin = (RmiLogin) Naming.lookup(loginUrl);
		if (_rmiLogin != null) {
		    loadUserList(true, null);
		}
		else
		    _rmiLogin = rmiLoginSav;
		
	    } catch (Exception e) {
		System.out.println("Failed to find login server for "+loginUrl+ " Error:"+e);
		JOptionPane.showMessageDialog(this,  "Failed to find Login Server "+loginUrl,
					      "Communications Error", JOptionPane.WARNING_MESSAGE);
		_rmiLogin = rmiLoginSav;
	    }
	    	    
	}
	else
	    _rmiLogin = rmiLoginSav;
    }



    /**
     * Takes the text after the first "(" and drops the last character, so "Full Name (abc)" gives
     * "abc"; without "(" the whole entry is returned, and null or empty gives null.
     */
    String getUserId(String listEntry)
    {
	if( listEntry == null || listEntry.length() < 1 )
	    return null;

	int idx = listEntry.indexOf("(");
	if( idx < 0 )
	    return listEntry;

	String userId = listEntry.substring(idx + 1, listEntry.length()-1);
	return userId;
    }

   /**
    * A user counts as logged in only if a callback exists and ping returns; any exception counts
    * as logged out.
    */
   boolean  isLoggedIn(LoginCallback callback) 
    {
	if (callback == null)
	    return false;

	try {
	    callback.ping();
      
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * List entry pairing id, full name and callback; toString gives "Name (id)", which is the text
     * the list shows.
     */
    class User
    {
	String userId;
	String userName;
	LoginCallback userCallback;
	public User(String id, String name, LoginCallback callback)
	{
	    userId = id;
	    userName = name;
	    userCallback = callback;
	}

	public String toString()
	{
	    return userName+" ("+userId+")";
	}
	/**
	 * Equality uses id and name only, not the callback, which the contains and removeElement
	 * checks in loadUserList rely on.
	 */
	public boolean equals(Object obj)
	{
	    if( obj instanceof User)
		return equals((User)obj);
	    return false;
	}
	public boolean equals(User user)
	{
	    if( user == null)
		return false;
	    return (userId.equals(user.userId) && userName.equals(user.userName) );
	}
    }

}
