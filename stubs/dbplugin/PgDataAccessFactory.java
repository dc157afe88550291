/*
 * Registers itself through main as the ConnectionFactory entry for a DbConnection, and serves as
 * its own catalog, location and time series data access object, so all three share one JDBC
 * connection. connect must run before any query or store: it asks for user and password in a
 * dialog when the URL carries no password and a security login is shown, closes any earlier
 * connection, then opens a new one with those properties; until then every data call fails with
 * DbIoException. Reads go through prepare and catalog, which bind Timestamps in UTC and turn rows
 * into a Catalog named by the query's column labels. Each write runs inside a Transaction that
 * switches autocommit off, commits, or rolls back and rethrows a SQLException as DbIoException,
 * then switches autocommit back on. Submitted stores run on a single-thread executor created on
 * first use.
 */
package dbplugin;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.CatalogDao;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.InvalidDbConnectionException;
import hec.db.LocationDao;
import hec.db.TimeSeriesDao;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Stand-in for the database plug-in of the database's maker, which is not available: a
 * DataAccessFactory whose data access objects keep catalogs, locations and time series in
 * PostgreSQL through JDBC (tables in stubs/db/schema.sql). The plug-in jar's manifest names
 * this class under the plug-in key; PlugInLoader calls main with the DbConnection.
 * The database URL is a JDBC URL ("jdbc:postgresql://127.0.0.1:5432/hecdb"); user and password
 * are asked for when the connection shows a security login, unless the URL gives the password
 * ("...?user=hec&password=hec").
 */
public class PgDataAccessFactory implements DataAccessFactory, CatalogDao, LocationDao, TimeSeriesDao
{
	private static final int NUMBER_THREADS = 1;
	private static final Calendar UTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

	private final DbConnection _dbConnection;
	private Connection _connection;
	private String _password;
	private ExecutorService _executor;
	private CompletionService<Timestamp> _completionService;

	/**
	 * Called by PlugInLoader with { DbConnection }: registers a factory for the connection.
	 */
	public static void main(Object[] args) throws InvalidDbConnectionException
	{
		DbConnection dbConnection = (DbConnection) args[0];
		ConnectionFactory.setInstance(dbConnection, new PgDataAccessFactory(dbConnection));
	}

