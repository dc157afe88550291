/*
 * Plain holder of one login's result: profile, server name, networked and stand-alone flags, and a
 * cache mode that defaults to 2.
 */
package hec.client;

import hec.security.UserProfile;

/**
 	LoginInfo struct used for login infomation. The serverURL must
	remain as the full rmi string in order for the server name to be
	saved in the client app registry for this login.
**/

public class LoginInfo
{
	public UserProfile profile;
	public String serverName;
	public boolean networked;
	public String serverURL; // this is the url to the rma server
	public int cacheMode = 2;
	public boolean standalone = false;
}
