package hec.csinterface;

/**
 * An application server: the server that holds a program's workspaces on the network.
 */
public interface RmiApp extends ControllableServer
{
	/**
	 * @return the server's file manager
	 */
	public RmiFileManager getFileManager() throws java.rmi.RemoteException;
}
