package hec.data.tx;

import hec.cwmsVue.CwmsCombinedDataManager;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The time series a data editor works on, in a time window. Each keeps the source it was read
 * from (its fileName: a database URL or a record file), where save() writes it back.
 */
public class TsContainerDataSourceList
{
	protected HecTime _startTime;
	protected HecTime _endTime;
	protected Vector _containers;
	protected Vector _listeners = new Vector();

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, Vector containers)
	{
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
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
	 * Writes a time series back to its source, then has the listeners update their catalogs.
	 * @return 0, or -1 when the source cannot be opened or written
	 */
	public int save(TimeSeriesContainer tsc)
	{
		HecDataManager manager = null;
		Iterator factories = ConnectionFactory.getInstances().iterator();
		while (manager == null && factories.hasNext())
		{
			DataAccessFactory factory = (DataAccessFactory) factories.next();
			if (tsc.fileName != null && tsc.fileName.equals(factory.getDbConnection().getDatabaseUrl()))
			{
				CwmsCombinedDataManager dbManager = new CwmsCombinedDataManager(false);
				dbManager.setDataAccessFactory(factory);
				if (tsc.timeZoneID != null)
				{
					dbManager.setTimeZone(TimeZone.getTimeZone(tsc.timeZoneID));
				}
				if (!dbManager.forceCwmsDbOpened())
				{
					return -1;
				}
				manager = dbManager;
			}
		}
		if (manager == null)
		{
			manager = new HecDataManager();
			if (tsc.fileName == null || manager.setDSSFileName(tsc.fileName, true) != 0)
			{
				return -1;
			}
		}
		int status = manager.write(tsc);
		manager.close();
		for (int i = 0; i < _listeners.size(); i++)
		{
			((DataEditorListener) _listeners.get(i)).updateCatalog(false);
		}
		return status;
	}
}
