package hec.lang;

/**
 * Tells whether the client application (hec.client.ClientApp) is part of the running program.
 */
public class ClientAppCheck
{
	private static Boolean _haveClientApp;

	public static boolean haveClientApp()
	{
		if (_haveClientApp == null)
		{
			try
			{
				Class.forName("hec.client.ClientApp");
				_haveClientApp = Boolean.TRUE;
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				_haveClientApp = Boolean.FALSE;
			}
		}
		return _haveClientApp;
	}
}
