/*
 * Holds one process-wide server URL in a static field, null until set; every caller sees the
 * latest value.
 */
package hec.heclib.dss;

/**
 * Where remote record files are served from. Only the URL of the file server is kept here;
 * the server itself is a separate host program.
 */
public class HecDataManagerRemote
{
	protected static String _dssManagerUrl = null;

	public static void setDSSManagerUrl(String url)
	{
		_dssManagerUrl = url;
	}

	public static String getDSSManagerUrl()
	{
		return _dssManagerUrl;
	}
}
