/*
 * Holds the permissions of one profile and answers whether any of them grants a given permission
 * name.
 */
package hec.security;

import java.util.Vector;

/**
 * The permissions of one user profile for one application.
 */
public class ApplicationPermissionCollection implements java.io.Serializable
{
	private Vector _permissions = new Vector();

	public ApplicationPermissionCollection()
	{
	}

	public void add(ApplicationPermission permission)
	{
		// Null is ignored, and a permission equal by name to one already held is not added again.
		if (permission != null && !_permissions.contains(permission))
		{
			_permissions.addElement(permission);
		}
	}

	/**
	 * @return true when one of the permissions grants the permission named
	 */
	public boolean implies(String name)
	{
		for (int i = 0; i < _permissions.size(); i++)
		{
			if (((ApplicationPermission) _permissions.elementAt(i)).implies(name))
			{
				return true;
			}
		}
		return false;
	}
}
