/*
 * Holds a remote reference together with a flag telling whether it was exported, so both can be
 * passed on as one object.
 */
package hec.server;

import java.rmi.Remote;

/**
 * Carries a remote object (or, standalone, the object itself) to the code that uses it, with
 * whether it has been exported for other programs.
 */
public class RemoteWrapper implements java.io.Serializable
{
	private Remote _remote;
	private boolean _exported = false;

	public RemoteWrapper()
	{
	}

	public Remote getRemote()
	{
		return _remote;
	}

	public void setRemote(Remote remote)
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
