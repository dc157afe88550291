/*
 * A Swing dialog that collects a new user's login, full name, optional profile and, depending on
 * the server's authorization type, either a typed password pair or a choice from a list of
 * operating-system logins. The constructors lay out every control once; setLoginServer must be
 * called afterwards to query the RmiLogin server, which fills the profile combo box, fixes
 * _authType and shows the matching card. OK hides the dialog only when validForm passes, while
 * Cancel and the title-bar close mark it canceled. The caller then reads isCanceled,
 * getPasswordEntry and getProfile, which all read the shared field state and _authType.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEntry;
import hec.security.PasswordGenerator;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAJPasswordField;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;

public class AddUserJDialog
    extends RMAJDialog
{
  /**
   * Both constructors build the full control set before returning, so every field is non-null once
   * construction ends.
   */
  public AddUserJDialog(Dialog parent, boolean modal)
  {
    super(parent, modal);
    buildControls();
  }

  public AddUserJDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    buildControls();
  }

  /**
   * The content pane uses grid rows 0 (login), 1 (full name), 2 (card panel across both columns),
   * 4 (hidden profile row) and 5 (buttons); row 3 is left empty.
   */
  private void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());

    setSize(200, 200);
    setLocation();
    setTitle("Add User");

    JLabel label = new JLabel("Login:", SwingConstants.RIGHT);
    label.setDisplayedMnemonic('L');
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    getContentPane().add(label, gbc);

    loginNameTxt = new RmaJTextField(20);
    loginNameTxt.setTrimWhiteSpace(true);
    label.setLabelFor(loginNameTxt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    getContentPane().add(loginNameTxt, gbc);

    label = new JLabel("Full Name:", SwingConstants.RIGHT);
    label.setDisplayedMnemonic('F');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    getContentPane().add(label, gbc);

    userFullNameTxt = new RmaJTextField(20);
    label.setLabelFor(userFullNameTxt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    // This is the only weighty in rows 0 to 2, so GridBagLayout gives extra vertical space to the
    // full-name row rather than the card panel.
    gbc.weighty = 1.0;
    getContentPane().add(userFullNameTxt, gbc);

    // The card panel holds the password card and the OS-login card under the PASSWORD_PANEL and
    // OS_LIST_PANEL keys; CardLayout shows the first card added, the password card, until
    // setLoginServer switches it.
    cardPanel = new JPanel(new CardLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    getContentPane().add(cardPanel, gbc);

    // setup entry for password
    JPanel passwdPanel = new JPanel(new GridBagLayout());

    firstPasswordLabel = new JLabel("Enter Password:", SwingConstants.RIGHT);
    firstPasswordLabel.setDisplayedMnemonic('e');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    passwdPanel.add(firstPasswordLabel, gbc);

    firstPasswdTxt = new RMAJPasswordField(20);
    firstPasswordLabel.setLabelFor(firstPasswdTxt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    passwdPanel.add(firstPasswdTxt, gbc);

    secondPasswordLabel = new JLabel("Re-Enter Password:",
                                     SwingConstants.RIGHT);
    secondPasswordLabel.setDisplayedMnemonic('r');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    passwdPanel.add(secondPasswordLabel, gbc);

    secondPasswdTxt = new RMAJPasswordField(20);
    secondPasswordLabel.setLabelFor(secondPasswdTxt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    passwdPanel.add(secondPasswdTxt, gbc);

    cardPanel.add(PASSWORD_PANEL, passwdPanel);

    // setup OS user list
    JPanel osUserListPanel = new JPanel(new GridBagLayout());
    osUserListPanel.setBorder(new javax.swing.border.TitledBorder(
        "Available Operating System Logins"));
    cardPanel.add(OS_LIST_PANEL, osUserListPanel);
    osUserList = new RMAJList(new RMAListModel(true))
    {
      // Keeps the height the list computes but fixes the viewport width at 200 pixels, whatever
      // the login names' lengths.
      public Dimension getPreferredScrollableViewportSize()
      {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = 200;
        return d;
      }
    };
    osUserList.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    osUserListPanel.add(new JScrollPane(osUserList), gbc);

    profileLabel = new JLabel("Profile:", SwingConstants.RIGHT);
    profileLabel.setDisplayedMnemonic('p');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    getContentPane().add(profileLabel, gbc);

    profileList = new RmaJComboBox(new RMAListModel(false));
    profileLabel.setLabelFor(profileList);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    getContentPane().add(profileList, gbc);

    // The profile row stays hidden unless setLoginServer receives a non-empty profile list.
    profileLabel.setVisible(false);
    profileList.setVisible(false);

    cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    getContentPane().add(cmdPanel, gbc);

    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent evt)
      {
        // 4 = cancel, 8 = ok
        switch (evt.getID())
        {
          // Cancel runs the windowClosing hook first, then sets the flag and hides the dialog
          // without disposing it, so the caller can still read its state.
          case 4:
          {
            windowClosing();
            _canceled = true;
            setVisible(false);
            break;
          }

          case 8:
          {
            // A failed check leaves the dialog open; validForm has already shown the message and
            // moved focus.
            if (validForm())
            {
              _canceled = false;
              setVisible(false);
            }
            break;
          }

        }
      }
    });

    addWindowListener(new WindowAdapter()
    {
      // Closing from the title bar runs the hook and marks the dialog canceled, as Cancel does.
      public void windowClosing(WindowEvent e)
      {
        AddUserJDialog.this.windowClosing();
        _canceled = true;
      }
    });

    osUserList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Events fired while the selection is still changing are skipped, so the login field is
        // set once per final selection.
        if (e.getValueIsAdjusting())
          return;

        // In OS-login mode the login field is read-only, so this is the only way to fill it;
        // clearing the selection empties it and validForm then reports an empty login.
        String userName = (String) osUserList.getSelectedValue();
        if (userName != null)
          loginNameTxt.setText(userName);
        else
          loginNameTxt.setText("");
      }
    });
    // pack replaces the earlier 200 by 200 size with the preferred size of the laid-out controls.
    pack();
  }

  /**
   * An empty hook that Cancel and the title-bar close both call before _canceled is set;
   * subclasses can override it.
   */
  public void windowClosing()
  {

  }

  /**
   * The password rules, for a new user and for a reset: both entries equal, at least 4 characters.
   * A mismatch is reported before length, so two different short passwords report "don't match".
   * @return the message for the first rule broken, or null
   */
  static String passwordProblem(String first, String second)
  {
    // first must be non-null; a null second just fails the equality test. Example: "abc" and "abc"
    // pass equality, then fail length because 3 < 4.
    if (!first.equals(second))
      return "Password don't match";
    if (first.length() < 4)
      return "Password must be at least 4 characters";
    return null;
  }

  /**
   * Runs the checks in order and reports only the first failure; the password rules apply only
   * when _authType is 1, so in OS-login mode only the login name is checked.
   */
  public boolean validForm()
  {
    JComponent comp = null;
    String msg = null;
    if (loginNameTxt.getText().length() < 1)
    {
      comp = loginNameTxt;
      msg = "Login Name can not be empty";
    }
    else if (loginNameTxt.getText().equals("CWMS"))
    {
      comp = loginNameTxt;
      msg = "Login Name can not be CWMS";
    }
    else if (_authType == 1)
    {
      msg = passwordProblem(firstPasswdTxt.getText(), secondPasswdTxt.getText());
      // Either password rule sends focus to the first password field.
      if (msg != null)
        comp = firstPasswdTxt;
    }

    if (comp == null)
      return true;

    // The message box is shown modally, then focus goes to the offending field so the user can
    // correct it.
    JOptionPane.showMessageDialog(this, msg);
    comp.requestFocus();
    return false;
  }

  /**
   * Builds the entry from the current field values, so it belongs after OK succeeds; in password
   * mode the stored password comes from PasswordGenerator, given both the login and the first
   * password, otherwise the fixed string "x" is stored.
   */
  public PasswordEntry getPasswordEntry()
  {
    PasswordEntry pe = new PasswordEntry(loginNameTxt.getText(), false);
    pe.setUserFullName(userFullNameTxt.getText());
    String passwd;
    if (_authType == 1)
    {
      passwd = PasswordGenerator.getEncryptedPassword(loginNameTxt.getText(),
          firstPasswdTxt.getText());
    }
    else
    {
      passwd = "x";
    }
    pe.setPassword(passwd);
    return pe;
  }

  /**
   * A null login is stored and nothing else changes. The remote calls run in order; a
   * RemoteException at any step skips the rest, so if getProfiles fails, _authType keeps its
   * earlier value and the password card stays shown.
   */
  public void setLoginServer(RmiLogin login)
  {
    _login = login;
    if (_login != null)
    {
      try
      {
        Vector profiles = _login.getProfiles();
        if (profiles != null && profiles.size() > 0)
        {
          // add a blank entry to allow no profile to be selected.
          profiles.add(0, "");
          profileLabel.setVisible(true);
          profileList.setVisible(true);
          ( (RMAListModel) profileList.getModel()).clear();
          ( (RMAListModel) profileList.getModel()).addAll(profiles);
        }
        _authType = _login.getAuthorizationType();
        // 0 = operating system logins, otherwise password entry
        if (_authType == 0)
        {
          loginNameTxt.setEditable(false);
          // In OS-login mode the login name can't be typed; it comes from this list through the
          // selection listener.
          Vector v = _login.getAvailableOSLogins();
          ( (RMAListModel) osUserList.getModel()).addAll(v);
          ( (CardLayout) cardPanel.getLayout()).show(cardPanel, OS_LIST_PANEL);
        }
        else
        {
          loginNameTxt.setEditable(true);
          ( (CardLayout) cardPanel.getLayout()).show(cardPanel, PASSWORD_PANEL);
        }
        pack();
      }
      catch (RemoteException re)
      {
        // The error is only printed; the dialog keeps whatever state the calls reached before the
        // failure.
        System.out.println("setLoginServer: RMI error getting profiles " + re);
      }
    }
  }

  /**
   * Both the blank entry and no selection give null; for example, selecting "" returns null, while
   * any other name is returned as it is.
   */
  public String getProfile()
  {
    String profile = (String) profileList.getSelectedItem();
    if (profile != null && profile.length() == 0)
      return null;
    return profile;
  }

  /**
   * True after Cancel or the title-bar close, false after a successful OK; it starts false.
   */
  public boolean isCanceled()
  {
    return _canceled;
  }

  /**
   * Reset to false only by a successful OK, so a dialog reopened after a cancel stays canceled
   * until OK passes.
   */
  private boolean _canceled = false;
  private RmiLogin _login;
  // 1 = password authentication
  private int _authType = 1;

  /**
   * Card keys shared by the card panel setup and the show calls in setLoginServer.
   */
  private final static String PASSWORD_PANEL = "password";
  private final static String OS_LIST_PANEL = "os";

  private RmaJTextField loginNameTxt;
  private RmaJTextField userFullNameTxt;
  private RMAJPasswordField firstPasswdTxt;
  private RMAJPasswordField secondPasswdTxt;
  private JLabel profileLabel;
  private JLabel firstPasswordLabel;
  private JLabel secondPasswordLabel;
  private JList osUserList;
  private JPanel cardPanel;
  private RmaJComboBox profileList;
  private ButtonCmdPanel cmdPanel;
}
