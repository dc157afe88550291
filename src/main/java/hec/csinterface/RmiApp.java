package hec.csinterface;

/**
 * An application server: the server that holds a program's workspaces on the network.
 */
public interface RmiApp extends ControllableServer
{
}
