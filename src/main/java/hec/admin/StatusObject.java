/*
 * Serializable wrapper for a server's status text, whose toString returns that text unchanged.
 */
package hec.admin;

/**
 * A server's status at one level of detail, as ControllableServer.getStatusObject returns it.
 */
public class StatusObject implements java.io.Serializable
{
	private String _status;

	public StatusObject(String status)
	{
		_status = status;
	}

	public String toString()
	{
		return _status;
	}
}
