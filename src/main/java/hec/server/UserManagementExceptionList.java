/*
 * A checked exception that carries only a message, with no cause attached.
 */
package hec.server;

/**
 * Thrown by the login server when a plug-in refuses a change to a user.
 */
public class UserManagementExceptionList extends Exception
{
	public UserManagementExceptionList(String msg)
	{
		super(msg);
	}
}
