package hec.csinterface;

import java.rmi.Remote;

/**
 * A remote party that a ControllableServer tells about itself.
 */
public interface ControllableServerListener extends Remote
{
}
