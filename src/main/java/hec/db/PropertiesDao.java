package hec.db;

/**
 * 
 * The Properties Data Access Object (Dao) manages the access to the
 * generic property store in a database.
 * 
 */
public interface PropertiesDao 
extends DataAccessObject 
{
	/**
	 * 
	 * This gets a property from the properties table of the database.
	 * 
	 * @param context
	 * @param section
	 * @param key
	 * @return null if it is not found and the property string otherwise.
	 */
	String getProperty(String context, String section, String key)
	throws DbIoException;
	
	/**
	 * get a property using a key string in an array.
	 * @param key
	 * @param section
	 * @param key1
	 * @param key2
	 */
	String getProperty(String key[], String section, String key1, String key2)
	throws DbIoException;	

	/**
	 * This gets a property from the properties table of the database.
	 * This includes a default for no property found.
	 * 
	 * @param context
	 * @param section
	 * @param key
	 * @param defaultValue
	 * @return defaultValue if not found.
	 */
	String getProperty(String context, String section, String key,
			String defaultValue) throws DbIoException;

	/**
	 * get a property using a key string in an array.
	 * @param key
	 * @param section
	 * @param key1
	 * @param key2
	 * @param def
	 */
	String getProperty(String key[], String section, String key1, String key2, String def)
	throws DbIoException;	

	/**
	 * set a property in the table.
	 * 
	 * @param context
	 * @param section
	 * @param key
	 */
	void setProperty(String context, String section, String key)
	throws DbIoException;
	
	/**
	 * @param context
	 * @param section
	 * @param key
	 * @param value
	 * 
	 * set a property in the table. This call will erase a property in the table
	 * if the value is null or 0 length.
	 */
	void setProperty(String context, String section, String key, String value) 
	     throws DbIoException;
	
	/**
	 * This method is just like setProperty() but for the CWMS 3 columns names for property table
	 * @param context -- table set to identify applications and their users
	 * @param section -- section to identify portions of an application
	 * @param key     -- key to identify the parameter
	 * @param qualifier -- additional key (used if no section)
	 * @param value -- the stuff you want to save
	 */
	public void setProperty(String context, String section, String key, String qualifier, String value)
	throws DbIoException;
}