	public PgDataAccessFactory(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	public DbConnection getDbConnection()
	{
		return _dbConnection;
	}

	public void connect() throws DbConnectionException
	{
		String url = _dbConnection.getDatabaseUrl();
		if (url == null || url.length() == 0)
		{
			throw new DbConnectionException("No database URL given");
		}
		if (url.indexOf("password=") < 0 && _dbConnection.getShowSecurityLogin())
		{
			JTextField user = new JTextField(_dbConnection.getUserName(), 20);
			JPasswordField password = new JPasswordField(20);
			JPanel panel = new JPanel(new GridLayout(2, 2));
			panel.add(new JLabel("User"));
			panel.add(user);
			panel.add(new JLabel("Password"));
			panel.add(password);
			int opt = JOptionPane.showConfirmDialog(null, panel, "Database Login", JOptionPane.OK_CANCEL_OPTION);
			if (opt != JOptionPane.OK_OPTION)
			{
				throw new DbConnectionException("Login canceled");
			}
			_dbConnection.setUserName(user.getText().trim());
			_password = new String(password.getPassword());
		}
		Properties props = new Properties();
		if (_dbConnection.getUserName() != null)
		{
			props.setProperty("user", _dbConnection.getUserName());
		}
		if (_password != null)
		{
			props.setProperty("password", _password);
		}
		try
		{
			close();
			_connection = DriverManager.getConnection(url, props);
		}
		catch (SQLException e)
		{
			throw new DbConnectionException(e);
		}
	}

	public void close()
	{
		try
		{
			if (_connection != null)
			{
				_connection.close();
			}
		}
		catch (SQLException e)
		{
			System.out.println("Closing " + getUrl() + ": " + e.getMessage());
		}
		_connection = null;
	}

	public CatalogDao getCatalogDao()
	{
		return this;
	}

	public LocationDao getLocationDao()
	{
		return this;
	}

	public TimeSeriesDao getTimeSeriesDao()
	{
		return this;
	}

	public String getUrl()
	{
		return _dbConnection.getDatabaseUrl();
	}

	private Connection connection() throws DbIoException
	{
		if (_connection == null)
		{
			throw new DbIoException("Not connected to " + getUrl());
		}
		return _connection;
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException, DbIoException
	{
		PreparedStatement ps = connection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
		{
			if (params[i] instanceof Timestamp)
			{
				ps.setTimestamp(i + 1, (Timestamp) params[i], UTC);
			}
			else if (params[i] == null)
			{
				ps.setNull(i + 1, Types.NULL);
			}
			else
			{
				ps.setObject(i + 1, params[i]);
			}
		}
		return ps;
	}

	private int update(String sql, Object[] params) throws SQLException, DbIoException
	{
		PreparedStatement ps = prepare(sql, params);
		try
		{
			return ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/** The rows of a query as a catalog whose columns are named as in the query. */
	private Catalog catalog(String sql, Object[] params) throws DbIoException
	{
		try
		{
			PreparedStatement ps = prepare(sql, params);
			try
			{
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				String[] columns = new String[md.getColumnCount()];
				for (int i = 0; i < columns.length; i++)
				{
					columns[i] = md.getColumnLabel(i + 1);
				}
				List<Object[]> rows = new ArrayList<Object[]>();
				while (rs.next())
				{
					Object[] row = new Object[columns.length];
					for (int i = 0; i < columns.length; i++)
					{
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
				return new Catalog(columns, rows);
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
	}

	/** Runs the statements of a task in one transaction. */
	private abstract class Transaction
	{
		abstract void run() throws SQLException, DbIoException;

		void execute() throws DbIoException
		{
			Connection c = connection();
			try
			{
				c.setAutoCommit(false);
				run();
				c.commit();
			}
			catch (SQLException e)
			{
				try
				{
					c.rollback();
				}
				catch (SQLException e2)
				{
					System.out.println("Rollback: " + e2.getMessage());
				}
				throw new DbIoException(e);
			}
			finally
			{
				try
				{
					c.setAutoCommit(true);
				}
				catch (SQLException e)
				{
					System.out.println("Autocommit: " + e.getMessage());
				}
			}
		}
	}

	// ------------------------------------------------------------------ catalogs

	public Catalog getTimeSeriesCatalog() throws DbIoException
	{
		return catalog("SELECT ts_id, units FROM ts_id ORDER BY ts_id", new Object[0]);
	}

	public Catalog getParameterCatalog() throws DbIoException
	{
		return catalog("SELECT DISTINCT split_part(ts_id, '.', 2) AS parameter_id FROM ts_id ORDER BY 1", new Object[0]);
	}

	public Catalog getLocationCatalog() throws DbIoException
	{
		return catalog("SELECT office_id, location_id, public_name FROM location ORDER BY office_id, location_id",
			new Object[0]);
	}

	/**
	 * The locations of a base location (partA) and, when partB is given, of its sub-location
	 * "partA-partB" only.
	 */
	public Catalog getLocationCatalog(String partA, String partB) throws DbIoException
	{
		if (partB == null || partB.length() == 0)
		{
			return catalog("SELECT office_id, location_id, public_name FROM location "
				+ "WHERE location_id = ? OR location_id LIKE ? ORDER BY office_id, location_id",
				new Object[] { partA, partA + "-%" });
		}
		return catalog("SELECT office_id, location_id, public_name FROM location WHERE location_id = ? "
			+ "ORDER BY office_id, location_id", new Object[] { partA + "-" + partB });
	}

	public Catalog getLocationGroupCatalog() throws DbIoException
	{
		return catalog("SELECT office_id, group_id, location_id FROM location_group ORDER BY office_id, group_id, location_id",
			new Object[0]);
	}

	public Catalog getStateCatalog() throws DbIoException
	{
		return catalog("SELECT state_initial, state_name FROM state ORDER BY state_initial", new Object[0]);
	}

	public Catalog getCountyCatalog() throws DbIoException
	{
		return catalog("SELECT county_name, state_initial FROM county ORDER BY county_name", new Object[0]);
	}

	public Catalog getTimeZoneCatalog() throws DbIoException
	{
		return catalog("SELECT time_zone_name FROM time_zone ORDER BY time_zone_name", new Object[0]);
	}

	// ------------------------------------------------------------------ locations

	private static final String LOCATION_COLUMNS = "latitude, longitude, elevation, location_type, time_zone_name, "
		+ "vertical_datum, state_initial, county_name, public_name, long_name, description";

	public Location retrieveLocation(LocationTemplate template) throws DbIoException
	{
		Catalog c = catalog("SELECT " + LOCATION_COLUMNS + " FROM location WHERE office_id = ? AND location_id = ?",
			new Object[] { template.getOfficeId(), template.getLocationId() });
		if (c.getRowCount() == 0)
		{
			throw new DbIoException("No location " + template.getOfficeId() + " " + template.getLocationId());
		}
		Location location = new Location(template);
		if (c.getValueAt(0, 0) != null)
		{
			location.setLatitude(((Number) c.getValueAt(0, 0)).doubleValue());
		}
		if (c.getValueAt(0, 1) != null)
		{
			location.setLongitude(((Number) c.getValueAt(0, 1)).doubleValue());
		}
		if (c.getValueAt(0, 2) != null)
		{
			location.setElevation(((Number) c.getValueAt(0, 2)).doubleValue());
		}
		location.setLocationType((String) c.getValueAt(0, 3));
		location.setTimezoneId((String) c.getValueAt(0, 4));
		location.setVerticalDatum((String) c.getValueAt(0, 5));
		location.setStateInitial((String) c.getValueAt(0, 6));
		location.setCountyName((String) c.getValueAt(0, 7));
		location.setPublicName((String) c.getValueAt(0, 8));
		location.setLongName((String) c.getValueAt(0, 9));
		location.setDescription((String) c.getValueAt(0, 10));
		return location;
	}

	private static Object[] locationValues(Location l, String officeId, String locationId)
	{
		return new Object[] { l.getLatitude(), l.getLongitude(), l.getElevation(), l.getLocationType(),
			l.getTimezoneId(), l.getVerticalDatum(), l.getStateInitial(), l.getCountyName(), l.getPublicName(),
			l.getLongName(), l.getDescription(), officeId, locationId };
	}

	public void storeLocation(final Location location) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				Object[] values = locationValues(location, location.getOfficeId(), location.getLocationId());
				if (update("UPDATE location SET latitude = ?, longitude = ?, elevation = ?, location_type = ?, "
					+ "time_zone_name = ?, vertical_datum = ?, state_initial = ?, county_name = ?, public_name = ?, "
					+ "long_name = ?, description = ? WHERE office_id = ? AND location_id = ?", values) == 0)
				{
					update("INSERT INTO location (" + LOCATION_COLUMNS + ", office_id, location_id) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
				}
			}
		}.execute();
	}

	/**
	 * Gives the location the new one's id and fields; its time series ids follow the new id.
	 */
	public void renameAndUpdateLocation(final Location location, final Location newLocation) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				Object[] values = locationValues(newLocation, location.getOfficeId(), location.getLocationId());
				if (update("UPDATE location SET latitude = ?, longitude = ?, elevation = ?, location_type = ?, "
					+ "time_zone_name = ?, vertical_datum = ?, state_initial = ?, county_name = ?, public_name = ?, "
					+ "long_name = ?, description = ?, office_id = ?, location_id = ? WHERE office_id = ? AND location_id = ?",
					new Object[] { values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7],
						values[8], values[9], values[10], newLocation.getOfficeId(), newLocation.getLocationId(),
						location.getOfficeId(), location.getLocationId() }) == 0)
				{
					throw new SQLException("No location " + location.getOfficeId() + " " + location.getLocationId());
				}
				String oldPrefix = location.getLocationId() + ".";
				Object[] rename = { newLocation.getLocationId() + ".", oldPrefix.length() + 1, oldPrefix };
				update("UPDATE ts_value SET ts_id = ? || substr(ts_id, ?) WHERE starts_with(ts_id, ?)", rename);
				update("UPDATE ts_id SET ts_id = ? || substr(ts_id, ?) WHERE starts_with(ts_id, ?)", rename);
			}
		}.execute();
	}

	public void deleteLocation(final Location location) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				update("DELETE FROM location WHERE office_id = ? AND location_id = ?",
					new Object[] { location.getOfficeId(), location.getLocationId() });
			}
		}.execute();
	}

	/** Deletes the location with its time series. */
	public void deleteLocationCascade(final Location location) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				Object[] prefix = { location.getLocationId() + "." };
				update("DELETE FROM ts_value WHERE starts_with(ts_id, ?)", prefix);
				update("DELETE FROM ts_id WHERE starts_with(ts_id, ?)", prefix);
				update("DELETE FROM location WHERE office_id = ? AND location_id = ?",
					new Object[] { location.getOfficeId(), location.getLocationId() });
			}
		}.execute();
	}

	// ------------------------------------------------------------------ time series

	public DataSetTx retrieveDataSetTx(DataSetTxTemplate template) throws DbIoException
	{
		String id = template.getDescriptionTx().getTimeSeriesId();
		Catalog units = catalog("SELECT units FROM ts_id WHERE ts_id = ?", new Object[] { id });
		if (units.getRowCount() == 0)
		{
			throw new DbIoException("No time series " + id);
		}
		List<long[]> times = new ArrayList<long[]>();
		List<double[]> values = new ArrayList<double[]>();
		try
		{
			PreparedStatement ps = prepare("SELECT date_time, value, quality FROM ts_value WHERE ts_id = ? "
				+ "AND date_time >= ? AND date_time <= ? ORDER BY date_time",
				new Object[] { id, template.getStartTime(), template.getEndTime() });
			try
			{
				ResultSet rs = ps.executeQuery();
				while (rs.next())
				{
					times.add(new long[] { rs.getTimestamp(1, UTC).getTime(), rs.getInt(3) });
					values.add(new double[] { rs.getDouble(2) });
				}
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new DbIoException(e);
		}
		long[] t = new long[times.size()];
		double[] v = new double[t.length];
		int[] q = new int[t.length];
		for (int i = 0; i < t.length; i++)
		{
			t[i] = times.get(i)[0];
			q[i] = (int) times.get(i)[1];
			v[i] = values.get(i)[0];
		}
		return new DataSetTx(new DescriptionTx(id, (String) units.getValueAt(0, 0)), t, v, q);
	}

	public List<DataSetTx> retrieveDataSetTxList(List<DataSetTxTemplate> templates) throws DbIoException
	{
		List<DataSetTx> list = new ArrayList<DataSetTx>();
		for (int i = 0; i < templates.size(); i++)
		{
			list.add(retrieveDataSetTx(templates.get(i)));
		}
		return list;
	}

	/**
	 * Adds the values, replacing those stored at the same times; with replaceAll the values
	 * stored between the first and last time given are removed first.
	 */
	public Timestamp storeTimeSeriesData(final DataSetTx dataSet, int flags, final boolean replaceAll)
		throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				storeIdentifier(dataSet.getDescriptionTx());
				String id = dataSet.getDescriptionTx().getTimeSeriesId();
				long[] times = dataSet.getTimes();
				if (replaceAll && times.length > 0)
				{
					update("DELETE FROM ts_value WHERE ts_id = ? AND date_time >= ? AND date_time <= ?",
						new Object[] { id, new Timestamp(times[0]), new Timestamp(times[times.length - 1]) });
				}
				PreparedStatement ps = prepare("INSERT INTO ts_value (ts_id, date_time, value, quality) VALUES (?, ?, ?, ?) "
					+ "ON CONFLICT (ts_id, date_time) DO UPDATE SET value = EXCLUDED.value, quality = EXCLUDED.quality",
					new Object[0]);
				try
				{
					int[] qualities = dataSet.getQualities();
					for (int i = 0; i < times.length; i++)
					{
						ps.setString(1, id);
						ps.setTimestamp(2, new Timestamp(times[i]), UTC);
						ps.setDouble(3, dataSet.getValues()[i]);
						ps.setInt(4, qualities == null ? 0 : qualities[i]);
						ps.addBatch();
					}
					ps.executeBatch();
				}
				finally
				{
					ps.close();
				}
			}
		}.execute();
		return new Timestamp(System.currentTimeMillis());
	}

	public Timestamp storeTimeSeriesDataList(List<DataSetTx> dataSets, int flags, boolean replaceAll)
		throws DbIoException
	{
		Timestamp stored = null;
		for (int i = 0; i < dataSets.size(); i++)
		{
			stored = storeTimeSeriesData(dataSets.get(i), flags, replaceAll);
		}
		return stored;
	}

	private void storeIdentifier(DescriptionTx description) throws SQLException, DbIoException
	{
		update("INSERT INTO ts_id (ts_id, units) VALUES (?, ?) ON CONFLICT (ts_id) DO UPDATE SET units = EXCLUDED.units",
			new Object[] { description.getTimeSeriesId(), description.getUnits() });
	}

	public void storeTimeSeriesIdentifier(final DescriptionTx description) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				storeIdentifier(description);
			}
		}.execute();
	}

	public void renameAndUpdateTimeSeriesIdentifier(final DescriptionTx oldDescription, final DescriptionTx newDescription)
		throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				String oldId = oldDescription.getTimeSeriesId();
				String newId = newDescription.getTimeSeriesId();
				if (update("UPDATE ts_id SET ts_id = ?, units = ? WHERE ts_id = ?",
					new Object[] { newId, newDescription.getUnits(), oldId }) == 0)
				{
					throw new SQLException("No time series " + oldId);
				}
				update("UPDATE ts_value SET ts_id = ? WHERE ts_id = ?", new Object[] { newId, oldId });
			}
		}.execute();
	}

	public void deleteTimeSeriesData(final DescriptionTx description) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				update("DELETE FROM ts_value WHERE ts_id = ?", new Object[] { description.getTimeSeriesId() });
			}
		}.execute();
	}

	/** Deletes a time series that holds no values. */
	public void deleteTimeSeriesIdentifier(final DescriptionTx description) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				String id = description.getTimeSeriesId();
				if (catalog("SELECT 1 FROM ts_value WHERE ts_id = ? LIMIT 1", new Object[] { id }).getRowCount() > 0)
				{
					throw new SQLException("Time series " + id + " still has values");
				}
				update("DELETE FROM ts_id WHERE ts_id = ?", new Object[] { id });
			}
		}.execute();
	}

	public void deleteTimeSeriesCascade(final DescriptionTx description) throws DbIoException
	{
		new Transaction()
		{
			void run() throws SQLException, DbIoException
			{
				Object[] id = { description.getTimeSeriesId() };
				update("DELETE FROM ts_value WHERE ts_id = ?", id);
				if (update("DELETE FROM ts_id WHERE ts_id = ?", id) == 0)
				{
					throw new SQLException("No time series " + id[0]);
				}
			}
		}.execute();
	}

	public Future<Timestamp> submitStoreTimeSeriesData(final DataSetTx dataSet, final int flags, final boolean replaceAll)
	{
		return getCompletionService().submit(new Callable<Timestamp>()
		{
			public Timestamp call() throws DbIoException
			{
				return storeTimeSeriesData(dataSet, flags, replaceAll);
			}
		});
	}

	public Future<Timestamp> submitStoreTimeSeriesData(final List<DataSetTx> dataSets, final int flags,
		final boolean replaceAll)
	{
		return getCompletionService().submit(new Callable<Timestamp>()
		{
			public Timestamp call() throws DbIoException
			{
				return storeTimeSeriesDataList(dataSets, flags, replaceAll);
			}
		});
	}

	public int getNumberThreads()
	{
		return NUMBER_THREADS;
	}

	/** The stores submitted, in the order they finish; the JDBC connection does them one at a time. */
	public synchronized CompletionService getCompletionService()
	{
		if (_completionService == null)
		{
			_executor = Executors.newFixedThreadPool(NUMBER_THREADS);
			_completionService = new ExecutorCompletionService<Timestamp>(_executor);
		}
		return _completionService;
	}
}
