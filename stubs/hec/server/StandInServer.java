/*
 * Stand-in for the server program the client programs log in to over RMI (the server program
 * cannot be had). One command starts, on this machine only, an RMI registry with
 *   LoginServer    the login server (LoginServerImpl) with its own user file,
 *   WatServer      the workspace program's application server (HecDssMapVueRmiAppImpl),
 *   CaviServer     the grid program's application server (RmiAppImpl),
 *   FileManager    the application servers' file manager,
 *   ServerControl  the stand-in server's own control (ControllableServerImpl),
 * and writes the client programs' server lists (hec.wat.properties, hec.gridUtil.properties)
 * into DIR/client, so a program started with -Dhec.properties.dir=DIR/client lists this server.
 *
 *   java -cp CP hec.server.StandInServer                    start the server
 *   java -cp CP hec.server.StandInServer alarm USER TEXT    push an alarm to USER's program
 *   java -cp CP hec.server.StandInServer system USER TEXT   push a system message
 *
 * Settings (system properties): standin.host (127.0.0.1), standin.port (8089, the registry
 * port), standin.dir (standin, the user files and workspaces).
 */
package hec.server;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.dssmapgui.server.HecDssMapVueRmiAppImpl;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Properties;

import javax.swing.JOptionPane;

public class StandInServer
{
	private String _host;
	private int _port;
	private File _directory;
	private Registry _registry;
	private ControllableServerImpl _control;
	private RmiAppImpl _watServer;
	private RmiAppImpl _caviServer;
	private LoginServerImpl _loginServer;

	/**
	 * Server sockets on the stand-in's host address only.
	 */
	private static class HostSocketFactory implements RMIServerSocketFactory
	{
		private InetAddress _address;

		HostSocketFactory(InetAddress address)
		{
			_address = address;
		}

		public ServerSocket createServerSocket(int port) throws IOException
		{
			return new ServerSocket(port, 50, _address);
		}
	}

	public StandInServer(String host, int port, File directory)
	{
		_host = host;
		_port = port;
		_directory = directory;
	}

	public String getUrl()
	{
		return "//" + _host + ":" + _port + "/";
	}

	/**
	 * Starts the registry and binds the servers in it.
	 */
	public void start() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", _host);
		LoginServerImpl.writeDefaultFiles(_directory);
		RMIServerSocketFactory ssf = new HostSocketFactory(InetAddress.getByName(_host));
		_registry = LocateRegistry.createRegistry(_port, null, ssf);
		Properties props = new Properties();
		props.setProperty("serverDirectory", _directory.getAbsolutePath());
		props.setProperty("timeZone", "UTC");
		_control = new ControllableServerImpl(getUrl() + "ServerControl", props, ssf);
		_watServer = new HecDssMapVueRmiAppImpl(getUrl() + "WatServer", props, ssf, _directory);
		_caviServer = new RmiAppImpl(getUrl() + "CaviServer", props, ssf, _directory);
		_loginServer = new LoginServerImpl(_directory, ssf,
			new RmiLoginListener[] {_control, _watServer, _caviServer});
		_registry.rebind("ServerControl", _control);
		_registry.rebind("WatServer", _watServer);
		_registry.rebind("CaviServer", _caviServer);
		_registry.rebind("FileManager", _watServer.getFileManager());
		_registry.rebind("LoginServer", _loginServer);
		writeClientProperties();
	}

	/**
	 * Writes the client programs' server lists, naming this server.
	 */
	private void writeClientProperties() throws IOException
	{
		File dir = new File(_directory, "client");
		dir.mkdirs();
		Properties wat = new Properties();
		wat.setProperty("numberOfServers", "1");
		wat.setProperty("hec.wat.server.WatRMIServer0", getUrl() + "WatServer");
		store(wat, new File(dir, "hec.wat.properties"));
		Properties grid = new Properties();
		grid.setProperty("numberOfServers", "1");
		grid.setProperty("hec.gridUtil.server.GridUtilRMIServer", getUrl() + "CaviServer");
		store(grid, new File(dir, "hec.gridUtil.properties"));
	}

	private static void store(Properties props, File file) throws IOException
	{
		OutputStream out = new FileOutputStream(file);
		try
		{
			props.store(out, "written by the stand-in server");
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Pushes an alarm ("alarm") or a system message ("system") to the program of user.
	 * @return false when the user has no program to reach
	 */
	public static boolean push(String url, String kind, String user, String text) throws Exception
	{
		RmiLogin login = (RmiLogin) java.rmi.Naming.lookup(url + "LoginServer");
		LoginCallback callback = login.getCallbackForUserId(user);
		if (callback == null)
		{
			return false;
		}
		if ("alarm".equals(kind))
		{
			callback.postAlarmMessage(text, Color.white, Color.red);
		}
		else
		{
			callback.postSystemMessage(text, JOptionPane.WARNING_MESSAGE);
		}
		return true;
	}

	public static void main(String[] args) throws Exception
	{
		String host = System.getProperty("standin.host", "127.0.0.1");
		int port = Integer.getInteger("standin.port", 8089).intValue();
		File dir = new File(System.getProperty("standin.dir", "standin"));
		StandInServer server = new StandInServer(host, port, dir);
		if (args.length == 3)
		{
			boolean pushed = push(server.getUrl(), args[0], args[1], args[2]);
			System.out.println(pushed ? "sent to " + args[1] : args[1] + " is not logged in");
			System.exit(pushed ? 0 : 1);
		}
		server.start();
		System.out.println("Stand-in server ready at " + server.getUrl() + " (users in "
			+ dir.getAbsolutePath() + ", client settings in " + new File(dir, "client").getAbsolutePath() + ")");
	}
}
