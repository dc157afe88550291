/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package hec.lang;

/**
 * Thrown by a login server when a login cannot go on (for example a locked account);
 * the message is shown to the user.
 */
public class LoginException extends Exception
{
	public LoginException()
	{
		super();
	}

	public LoginException(String message)
	{
		super(message);
	}
}
