/*
 * Interface through which a database plugin, bound to one DbConnection, opens and closes that
 * connection and hands out its catalog, location and time-series DAOs.
 */
package hec.db;

/**
 * Made by a database plugin for one DbConnection and registered with
 * ConnectionFactory.setInstance; hands out the plugin's data access objects.
 */
public interface DataAccessFactory {

	DbConnection getDbConnection();

	/**
	 * Opens the connection to the database.
	 */
	void connect() throws DbConnectionException;

	void close();

	CatalogDao getCatalogDao();

	LocationDao getLocationDao();

	TimeSeriesDao getTimeSeriesDao();

}
