/*
 * Keeps the time window and the time series a data editor shows, plus the listeners told after a
 * save. save matches a container's fileName against the database URL of each ConnectionFactory
 * instance. It then opens a CwmsCombinedDataManager on the matching factory in the series' time
 * zone, writes the series and notifies every listener.
 */
package hec.data.tx;

import hec.cwmsVue.CwmsCombinedDataManager;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The time series a data editor works on, in a time window. Each keeps the database it was read
 * from (its fileName, the database URL), where save() writes it back.
 */
public class TsContainerDataSourceList
{
	protected HecTime _startTime;
	protected HecTime _endTime;
	protected Vector _containers;
	protected Vector _listeners = new Vector();

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, Vector containers)
	{
		// The window times are copied, so later changes to the caller's HecTime objects do not
		// move the window; the getters below return these copies themselves.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
		// The Vector is kept as given, so containers the caller adds or removes show up here.
		_containers = containers;
	}

	public void addDataEditorListener(DataEditorListener listener)
	{
		_listeners.add(listener);
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public int size()
	{
		return _containers.size();
	}

	public TimeSeriesContainer getContainer(int index)
	{
		return (TimeSeriesContainer) _containers.get(index);
	}

	/**
	 * Writes a time series back to the database it was read from (its fileName is the database
	 * URL of a connection that ConnectionFactory holds), then has the listeners update their
	 * catalogs.
	 * @return 0, or -1 when there is no such connection or the series cannot be written
	 */
	public int save(TimeSeriesContainer tsc)
	{
		Iterator factories = ConnectionFactory.getInstances().iterator();
		DataAccessFactory factory = null;
		// The first factory whose URL equals fileName exactly is used.
		while (factory == null && factories.hasNext())
		{
			DataAccessFactory next = (DataAccessFactory) factories.next();
			if (next.getDbConnection().getDatabaseUrl().equals(tsc.fileName))
			{
				factory = next;
			}
		}
		CwmsCombinedDataManager dbManager = new CwmsCombinedDataManager(false);
		dbManager.setDataAccessFactory(factory);
		if (tsc.timeZoneID != null)
		{
			// The time zone is applied before the write; with no timeZoneID the manager keeps its
			// own setting.
			dbManager.setTimeZone(TimeZone.getTimeZone(tsc.timeZoneID));
		}
		if (factory == null || !dbManager.forceCwmsDbOpened())
		{
			// Returning here skips both the write and the listener calls.
			return -1;
		}
		int status = dbManager.write(tsc);
		// Listeners are told whatever status the write returned, always with renamedRecords false.
		for (int i = 0; i < _listeners.size(); i++)
		{
			((DataEditorListener) _listeners.get(i)).updateCatalog(false);
		}
		return status;
	}
}
