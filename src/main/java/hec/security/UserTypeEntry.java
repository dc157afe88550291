/*
 * Wraps the name of one login server user type, and prints as that name.
 */
package hec.security;

/**
 * A user type of the login server, named "column-action" (for example "Users-admin"): the
 * column of the users table and the access it grants.
 */
public class UserTypeEntry implements java.io.Serializable
{
	private String _name;

	public UserTypeEntry(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public String toString()
	{
		return _name;
	}
}
