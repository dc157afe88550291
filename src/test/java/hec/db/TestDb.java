/*
 * connection() points the plug-in lookup at the build's folder and then builds the settings.
 * connect() passes them to ConnectionFactory and connects the factory, so a test gets one ready
 * for its DAOs.
 */
package hec.db;

/**
 * For the database tests: a connection to the local test database (stubs/db/start-db.sh) made
 * through the plug-in in the plug-in folder, as the viewer makes it. The URL and user can be
 * changed with -Dtest.db.url and -Dtest.db.user.
 */
public class TestDb
{
	public static final String URL = System.getProperty("test.db.url",
		"jdbc:postgresql://127.0.0.1:5432/hecdb?user=hec&password=hec");
	public static final String USER = System.getProperty("test.db.user", "hec");

	/** The plug-in folder the build fills (target/jar/ext). */
	public static void usePluginFolder()
	{
		System.setProperty("PLUGINS", "target/jar/ext");
	}

	public static DbConnection connection()
	{
		// The folder is set before any factory lookup, because newInstance finds the plug-in
		// there.
		usePluginFolder();
		DbConnection dbConnection = new DbConnection(DbConnection.DB_DBI);
		dbConnection.setDatabaseUrl(URL);
		dbConnection.setUserName(USER);
		return dbConnection;
	}

	public static DataAccessFactory connect() throws DbException
	{
		DataAccessFactory factory = ConnectionFactory.newInstance(connection());
		// The factory is connected here, so callers can go straight to getCatalogDao or
		// getLocationDao.
		factory.connect();
		return factory;
	}
}
