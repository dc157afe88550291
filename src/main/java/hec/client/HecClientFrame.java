/*
 * Builds the program's main window and routes its commands. The tool bar buttons and File menu
 * items call the ClientApp's newWorkspace, openWorkspace and saveWorkspace, and after a new or
 * opened workspace the title and every mode are brought up to date. Modes are cards in a
 * CardLayout keyed by their names, and the current one supplies the map for Add Map and
 * Attributes. Messages go to the console and to a text area shown in a window made on first use.
 * setApp enables the networked tools only for a networked program, and the close box and Exit both
 * go through exitApplication.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.csinterface.RmiLogin;
import hec.data.Units;
import hec.io.JavaDocParser;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RmaJFrame;
import rma.util.RMAIO;

/**
 * The main window of a client program: the menus (File, View, Tools, Help), the tool bar (tool
 * panel), the modes (one shown at a time, each with its map), the alert line and a messages
 * window. Closing it exits the program, after asking to save the workspace.
 */
public class HecClientFrame extends RmaJFrame
	implements ApplicationFrame, ToolBarButtonManager, ActionListener, ItemListener
{
	/**
	 * Null until setApp; the workspace menu actions call it without a check, while the title, unit
	 * and exit code test it.
	 */
	protected ClientApp _app;
	/**
	 * Empty until setAppTitle, so the title, About box and messages window show nothing for it
	 * before then.
	 */
	private String _appTitle = "";
	/**
	 * Modes in the order added; selectMode indexes into this.
	 */
	private Vector _modes = new Vector();
	private ClientMode _currentMode;
	/**
	 * Kept in step with the Units radio items; itemStateChanged compares against it.
	 */
	private int _displayUnitSystem = Units.ENGLISH_ID;

	private JToolBar _toolPanel = new JToolBar();
	private CardLayout _modeLayout = new CardLayout();
	/**
	 * One card per mode, and only the current mode is visible.
	 */
	private JPanel _modePanel = new JPanel(_modeLayout);
	private JLabel _alertLabel = new JLabel(" ");
	private JPanel _alertPanel = new JPanel(new BorderLayout());
	private JFrame _msgFrame;
	/**
	 * Holds every printed message from the start, whether or not the messages window was ever
	 * made.
	 */
	private JTextArea _msgArea = new JTextArea(15, 60);

	private JMenu _iconMenu;
	private JCheckBoxMenuItem _iconItem;
	private JMenuItem _timeZoneItem;
	private JMenuItem _attributesItem;
	private JRadioButtonMenuItem _englishItem;
	private JRadioButtonMenuItem _siItem;
	private JMenuItem _sendMessageItem;
	private JMenuItem _usersItem;
	private SendMessageWindow _sendMessageWindow;
	private JDialog _usersDialog;

	public HecClientFrame()
	{
		super();
		// Closing is handled only by the window listener below, so the frame never closes by
		// itself.
		setSystemClosable(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(800, 600);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_toolPanel, BorderLayout.NORTH);
		getContentPane().add(_modePanel, BorderLayout.CENTER);
		_alertPanel.add(_alertLabel, BorderLayout.CENTER);
		_alertLabel.setOpaque(true);
		getContentPane().add(_alertPanel, BorderLayout.SOUTH);
		_msgArea.setEditable(false);
		// The menus must exist before setApp, which enables menu items and selects a Units item.
		buildToolPanel();
		buildMenus();
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exitApplication();
			}
		});
		// Otherwise setApp is needed before the File commands, which use _app directly.
		if (ClientApp.app() != null)
		{
			setApp(ClientApp.app());
		}
	}

	public void setApp(ClientApp app)
	{
		_app = app;
		AppDaddy.setApp(app);
		AppDaddy.setFrame(this);
		// Since _app is already set, this also stores the unit system back into the program's
		// properties.
		setDisplayUnitSystem(app.getClientUnitSystem());
		// Send Message and Users are on only for a networked program, and setApp is the only place
		// that turns them on.
		_sendMessageItem.setEnabled(app.networked);
		_usersItem.setEnabled(app.networked);
	}

	// ------------------------------------------------------------------ building

	protected void buildToolPanel()
	{
		_toolPanel.setFloatable(false);
		// Each button's command is its label, which actionPerformed matches to the File actions.
		String[] commands = {"New", "Open", "Save"};
		for (int i = 0; i < commands.length; i++)
		{
			JButton button = new JButton(commands[i]);
			button.setActionCommand(commands[i]);
			button.setToolTipText(commands[i] + " Workspace");
			button.addActionListener(this);
			_toolPanel.add(button);
		}
		// The New, Open and Save buttons come first; buttons added later by addToolBarButton go
		// after this separator.
		_toolPanel.addSeparator();
	}

	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		menuBar.add(fileMenu);
		JMenuItem item = new JMenuItem("New Workspace...");
		item.setMnemonic('N');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuItemNew_Action(e);
			}
		});
		fileMenu.add(item);
		item = new JMenuItem("Open Workspace...");
		item.setMnemonic('O');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuItemOpen_Action(e);
			}
		});
		fileMenu.add(item);
		item = new JMenuItem("Save Workspace");
		item.setMnemonic('S');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuItemSave_Action(e);
			}
		});
		fileMenu.add(item);
		fileMenu.addSeparator();
		item = new JMenuItem("Add Map...");
		item.setMnemonic('M');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addMap(HecClientFrame.this);
			}
		});
		fileMenu.add(item);
		fileMenu.addSeparator();
		item = new JMenuItem("Exit");
		item.setMnemonic('x');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exitApplication();
			}
		});
		fileMenu.add(item);

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');
		menuBar.add(viewMenu);
		JMenu unitsMenu = new JMenu("Units");
		ButtonGroup group = new ButtonGroup();
		_englishItem = new JRadioButtonMenuItem("English");
		_siItem = new JRadioButtonMenuItem("SI");
		group.add(_englishItem);
		group.add(_siItem);
		_englishItem.setSelected(true);
		_englishItem.addItemListener(this);
		_siItem.addItemListener(this);
		unitsMenu.add(_englishItem);
		unitsMenu.add(_siItem);
		viewMenu.add(unitsMenu);
		_timeZoneItem = new JMenuItem("Time Zone...");
		_timeZoneItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chooseTimeZone();
			}
		});
		viewMenu.add(_timeZoneItem);
		_iconMenu = new JMenu("Icons");
		_iconItem = new JCheckBoxMenuItem("Map Tools", true);
		_iconItem.addItemListener(this);
		_iconMenu.add(_iconItem);
		viewMenu.add(_iconMenu);
		_attributesItem = new JMenuItem("Attributes...");
		_attributesItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showAttributes();
			}
		});
		viewMenu.add(_attributesItem);
		viewMenu.addSeparator();
		item = new JMenuItem("Messages");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The window is made on first use and is then only shown again, keeping the text
				// already logged.
				getMessagesWindow().setVisible(true);
			}
		});
		viewMenu.add(item);

		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic('T');
		menuBar.add(toolsMenu);
		item = new JMenuItem("Options...");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showOptions();
			}
		});
		toolsMenu.add(item);
		toolsMenu.addSeparator();
		_sendMessageItem = new JMenuItem("Send Message...");
		_sendMessageItem.setMnemonic('M');
		_sendMessageItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Opened with no user chosen.
				msgMenu_Action(null);
			}
		});
		toolsMenu.add(_sendMessageItem);
		_usersItem = new JMenuItem("Users...");
		_usersItem.setMnemonic('U');
		_usersItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showUsers();
			}
		});
		toolsMenu.add(_usersItem);
		// Disabled until setApp finds the program networked.
		_sendMessageItem.setEnabled(false);
		_usersItem.setEnabled(false);

		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');
		menuBar.add(helpMenu);
		item = new JMenuItem("Help Pages...");
		item.setMnemonic('P');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showHelpPages();
			}
		});
		helpMenu.add(item);
		item = new JMenuItem("About...");
		item.setMnemonic('A');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				helpAbout();
			}
		});
		helpMenu.add(item);
	}

	// ------------------------------------------------------------------ panels and title

	public void setToolPanel(boolean show)
	{
		_toolPanel.setVisible(show);
	}

	public void setAlertPanel(boolean show)
	{
		_alertPanel.setVisible(show);
	}

	/**
	 * Shows msg on the alert line, in the colours given.
	 */
	public void setAlarmMessage(String msg, Color fg, Color bg)
	{
		_alertLabel.setText(msg);
		_alertLabel.setForeground(fg);
		_alertLabel.setBackground(bg);
		// The alert line is shown even if setAlertPanel hid it, and the message is also logged
		// through printMessage.
		_alertPanel.setVisible(true);
		printMessage(msg);
	}

	public void setAppTitle(String title)
	{
		_appTitle = title;
	}

	/**
	 * The title is the program's title, then the open workspace, then the server.
	 */
	public void updateTitle()
	{
		// For example, title App, workspace ws in C:\ws and a networked server named srv give App
		// - ws (C:\ws) [srv].
		String title = _appTitle;
		if (ClientApp.Workspace() != null)
		{
			title += " - " + ClientApp.Workspace().getTitleName();
		}
		if (_app != null && _app._serverDisplayName != null && _app.networked)
		{
			title += " [" + _app._serverDisplayName + "]";
		}
		setTitle(title);
	}

	/**
	 * Brings the modes up to date with the workspace the program has open now.
	 */
	public void resetWorkspace()
	{
		// AppDaddy gets the workspace before the modes reload from ClientApp.Workspace().
		AppDaddy.setWorkspace(ClientApp.Workspace());
		for (int i = 0; i < _modes.size(); i++)
		{
			((ClientMode) _modes.elementAt(i)).resetWorkspace();
		}
	}

	// ------------------------------------------------------------------ modes

	/**
	 * Adds a mode; the first one added is shown.
	 */
	public void addMode(ClientMode mode)
	{
		_modes.addElement(mode);
		// The mode's name is its card key, and selectMode shows the card by that name.
		_modePanel.add(mode, mode.toString());
		if (_currentMode == null)
		{
			// Only the first mode added is selected automatically; later ones wait for selectMode.
			selectMode(0);
		}
	}

	/**
	 * Shows the mode at index, when there is one.
	 */
	public void selectMode(int index)
	{
		if (index < 0 || index >= _modes.size())
		{
			// An index out of range is printed and the current mode is kept.
			System.out.println("selectMode: no mode " + index + " of " + _modes.size());
			return;
		}
		_currentMode = (ClientMode) _modes.elementAt(index);
		_modeLayout.show(_modePanel, _currentMode.toString());
		// The new mode's tools follow the Icons, Map Tools check box, since each mode has its own
		// tool panel.
		_currentMode.mapTools().setVisible(_iconItem.isSelected());
	}

	public ClientMode getCurrentMode()
	{
		return _currentMode;
	}

	public ApplicationModule getCurrentModule()
	{
		return _currentMode;
	}

	public MapPanel getMapPanel()
	{
		// Null before any mode is added; addMap then asks for a workspace, and showAttributes
		// returns.
		if (_currentMode == null)
		{
			return null;
		}
		return _currentMode.getMapPanel();
	}

	/**
	 * Lets the user choose a map file and adds it to the open workspace and the map.
	 * @return true when the map was added
	 */
	public boolean addMap(Frame argFrame)
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		if (workspace == null || getMapPanel() == null)
		{
			// Both an open workspace and a current mode are needed.
			JOptionPane.showMessageDialog(argFrame, "Open a workspace first.", "Add Map", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		JFileChooser chooser = new JFileChooser(workspace.getWorkspacePath());
		chooser.setDialogTitle("Add Map");
		if (chooser.showOpenDialog(argFrame) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		MapIdentifier id = new MapIdentifier(chooser.getSelectedFile().getPath());
		// The map must display before it is added to the workspace, so a file the panel rejects is
		// never recorded.
		if (getMapPanel().addMap(id) == null)
		{
			JOptionPane.showMessageDialog(argFrame, "Cannot show " + id.getPath() + " as a map.", "Add Map",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The full path chosen is stored as it is.
		workspace.addMap(id);
		getMapPanel().paintMap();
		return true;
	}

	// ------------------------------------------------------------------ tool bar

	public void addToolBarButton(AbstractButton button)
	{
		_toolPanel.add(button);
		// revalidate lays the tool bar out again so the new button appears.
		_toolPanel.revalidate();
	}

	public void removeToolBarButton(AbstractButton button)
	{
		_toolPanel.remove(button);
		_toolPanel.revalidate();
		// repaint clears the space the removed button left.
		_toolPanel.repaint();
	}

	// ------------------------------------------------------------------ actions

	/**
	 * The tool bar's New, Open and Save buttons.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("New".equals(cmd))
		{
			menuItemNew_Action(e);
		}
		else if ("Open".equals(cmd))
		{
			menuItemOpen_Action(e);
		}
		else if ("Save".equals(cmd))
		{
			menuItemSave_Action(e);
		}
	}

	/**
	 * The Units and Icons menu items.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if (source == _iconItem)
		{
			// The check box reacts to both states; with no mode yet, the setting takes effect when
			// a mode is selected.
			if (_currentMode != null)
			{
				_currentMode.mapTools().setVisible(_iconItem.isSelected());
				_currentMode.revalidate();
			}
		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			// Only selection events act, and the comparison with _displayUnitSystem stops a loop:
			// setDisplayUnitSystem selects the radio item again, which fires this method with the
			// system already set.
			if (source == _englishItem && _displayUnitSystem != Units.ENGLISH_ID)
			{
				setDisplayUnitSystem(Units.ENGLISH_ID);
			}
			else if (source == _siItem && _displayUnitSystem != Units.SI_ID)
			{
				setDisplayUnitSystem(Units.SI_ID);
			}
		}
	}

	protected void menuItemNew_Action(ActionEvent e)
	{
		// The title and modes change only when the program reports a new workspace, so a cancelled
		// dialog leaves them as they are.
		if (_app.newWorkspace())
		{
			updateTitle();
			resetWorkspace();
		}
	}

	protected void menuItemOpen_Action(ActionEvent e)
	{
		if (_app.openWorkspace())
		{
			updateTitle();
			resetWorkspace();
		}
	}

	protected void menuItemSave_Action(ActionEvent e)
	{
		_app.saveWorkspace();
		// The title is refreshed after every save, whether or not it succeeded.
		updateTitle();
	}

	// ------------------------------------------------------------------ units, time zone, menus

	/**
	 * Shows values in the unit system given (hec.data.Units ENGLISH_ID or SI_ID) and keeps it as
	 * the program's setting.
	 */
	public void setDisplayUnitSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
		RmaJFrame.setUnitSystem(unitSystem);
		// Any value but SI_ID selects the English item.
		if (unitSystem == Units.SI_ID)
		{
			_siItem.setSelected(true);
		}
		else
		{
			_englishItem.setSelected(true);
		}
		if (_app != null)
		{
			// Stored as a decimal string under ClientApp.UNIT_SYSTEM_KEY, and only when a program
			// is attached.
			_app.putAppProp(ClientApp.UNIT_SYSTEM_KEY, String.valueOf(unitSystem));
		}
	}

	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}

	public void setIconMenuEnabled(boolean enabled)
	{
		_iconMenu.setEnabled(enabled);
	}

	public void setTimeZoneMenuVisible(boolean visible)
	{
		_timeZoneItem.setVisible(visible);
	}

	public void setAttributesMenuEnabled(boolean enabled)
	{
		_attributesItem.setEnabled(enabled);
	}

	protected void chooseTimeZone()
	{
		// All zone ids the Java runtime knows, sorted by name.
		String[] ids = TimeZone.getAvailableIDs();
		Arrays.sort(ids);
		JComboBox combo = new JComboBox(ids);
		combo.setSelectedItem(TimeZone.getDefault().getID());
		String tz = _app.getAppProp(ClientApp.TIME_ZONE_KEY);
		if (tz != null)
		{
			// The program's saved zone, when there is one, replaces the default preselected above;
			// an id not in the list leaves the selection unchanged.
			combo.setSelectedItem(tz);
		}
		int opt = JOptionPane.showConfirmDialog(this, combo, "Time Zone", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE);
		if (opt == JOptionPane.OK_OPTION)
		{
			// Cancel keeps the program's time zone as it is.
			_app.setClientTimeZone(TimeZone.getTimeZone((String) combo.getSelectedItem()));
		}
	}

	/**
	 * Shows the drawing attributes dialog of a layer of the current mode's map, chosen from the
	 * layers that have drawing attributes.
	 */
	protected void showAttributes()
	{
		MapPanel map = getMapPanel();
		if (map == null)
		{
			return;
		}
		Vector layers = new Vector();
		java.util.List glyphs = map.glyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			// Only layers with an attribute set can open a drawing attributes dialog, so the
			// others are not offered.
			if (((MapGlyph) glyphs.get(i)).getAttributeSet() != null)
			{
				layers.addElement(glyphs.get(i));
			}
		}
		if (layers.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "The map has no layers with drawing attributes.",
				getCurrentMode() + " Attributes", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		MapGlyph layer = (MapGlyph) layers.elementAt(0);
		// A single layer opens directly; with several, the user picks one from a combo box listing
		// the glyphs by their toString.
		if (layers.size() > 1)
		{
			JComboBox combo = new JComboBox(layers);
			int opt = JOptionPane.showConfirmDialog(this, combo, getCurrentMode() + " Attributes",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (opt != JOptionPane.OK_OPTION)
			{
				return;
			}
			layer = (MapGlyph) combo.getSelectedItem();
		}
		layer.getAttributeSet().displayDrawPropDialogClass(this, true);
	}

	/**
	 * The Options dialog: one tab per option panel.
	 */
	protected void showOptions()
	{
		// Modal, with this frame as owner, and made anew on each call so the panel is filled
		// fresh.
		final JDialog dialog = new JDialog(this, "Options", true);
		final JTabbedPane tabs = new JTabbedPane();
		DefaultJPanel cwmsHome = new OptionsCwmsHomePanel();
		cwmsHome.setName("CWMS_HOME");
		cwmsHome.fillPanel();
		// The tab title is the panel's name, set just above.
		tabs.addTab(cwmsHome.getName(), cwmsHome);
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		// The dialog is modal, so this returns only after Close hides and disposes it.
		dialog.setVisible(true);
	}

	// ------------------------------------------------------------------ help, messages, exit

	public void helpAbout()
	{
		helpAbout(_appTitle);
	}

	public void helpAbout(String title)
	{
		Properties props = RMAIO.getAppVersionProperties(getClass());
		String[] versionStamp = RMAIO.getVersionStamp();
		String message = title;
		if (props != null)
		{
			// Missing version properties give empty text after Version.
			message += "\nVersion " + props.getProperty("shortVersion", "") + ", " + props.getProperty("versionDate", "");
		}
		// The build line appears only when the first entry of the version stamp is set.
		if (versionStamp[0] != null)
		{
			message += "\nBuild: " + versionStamp[0];
		}
		AboutDialog aboutDialog = new AboutDialog(this, true, title, message, null, getHelpAboutImageFilename());
		aboutDialog.setLocationRelativeTo(this);
		aboutDialog.setVisible(true);
	}

	/**
	 * Shows the program's help pages (index.html in the javadoc home) in the help page browser.
	 */
	protected void showHelpPages()
	{
		File index = new File(JavaDocParser.getJavaDocHome(), "index.html");
		if (!index.isFile())
		{
			// Without index.html in the javadoc home, the user is told where it was looked for and
			// no help dialog opens.
			JOptionPane.showMessageDialog(this, "No help pages in " + JavaDocParser.getJavaDocHome(),
				"Help Pages", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// A new help dialog is made each time and opened on the index page under the title Help.
		JDocHelpDialog dialog = new JDocHelpDialog(this);
		dialog.pushJDoc("Help", index);
		dialog.setVisible(true);
	}

	/**
	 * @return the About box image, null for the default logo
	 */
	protected String getHelpAboutImageFilename()
	{
		return null;
	}

	/**
	 * Adds a line to the messages window (View, Messages) and the console.
	 */
	public void printMessage(String msg)
	{
		System.out.println(msg);
		final String line = msg + "\n";
		// The text area is changed only on the Swing event thread, so calls from other threads
		// queue the append.
		if (SwingUtilities.isEventDispatchThread())
		{
			_msgArea.append(line);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_msgArea.append(line);
				}
			});
		}
	}

	protected JFrame getMessagesWindow()
	{
		if (_msgFrame == null)
		{
			// Made on first use; its title keeps the program title of that moment.
			_msgFrame = new JFrame(_appTitle + " Messages");
			_msgFrame.getContentPane().add(new JScrollPane(_msgArea));
			_msgFrame.setSize(new Dimension(600, 300));
			_msgFrame.setLocationRelativeTo(this);
		}
		return _msgFrame;
	}

	/**
	 * Closes the workspace (asking to save it) and ends the program.
	 */
	public void exitApplication()
	{
		// When closeWorkspace reports false, the window stays and the program keeps running; with
		// no program attached it exits at once.
		if (_app != null && !_app.closeWorkspace())
		{
			return;
		}
		setVisible(false);
		dispose();
		// Ends the virtual machine, so nothing after this runs.
		System.exit(0);
	}

	// ------------------------------------------------------------------ networked: messages, users

	/**
	 * @return true when the send message window is shown
	 */
	public boolean isMsgWindowVisible()
	{
		// False before the window was first made.
		return _sendMessageWindow != null && _sendMessageWindow.isVisible();
	}

	public SendMessageWindow getMsgWindow()
	{
		return _sendMessageWindow;
	}

	/**
	 * Shows the send message window with the users logged in to the login server, user selected
	 * (null for none).
	 */
	public void msgMenu_Action(String user)
	{
		if (_sendMessageWindow == null)
		{
			// The window is made once, with the login server, user and callback of that first
			// call; later calls only refill it.
			RmiLogin login = _app == null ? null : _app.getLoginServer();
			if (login == null)
			{
				JOptionPane.showMessageDialog(this, "No login server to send messages through.",
					"Send Message", JOptionPane.WARNING_MESSAGE);
				return;
			}
			_sendMessageWindow = new SendMessageWindow(this, false, login, _app.getUser(),
				_app.getLoginCallbackUrl());
		}
		_sendMessageWindow.fillForm(user);
		_sendMessageWindow.setVisible(true);
	}

	/**
	 * Shows the users of the login server logged in to, for the administrator to change.
	 */
	protected void showUsers()
	{
		// Nothing happens without a program or a server URL.
		String url = _app == null ? null : _app._loginInfo.serverURL;
		if (url == null)
		{
			return;
		}
		if (_usersDialog == null)
		{
			// Made once, non-modal, and reused on each call.
			_usersDialog = new JDialog(this, "Users", false);
			_usersDialog.getContentPane().add(new UsersPanel(), BorderLayout.CENTER);
			_usersDialog.setSize(600, 500);
			_usersDialog.setLocationRelativeTo(this);
		}
		// The UsersPanel is the only component added to the content pane, so index 0 finds it.
		UsersPanel panel = (UsersPanel) _usersDialog.getContentPane().getComponent(0);
		// the registry part of the server's url, "//host:port"
		url = url.substring(0, url.lastIndexOf('/'));
		// For example, a server URL //host:1099/Login is cut to //host:1099 before the panel is
		// filled.
		panel.fillForm(url, _app._loginInfo);
		_usersDialog.setVisible(true);
	}
}
