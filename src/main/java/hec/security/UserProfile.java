/*
 * Carries the login result for one user: id, password, group and per-application permission
 * collections, plus a count of invalid attempts that is set after construction.
 */
package hec.security;

/**
 * What the login server returns for a user who logged in: the user id, the (encrypted) password
 * the session was opened with, the user's group and the permissions, and how many failed login
 * attempts there were since the last login.
 */
public class UserProfile implements java.io.Serializable
{
	private String _userId;
	private String _password;
	private String _group;
	private ApplicationPermissionCollection[] _permissions;
	private int _invalidLoginAttempts;

	public UserProfile(String userId, String password, String group,
		ApplicationPermissionCollection[] permissions)
	{
		_userId = userId;
		_password = password;
		_group = group;
		// The array is stored as given, so getPermissions returns that same array.
		_permissions = permissions;
	}

	public String getUserId()
	{
		return _userId;
	}

	public String getPassword()
	{
		return _password;
	}

	public ApplicationPermissionCollection[] getPermissions()
	{
		return _permissions;
	}

	public int getInvalidLoginAttempts()
	{
		return _invalidLoginAttempts;
	}

	/**
	 * The count stays 0 unless it is set here.
	 */
	public void setInvalidLoginAttempts(int count)
	{
		_invalidLoginAttempts = count;
	}
}
