package hec.csinterface;

import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The files of the workspace side (the application server's, or this program's when standalone).
 */
public interface RmiFileManager extends Remote
{
	/**
	 * @return the names of the files in directory that match the wild card pattern ('*', '?')
	 */
	public String[] list(String directory, String pattern) throws RemoteException;

	public boolean fileExists(String path) throws RemoteException;

	/**
	 * Opens the file of id for user.
	 * @return id with its file, or null when there is no such file
	 */
	public Identifier openFile(String user, Identifier id) throws RemoteException;
}
