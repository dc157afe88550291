/*
 * Declares the remote record-file service of a workspace: reading and storing grids and time
 * series, searching and listing pathnames, and copying, counting and closing record files. Most
 * calls name their target with a DSSIdentifier, which carries the file, a pathname or filter and a
 * time window; the file-level calls take a bare file name instead. convertHrapToShg can report
 * progress through an RmiProgress carried by a RemoteWrapper, such as those RmiProgressImpl marks
 * not exported when it closes. All calls may throw RemoteException.
 */
package hec.csinterface;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.server.RemoteWrapper;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The record-file service of a workspace: catalogs, grid records and time series of the record
 * files it can reach. An identifier names the file, a pathname (or pathname filter) and, where
 * it matters, a time window.
 */
public interface DSSManager extends Remote
{
	/** The grid record the identifier names: [GridInfo, GridData], or null when it is not there. */
	Vector getGriddedData(DSSIdentifier dssId) throws RemoteException;

	/** The least and greatest value of the grid records named, {min, max}. */
	double[] getGriddedDataMinMax(Vector<DSSIdentifier> dssIds) throws RemoteException;

	/** @return 0 when the grid is stored */
	int storeGriddedData(DSSIdentifier dssId, GridInfo info, GridData data) throws RemoteException;

	/**
	 * Writes the HRAP grids named on the SHG grid, in the output identifier's file under its
	 * pathname with the site as B part and each input's times; progress goes to the ui's
	 * RmiProgress when there is one.
	 * @return whether each grid was written
	 */
	boolean[] convertHrapToShg(DSSIdentifier outId, Vector<DSSIdentifier> hrapIds, String site, RemoteWrapper ui)
		throws RemoteException;

	/**
	 * Takes an identifier, whereas doesDSSFileExist below takes only a file name.
	 */
	boolean exists(DSSIdentifier dssId) throws RemoteException;

	/** Pathnames of the file that match the identifier's pathname (empty parts match any) and time window. */
	Vector searchDSSPaths(DSSIdentifier dssId) throws RemoteException;

	/** Pathnames of the identifier's file that match a filter ("" for all) inside its time window. */
	Vector searchDSSPaths(DSSIdentifier dssId, String filter) throws RemoteException;

	/** Pathnames whose parts match; "*" matches any part, "" only an empty one. */
	Vector searchDSSPaths(DSSIdentifier dssId, String aPart, String bPart, String cPart,
		String dPart, String ePart, String fPart) throws RemoteException;

	/** All pathnames of the identifier's file, sorted when asked. */
	String[] getPathnameList(DSSIdentifier dssId, boolean sorted) throws RemoteException;

	/** The earliest start and the latest end of the grid records matching the identifier. */
	HecTime[] getGridTimeRange(DSSIdentifier dssId) throws RemoteException;

	boolean doesDSSFileExist(String fileName) throws RemoteException;

	String cleanDSSFileName(String fileName) throws RemoteException;

	int numberRecords(String fileName) throws RemoteException;

	/** Copies records of the source file into the destination file; the number copied, or -1. */
	int copyRecordsInto(String destFile, String sourceFile, Vector<String> pathnames) throws RemoteException;

	boolean copyFile(String sourceFile, String destFile) throws RemoteException;

	void close(String fileName) throws RemoteException;

	/** Stores a time series under its fullName in its fileName; below 0 on failure. */
	int write(TimeSeriesContainer tsc) throws RemoteException;
}
