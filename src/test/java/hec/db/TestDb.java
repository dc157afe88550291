package hec.db;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * For the database tests: a connection to the local test database (stubs/db/start-db.sh) made
 * through the plug-in in the plug-in folder, as the viewer makes it. The URL and user can be
 * changed with -Dtest.db.url and -Dtest.db.user.
 */
public class TestDb
{
	public static final String URL = System.getProperty("test.db.url",
		"jdbc:postgresql://127.0.0.1:5432/hecdb?user=hec&password=hec");
	public static final String USER = System.getProperty("test.db.user", "hec");

	/** The plug-in folder the build fills (target/jar/ext). */
	public static void usePluginFolder()
	{
		System.setProperty("PLUGINS", "target/jar/ext");
	}

	public static DbConnection connection()
	{
		usePluginFolder();
		DbConnection dbConnection = new DbConnection(DbConnection.DB_DBI);
		dbConnection.setDatabaseUrl(URL);
		dbConnection.setUserName(USER);
		return dbConnection;
	}

	public static DataAccessFactory connect() throws DbException
	{
		DataAccessFactory factory = ConnectionFactory.newInstance(connection());
		factory.connect();
		return factory;
	}

	/**
	 * Answers the next option pane shown by pressing a button (an index into its options, or the
	 * option value when it has none), after typing the input when not null.
	 * @return the answering thread; once joined, its name is the pane's message
	 */
	public static Thread answer(final String input, final int button)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < 300; i++)
				{
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++)
					{
						JOptionPane pane = windows[j] instanceof JDialog && windows[j].isShowing() ? find(windows[j]) : null;
						if (pane != null)
						{
							Thread.currentThread().setName(String.valueOf(pane.getMessage()));
							if (input != null)
							{
								pane.setInputValue(input);
							}
							pane.setValue(pane.getOptions() != null ? pane.getOptions()[button] : Integer.valueOf(button));
							return;
						}
					}
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				Thread.currentThread().setName("no dialog");
			}
		});
		thread.start();
		return thread;
	}

	static JOptionPane find(Component c)
	{
		if (c instanceof JOptionPane)
		{
			return (JOptionPane) c;
		}
		if (c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				JOptionPane pane = find(children[i]);
				if (pane != null)
				{
					return pane;
				}
			}
		}
		return null;
	}
}
