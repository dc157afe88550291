/*
 * Value key for a user session, usable as a hash map key.
 */
package hec.lang;

/**
 * Identifies one logged-in session of a user: the user id and the session id the login server
 * gave it. Two keys are equal when both parts are.
 */
public class UserIdKey implements java.io.Serializable
{
	private String _userId;
	private String _sessionId;

	public UserIdKey(String userId, String sessionId)
	{
		_userId = userId;
		_sessionId = sessionId;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof UserIdKey))
		{
			return false;
		}
		UserIdKey k = (UserIdKey) o;
		// String.valueOf makes null parts comparable, so two keys with null session ids are equal;
		// hashCode maps nulls the same way and stays consistent with equals.
		return String.valueOf(_userId).equals(String.valueOf(k._userId))
			&& String.valueOf(_sessionId).equals(String.valueOf(k._sessionId));
	}

	public int hashCode()
	{
		return String.valueOf(_userId).hashCode() * 31 + String.valueOf(_sessionId).hashCode();
	}

	public String toString()
	{
		return _userId + ":" + _sessionId;
	}
}
