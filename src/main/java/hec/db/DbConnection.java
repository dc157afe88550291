/*
 * Holds the settings for one database connection: a plugin key fixed at construction, a URL,
 * security login options and a user name. equals and hashCode use only the plugin key and URL,
 * reading null as empty, so two connections that differ only in user or security settings compare
 * equal. isValid requires both the key and the URL to be non-empty.
 */
package hec.db;

/**
 * Database Connection Parameters
 */
public class DbConnection implements Cloneable
{
    public final static String DB_PLUGIN = "db.plugin";
    public final static String DB_DBI = "db-dbi";
    private String _pluginKey = null;
    private String _securityClassName ;
    private boolean _showSecurityLogin;
    private boolean _alwaysShowSecurityLogin;
    private String _databaseUrl = null;
    private String _userName;

    public DbConnection( String pluginKey)
    {
        _pluginKey = pluginKey;
    }

    /**
     * Sums the key and URL string hashes to match equals: a null key with a null URL gives 0, and
     * int overflow just wraps.
     */
    public int hashCode() {
    	String hashme ="";
    	if ( _pluginKey != null)
    		hashme = _pluginKey;
    	int keyhash = hashme.hashCode();
    	hashme ="";
    	if ( _databaseUrl!=null)
    		hashme = _databaseUrl;
    	int databaseUrlHash = hashme.hashCode();
    	int h = 0;
    	h +=keyhash;
    	h +=databaseUrlHash;
    	return h;
    }
    
    /**
     * Two DbConnections are equal exactly when their plugin keys and URLs match, with null treated
     * as empty; any other object falls back to identity.
     */
    public boolean equals(Object obj) {
    	if ( ! (obj instanceof DbConnection) ) {
    		return super.equals(obj);
    	}
    	DbConnection other = (DbConnection)obj;
    	return emptyIfNull(_pluginKey).equals(emptyIfNull(other._pluginKey))
    		&& emptyIfNull(_databaseUrl).equals(emptyIfNull(other._databaseUrl));
    }

    private static String emptyIfNull(String s) {
    	return s == null ? "" : s;
    }
    
    /**
     * Object.clone copies the fields directly, and all of them are strings or booleans, so the
     * copy needs no deeper work.
     */
    public Object clone()
    throws CloneNotSupportedException {
    	DbConnection copy = (DbConnection)super.clone();
    	return copy;
    }
  
    /**
     * Changing the URL changes hashCode and equals, so a connection must not be altered while it
     * is a key in a hash map such as ConnectionFactory's.
     */
    public void setDatabaseUrl( String databaseUrl )
    {
        _databaseUrl = databaseUrl;
    }

    public String getDatabaseUrl()
    {
        return _databaseUrl;
    }

    public String getPluginKey()
    {
        return _pluginKey;
    }

    public void setSecurityClassName( String securityClassName )
    {
        _securityClassName = securityClassName;
    }
    
    public String getSecurityClassName()
    {
        return _securityClassName;
    }

    public void setShowSecurityLogin( boolean b )
    {
        _showSecurityLogin = b;
    }
    
    public boolean getShowSecurityLogin()
    {
        return _showSecurityLogin;
    }
    
    public void setAlwaysShowSecurityLogin( boolean b )
    {
        _alwaysShowSecurityLogin = b;
    }
    
    public boolean getAlwaysShowSecurityLogin()
    {
        return _alwaysShowSecurityLogin;
    }
    
    public void setUserName(String userName) {
    	_userName = userName;
    }
    
    public String getUserName(){
    	return _userName;
    }

    public boolean isValid()
    {
        boolean tf = 
            _pluginKey != null && 
            _pluginKey.length() > 0 && 
            _databaseUrl != null &&
            _databaseUrl.length() > 0;
        return tf;
    }
}
