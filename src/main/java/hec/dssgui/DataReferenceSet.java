/*
 * Raw Vector of the DataReference and CondensedReference rows chosen in the catalog. It also
 * carries an optional window that ListSelection.readData applies while reading them and then
 * restores.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * The selected records (DataReference objects), with the time window to read them in when one is
 * set.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class DataReferenceSet extends Vector
{
	protected HecTime[] _timeWindow;

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Stored only when both ends are defined; otherwise null, which readData takes as keeping
		// the manager's current window.
		_timeWindow = startTime != null && startTime.isDefined() && endTime.isDefined()
				? new HecTime[] { new HecTime(startTime), new HecTime(endTime) } : null;
	}

	/**
	 * @return the start and end of the set's time window, or null when it has none
	 */
	public HecTime[] getTimeWindow()
	{
		return _timeWindow;
	}

	/**
	 * The pathnames of the set, a condensed row giving each record it stands for.
	 */
	public Vector getPathnameSet()
	{
		return getPathnameSet(true);
	}

	/**
	 * @param expandCondensed true gives each record of a condensed row, false the row's own
	 * pathname
	 */
	public Vector getPathnameSet(boolean expandCondensed)
	{
		Vector pathnames = new Vector();
		// Every element is cast to DataReference, so any other object added to this Vector throws
		// ClassCastException here.
		for (Object obj : this)
		{
			if (expandCondensed && obj instanceof CondensedReference)
			{
				// Expanding gives every block pathname, which copy, delete and duplicate need;
				// without it each row gives one pathname.
				pathnames.addAll(((CondensedReference) obj).getPathnameList());
			}
			else
			{
				pathnames.add(((DataReference) obj).pathname());
			}
		}
		return pathnames;
	}
}
