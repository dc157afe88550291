/*
 * Looks up the client class and calls its static app method by reflection, so this code has no
 * compile-time link to it.
 */
package hec.lang;

/**
 * Tells whether the client application (hec.client.ClientApp) runs in this program: its class
 * is there and its app has been set (ClientApp.app()).
 */
public class ClientAppCheck
{
	public static boolean haveClientApp()
	{
		try
		{
			return Class.forName("hec.client.ClientApp").getMethod("app").invoke(null) != null;
		}
		catch (ReflectiveOperationException | LinkageError e)
		{
			// A missing class or method, or a failed invocation, counts as no client app.
			return false;
		}
	}
}
