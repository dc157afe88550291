/*
 * Keeps login values in the file login.properties, through thin wrappers over getProperty,
 * setProperty and save.
 */
package hec.properties;

/**
 * What a login leaves for the next one (e.g. "client.LastLoginUser"), kept in the file
 * login.properties beside the programs' other properties files.
 */
public class LoginProperties extends HECRemoteProperties
{
	public LoginProperties()
	{
		super("login.properties");
	}

	public String getProp(String key)
	{
		return getProperty(key);
	}

	public void setProp(String key, String value)
	{
		setProperty(key, value);
	}

	public boolean saveProperties()
	{
		// Returns false when the write failed.
		return save();
	}
}
