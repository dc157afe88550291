/*
 * Keeps one program-wide permission holder in a static field, set by the first constructor call; a
 * second construction throws SecurityException. A permission check asks each collection in turn
 * and succeeds on the first one that implies the name. setReadOnly freezes the collections, after
 * which setPermissions only prints a message.
 */
package hec.lang;

import hec.security.ApplicationPermissionCollection;

/**
 * Holds the permissions of the user logged in to this program and answers permission checks.
 * There is one per program: the first one made is the one getSecurityManager returns. It is not
 * the JVM's security manager. Once set read-only (after the login), its permissions cannot be
 * changed any more: later logins of the program are checked against the permissions it locked.
 */
public class HecSecurityManager
{
	private static HecSecurityManager _securityManager;

	private ApplicationPermissionCollection[] _permissions;
	private boolean _readOnly = false;

	public HecSecurityManager(ApplicationPermissionCollection[] permissions)
	{
		// Locking on the class makes the check and the set of the static field a single step, so
		// two threads can't both become the manager.
		synchronized (HecSecurityManager.class)
		{
			if (_securityManager != null)
			{
				throw new SecurityException("security manager already set");
			}
			_permissions = permissions;
			_securityManager = this;
		}
	}

	public static HecSecurityManager getSecurityManager()
	{
		return _securityManager;
	}

	public synchronized void setPermissions(ApplicationPermissionCollection[] permissions)
	{
		// A change after setReadOnly is dropped with only a console line; the caller gets no
		// error.
		if (_readOnly)
		{
			System.out.println("HecSecurityManager: permissions are read only, not changed");
			return;
		}
		_permissions = permissions;
	}

	/**
	 * @return true when the user holds the permission named; a null name (no permission asked
	 * for) is granted only by the all-permission
	 */
	public synchronized boolean checkPermission(String permission)
	{
		// With no collections set, nothing is granted; null entries in the array are skipped.
		if (_permissions == null)
		{
			return false;
		}
		for (int i = 0; i < _permissions.length; i++)
		{
			if (_permissions[i] != null && _permissions[i].implies(permission))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing here resets _readOnly, so the freeze is permanent.
	 */
	public synchronized void setReadOnly()
	{
		_readOnly = true;
	}
}
