package hec.db;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;

/**
 * The plain delete removes only the location; deleteLocationCascade also removes data that depends
 * on it. Every call may throw DbIoException.
 */
public interface LocationDao extends DataAccessObject {
	
	/**
	 * Retrieve the basic data for a record from a template
	 * @param locationTemplate
	 */
	Location retrieveLocation(LocationTemplate locationTemplate) throws DbIoException;
	
	/**
	 * Store the basic data to the database.
	 * @param location
	 */
	void storeLocation(Location location) throws DbIoException;
	
	/**
	 * Rename the location data in the database and the location object
	 * @param location
	 * @param newLocation
	 */
	void renameAndUpdateLocation(Location location, Location newLocation) throws DbIoException;
	
	/**
	 * Delete a location from the database.
	 * @param location
	 */
	void deleteLocation( Location location) throws DbIoException;
	
	/**
	 * Delete a location along with the data that depends on it.
	 * @param location
	 */
	void deleteLocationCascade( Location location) throws DbIoException;
	
}
