/*
 * Extends CombinedDataManager to work on a database once getCwmsCatalog, directly or through
 * forceCwmsDbOpened, sets _cwmsDb. From then on the overridden record methods use the
 * DataAccessFactory's DAOs; while _cwmsDb is false each override hands the call to the
 * superclass's record file. Names move between slash pathnames and dotted time series ids through
 * parts, toTimeSeriesId and toPathname. read and write convert HecTime values to and from UTC
 * milliseconds with _timeZone's raw offset. copyRecordsFrom moves time series between a file and
 * the database.
 */
package hec.cwmsVue;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.meta.Catalog;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.dssgui.CombinedDataManager;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A record file manager that can instead hold a database reached through a DataAccessFactory.
 * In the database each time series is named "Location.Parameter.Type.Interval.Duration.Version";
 * the window shows it as the pathname "/Location/Parameter/Type/Interval/Duration/Version/".
 * Database times are UTC; they are shown in the time zone set.
 */
public class CwmsCombinedDataManager extends CombinedDataManager
{
	/**
	 * Null until it is set or taken from ConnectionFactory by forceCwmsDbOpened; getCwmsCatalog
	 * returns -1 while it is null.
	 */
	protected DataAccessFactory _dataAccessFactory;
	/**
	 * The mode switch every override tests: it is set true only by a successful getCwmsCatalog and
	 * cleared by close and setDbiUnavailable.
	 */
	protected boolean _cwmsDb;
	protected Frame _parentFrame;
	protected int _displayUnitSystem;
	/**
	 * Both defaults start as new, undefined HecTimes, so read returns -1 until a window is set
	 * here or on the manager.
	 */
	protected HecTime _defaultStartTime = new HecTime();
	protected HecTime _defaultEndTime = new HecTime();
	/**
	 * Null means an offset of 0, so times are then treated as UTC.
	 */
	protected TimeZone _timeZone;
	protected boolean _useDefaultName = true;

	public CwmsCombinedDataManager(boolean remote)
	{
		super(remote);
	}

	public void setParentFrame(Frame parentFrame)
	{
		_parentFrame = parentFrame;
	}

