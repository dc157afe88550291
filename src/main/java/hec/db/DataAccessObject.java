package hec.db;

/**
 * Common parent of the DAO interfaces, each of which reports its database URL.
 */
public interface DataAccessObject
{
	/**
	 * Return the database URL.
	 * @return String
	 */
	String getUrl();
}
