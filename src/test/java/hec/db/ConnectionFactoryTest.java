/*
 * Loads the database factory through the plug-in named by the connection's key. It must reach the
 * test database and be handed out again for the same settings. An unknown key must fail with
 * DbPluginNotFoundException naming the key.
 */
package hec.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConnectionFactoryTest
{
	/** The plug-in in the plug-in folder registers a factory that reaches the database. */
	@Test
	public void pluginKeyLoadsFactoryThatConnects() throws Exception
	{
		DataAccessFactory factory = TestDb.connect();
		// A fresh DbConnection with the same settings yields the very factory made before, not a
		// new one.
		assertSame(factory, ConnectionFactory.newInstance(TestDb.connection()));
		assertTrue(factory.getCatalogDao().getStateCatalog().getRowCount() > 1);
	}

	@Test
	public void missingPluginKeyIsNotFound() throws Exception
	{
		DbConnection dbConnection = new DbConnection("db-none");
		dbConnection.setDatabaseUrl(TestDb.URL);
		try
		{
			ConnectionFactory.newInstance(dbConnection);
			fail();
		}
		catch (DbPluginNotFoundException e)
		{
			assertEquals("Database plugin not found: db-none", e.getMessage());
		}
	}
}
