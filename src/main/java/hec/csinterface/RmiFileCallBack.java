package hec.csinterface;

import java.rmi.Remote;

/**
 * A party that a remote file (RmiFile.setCallBack) notifies.
 */
public interface RmiFileCallBack extends Remote
{
}
