/*
 * Supplies the template for reading the county catalog; each call builds a fresh one with no
 * condition.
 */
package hec.data.meta;

/**
 * The catalog query for counties (columns county_name, state_initial).
 */
public class CountyCatalogQuery
{
	public static final String CATALOG_NAME = "county";

	/**
	 * A new template each call, so a caller may add its conditions without changing later queries.
	 */
	public static CatalogTemplate getCountyCatalogTemplate()
	{
		return new CatalogTemplate(CATALOG_NAME);
	}
}