	/**
	 * Values read from the database are shown in this unit system (Units.ENGLISH_ID or
	 * Units.SI_ID); any other keeps the stored units.
	 */
	public void setDisplayUnitSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
	}

	/**
	 * The time window of database reads made without one.
	 */
	public void setDefaultTimeWindow(HecTime startTime, HecTime endTime)
	{
		_defaultStartTime = new HecTime(startTime);
		_defaultEndTime = new HecTime(endTime);
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	/**
	 * With default names, records copied between a file and the database are named by rule;
	 * otherwise the user is asked for each name.
	 */
	public void setUseDefaultName(boolean useDefaultName)
	{
		_useDefaultName = useDefaultName;
	}

	public DataAccessFactory getDataAccessFactory()
	{
		return _dataAccessFactory;
	}

	public void setDataAccessFactory(DataAccessFactory dataAccessFactory)
	{
		_dataAccessFactory = dataAccessFactory;
	}

	/**
	 * True once the database catalog has been read; until then this manager is a record file manager.
	 */
	public boolean isCwmsDb()
	{
		return _cwmsDb;
	}

	public void setDbiUnavailable()
	{
		_cwmsDb = false;
	}

	/**
	 * Reads the database catalog; from then on this manager works on the database.
	 * @return 0, or -1 when there is no database connection or the catalog cannot be read
	 */
	public int getCwmsCatalog()
	{
		if (_dataAccessFactory == null)
		{
			return -1;
		}
		try
		{
			// The catalog is read only as a probe: its contents are dropped, and only success
			// switches modes.
			_dataAccessFactory.getCatalogDao().getTimeSeriesCatalog();
		}
		catch (DbIoException e)
		{
			System.out.println("Cannot read the database catalog: " + e.getMessage());
			return -1;
		}
		// The record file is closed before _cwmsDb is set because close() clears _cwmsDb; in the
		// reverse order the manager would end up out of database mode.
		if (fileOpened())
		{
			close();
		}
		_cwmsDb = true;
		return 0;
	}

	/**
	 * Opens the database, when it is not open yet, through this manager's connection or else one
	 * that ConnectionFactory holds.
	 * @return whether the database is open
	 */
	public boolean forceCwmsDbOpened()
	{
		if (_cwmsDb)
		{
			return true;
		}
		// The first registered factory is used only when none was set; with none registered,
		// getCwmsCatalog returns -1 and the result is false.
		Iterator factories = ConnectionFactory.getInstances().iterator();
		if (_dataAccessFactory == null && factories.hasNext())
		{
			_dataAccessFactory = (DataAccessFactory) factories.next();
		}
		return getCwmsCatalog() == 0;
	}

	public String DSSFileName()
	{
		if (_cwmsDb)
		{
			// The connection's URL serves as the file name, and read copies it into each
			// container's fileName.
			return _dataAccessFactory.getDbConnection().getDatabaseUrl();
		}
		return super.DSSFileName();
	}

	public boolean fileOpened()
	{
		// A database counts as open, so copyRecordsFrom does not try to open a database
		// destination by name.
		return _cwmsDb || super.fileOpened();
	}

	public void close()
	{
		_cwmsDb = false;
		super.close();
	}

	public int numberRecords()
	{
		if (!_cwmsDb)
		{
			return super.numberRecords();
		}
		Vector pathnames = new Vector();
		return searchDSSPaths("", pathnames);
	}

	/**
	 * In the database, adds the pathnames of all time series (the window's search narrows them).
	 */
	public int searchDSSPaths(String filter, Vector pathnames)
	{
		if (!_cwmsDb)
		{
			return super.searchDSSPaths(filter, pathnames);
		}
		try
		{
			Catalog catalog = _dataAccessFactory.getCatalogDao().getTimeSeriesCatalog();
			// The filter is ignored here: each "ts_id" value, such as "L.P.Inst.1Hour.0.Raw", is
			// added as "/L/P/Inst/1Hour/0/Raw/". A failed catalog read returns 0.
			int col = catalog.getColumnIndex("ts_id");
			for (int i = 0; i < catalog.getRowCount(); i++)
			{
				pathnames.add(toPathname((String) catalog.getValueAt(i, col)));
			}
			return catalog.getRowCount();
		}
		catch (DbIoException e)
		{
			System.out.println("Cannot read the database catalog: " + e.getMessage());
			return 0;
		}
	}

	public int recordType(String pathname)
	{
		if (!_cwmsDb)
		{
			return super.recordType(pathname);
		}
		String[] parts = parts(pathname);
		// parts[3] is the interval part: a positive interval from getIntervalFromEPart makes the
		// series regular, and anything else makes it irregular.
		return HecTimeSeriesBase.getIntervalFromEPart(parts[3]) > 0 ? REGULAR_TIME_SERIES : IRREGULAR_TIME_SERIES;
	}

	/**
	 * Reads a time series from the database in the time window (or the default time window).
	 */
	public int read(String pathname, DataContainer container)
	{
		if (!_cwmsDb)
		{
			return super.read(pathname, container);
		}
		if (!(container instanceof TimeSeriesContainer))
		{
			// Only time series can be read from the database; other containers get -2.
			return -2;
		}
		// _startTime and _endTime come from the superclass; a defined time there wins over the
		// default, each end chosen separately.
		HecTime start = _startTime.isDefined() ? _startTime : _defaultStartTime;
		HecTime end = _endTime.isDefined() ? _endTime : _defaultEndTime;
		if (!start.isDefined() || !end.isDefined())
		{
			System.out.println("No time window set for reading " + pathname);
			return -1;
		}
		// getJavaDate(offset) turns the local HecTime into a UTC instant: with an offset of -300
		// minutes, 0100 local is sent as 0600 UTC. Only the raw offset is used, so daylight saving
		// is not applied.
		int offset = timeZoneOffset();
		DataSetTxTemplate template = new DataSetTxTemplate(new DescriptionTx(toTimeSeriesId(pathname), null),
			new Timestamp(start.getJavaDate(offset).getTime()), new Timestamp(end.getJavaDate(offset).getTime()));
		DataSetTx dataSet;
		try
		{
			dataSet = _dataAccessFactory.getTimeSeriesDao().retrieveDataSetTx(template);
		}
		catch (DbIoException e)
		{
			System.out.println("Cannot read " + pathname + ": " + e.getMessage());
			return -1;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) container;
		long[] millis = dataSet.getTimes();
		int[] times = new int[millis.length];
		HecTime t = new HecTime();
		for (int i = 0; i < millis.length; i++)
		{
			t.setTimeInMillis(millis[i], offset);
			times[i] = t.value();
		}
		// Copied so the unit conversion below works on this array rather than on the one dataSet
		// holds.
		double[] values = dataSet.getValues().clone();
		tsc.units = dataSet.getDescriptionTx().getUnits();
		// tsc.units is replaced only after a successful conversion, so on failure the units stay
		// the stored ones.
		if (Units.isValidUnitsSystem(_displayUnitSystem))
		{
			String units = Units.getUnitsForSystem(tsc.units, _displayUnitSystem);
			try
			{
				Units.convertUnits(values, tsc.units, units);
				tsc.units = units;
			}
			catch (UnitsConversionException e)
			{
				System.out.println(e.getMessage());
			}
		}
		// The parts map to location A, parameter B, type C, interval D and version F; the duration
		// part is not kept in the container.
		String[] parts = parts(pathname);
		tsc.set(values, times);
		tsc.quality = dataSet.getQualities();
		tsc.fullName = pathname;
		tsc.fileName = DSSFileName();
		tsc.location = parts[0];
		tsc.parameter = parts[1];
		tsc.version = parts[5];
		tsc.type = parts[2];
		tsc.interval = HecTimeSeriesBase.getIntervalFromEPart(parts[3]);
		if (_timeZone != null)
		{
			tsc.timeZoneID = _timeZone.getID();
			tsc.timeZoneRawOffset = _timeZone.getRawOffset();
		}
		return 0;
	}

	/**
	 * Stores a time series in the database under its pathname, adding to or replacing the
	 * values stored at its times.
	 */
	public int write(DataContainer container)
	{
		if (!_cwmsDb)
		{
			return super.write(container);
		}
		if (!(container instanceof TimeSeriesContainer))
		{
			return -2;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) container;
		// Each int HecTime value is turned into UTC milliseconds with the same offset read uses;
		// the array length comes from numberValues.
		int offset = timeZoneOffset();
		long[] times = new long[tsc.numberValues];
		HecTime t = new HecTime();
		for (int i = 0; i < times.length; i++)
		{
			t.set(tsc.times[i]);
			times[i] = t.getJavaDate(offset).getTime();
		}
		DataSetTx dataSet = new DataSetTx(new DescriptionTx(toTimeSeriesId(tsc.fullName), tsc.units), times,
			tsc.values, tsc.quality);
		try
		{
			_dataAccessFactory.getTimeSeriesDao().storeTimeSeriesData(dataSet, 0, false);
			return 0;
		}
		catch (DbIoException e)
		{
			System.out.println("Cannot store " + tsc.fullName + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Deletes time series with their values from the database.
	 * @return the number deleted
	 */
	public int delete(Vector pathnames)
	{
		if (!_cwmsDb)
		{
			return super.delete(pathnames);
		}
		clearStatus();
		_statusTotal = pathnames.size();
		int count = 0;
		for (int i = 0; i < pathnames.size(); i++)
		{
			try
			{
				_dataAccessFactory.getTimeSeriesDao().deleteTimeSeriesCascade(
					new DescriptionTx(toTimeSeriesId(pathnames.get(i).toString()), null));
				count++;
			}
			catch (DbIoException e)
			{
				System.out.println("Cannot delete " + pathnames.get(i) + ": " + e.getMessage());
				_statusErrors++;
			}
			_statusCurrent++;
		}
		return count;
	}

	/**
	 * Copies time series between a record file and the database (either way), naming them by
	 * rule or by the user (see setUseDefaultName); between two files the records are copied as
	 * they are.
	 * @return the number copied, -1 when the destination cannot be opened or nothing could be
	 * copied, -10 when the user canceled
	 */
	public int copyRecordsFrom(HecDataManager dest, String destName, Vector pathnames)
	{
		// The destination is the database only when it is a CwmsCombinedDataManager already in
		// database mode; copies from file to file go to the superclass unchanged.
		boolean toDb = dest instanceof CwmsCombinedDataManager && ((CwmsCombinedDataManager) dest).isCwmsDb();
		if (!_cwmsDb && !toDb)
		{
			return super.copyRecordsFrom(dest, destName, pathnames);
		}
		if (!dest.fileOpened() && dest.setDSSFileName(destName) != 0)
		{
			return -1;
		}
		// Copying into the database needs both managers to allow default names; otherwise only
		// this manager's setting counts.
		boolean useDefaultName = toDb ? ((CwmsCombinedDataManager) dest)._useDefaultName && _useDefaultName
			: _useDefaultName;
		clearStatus();
		_statusTotal = pathnames.size();
		int count = 0;
		for (int i = 0; i < pathnames.size(); i++)
		{
			String path = pathnames.get(i).toString();
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// Only records whose recordType falls in 100 to 199 and that read without error are
			// copied; the rest are counted as errors and skipped.
			if (recordType(path) / 100 != 1 || read(path, tsc) != 0)
			{
				System.out.println("Cannot copy " + path);
				_statusErrors++;
				_statusCurrent++;
				continue;
			}
			// Database to database keeps the name. Into the database,
			// "/BASIN/GAUGE1/FLOW//1HOUR/OBS/" becomes "/GAUGE1/FLOW/Inst/1HOUR/0/OBS/". Out of
			// it, that name becomes "//GAUGE1/FLOW//1HOUR/OBS/".
			String name = toDb ? (_cwmsDb ? path : toDbPathname(path)) : toFilePathname(path);
			if (!useDefaultName)
			{
				name = (String) JOptionPane.showInputDialog(_parentFrame, "New name for " + path, "Rename",
					JOptionPane.QUESTION_MESSAGE, null, null, name);
				// Canceling a dialog ends the whole copy with -10; records already written stay in
				// the destination.
				if (name == null)
				{
					return -10;
				}
			}
			tsc.fullName = name;
			if (dest.write(tsc) == 0)
			{
				count++;
			}
			else
			{
				_statusErrors++;
			}
			_statusCurrent++;
		}
		// An empty list returns 0; a nonempty list with nothing copied returns -1.
		return count == 0 && pathnames.size() > 0 ? -1 : count;
	}

	/** The time zone's offset from UTC in minutes. */
	protected int timeZoneOffset()
	{
		// The raw offset in milliseconds is divided by 60000; for example, -18000000 ms gives -300
		// minutes.
		return _timeZone == null ? 0 : _timeZone.getRawOffset() / 60000;
	}

	/** The six parts of a pathname "/1/2/3/4/5/6/". */
	protected static String[] parts(String pathname)
	{
		String[] parts = new String[6];
		// The -1 limit keeps empty parts: "/A/B//D/E/F/" splits into "", A, B, "", D, E, F, "", so
		// split[i + 1] is part i, and parts beyond the split become "".
		String[] split = pathname.split("/", -1);
		for (int i = 0; i < 6; i++)
		{
			parts[i] = i + 1 < split.length ? split[i + 1] : "";
		}
		return parts;
	}

	/** "Loc.Param.Type.Interval.Duration.Version" for "/Loc/Param/Type/Interval/Duration/Version/". */
	public static String toTimeSeriesId(String pathname)
	{
		String[] parts = parts(pathname);
		StringBuffer id = new StringBuffer(parts[0]);
		for (int i = 1; i < 6; i++)
		{
			id.append('.').append(parts[i]);
		}
		return id.toString();
	}

	/** "/Loc/Param/Type/Interval/Duration/Version/" for "Loc.Param.Type.Interval.Duration.Version". */
	public static String toPathname(String timeSeriesId)
	{
		// The limit of 6 keeps any further dots in the version, so "L.P.Inst.1Hour.0.v.1" gives
		// version "v.1"; missing parts become "".
		String[] parts = timeSeriesId.split("\\.", 6);
		StringBuffer path = new StringBuffer("/");
		for (int i = 0; i < 6; i++)
		{
			path.append(i < parts.length ? parts[i] : "").append('/');
		}
		return path.toString();
	}

	/**
	 * The database name of a file record: location from the B part (the A part when B is
	 * empty), parameter C, type "Inst", interval E, duration "0", version F.
	 */
	public static String toDbPathname(String filePathname)
	{
		String[] p = parts(filePathname);
		String location = p[1].length() > 0 ? p[1] : p[0];
		return "/" + location + "/" + p[2] + "/Inst/" + p[4] + "/0/" + p[5] + "/";
	}

	/**
	 * The file name of a database time series: "//Location/Parameter//Interval/Version/".
	 */
	public static String toFilePathname(String dbPathname)
	{
		String[] p = parts(dbPathname);
		return "//" + p[0] + "/" + p[1] + "//" + p[3] + "/" + p[5] + "/";
	}
}
