package hec.db;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rma.util.PlugInLoader;

/**
 * 
 * This is a Factory on steroids.  It not only does the 
 * creation, but keeps references to each created type of
 * DataAccessFactory in case somebody needs it.
 *
 */
public class ConnectionFactory {
	
	/**
	 * Entries are keyed by DbConnection equality, which looks only at plugin key and URL, so
	 * connections differing in user name share one factory.
	 */
	private static Map<DbConnection, DataAccessFactory> dataAccessFactoryMap =
		new HashMap<DbConnection, DataAccessFactory>();
		
	
	 /**
	 * 
	 * This finds a database plugin based on the plugin key and instantiates it.
	 * This will return existing instances if available for the given DbConnection
	 * instead of making an extra instance.
	 * 
	 * @param dbConnection
	 * @return DataAccessFactory
	 * @throws DbPluginNotFoundException if the plugin isn't found.
	 * @throws InvalidDbConnectionException if the dbConnection in not valid.
	 */
	public static DataAccessFactory newInstance(DbConnection dbConnection)
	 throws DbPluginNotFoundException, InvalidDbConnectionException {
		// Only valid connections are looked up in the cache; invalid ones always go to the plugin
		// loader.
		if( dbConnection.isValid())
		{
			DataAccessFactory dataAccessFactory = dataAccessFactoryMap.get(dbConnection);
			if ( dataAccessFactory != null)
				return dataAccessFactory;
		}
			
		Object pluginArgs[] = {dbConnection};
		// The map is read again afterwards, so a plugin counts as found only if loading it put a
		// factory in the map for this connection.
		PlugInLoader.loadPlugIns(dbConnection.getPluginKey(), pluginArgs);
		DataAccessFactory dataAccessFactory = dataAccessFactoryMap.get(dbConnection);
	
		if ( dataAccessFactory == null ) {
			throw new DbPluginNotFoundException(dbConnection.getPluginKey());
		}
		return dataAccessFactory;
	}
	
	/**
	 * Returns null for an invalid connection or when no factory is registered; nothing is loaded
	 * here.
	 */
	public static DataAccessFactory getInstance(DbConnection dbConnection)
	throws InvalidDbConnectionException {
		DataAccessFactory dataAccessFactory = null;
		if( dbConnection.isValid())
		{
			dataAccessFactory = dataAccessFactoryMap.get(dbConnection);
		}
		return dataAccessFactory;
	}
	
	
	/**
	 * Overwrites any existing entry and, unlike the other methods, does not check validity.
	 */
	public static void setInstance(DbConnection dbConnection, DataAccessFactory dataAccessFactory)
	throws InvalidDbConnectionException {
		dataAccessFactoryMap.put(dbConnection, dataAccessFactory);
	}
	
	/**
	 * 
	 * @param dbConnection
	 * @param dataAccessFactory
	 * @throws InvalidDbConnectionException
	 * 
	 * This takes idea that the dataAccessFactory killed its cached connection and the dbConnection
	 * is no longer going to reference it.  This is to be called after the 
	 * dataAccessFactory creates a new cached connection.
	 */
	public static void updateInstance(DbConnection dbConnection, DataAccessFactory dataAccessFactory)
	throws InvalidDbConnectionException {
		if ( !dbConnection.isValid() ) {
			throw new InvalidDbConnectionException(dbConnection);
		}
		
		// Removes only the first entry holding this factory.
		Set<Map.Entry<DbConnection, DataAccessFactory>> entrySet = dataAccessFactoryMap.entrySet();
		Iterator<Map.Entry<DbConnection, DataAccessFactory>> iterator =
			entrySet.iterator();
		while ( iterator.hasNext() ) {
			Map.Entry<DbConnection, DataAccessFactory> entry = iterator.next();
			if (entry.getValue().equals(dataAccessFactory) ) {
				dataAccessFactoryMap.remove(entry.getKey());
				// Stopping right after removing through the map avoids stepping an iterator over a
				// map it no longer matches.
				break;
			}
		}
		setInstance(dbConnection, dataAccessFactory);
		
	}
	
	public static DataAccessFactory removeInstance(DbConnection dbConnection)
	throws InvalidDbConnectionException{
		if( !dbConnection.isValid() )
		{
			throw new InvalidDbConnectionException(dbConnection);
		}
		DataAccessFactory dataAccessFactory = dataAccessFactoryMap.remove(dbConnection);
		return dataAccessFactory;
	}
	
	/**
	 * Read-only view backed by the live map, so later registrations and removals show through it.
	 */
	public static Collection<DataAccessFactory> getInstances(){
		Collection<DataAccessFactory> factoryCollection = dataAccessFactoryMap.values();
		Collection<DataAccessFactory> unmodifiableCollection = 
			Collections.unmodifiableCollection(factoryCollection);
		return unmodifiableCollection; 
	}

}
