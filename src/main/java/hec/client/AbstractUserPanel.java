/*
 * Base for one tab of a user's account. fillPanel shows a PasswordEntry, savePanel writes the
 * edits back into it, and undo shows it again. Subclasses supply the tab title, clearing and
 * editability. The auth-type and account-disabled hooks do nothing unless overridden.
 */
package hec.client;

import hec.security.PasswordEntry;

import javax.swing.JPanel;

/**
 * A tab of the Users panel showing one user's account (the default UserInfoPanel, or a plug-in
 * added with UsersPanel.addTab). The tab's title is getTabName().
 */
public abstract class AbstractUserPanel extends JPanel
{
	public abstract String getTabName();

	/**
	 * Shows the user's account.
	 */
	public abstract void fillPanel(PasswordEntry pe);

	/**
	 * Puts what was edited into the user's entry.
	 */
	public abstract void savePanel(PasswordEntry pe);

	/**
	 * Shows the user's entry again, dropping the edits.
	 */
	public void undo(PasswordEntry pe)
	{
		// Refilling from the entry drops any edits not yet passed to savePanel.
		fillPanel(pe);
	}

	public abstract void clear();

	public abstract void setEditable(boolean editable);

	/**
	 * @param authType the login server's authorization type (RmiLogin.getAuthorizationType)
	 */
	public void setAuthType(int authType)
	{
	}

	public void setAccountDisabled(boolean disabled)
	{
	}
}
