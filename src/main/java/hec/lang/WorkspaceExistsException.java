/*
 * Checked, so code that creates workspaces must handle it.
 */
package hec.lang;

/**
 * Thrown when a new workspace is asked for under a name that is already taken.
 */
public class WorkspaceExistsException extends Exception
{
	public WorkspaceExistsException(String msg)
	{
		super(msg);
	}
}
