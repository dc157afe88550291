/*
 * Names one application permission; equality and hash code go by name, and the all-permissions
 * instance grants any name.
 */
package hec.security;

/**
 * A named permission a user holds for an application (for example the right to run it).
 * ALL_PERMISSION stands for every permission.
 */
public class ApplicationPermission implements java.io.Serializable
{
	public static final ApplicationPermission ALL_PERMISSION = new ApplicationPermission("<all permissions>");

	private String _name;

	public ApplicationPermission(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @return true when holding this permission grants the permission named
	 */
	public boolean implies(String name)
	{
		// The test is by name, so any permission carrying the all-permissions name grants
		// everything, a null name included.
		if (_name.equals(ALL_PERMISSION._name))
		{
			return true;
		}
		return name != null && name.equals(_name);
	}

	public boolean equals(Object o)
	{
		// The name must not be null, as equals and hashCode call methods on it.
		return o instanceof ApplicationPermission && ((ApplicationPermission) o)._name.equals(_name);
	}

	public int hashCode()
	{
		return _name.hashCode();
	}

	public String toString()
	{
		return _name;
	}
}
