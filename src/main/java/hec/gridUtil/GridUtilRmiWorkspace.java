/*
 * Remote workspace interface for the grid program. Over RMI it sets and reads a time window, kept
 * as two strings with an absolute-or-relative flag, and the name of the grid set on display for a
 * given user.
 */
package hec.gridUtil;

import hec.csinterface.RmiWorkspace;

import java.rmi.RemoteException;

/**
 * The grid program's workspace: besides the managers and maps of every workspace it keeps the
 * time window shown (absolute dates or a relative start) and the grid set on display.
 */
public interface GridUtilRmiWorkspace extends RmiWorkspace
{
	void setTimeWindow(String start, String end, boolean isAbsolute) throws RemoteException;

	boolean isAbsoluteTimeWindow() throws RemoteException;

	/** {start, end} as set; "undefined" when not set */
	String[] getTimeWindow() throws RemoteException;

	String getDisplayedGridSet() throws RemoteException;

	boolean setDisplayedGridSet(String user, String gridSetName) throws RemoteException;
}
