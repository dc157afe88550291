/*
 * Declares remote file operations on the workspace side: wildcard listing, existence checks,
 * opening, copying, deleting, and making or extracting zip archives. Files are named either by
 * path strings or by Identifier. The opening, unzipping and zipping methods signal failure by
 * returning null, so callers must check their results before use.
 */
package hec.csinterface;

import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The files of the workspace side (the application server's, or this program's when standalone).
 */
public interface RmiFileManager extends Remote
{
	/**
	 * @return the names of the files in directory that match the wild card pattern ('*', '?')
	 */
	public String[] list(String directory, String pattern) throws RemoteException;

	/**
	 * Takes a plain path string, whereas openFile and copyFile work on Identifiers.
	 */
	public boolean fileExists(String path) throws RemoteException;

	/**
	 * Opens the file of id for user.
	 * @return id with its file, or null when there is no such file
	 */
	public Identifier openFile(String user, Identifier id) throws RemoteException;

	/**
	 * Copies the file of source to the path of dest (its directory is made when missing).
	 * @return true when copied
	 */
	public boolean copyFile(Identifier source, Identifier dest) throws RemoteException;

	/**
	 * @return true when the file was deleted
	 */
	public boolean deleteFile(String path) throws RemoteException;

	/**
	 * Extracts the files of a zip archive into directory.
	 * @return the files extracted, opened; null when the archive cannot be read
	 */
	public List<Identifier> unzipFile(String zipFile, String directory) throws RemoteException;

	/**
	 * Makes the zip archive zipFile of files, named in it by their path relative to baseDirectory.
	 * @param overwrite an existing archive is replaced; else null is returned for it
	 * @param deleteFiles the files are deleted once they are in the archive
	 * @return the archive, opened; null when it was not made
	 */
	public Identifier zipFiles(String zipFile, boolean overwrite, String baseDirectory, List<String> files,
		boolean deleteFiles) throws RemoteException;
}
