/*
 * DbException built from a DbConnection; it quotes the plugin key and database URL in its message,
 * so an empty value still shows as "".
 */
package hec.db;

/**
 * The connection parameters lack a plugin key or a database URL.
 */
public class InvalidDbConnectionException extends DbException {

	public InvalidDbConnectionException(DbConnection dbConnection) {
		super("Invalid database connection: plugin key \"" + dbConnection.getPluginKey()
			+ "\", URL \"" + dbConnection.getDatabaseUrl() + "\"");
	}

}
