/*
 * Declares remote access to one file on the server. It covers FileLock-based locking and open
 * counts kept per user. It reads and writes the file's bytes whole, by range or at a position,
 * with optional compression. It answers questions about existence, size, paths and checksum, and
 * tells registered callbacks through notify. Each call crosses the network and may throw
 * RemoteException; the close methods and positional writes may also throw IOException.
 */
package hec.csinterface;

import hec.io.FileLock;
import hec.server.RmiFileInfo;
import hec.server.RmiFileSizeInfo;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A file on the server's machine, read and written over RMI, with edit locks and a count of the
 * users that have it open.
 */
public interface RmiFile extends Remote
{
	/**
	 * addLock, isLockableBy, unlock and closeAndUnlock each take a FileLock and report the outcome
	 * as a boolean.
	 */
	public boolean addLock(FileLock lock) throws RemoteException;

	public boolean unlock(FileLock lock) throws RemoteException;

	public boolean isLockableBy(FileLock lock) throws RemoteException;

	public boolean isLocked() throws RemoteException;

	public int getLocked(String user) throws RemoteException;

	public String getLockedBy() throws RemoteException;

	public String getEditLockedBy() throws RemoteException;

	public Vector getLockers() throws RemoteException;

	/**
	 * Reference counts are kept by user name: addRefCount and removeRefCount take the user,
	 * getRefCount returns a Vector and refCount returns an int.
	 */
	public void addRefCount(String user) throws RemoteException;

	public boolean removeRefCount(String user) throws RemoteException;

	public Vector getRefCount() throws RemoteException;

	public int refCount() throws RemoteException;

	public void append() throws RemoteException;

	public void overwrite() throws RemoteException;

	/**
	 * Each byte array method comes with and without a compressed flag; ranged reads take int
	 * offsets and lengths, while fileSize and modifiedTime return longs.
	 */
	public boolean appendByteArray(byte[] bytes) throws RemoteException;

	public boolean appendByteArray(byte[] bytes, boolean compressed) throws RemoteException;

	public boolean setByteArray(byte[] bytes) throws RemoteException;

	public boolean setByteArray(byte[] bytes, boolean compressed) throws RemoteException;

	public byte[] getByteArray() throws RemoteException;

	public byte[] getByteArray(int offset, int length) throws RemoteException;

	public byte[] getByteArray(int offset, int length, boolean compressed) throws RemoteException;

	public byte[] getByteArray(boolean compressed) throws RemoteException;

	public boolean canReadFile() throws RemoteException;

	public boolean canWriteFile() throws RemoteException;

	public boolean fileExists() throws RemoteException;

	public long fileSize() throws RemoteException;

	public boolean fmkdirs() throws RemoteException;

	public boolean getIsDirectory() throws RemoteException;

	public boolean getIsFile() throws RemoteException;

	public long modifiedTime() throws RemoteException;

	public long getCheckSum() throws RemoteException;

	public void close() throws IOException, RemoteException;

	public void close(String user) throws IOException, RemoteException;

	public boolean closeAndUnlock(FileLock lock) throws IOException, RemoteException;

	public String getAbsolutePath() throws RemoteException;

	public String getFileName() throws RemoteException;

	public String getRelativePath() throws RemoteException;

	public String getTruePath() throws RemoteException;

	public String getHostAndPort() throws RemoteException;

	public String lnSeparator() throws RemoteException;

	public RmiFileInfo getFileInfo() throws RemoteException;

	public RmiFileSizeInfo getFileSizeInfo() throws RemoteException;

	public int getCallBackCount() throws RemoteException;

	/**
	 * setCallBack and removeCallBack take an RmiFileCallBack, and getCallBackCount reports how
	 * many are held as an int.
	 */
	public void setCallBack(RmiFileCallBack callBack) throws RemoteException;

	public void removeCallBack(RmiFileCallBack callBack) throws RemoteException;

	public void notify(String msg) throws RemoteException;

	public String getUser() throws RemoteException;

	public void setUser(String user) throws RemoteException;

	/**
	 * Positional writes take a long position, unlike the int offsets of getByteArray.
	 */
	public void writeBytes(long position, byte[] bytes) throws IOException, RemoteException;

	public void writeFloat(long position, float value) throws IOException, RemoteException;
}
