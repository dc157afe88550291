package hec.server;

/**
 * Carries a remote object (or, standalone, the object itself) to the code that uses it, with
 * whether it has been exported for other programs.
 */
public class RemoteWrapper implements java.io.Serializable
{
	private Object _remote;
	private boolean _exported = false;

	public RemoteWrapper()
	{
	}

	public Object getRemote()
	{
		return _remote;
	}

	public void setRemote(Object remote)
	{
		_remote = remote;
	}

	public void setExported(boolean exported)
	{
		_exported = exported;
	}

	public boolean isExported()
	{
		return _exported;
	}
}
