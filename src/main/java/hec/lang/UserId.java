/*
 * Caches the user.name property in a static field; getUserId fills it on first use, and
 * buildUserId(true) reads it again.
 */
package hec.lang;

/**
 * The id of the user running the program, taken from the system's user name.
 */
public class UserId
{
	private static String _userId;

	/**
	 * Builds the id from the system's user name; once built, it is kept unless rebuild is set.
	 */
	public static void buildUserId(boolean rebuild)
	{
		if (rebuild || _userId == null)
		{
			_userId = System.getProperty("user.name");
		}
	}

	public static String getUserId()
	{
		if (_userId == null)
		{
			buildUserId(false);
		}
		return _userId;
	}
}
