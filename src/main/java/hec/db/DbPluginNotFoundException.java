/*
 * DbException whose fixed message names the plugin key for which no loaded plugin registered a
 * factory.
 */
package hec.db;

/**
 * No plugin in the plugin directory registered a factory for the connection's plugin key.
 */
public class DbPluginNotFoundException extends DbException {

	public DbPluginNotFoundException(String pluginKey) {
		super("Database plugin not found: " + pluginKey);
	}

}
