/*
 * Declares lookups that each return a Catalog of time series, parameters, locations, location
 * groups, states, counties or time zones, and each can throw DbIoException.
 */
package hec.db;

import hec.data.meta.Catalog;

public interface CatalogDao extends DataAccessObject {
	Catalog getTimeSeriesCatalog() throws DbIoException;
	Catalog getParameterCatalog() throws DbIoException;
	Catalog getLocationCatalog() throws DbIoException;
	Catalog getLocationCatalog(String partA, String partB) throws DbIoException;
	Catalog getLocationGroupCatalog() throws DbIoException;
	Catalog getStateCatalog() throws DbIoException;
	Catalog getCountyCatalog() throws DbIoException;
	Catalog getTimeZoneCatalog() throws DbIoException;
	
}
