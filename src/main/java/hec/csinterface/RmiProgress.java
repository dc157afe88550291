/*
 * Receives progress text over RMI from a long operation, split into messages and a status line.
 */
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Where a long operation reports its progress: a message line and a status line.
 */
public interface RmiProgress extends Remote
{
	void printMessage(String message) throws RemoteException;

	void printStatus(String status) throws RemoteException;
}
