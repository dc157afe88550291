/*
 * Holds one user's account record for the login server and decides whether that account may log
 * in. Failed logins are counted by addLoginFailure and cleared by resetLoginFailureCnt, and
 * isLocked combines that count with the disabled flag.
 */
package hec.security;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One user of the login server's password file: login name, full name, encrypted password,
 * user types ("column-action" names), the count of failed logins (the account is locked when it
 * reaches MAX_LOGIN_FAILURES) and data the user panels' plug-ins keep.
 */
public class PasswordEntry implements java.io.Serializable
{
	/** failed logins in a row that lock the account */
	public static final int MAX_LOGIN_FAILURES = 3;

	private String _userName;
	private String _userFullName = "";
	private String _password;
	private boolean _disabled;
	private int _loginFailureCnt;
	private Vector _userTypeNames = new Vector();
	private Hashtable _pluginData = new Hashtable();

	/**
	 * @param disabled true for an account that cannot log in
	 */
	public PasswordEntry(String userName, boolean disabled)
	{
		_userName = userName;
		_disabled = disabled;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getUserFullName()
	{
		return _userFullName;
	}

	public void setUserFullName(String name)
	{
		// Null becomes an empty string, so the full name is never null.
		_userFullName = name == null ? "" : name;
	}

	public String getPassword()
	{
		return _password;
	}

	/**
	 * @param password the encrypted password (PasswordGenerator.getEncryptedPassword)
	 */
	public void setPassword(String password)
	{
		_password = password;
	}

	public Vector getUserTypeNames()
	{
		return _userTypeNames;
	}

	public void setUserTypeNames(Vector names)
	{
		// Null becomes a new empty list, so the user type names are never null; the getter hands
		// out the list itself, so edits to it change the entry.
		_userTypeNames = names == null ? new Vector() : names;
	}

	/**
	 * @return the data of the user panels' plug-ins, by plug-in name
	 */
	public Hashtable getPluginData()
	{
		// The table itself is returned, so plug-ins store their data in the entry through it.
		return _pluginData;
	}

	public int getLoginFailureCnt()
	{
		return _loginFailureCnt;
	}

	public void addLoginFailure()
	{
		_loginFailureCnt++;
	}

	public void resetLoginFailureCnt()
	{
		_loginFailureCnt = 0;
	}

	public boolean isDisabled()
	{
		return _disabled;
	}

	public void setDisabled(boolean disabled)
	{
		_disabled = disabled;
	}

	/**
	 * @return true when the account cannot log in: disabled, or too many failed logins
	 */
	public boolean isLocked()
	{
		// Example: after three addLoginFailure calls the count reaches MAX_LOGIN_FAILURES and the
		// entry stays locked until resetLoginFailureCnt, even when it is not disabled.
		return _disabled || _loginFailureCnt >= MAX_LOGIN_FAILURES;
	}

	/**
	 * Two entries are the same user when their login names are equal.
	 */
	public boolean equals(Object o)
	{
		// The user name must not be null, as equals and hashCode call methods on it.
		return o instanceof PasswordEntry && ((PasswordEntry) o)._userName.equals(_userName);
	}

	public int hashCode()
	{
		return _userName.hashCode();
	}

	public String toString()
	{
		return _userName;
	}
}
