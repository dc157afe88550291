/*
 * Setters supply a login front end with the user, password, server list, stand-alone options,
 * permission, title and label. Getters report the chosen server, cache mode, stand-alone choice,
 * user profile and whether the login was canceled.
 */
package hec.client;

import hec.security.UserProfile;

/**
* Defines the interface for login.
*/
public interface LoginIfc
{
	public void setUser(String user);
	public void setPassword(String password);
	public void setServers(String servers[]);
	public void setStandAloneAllowed(boolean standAloneAllowed);
	public void setRunAppPermission(String permission);
	public void setChosenServer(String serverName);
	public void setStandAlone(boolean standalone);
	public void setTitle(String title);
	public void setLabel(String label);
	public void setVisible(boolean visible);
	public boolean getStandAlone();
	public UserProfile getUserProfile();
	public String getChosenServer();
	public int getCacheMode();
	public String getCacheModeString();
	public String[] getServers();
	public String getChosenServerName();
	public boolean isCanceled();
	public String getUsername();
}
