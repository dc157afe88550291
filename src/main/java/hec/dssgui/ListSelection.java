/*
 * Main record-viewer window. It owns the CombinedDataManager of the open file, plus an optional
 * second one used as the copy or comparison target, and builds menus whose items all route through
 * menuAction. The selection panel's chosen rows become DataReferenceSets, and readData turns them
 * into containers that plot, tabulate, export and delete use. The user's time window lives in
 * _startTime and _endTime and is pushed into the manager; work that needs whole records clears it
 * and then restores it. Merges and integrity checks run on a worker thread, publish counters
 * through _status and stop on volatile flags set from the progress window.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.ScriptLauncher;
import hec.io.Console;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.awt.FlatPanelButton;
import rma.util.ConfigurationManager;

/**
 * The main window of the record viewer: the catalog of the record file opened, with a search and
 * a filter for each pathname part, the selection of records, a time window, and the menus that
 * plot, tabulate, copy, delete, import and compare records.
 * <p>
 * View states (the mode given to the constructor): 0 pathname list, 1 pathname parts,
 * 2 condensed catalog, 3 no pathnames.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class ListSelection extends JFrame implements Observer
{
	// Follows the Debug Messages item; when true, updateStatusField also prints each status to
	// standard output.
	public static boolean debug = false;
	public static String _programName = "HEC-DSSVue";
	// When false, showMessage only prints and logs, and delete and SHEF import skip their dialogs;
	// setVisible(true) turns it back on.
	protected static boolean _isInteractive = true;
	protected static boolean _isMainProgram = false;
	// The last window built with mainWindow true; exitProgram clears it only if it still points at
	// that window.
	protected static ListSelection _mainWindow;
	// Caps the past-files list and the preference keys PastFile0 to PastFile7 read at startup.
	protected static final int MAX_PAST_FILES = 8;

	protected String _titleName = "";
	// Index of the selected view item; 3 skips reading the catalog, and 2 and 0 each set one flag
	// passed to the panel.
	protected int _viewState = 2;
	protected Preferences _preferences = Preferences.userNodeForPackage(ListSelection.class);
	protected int _unitSystem = 0;
	protected CombinedDataManager _dataManager;
	// Target of Copy Records and the file compared against; opening another second file closes the
	// previous one.
	protected CombinedDataManager _secondDataManager;
	protected String _secondDataManagerName = "";
	protected SelectionAndFilterPanel _selectionAndFilterPanel;
	protected boolean _allowRemote;
	protected boolean _exitOnClose;
	// Most recent first, at most MAX_PAST_FILES entries, written to the preferences on every open.
	protected Vector _pastFilesAccessed = new Vector();
	protected String _pathnames = "Pathnames";
	protected TimeZone _timeZone = TimeZone.getDefault();
	// Holds the last value passed to setTimeZone.
	protected int _timeZoneEnum = 1;
	protected String _timeZoneId = _timeZone.getID();
	protected String _directory = System.getProperty("user.dir");
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();
	// Windows opened through showWindow; each is removed when it closes, and exitProgram disposes
	// the rest.
	protected Vector _objectList = new Vector();
	protected Console _console;
	protected String _dssLogFile;
	protected java.io.PrintStream _dssLog;
	// Reused for each SHEF import: cleared at its start, then filled by ShefReader and the result
	// line.
	protected StringBuffer _shefLog = new StringBuffer();
	// Whole records read just before the last delete, written back by undelete; each delete
	// replaces them.
	protected Vector _lastDeleted = new Vector();
	/** Counters of this window's own long operations (ops 1, 7, 8) and of writes (op 5). */
	protected int[] _status = new int[2];
	// Total and done count of containers written by the SHEF import, read through getWriteStatus.
	protected int[] _writeStatus = new int[2];
	// Set from the progress window while the worker thread of runWithProgress polls them, hence
	// volatile.
	protected volatile boolean _canceled, _skipTask;
	protected DssVueProgressBar _progressBar;

	protected JMenu fileMenu = new JMenu("File");
	protected JMenu editMenu = new JMenu("Edit");
	protected JMenu viewMenu = new JMenu("View");
	protected JMenu dataEntryMenu = new JMenu("Data Entry");
	protected JMenu toolsMenu = new JMenu("Tools");
	protected JMenu advancedMenu = new JMenu("Advanced");
	protected JMenu helpMenu = new JMenu("Help");
	protected JMenu menuTimeZone = new JMenu("Time Zone");
	protected JMenuItem miNew = new JMenuItem("New...");
	protected JMenuItem miNewRemote = new JMenuItem("New Remote...");
	protected JMenuItem miOpenLocal = new JMenuItem("Open...");
	protected JMenuItem miOpenRemote = new JMenuItem("Open Remote...");
	protected JMenuItem miClose = new JMenuItem("Close");
	protected JMenuItem miPrintPreview = new JMenuItem("Print Preview");
	protected JMenuItem miPrint = new JMenuItem("Print...");
	protected JMenuItem miExit = new JMenuItem("Exit");
	protected JMenuItem[] miPastFile = new JMenuItem[0];
	protected JMenuItem miImportShef = new JMenuItem("Import SHEF...");
	protected JMenuItem miImportFiles = new JMenuItem("Import Record File...");
	protected JMenuItem miImportImages = new JMenuItem("Import Images...");
	protected JMenuItem miImportText = new JMenuItem("Import Text...");
	protected JMenuItem miExport = new JMenuItem("Export Selected...");
	protected JMenuItem miCopyRecords = new JMenuItem("Copy Records to File...");
	protected JMenuItem miCopyRecordsTo = new JMenuItem("Copy Records to Second File");
	protected JMenuItem miDuplicate = new JMenuItem("Duplicate Records...");
	protected JMenuItem miDelete = new JMenuItem("Delete Records");
	protected JMenuItem miUndelete = new JMenuItem("Undelete Records");
	protected JMenuItem miRefresh = new JMenuItem("Refresh Catalog");
	protected JMenuItem miPlot = new JMenuItem("Plot");
	protected JMenuItem miTabulate = new JMenuItem("Tabulate");
	protected JMenuItem miTSDataEntry = new JMenuItem("Time Series...");
	protected JMenuItem miPDDataEntry = new JMenuItem("Paired Data...");
	protected JMenuItem miTextEntry = new JMenuItem("Text...");
	protected JMenuItem miCompare = new JMenuItem("Compare Files...");
	protected JMenuItem miMergeFiles = new JMenuItem("Merge Files...");
	protected JMenuItem miSqueezeFile = new JMenuItem("Squeeze File");
	protected JMenuItem miCheckIntegrity = new JMenuItem("Check File Integrity");
	protected JMenuItem miRun = new JMenuItem("Run Script...");
	protected JMenuItem miDebug = new JCheckBoxMenuItem("Debug Messages");
	protected JMenuItem miSupplementalInfo = new JMenuItem("Record Information");
	protected JMenuItem miConsole = new JMenuItem("Console Output");
	protected JMenuItem pathnameStringSearch = new JMenuItem("Search by pathname string");
	protected JMenuItem pathnamePartsSearch = new JMenuItem("Search by pathname parts");
	protected JMenuItem gmtTimeZoneItem = new JRadioButtonMenuItem("GMT");
	protected JMenuItem localTimeZoneItem = new JRadioButtonMenuItem("Local");
	protected JMenuItem watershedTimeZoneItem = new JRadioButtonMenuItem("Watershed");
	protected JMenuItem miAbout = new JMenuItem("About");
	protected JMenuItem pathnameListCheckBox = new JRadioButtonMenuItem("Pathname List");
	protected JMenuItem pathnamePartsCheckBox = new JRadioButtonMenuItem("Pathname Parts");
	protected JMenuItem condensedCatalogCheckBox = new JRadioButtonMenuItem("Condensed Catalog");
	protected JMenuItem noPathnamesCheckBox = new JRadioButtonMenuItem("No Pathnames");
	protected JMenuItem unsortedListCheckBox = new JCheckBoxMenuItem("Unsorted List");
	protected JToolBar jToolBar1 = new JToolBar();
	protected FlatPanelButton OpenOldTool = new FlatPanelButton();
	protected JTextField fileName = new JTextField();
	protected JTextField _startField = new JTextField(14);
	protected JTextField _endField = new JTextField(14);
	protected JLabel jLabelPathsFile = new JLabel(" ");
	protected JLabel jLabelFileSize = new JLabel(" ");
	protected JLabel jLabelFileReadOnly = new JLabel(" ");
	protected JLabel _statusField = new JLabel(" ");
	// Drops a closed window from _objectList, so the count of open windows and exitProgram no
	// longer see it.
	protected WindowListener _windowClosingListener = new WindowAdapter()
	{
		public void windowClosed(WindowEvent e)
		{
			_objectList.remove(e.getWindow());
		}
	};

	/** Runs the menu item, tool or past file that sent the event. */
	protected ActionListener vueActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			menuAction(e);
		}
	};

	public ListSelection()
	{
		// No title, condensed catalog, main window, exit on close, and no remote files.
		this("", 2, true, true, false);
	}

	public ListSelection(String titleName, int mode, boolean exitOnClose, boolean clientServer)
	{
		this(titleName, mode, true, exitOnClose, clientServer);
	}

	/**
	 * @param mode the view state
	 * @param mainWindow true for the program's main window (getMainWindow)
	 * @param exitOnClose true to end the program when the window is closed
	 * @param clientServer true to allow remote files
	 */
	public ListSelection(String titleName, int mode, boolean mainWindow, boolean exitOnClose, boolean clientServer)
	{
		super(_programName);
		// A title of one character or less is ignored and the program name stays.
		if (titleName != null && titleName.length() > 1)
		{
			_titleName = titleName;
			setTitle(titleName);
		}
		if (mainWindow)
		{
			_mainWindow = this;
		}
		_viewState = mode;
		_exitOnClose = exitOnClose;
		_allowRemote = clientServer;
		// A local manager with no file yet, so later code can call fileOpened and close without a
		// null check.
		_dataManager = createDataManager(false);
		// Built before buildWindow, which places it in the frame.
		_selectionAndFilterPanel = new SelectionAndFilterPanel(this);
		for (int i = 0; i < MAX_PAST_FILES; i++)
		{
			// Past files load in key order, and empty slots are skipped.
			String past = _preferences.get("PastFile" + i, null);
			if (past != null)
			{
				_pastFilesAccessed.add(past);
			}
		}
		buildWindow();
		// Only the stored word GMT selects GMT; any other value, or none, gives local time.
		setTimeZone(_preferences.get("TimeZone", "Local").equals("GMT") ? 0 : 1);
		setViewCheckboxesSelection();
		updateFileMenu();
		// No file is open yet, so the items that need one start disabled.
		updateMenuItems(false);
	}

	public static ListSelection getMainWindow()
	{
		return _mainWindow;
	}

	/**
	 * @param interactive true when a user works the program (messages shown in dialogs)
	 * @param mainProgram true when the viewer is the program run, not a part of another
	 */
	public static void setIsInteractive(boolean interactive, boolean mainProgram)
	{
		_isInteractive = interactive;
		_isMainProgram = mainProgram;
	}

	public static boolean isInteractive()
	{
		return _isInteractive;
	}

	/**
	 * The log file of a kind ("Console", "DSS"): the one given, else one in the temporary directory.
	 */
	public static String getLogFileName(String kind, String logProperty)
	{
		// A null or empty property falls back to the temporary directory. Example: kind DSS with
		// no property gives DssVueDSS.log there.
		if (logProperty != null && logProperty.length() > 0)
		{
			return logProperty;
		}
		return new File(System.getProperty("java.io.tmpdir"), "DssVue" + kind + ".log").getPath();
	}

	// Every manager the window opens, merge sources included, comes from this hook, so a subclass
	// can return its own type.
	protected CombinedDataManager createDataManager(boolean remote)
	{
		return new CombinedDataManager(remote);
	}

	/**
	 * Opens the files of the remote file server (HecDataManagerRemote's URL); null, as that server
	 * is not part of this program (remote record files are not available).
	 */
	protected hec.appInterface.FileOpener getFileOpener()
	{
		return null;
	}

	protected void buildWindow()
	{
		// Closing goes through exitProgram instead of Swing's default, so files are closed and
		// child windows disposed before the frame goes.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exitProgram();
			}
		});
		JMenuBar menuBar = new JMenuBar();
		JMenu[] menus = { fileMenu, editMenu, viewMenu, dataEntryMenu, toolsMenu, advancedMenu, helpMenu };
		for (JMenu menu : menus)
		{
			menuBar.add(menu);
		}
		setJMenuBar(menuBar);
		// These items get their listener here, but updateFileMenu places them, since it rebuilds
		// the File menu each time.
		for (JMenuItem item : new JMenuItem[] { miNew, miNewRemote, miOpenLocal, miOpenRemote, miClose, miPrintPreview, miPrint, miExit })
		{
			item.addActionListener(vueActionListener);
		}
		addItems(editMenu, miPlot, miTabulate, null, miCopyRecords, miCopyRecordsTo, miDuplicate, miDelete, miUndelete,
				null, miImportShef, miImportFiles, miImportText, miImportImages, miExport);
		// The button groups make each set of radio items exclusive.
		ButtonGroup views = new ButtonGroup();
		for (AbstractButton b : new AbstractButton[] { pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox, noPathnamesCheckBox })
		{
			views.add(b);
		}
		ButtonGroup zones = new ButtonGroup();
		for (JMenuItem item : new JMenuItem[] { gmtTimeZoneItem, localTimeZoneItem, watershedTimeZoneItem })
		{
			zones.add(item);
		}
		addItems(menuTimeZone, gmtTimeZoneItem, localTimeZoneItem);
		addItems(viewMenu, pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox, noPathnamesCheckBox,
				unsortedListCheckBox, null, pathnameStringSearch, pathnamePartsSearch, miRefresh, null, menuTimeZone);
		addItems(dataEntryMenu, miTSDataEntry, miPDDataEntry, miTextEntry);
		addItems(toolsMenu, miCompare, miMergeFiles, miRun);
		addItems(advancedMenu, miSqueezeFile, miCheckIntegrity, miSupplementalInfo, miDebug, miConsole);
		addItems(helpMenu, miAbout);
		// An optional configuration property renames the Help item.
		String helpLabel = ConfigurationManager.getProperty("ListSelection.HelpOverviewMenu");
		if (helpLabel != null)
		{
			miAbout.setText(helpLabel);
		}

		OpenOldTool.setText("Open");
		OpenOldTool.setToolTipText("Open record file");
		OpenOldTool.setActionCommand("Open");
		OpenOldTool.addActionListener(vueActionListener);
		jToolBar1.add(OpenOldTool);
		JButton plotTool = new JButton("Plot");
		plotTool.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				plot();
			}
		});
		JButton tableTool = new JButton("Tabulate");
		tableTool.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tabulate();
			}
		});
		jToolBar1.add(plotTool);
		jToolBar1.add(tableTool);
		jToolBar1.addSeparator();
		jToolBar1.add(new JLabel(" Time window: "));
		jToolBar1.add(_startField);
		jToolBar1.add(new JLabel(" to "));
		jToolBar1.add(_endField);
		JButton setWindow = new JButton("Set");
		setWindow.setToolTipText("Set the time window; empty fields clear it");
		setWindow.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyTimeWindowFields();
			}
		});
		jToolBar1.add(setWindow);

		fileName.setEditable(false);
		JPanel top = new JPanel(new BorderLayout());
		top.add(jToolBar1, BorderLayout.NORTH);
		top.add(fileName, BorderLayout.SOUTH);
		JPanel stats = new JPanel(new GridLayout(2, 3));
		for (JLabel label : new JLabel[] { jLabelPathsFile, jLabelFileSize, jLabelFileReadOnly })
		{
			stats.add(label);
		}
		stats.add(_statusField);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_selectionAndFilterPanel, BorderLayout.CENTER);
		getContentPane().add(stats, BorderLayout.SOUTH);
		setSize(900, 650);
	}

	/** Adds items to a menu (null adds a separator) and joins each to vueActionListener. */
	protected void addItems(JMenu menu, JMenuItem... items)
	{
		for (JMenuItem item : items)
		{
			if (item == null)
			{
				menu.addSeparator();
				continue;
			}
			menu.add(item);
			// A submenu such as menuTimeZone gets no listener; its own items were joined when they
			// were added.
			if (!(item instanceof JMenu))
			{
				item.addActionListener(vueActionListener);
			}
		}
	}

	protected void menuAction(ActionEvent e)
	{
		// Dispatches by the identity of the event source. The remote items pass the typed name
		// straight to openDSSFile with remote true.
		Object src = e.getSource();
		if (src == miNew) openFileDialog(true, false);
		else if (src == miOpenLocal || src == OpenOldTool) openFileDialog(true, true);
		else if (src == miNewRemote || src == miOpenRemote) openDSSFile(JOptionPane.showInputDialog(this, "Remote file name:"), true, true, false);
		else if (src == miClose) closeFile();
		else if (src == miPrint) print();
		else if (src == miPrintPreview) printPreview();
		else if (src == miExit) exitProgram();
		else if (src == miPlot) plot();
		else if (src == miTabulate) tabulate();
		else if (src == miCopyRecords) copyRecords(true);
		else if (src == miCopyRecordsTo) copyRecords(false);
		else if (src == miDuplicate) duplicateRecords();
		else if (src == miDelete) delete(false);
		else if (src == miUndelete) undelete();
		else if (src == miRefresh) refreshCatalog();
		else if (src == miImportShef) importShef();
		else if (src == miImportFiles || src == miMergeFiles) mergeFiles();
		else if (src == miImportText) importText();
		else if (src == miImportImages) importImages();
		else if (src == miExport) exportSelected();
		else if (src == miTSDataEntry) timeSeriesDataEntry();
		else if (src == miPDDataEntry) pairedDataEntry();
		else if (src == miTextEntry) textEntry();
		else if (src == miCompare) compareFiles();
		else if (src == miSqueezeFile) squeezeFile();
		else if (src == miCheckIntegrity) checkIntegrity();
		else if (src == miSupplementalInfo) recordInformation();
		else if (src == miRun) runScript();
		else if (src == miDebug) debug = miDebug.isSelected();
		else if (src == miConsole) displayConsole();
		else if (src == pathnameStringSearch || src == pathnamePartsSearch) _selectionAndFilterPanel.resetSearchString();
		else if (src == gmtTimeZoneItem) setTimeZone(0);
		else if (src == localTimeZoneItem) setTimeZone(1);
		else if (src == watershedTimeZoneItem) setTimeZone(2);
		else if (src == miAbout) JOptionPane.showMessageDialog(this, _programName + "\n" + ConfigurationManager.getProperty("ListSelection.About"), _programName, JOptionPane.INFORMATION_MESSAGE);
		else if (src == pathnameListCheckBox || src == pathnamePartsCheckBox || src == condensedCatalogCheckBox
				|| src == noPathnamesCheckBox || src == unsortedListCheckBox)
		{
			// Any view item recomputes the state from whichever radio item is selected, so
			// toggling Unsorted List keeps the current view and only rebuilds the table.
			_viewState = pathnameListCheckBox.isSelected() ? 0 : pathnamePartsCheckBox.isSelected() ? 1 : condensedCatalogCheckBox.isSelected() ? 2 : 3;
			newTableView(true, false, false);
		}
		else if (src instanceof JMenuItem && _pastFilesAccessed.contains(e.getActionCommand()))
		{
			// Past-file items carry their path as the action command; this match comes last, so
			// any other unmatched item is ignored.
			openDSSFile(e.getActionCommand());
		}
	}

	// ------------------------------------------------------------------ files

	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	/**
	 * Sets the log of the file work (files opened, messages and status of record operations).
	 */
	public void setDssLogFile(String logFile)
	{
		_dssLogFile = getLogFileName("DSS", logFile);
		try
		{
			// Appends, flushing each line as it is written, so lines from earlier sessions stay.
			_dssLog = new java.io.PrintStream(new java.io.FileOutputStream(_dssLogFile, true), true);
		}
		catch (java.io.IOException e)
		{
			// A failed open leaves _dssLog as it was, so log keeps using any earlier stream or
			// writes nothing.
			System.out.println("Unable to open log file " + _dssLogFile + ": " + e);
		}
	}

	protected void log(String message)
	{
		if (_dssLog != null)
		{
			// Status messages start with spaces for the status field; trim removes them in the
			// log.
			_dssLog.println(message.trim());
		}
	}

	public void setConsole(Console console)
	{
		_console = console;
	}

	public void displayConsole()
	{
		if (_console == null)
		{
			// Reuses the shared console when there is one, so only one console window is made.
			_console = Console.getConsole() != null ? Console.getConsole() : new Console();
		}
		_console.setVisible(true);
	}

	/**
	 * Asks for a record file and opens it.
	 * @param firstManager true for the window's file, false for the second file
	 * @param mustExist false to create the file when it does not exist (File New)
	 */
	protected String openFileDialog(boolean firstManager, boolean mustExist)
	{
		// mustExist also picks the dialog: File New shows a save dialog, which may name a file
		// that does not exist yet.
		File file = chooseFile("dss", mustExist);
		if (file == null)
		{
			return null;
		}
		return openDSSFile(file.getPath(), firstManager, mustExist) ? file.getPath() : null;
	}

	protected File chooseFile(String extension, boolean open)
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
		int opt = open ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		if (opt != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		_directory = chooser.getCurrentDirectory().getPath();
		File file = chooser.getSelectedFile();
		// A save dialog adds the extension only when the name has no dot: "data" becomes
		// "data.dss", but "data.v2" stays as typed.
		if (!open && !file.getName().contains("."))
		{
			file = new File(file.getPath() + "." + extension);
		}
		return file;
	}

	/**
	 * Opens a record file (created when it does not exist) and shows its catalog.
	 */
	public boolean openDSSFile(String DSSFileName)
	{
		return openDSSFile(DSSFileName, true, false);
	}

	public boolean openDSSFile(String DSSFileName, boolean firstManager, boolean mustExist)
	{
		// A name is tested as remote only when the window allows remote files.
		return openDSSFile(DSSFileName, firstManager, _allowRemote && isRemoteName(DSSFileName), mustExist);
	}

	/**
	 * A remote file name starts with "/", as a local absolute path does on Linux and Unix: such a
	 * name is remote only when its directory is not a local one.
	 */
	public static boolean isRemoteName(String name)
	{
		File parent = new File(name).getAbsoluteFile().getParentFile();
		// Example: "/data/a.dss" is local when /data is a local directory and remote when it is
		// not; a name that does not start with "/" is never remote.
		return name.startsWith("/") && (parent == null || !parent.isDirectory());
	}

	public boolean openDSSFile(String DSSFileName, boolean firstManager, boolean remote, boolean mustExist)
	{
		if (DSSFileName == null || DSSFileName.trim().length() == 0)
		{
			return false;
		}
		DSSFileName = DSSFileName.trim();
		// A fresh manager opens first, so a failed open leaves the current file shown and
		// untouched.
		CombinedDataManager dataManager = createDataManager(remote);
		if (dataManager.setDSSFileName(DSSFileName, mustExist) != 0)
		{
			showMessage("Unable to open file " + DSSFileName, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The new file takes the window's current time window.
		dataManager.setTimeWindow(_startTime, _endTime);
		// A second file is not logged, added to past files or catalogued; only the copy item's
		// label changes.
		if (!firstManager)
		{
			if (_secondDataManager != null)
			{
				_secondDataManager.close();
			}
			_secondDataManager = dataManager;
			_secondDataManagerName = DSSFileName;
			miCopyRecordsTo.setText("Copy Records to " + DSSFileName);
			return true;
		}
		_dataManager.close();
		_dataManager = dataManager;
		fileName.setText(DSSFileName);
		log("Opened " + DSSFileName);
		if (_titleName.length() == 0)
		{
			setTitle(DSSFileName + " - " + _programName);
		}
		// Move to front: removing first keeps the list free of duplicates, then it is cut to
		// MAX_PAST_FILES. Example: opening the third entry makes it first and shifts the first two
		// down.
		_pastFilesAccessed.remove(DSSFileName);
		_pastFilesAccessed.add(0, DSSFileName);
		while (_pastFilesAccessed.size() > MAX_PAST_FILES)
		{
			_pastFilesAccessed.remove(MAX_PAST_FILES);
		}
		for (int i = 0; i < _pastFilesAccessed.size(); i++)
		{
			// Rewrites the slots from 0 in the new order, so the next start lists them the same
			// way.
			_preferences.put("PastFile" + i, (String) _pastFilesAccessed.get(i));
		}
		// The selection and search refer to the old catalog, so both are reset before the new one
		// is read.
		_selectionAndFilterPanel.clearSelection();
		_selectionAndFilterPanel.resetSearchString();
		refreshCatalog();
		return true;
	}

	public Vector getPastFiles()
	{
		return new Vector(_pastFilesAccessed);
	}

	public boolean isDssFileAccessible()
	{
		if (_dataManager == null || !_dataManager.fileOpened())
		{
			showMessage("No file opened", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public void closeFile()
	{
		// The manager objects stay but are closed, so fileOpened answers false and refreshCatalog
		// disables the file items.
		_dataManager.close();
		if (_secondDataManager != null)
		{
			_secondDataManager.close();
		}
		fileName.setText("");
		setTitle(_titleName.length() > 0 ? _titleName : _programName);
		refreshCatalog();
	}

	protected void updateFileMenu()
	{
		// A local manager made only for its existence check, so past files are looked for on the
		// local disk even when the open file is remote.
		CombinedDataManager localDataManager = new CombinedDataManager(false);
		fileMenu.removeAll();
		fileMenu.add(miNew);
		if (_allowRemote) fileMenu.add(miNewRemote);
		fileMenu.add(miOpenLocal);
		if (_allowRemote) fileMenu.add(miOpenRemote);
		// Close is enabled when either file is open.
		miClose.setEnabled(_dataManager.fileOpened() || (_secondDataManager != null && _secondDataManager.fileOpened()));
		fileMenu.add(miClose);
		fileMenu.addSeparator();
		fileMenu.add(miPrintPreview);
		fileMenu.add(miPrint);
		Vector pastFiles = getPastFiles();
		miPastFile = new JMenuItem[pastFiles.size()];
		if (pastFiles.size() > 0)
		{
			fileMenu.addSeparator();
		}
		for (int i = 0; i < miPastFile.length; i++)
		{
			String filename = (String) pastFiles.elementAt(i);
			miPastFile[i] = new JMenuItem((i + 1) + " " + filename);
			miPastFile[i].setActionCommand(filename);
			// The mnemonic is the first digit of the position; with at most eight entries that is
			// 1 to 8.
			miPastFile[i].setMnemonic(Integer.toString(i + 1).charAt(0));
			// A past file that no longer exists stays listed but disabled.
			miPastFile[i].setEnabled(localDataManager.doesDSSFileExist(filename));
			miPastFile[i].addActionListener(vueActionListener);
			fileMenu.add(miPastFile[i]);
		}
		fileMenu.addSeparator();
		fileMenu.add(miExit);
	}

	/**
	 * Reads the catalog again and shows it.
	 */
	public void refreshCatalog()
	{
		// Order matters: the table is rebuilt before the stats and the selection-based items read
		// the panel.
		newTableView(true, false, false);
		updateFileStats(_dataManager);
		updateFileMenu();
		updateMenuItems(_dataManager.fileOpened());
	}

	/**
	 * Refreshes the catalog after records were added, changed, renamed or deleted.
	 */
	public void updateCatalog(boolean renamedRecords)
	{
		refreshCatalog();
	}

	/**
	 * Shows the catalog in the view state.
	 * @param readCatalog true to read the pathnames from the file again
	 */
	public void newTableView(boolean readCatalog, boolean keepSearch, boolean keepSelection)
	{
		Vector pathnames = new Vector();
		// The No Pathnames view skips the search, so the panel gets an empty list.
		if (_viewState != 3)
		{
			_dataManager.searchDSSPaths("", pathnames);
		}
		if (!unsortedListCheckBox.isSelected())
		{
			// Sorted as strings, so rows order by the text of the pathname from its first
			// character.
			java.util.Collections.sort(pathnames);
		}
		// The two flags are true only in views 2 and 0 respectively; view 1 gets both false.
		_selectionAndFilterPanel.setCatalog(pathnames, _dataManager, _viewState == 2, _viewState == 0);
		// The search resets only when neither the search nor the selection is to be kept.
		if (!keepSelection && !keepSearch)
		{
			_selectionAndFilterPanel.resetSearchString();
		}
		// Applied again after every rebuild of the table.
		_selectionAndFilterPanel.getTable().getColumnModel().getColumn(0).setMaxWidth(60);
	}

	protected void setViewCheckboxesSelection()
	{
		AbstractButton[] views = { pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox, noPathnamesCheckBox };
		// Clamped to 0..3, so an out-of-range mode still selects an item: 5 selects No Pathnames
		// and -1 Pathname List.
		views[Math.max(0, Math.min(3, _viewState))].setSelected(true);
	}

	public void updateFileStats(CombinedDataManager dataManager)
	{
		boolean opened = dataManager.fileOpened();
		jLabelPathsFile.setText("  Number of " + _pathnames.toLowerCase() + " in file:  " + dataManager.numberRecords());
		File file = opened ? new File(dataManager.DSSFileName()) : null;
		// Rounds up to whole kilobytes: 1025 bytes gives (1025 + 1023) / 1024 = 2 KB.
		jLabelFileSize.setText(opened ? "  File size:  " + (file.length() + 1023) / 1024 + " KB" : " ");
		// file is null when nothing is open; opened is tested first, so it is never used then.
		jLabelFileReadOnly.setText(opened && !file.canWrite() ? "  Read only" : " ");
		updateSelectionIcons();
	}

	protected void updateMenuItems(boolean fileOpened)
	{
		for (JMenuItem item : new JMenuItem[] { miImportShef, miImportFiles, miImportText, miImportImages, miTSDataEntry, miPDDataEntry,
				miTextEntry, miCompare, miMergeFiles, miSqueezeFile, miCheckIntegrity, miRefresh, miUndelete })
		{
			item.setEnabled(fileOpened);
		}
		// Undelete also needs containers saved by the last delete, so it overrides the loop's
		// setting.
		miUndelete.setEnabled(fileOpened && _lastDeleted.size() > 0);
		updateSelectionIcons();
	}

	public void updateSelectionIcons()
	{
		boolean selected = _selectionAndFilterPanel.getSelectedPathnamesSize() > 0;
		for (JMenuItem item : new JMenuItem[] { miPlot, miTabulate, miCopyRecords, miDuplicate, miDelete, miExport, miSupplementalInfo })
		{
			item.setEnabled(selected);
		}
		// Copying to the second file needs a selection and an open second file.
		miCopyRecordsTo.setEnabled(selected && _secondDataManager != null && _secondDataManager.fileOpened());
	}

	/**
	 * Hears the selection panel: "selectionUpdated" and "pathnamesShownUpdated".
	 */
	public void update(Observable source, Object arg)
	{
		// Only an ActionEvent carries a command; any other argument becomes empty and is ignored.
		String command = arg instanceof ActionEvent ? ((ActionEvent) arg).getActionCommand() : "";
		if ("selectionUpdated".equals(command))
		{
			updateSelectionIcons();
			updateStatusField("  " + _selectionAndFilterPanel.getSelectedPathnamesSize() + " selected");
		}
		else if ("pathnamesShownUpdated".equals(command))
		{
			updateStatusField("  " + _selectionAndFilterPanel.getTableModel().getRowCount() + " " + _pathnames.toLowerCase() + " shown");
		}
	}

	// ------------------------------------------------------------------ time window and time zone

	/**
	 * Sets the time window of the records read; undefined times clear it.
	 * @param updatePlot true to show the window in the time window fields
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, boolean updatePlot)
	{
		// New HecTime objects, so callers' later changes do not move the window; the open manager
		// takes it at once, and managers opened later get it in openDSSFile.
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
		_dataManager.setTimeWindow(_startTime, _endTime);
		if (updatePlot)
		{
			// Both ends must be defined to be shown; otherwise both fields are emptied.
			boolean defined = _startTime.isDefined() && _endTime.isDefined();
			_startField.setText(defined ? _startTime.dateAndTime() : "");
			_endField.setText(defined ? _endTime.dateAndTime() : "");
		}
		updateMessageField();
	}

	/**
	 * Sets the time window from the time window fields; both empty clear it.
	 */
	protected void applyTimeWindowFields()
	{
		String start = _startField.getText().trim();
		String end = _endField.getText().trim();
		// Only two empty fields clear the window; one empty field goes to parsing like any other
		// text.
		if (start.length() == 0 && end.length() == 0)
		{
			setTimeWindow(new HecTime(), new HecTime(), true);
			return;
		}
		HecTime t0 = new HecTime();
		HecTime t1 = new HecTime();
		// A nonzero result from set marks a time that cannot be parsed; the window then stays as
		// it was.
		if (t0.set(start) != 0 || t1.set(end) != 0)
		{
			showMessage("Invalid time window: " + start + " to " + end, JOptionPane.WARNING_MESSAGE);
			return;
		}
		setTimeWindow(t0, t1, true);
	}

	/**
	 * Copies the time window into the times given.
	 * @return false when no time window is set
	 */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
		// Fills the caller's objects rather than handing out its own, and leaves them untouched
		// when no window is set.
		if (!_startTime.isDefined() || !_endTime.isDefined())
		{
			return false;
		}
		startTime.set(_startTime);
		endTime.set(_endTime);
		return true;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	protected void updateMessageField()
	{
		boolean defined = _startTime.isDefined() && _endTime.isDefined();
		updateStatusField(defined ? "  Time window: " + _startTime.dateAndTime() + " to " + _endTime.dateAndTime() : "  No time window");
	}

	/**
	 * @param timeZoneEnum 0 GMT, 1 local
	 */
	protected void setTimeZone(int timeZoneEnum)
	{
		_timeZoneEnum = timeZoneEnum;
		// Any value other than 0 gives local time and is stored as Local.
		_timeZone = timeZoneEnum == 0 ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault();
		_timeZoneId = _timeZone.getID();
		_preferences.put("TimeZone", timeZoneEnum == 0 ? "GMT" : "Local");
		(timeZoneEnum == 0 ? gmtTimeZoneItem : localTimeZoneItem).setSelected(true);
	}

	// ------------------------------------------------------------------ selection and data

	/**
	 * Adds a record of the catalog to the selection.
	 */
	public boolean addToSelection(String pathname)
	{
		boolean found = _selectionAndFilterPanel.addToSelection(pathname);
		if (!found)
		{
			System.out.println("Pathname not found: " + pathname);
		}
		return found;
	}

	public void clearSelection()
	{
		_selectionAndFilterPanel.clearSelection();
	}

	/**
	 * Reads the selected records.
	 * @param getRecordInfo true to keep the record's file name in each container
	 * @param quickOnly true to read the rows highlighted in the catalog instead of the selection
	 * @param showMessage true to say so when nothing is selected
	 * @return the containers read: [0] time series, [1] paired data, [2] text, [3] grids,
	 * [4] ratings; a kind with none read is null
	 */
	public Vector[] readData(boolean getRecordInfo, boolean quickOnly, boolean showMessage)
	{
		DataReferenceSet refs = quickOnly ? _selectionAndFilterPanel.getHighlightedPathnames() : _selectionAndFilterPanel.getSelectedPathnames();
		if (refs.size() == 0)
		{
			if (showMessage)
			{
				showMessage("No " + _pathnames.toLowerCase() + " selected", JOptionPane.INFORMATION_MESSAGE);
			}
			// An array of five nulls, so callers can test every kind without a length check.
			return new Vector[5];
		}
		// The set carries the window; when either end is undefined it holds null and the manager's
		// window stays.
		refs.setTimeWindow(_startTime, _endTime);
		return readData(refs, getRecordInfo);
	}

	public Vector[] readData(DataReferenceSet selectedPathnames, boolean getRecordInfo)
	{
		Vector[] dataSets = new Vector[5];
		HecTime[] window = selectedPathnames.getTimeWindow();
		if (window != null)
		{
			_dataManager.setTimeWindow(window[0], window[1]);
		}
		// Progress counters: total rows and rows done, one step a row even when a condensed row
		// reads many records.
		_status[0] = selectedPathnames.size();
		_status[1] = 0;
		for (Object obj : selectedPathnames)
		{
			DataReference ref = (DataReference) obj;
			// A condensed row's type comes from its first block, since its displayed pathname
			// spans every block.
			int type = _dataManager.recordType(ref instanceof CondensedReference ? ((CondensedReference) ref).getPathnameList().get(0) : ref.pathname());
			// The hundreds digit minus one indexes dataSets: a type from 100 to 199 gives 0 (time
			// series), and 400 to 499 gives 3 (grids). Other kinds get no container and are
			// reported as unreadable, so slot 4 is never filled here.
			int kind = type / 100 - 1;
			DataContainer dc = kind == 0 ? new TimeSeriesContainer() : kind == 1 ? new PairedDataContainer() : kind == 2 ? new TextContainer()
					: kind == 3 ? new GridContainer() : null;
			if (dc != null && _dataManager.readData(ref, dc) == 0)
			{
				if (!getRecordInfo)
				{
					dc.fileName = "";
				}
				if (dataSets[kind] == null)
				{
					dataSets[kind] = new Vector();
				}
				dataSets[kind].add(dc);
			}
			else
			{
				System.out.println("Unable to read " + ref.pathname());
			}
			_status[1]++;
		}
		// Puts back the window's own time window after a set's window was applied.
		_dataManager.setTimeWindow(_startTime, _endTime);
		return dataSets;
	}

	/**
	 * Opens a plot window of the selected time series and paired data.
	 */
	public void plot()
	{
		// Called here to drop windows already disposed from _objectList.
		checkNumberOpenWindows();
		Vector[] dataSets = readData(false, false, true);
		// plottable also opens the text and grid windows, so those show even when no plot opens.
		Vector containers = plottable(dataSets);
		if (containers.size() == 0)
		{
			return;
		}
		showWindow(new G2dDialog(this, _programName, false, containers));
	}

	protected Vector plottable(Vector[] dataSets)
	{
		Vector containers = new Vector();
		// Only slots 0 and 1, time series and paired data, go into a plot.
		for (int i = 0; i < 2; i++)
		{
			if (dataSets[i] != null)
			{
				containers.addAll(dataSets[i]);
			}
		}
		showTextAndGrids(dataSets);
		return containers;
	}

	/** Text records are shown in a text window and grids in the grid window. */
	protected void showTextAndGrids(Vector[] dataSets)
	{
		// Each text record gets its own dialog; a failure is printed and the rest are still shown.
		for (int i = 0; dataSets[2] != null && i < dataSets[2].size(); i++)
		{
			hec.util.TextDialog dialog = new hec.util.TextDialog(this);
			try
			{
				dialog.initialize((TextContainer) dataSets[2].get(i), false);
				showWindow(dialog);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
		for (int i = 0; dataSets[3] != null && i < dataSets[3].size(); i++)
		{
			// All grids go into one frame built from the first; later passes of the loop make
			// nothing.
			GridInfoFrame frame = i == 0 ? new GridInfoFrame((GridContainer) dataSets[3].get(0)) : null;
			if (frame != null)
			{
				for (int j = 1; j < dataSets[3].size(); j++)
				{
					frame.addGrid((GridContainer) dataSets[3].get(j));
				}
				showWindow(frame);
			}
		}
	}

	/**
	 * Shows a window and counts it among the open windows until it closes.
	 */
	public void showWindow(Window window)
	{
		// Added before showing, so the list already holds a modal window while setVisible blocks.
		_objectList.add(window);
		window.addWindowListener(_windowClosingListener);
		window.setVisible(true);
	}

	/**
	 * Opens a table window of the selected records.
	 */
	public void tabulate()
	{
		tabulate(false, false);
	}

	protected JFrame tabulate(boolean edit, boolean quickOnly)
	{
		checkNumberOpenWindows();
		return tabulate(readData(false, quickOnly, true), edit);
	}

	/**
	 * Opens a table window of the time series, and one of the paired data, given.
	 * @return the last table window, or null when nothing could be tabulated
	 */
	public JFrame tabulate(Vector[] dataSets, boolean edit)
	{
		// Called to show text and grid windows; each kind of table below is read from dataSets
		// directly.
		plottable(dataSets);
		HecDataTableFrame table = null;
		for (int i = 0; i < 2; i++)
		{
			HecDataTableFrame frame = dataSets[i] == null ? null : new HecDataTableFrame(this);
			// A frame is shown only when setData returns 0; otherwise it is dropped unshown.
			if (frame != null && frame.setData(dataSets[i]) == 0)
			{
				frame.allowEditing(edit);
				showWindow(frame);
				// When both kinds tabulate, the paired-data frame is the one returned.
				table = frame;
			}
		}
		return table;
	}

	/**
	 * Edits the records read: tables with editing allowed.
	 */
	public void graphicalEdit(Vector[] dataSets)
	{
		tabulate(dataSets, true);
		// Slot 4 holds ratings; readData never fills it, so only callers that build the array
		// themselves reach ratingEdit.
		if (dataSets[4] != null && dataSets[4].size() > 0)
		{
			ratingEdit(dataSets[4]);
		}
	}

	/**
	 * Edits ratings (as paired data) in a table.
	 */
	public void ratingEdit(Vector ratings)
	{
		HecDataTableFrame frame = new HecDataTableFrame(this);
		if (frame.setData(ratings) == 0)
		{
			frame.allowEditing(true);
			showWindow(frame);
		}
	}

	/**
	 * @return the number of plot, table and other windows opened from this window still open
	 */
	public int checkNumberOpenWindows()
	{
		// Walks backward, so removing an index does not skip the next; windows disposed without
		// the listener removing them are dropped.
		for (int i = _objectList.size() - 1; i >= 0; i--)
		{
			Object obj = _objectList.get(i);
			if (obj instanceof Window && !((Window) obj).isDisplayable())
			{
				_objectList.remove(i);
			}
		}
		return _objectList.size();
	}

	public Vector getObjectList()
	{
		return _objectList;
	}

	public WindowListener getWindowClosingListener()
	{
		return _windowClosingListener;
	}

	/**
	 * Closes the files and windows; ends the program when the window was made to.
	 */
	public void exitProgram()
	{
		// Walks a copy, because the closing listener removes windows from _objectList as they
		// close.
		for (Object obj : new Vector(_objectList))
		{
			if (obj instanceof Window)
			{
				((Window) obj).dispose();
			}
		}
		_dataManager.close();
		if (_secondDataManager != null)
		{
			_secondDataManager.close();
		}
		dispose();
		// The main-window pointer is cleared only when it still refers to this window.
		if (_mainWindow == this)
		{
			_mainWindow = null;
		}
		if (_exitOnClose)
		{
			System.exit(0);
		}
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Showing the window makes the program interactive again, even if setIsInteractive
			// turned it off.
			_isInteractive = true;
		}
		super.setVisible(visible);
	}

	// ------------------------------------------------------------------ records

	/**
	 * Copies the selected records to the second file.
	 * @param openFile true to ask for the file (and open it), false to use the second file open
	 */
	public void copyRecords(boolean openFile)
	{
		if (!isDssFileAccessible() || _selectionAndFilterPanel.getSelectedPathnamesSize() == 0)
		{
			return;
		}
		// A second file is asked for when openFile is true or none is open; canceling that dialog
		// stops the copy.
		if ((openFile || _secondDataManager == null || !_secondDataManager.fileOpened()) && openFileDialog(false, false) == null)
		{
			return;
		}
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet();
		// Called on the first manager with the second as target; stat is the count copied,
		// negative on failure.
		int stat = _dataManager.copyRecordsFrom(_secondDataManager, _secondDataManagerName, pathnames);
		if (stat < 0)
		{
			showMessage("Record copy failed.", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Taken from the manager, so the message names the file as it was opened.
		_secondDataManagerName = _secondDataManager.DSSFileName();
		showMessage(stat + (stat == 1 ? "  record copied to " : "  records copied to ") + _secondDataManagerName, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Copies each selected record within the file under a new pathname the user gives.
	 */
	public void duplicateRecords()
	{
		if (!isDssFileAccessible())
		{
			return;
		}
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet();
		int count = 0;
		HecTime none = new HecTime();
		// The window is cleared so whole records are duplicated, then restored after the loop.
		_dataManager.setTimeWindow(none, none);
		for (Object path : pathnames)
		{
			// Cancel on any prompt ends the loop; records already written stay.
			String newPath = JOptionPane.showInputDialog(this, "New pathname for " + path, path);
			if (newPath == null)
			{
				break;
			}
			DataContainer dc = readRecord((String) path);
			// An unreadable record, or an unchanged pathname, is skipped and not counted.
			if (dc != null && !newPath.trim().equals(path))
			{
				dc.fullName = newPath.trim();
				if (_dataManager.write(dc) == 0)
				{
					count++;
				}
			}
		}
		_dataManager.setTimeWindow(_startTime, _endTime);
		updateCatalog(false);
		updateStatusField("  " + count + " records duplicated");
	}

	/** A whole record (no time window), or null. */
	protected DataContainer readRecord(String pathname)
	{
		// The hundreds digit maps 1 time series, 2 paired data, 3 text and 4 grid, and any other
		// type gives null without a read; callers clear the time window first to get a whole
		// record.
		int kind = _dataManager.recordType(pathname) / 100;
		DataContainer dc = kind == 1 ? new TimeSeriesContainer() : kind == 2 ? new PairedDataContainer() : kind == 3 ? new TextContainer()
				: kind == 4 ? new GridContainer() : null;
		return dc != null && _dataManager.read(pathname, dc) == 0 ? dc : null;
	}

	/**
	 * Deletes the selected records (after the user agrees, when interactive).
	 * @param quickOnly true to delete the rows highlighted in the catalog instead of the selection
	 */
	public void delete(boolean quickOnly)
	{
		if (!isDssFileAccessible())
		{
			return;
		}
		DataReferenceSet refs = quickOnly ? _selectionAndFilterPanel.getHighlightedPathnames() : _selectionAndFilterPanel.getSelectedPathnames();
		Vector pathnames = refs.getPathnameSet();
		// No confirmation when not interactive or hidden, so scripted use deletes at once.
		if (pathnames.size() == 0 || (_isInteractive && isVisible() && JOptionPane.showConfirmDialog(this,
				"Delete " + pathnames.size() + " records?", _programName, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
		{
			return;
		}
		HecTime none = new HecTime();
		_dataManager.setTimeWindow(none, none);
		// Records are read whole into _lastDeleted before the delete, and undelete writes exactly
		// these back; a record that cannot be read cannot be restored.
		_lastDeleted.clear();
		for (Object path : pathnames)
		{
			DataContainer dc = readRecord((String) path);
			if (dc != null)
			{
				_lastDeleted.add(dc);
			}
		}
		_dataManager.setTimeWindow(_startTime, _endTime);
		// count is whatever the manager's delete returns, and it is shown in the status field.
		int count = _dataManager.delete(pathnames);
		_selectionAndFilterPanel.clearSelection();
		updateCatalog(false);
		updateStatusField("  " + count + " records deleted");
	}

	/**
	 * Writes back the records deleted last.
	 */
	public void undelete()
	{
		for (Object dc : _lastDeleted)
		{
			_dataManager.write((DataContainer) dc);
		}
		// The saved list is emptied after writing, so a second undelete does nothing.
		_lastDeleted.clear();
		updateCatalog(false);
	}

	/**
	 * Asks for SHEF files and imports them into the file.
	 */
	protected void importShef()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setMultiSelectionEnabled(true);
		// The file check runs first, so with no file open the warning shows and the chooser never
		// opens.
		if (!isDssFileAccessible() || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		stringContainer message = new stringContainer();
		importShef(chooser.getSelectedFiles(), true, message);
	}

	/**
	 * Reads SHEF files (.A and .E messages) into time series records, one a station and parameter.
	 * @param showStatusDialog true to show the result, with the import log on request
	 * @param message receives the result
	 * @return the number of records written, or -1 when no file is open
	 */
	protected int importShef(File[] files, boolean showStatusDialog, stringContainer message)
	{
		if (!_dataManager.fileOpened())
		{
			message.string = "No file opened";
			return -1;
		}
		// Cleared for each import, so View Log shows only this run.
		_shefLog.setLength(0);
		Vector containers = ShefReader.read(files, _shefLog);
		int number = 0;
		HecTime none = new HecTime();
		// Existing records are read whole for merging, so the window is cleared and restored
		// afterwards.
		_dataManager.setTimeWindow(none, none);
		_writeStatus[0] = containers.size();
		_writeStatus[1] = 0;
		for (Object obj : containers)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) obj;
			TimeSeriesContainer old = new TimeSeriesContainer();
			// An existing record is merged into the new container before the write; a new pathname
			// is written as read.
			if (_dataManager.read(tsc.fullName, old) == 0)
			{
				ShefReader.merge(old, tsc);
			}
			if (_dataManager.write(tsc) == 0)
			{
				number++;
			}
			_writeStatus[1]++;
		}
		_dataManager.setTimeWindow(_startTime, _endTime);
		message.string = number + " records imported from " + files.length + " SHEF files";
		_shefLog.append(message.string).append('\n');
		updateCatalog(false);
		if (showStatusDialog && _isInteractive)
		{
			Object[] options = { "OK", "View Log" };
			// Index 1 is the View Log button.
			if (JOptionPane.showOptionDialog(this, message.string, _programName, JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]) == 1)
			{
				displayShefLog();
			}
		}
		return number;
	}

	public void displayShefLog()
	{
		showText("SHEF import log", _shefLog.toString());
	}

	protected void showText(String title, String text)
	{
		TextContainer tc = new TextContainer();
		tc.fullName = title;
		tc.text = text;
		hec.util.TextDialog dialog = new hec.util.TextDialog(this);
		try
		{
			dialog.initialize(tc, false);
			showWindow(dialog);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}

	/**
	 * Copies every record of other files into this one, a task a file, with a progress window
	 * (Skip Task goes on with the next file, Cancel stops).
	 */
	protected void mergeFiles()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setMultiSelectionEnabled(true);
		if (!isDssFileAccessible() || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// Operation 7 with one task for each chosen file.
		runWithProgress(7, "Merge Files", chooser.getSelectedFiles(), null);
	}

	/**
	 * Runs a long operation in its own thread while a progress window shows its counters.
	 * Operation 7 merges the files given, operation 4 checks the file's records.
	 */
	protected Thread runWithProgress(int operation, String title, File[] files, Runnable whenDone)
	{
		// The flags are reset on the calling thread before the worker starts, so a cancel left
		// from an earlier run cannot stop this one.
		_canceled = false;
		_skipTask = false;
		// An integrity check passes no files and counts as one task.
		int tasks = files == null ? 1 : files.length;
		DssVueProgressBar progress = new DssVueProgressBar(this, operation, tasks, title);
		_progressBar = progress;
		progress.go();
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				int errors = 0;
				// The integrity check runs inside this same worker, before the merge loop, which
				// it skips because files is null.
				if (operation == 4)
				{
					errors = _dataManager.checkIntegrity();
				}
				for (int task = 0; files != null && task < files.length && !_canceled; task++)
				{
					// A copy of the loop index, since the anonymous Runnable needs an effectively
					// final value.
					int t = task;
					// Progress updates go through invokeLater so the Swing components are touched
					// only on the event thread.
					javax.swing.SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							progress.setTask(t + 1, 0, files[t].getName());
						}
					});
					// Errors add up over files: each file gives its count of records not copied,
					// or 1 when it cannot be opened.
					errors += mergeFile(files[task].getPath());
				}
				int numberErrors = errors;
				// The finishing steps (hiding the progress window, refreshing the catalog,
				// whenDone) run on the event thread after the worker's last step.
				javax.swing.SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						progress.done(numberErrors);
						progress.setVisible(false);
						updateCatalog(false);
						updateStatusField(_canceled ? "  " + title + " canceled" : "  " + title + " done, " + numberErrors + " errors");
						if (whenDone != null)
						{
							whenDone.run();
						}
					}
				});
			}
		});
		thread.start();
		return thread;
	}

	/** Copies the records of a file into this one, 50 at a time. @return the number not copied */
	protected int mergeFile(String file)
	{
		CombinedDataManager from = createDataManager(false);
		// A file that fails to open counts as one error.
		if (from.setDSSFileName(file, true) != 0)
		{
			return 1;
		}
		Vector pathnames = new Vector();
		from.searchDSSPaths("", pathnames);
		_status[0] = pathnames.size();
		_status[1] = 0;
		int errors = 0;
		// Skip Task ends only this file's loop; the flag is reset at the end so the next file
		// runs.
		while (_status[1] < pathnames.size() && !_canceled && !_skipTask)
		{
			// Batches of 50 keep the counters moving and let a cancel stop between batches.
			// Example: 120 records copy as 50, 50 and 20.
			Vector part = new Vector(pathnames.subList(_status[1], Math.min(pathnames.size(), _status[1] + 50)));
			if (from.copyRecordsFrom(_dataManager, _dataManager.DSSFileName(), part) < 0)
			{
				// A failed batch counts all its records as errors.
				errors += part.size();
			}
			_status[1] += part.size();
		}
		from.close();
		_skipTask = false;
		return errors;
	}

	protected void checkIntegrity()
	{
		if (isDssFileAccessible())
		{
			runWithProgress(4, "Check File Integrity", null, null);
		}
	}

	protected void squeezeFile()
	{
		if (isDssFileAccessible())
		{
			updateStatusField(_dataManager.squeeze() == 0 ? "  File squeezed" : "  Unable to squeeze file");
			// Refreshed because a squeeze changes the file size.
			updateFileStats(_dataManager);
		}
	}

	public void getWriteStatus(int[] total, int[] current)
	{
		total[0] = _writeStatus[0];
		current[0] = _writeStatus[1];
	}

	public void getDataManagerStatus(int[] total, int[] current)
	{
		total[0] = _status[0];
		current[0] = _status[1];
	}

	public void clearStatus()
	{
		_status[0] = _status[1] = 0;
		_writeStatus[0] = _writeStatus[1] = 0;
		// Also resets the manager's own counters used by checkIntegrity.
		_dataManager.clearStatus();
	}

	/**
	 * From the progress window: skip the current task, or cancel the operation.
	 */
	public void operationCanceled(int operation, boolean skipTask, int code)
	{
		if (skipTask)
		{
			_skipTask = true;
		}
		else
		{
			_canceled = true;
		}
		// The manager is told too, since during checkIntegrity only its own flag stops the loop.
		_dataManager.cancel(skipTask);
		setCursorDefault();
	}

	// ------------------------------------------------------------------ entry, import, export, tools

	/**
	 * Asks for values in a form of labelled fields (the last a text area).
	 * @return the texts entered, or null when canceled
	 */
	protected String[] entryDialog(String title, String[] labels, String[] values)
	{
		JPanel panel = new JPanel(new BorderLayout());
		// Every label but the last gets a text field, and the last labels the text area, so values
		// needs at least as many entries as labels.
		JPanel fields = new JPanel(new GridLayout(labels.length - 1, 2));
		JTextField[] texts = new JTextField[labels.length - 1];
		for (int i = 0; i < texts.length; i++)
		{
			fields.add(new JLabel(labels[i]));
			texts[i] = new JTextField(values[i], 30);
			fields.add(texts[i]);
		}
		JTextArea area = new JTextArea(values[labels.length - 1], 12, 30);
		panel.add(fields, BorderLayout.NORTH);
		panel.add(new JLabel(labels[labels.length - 1]), BorderLayout.CENTER);
		panel.add(new javax.swing.JScrollPane(area), BorderLayout.SOUTH);
		if (JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		{
			return null;
		}
		String[] result = new String[labels.length];
		for (int i = 0; i < texts.length; i++)
		{
			// Fields are trimmed, but the area's text is kept as typed.
			result[i] = texts[i].getText().trim();
		}
		result[texts.length] = area.getText();
		return result;
	}

	protected void writeEntered(DataContainer dc)
	{
		if (_dataManager.write(dc) != 0)
		{
			showMessage("Unable to write " + dc.fullName, JOptionPane.WARNING_MESSAGE);
		}
		// The catalog is refreshed even after a failed write.
		updateCatalog(false);
	}

	/**
	 * Enters a regular time series: pathname, start, interval and one value a line.
	 */
	public void timeSeriesDataEntry()
	{
		String[] in = entryDialog("Time Series Entry", new String[] { "Pathname", "Start date and time", "Interval (minutes)", "Values (one a line)" },
				new String[] { "/A/B/FLOW//1HOUR/F/", "01JAN2000 0100", "60", "" });
		HecTime start = new HecTime();
		if (in == null)
		{
			return;
		}
		if (start.set(in[1]) != 0)
		{
			showMessage("Not a start date and time: " + in[1], JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Values split on any whitespace, so several on one line also work; an empty area gives
		// one empty string, which fails to parse and shows the warning.
		String[] lines = in[3].trim().split("\\s+");
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = in[0];
		double[] values = new double[lines.length];
		int[] times = new int[lines.length];
		try
		{
			tsc.interval = Integer.parseInt(in[2]);
			for (int i = 0; i < lines.length; i++)
			{
				values[i] = Double.parseDouble(lines[i]);
				// Times step by the interval from start.value(): with 60, the third value lies at
				// start + 120.
				times[i] = start.value() + i * tsc.interval;
			}
		}
		catch (NumberFormatException e)
		{
			showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		tsc.set(values, times);
		writeEntered(tsc);
	}

	/**
	 * Enters a paired-data curve: pathname and "x y" a line.
	 */
	protected void pairedDataEntry()
	{
		String[] in = entryDialog("Paired Data Entry", new String[] { "Pathname", "x y (one pair a line)" }, new String[] { "/A/B/STAGE-FLOW///F/", "" });
		if (in == null)
		{
			return;
		}
		// Split on line breaks only; each line then splits on spaces or commas, so "1,2" and "1 2"
		// both work, and columns after the second are ignored.
		String[] lines = in[1].trim().split("\n");
		double[] x = new double[lines.length];
		// A single y curve.
		double[][] y = new double[1][lines.length];
		try
		{
			for (int i = 0; i < lines.length; i++)
			{
				String[] xy = lines[i].trim().split("[\\s,]+");
				if (xy.length < 2)
				{
					showMessage("Not an x y pair: " + lines[i], JOptionPane.WARNING_MESSAGE);
					return;
				}
				x[i] = Double.parseDouble(xy[0]);
				y[0][i] = Double.parseDouble(xy[1]);
			}
		}
		catch (NumberFormatException e)
		{
			showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = in[0];
		pdc.set(x, y);
		writeEntered(pdc);
	}

	protected void textEntry()
	{
		String[] in = entryDialog("Text Entry", new String[] { "Pathname", "Text" }, new String[] { "/A/B/NOTE///F/", "" });
		if (in != null)
		{
			TextContainer tc = new TextContainer();
			tc.fullName = in[0];
			tc.text = in[1];
			writeEntered(tc);
		}
	}

	/**
	 * Reads a text file into a text record.
	 */
	protected void importText()
	{
		File file = chooseFile("txt", true);
		String path = file == null ? null : JOptionPane.showInputDialog(this, "Pathname for " + file.getName(), "/A/B/NOTE///F/");
		if (path != null)
		{
			try
			{
				TextContainer tc = new TextContainer();
				tc.fullName = path;
				tc.text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
				writeEntered(tc);
			}
			catch (java.io.IOException e)
			{
				showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Reads an image file into a grid record, the grey level of each pixel a cell value.
	 */
	protected void importImages()
	{
		File file = chooseFile("png", true);
		String path = file == null ? null : JOptionPane.showInputDialog(this, "Pathname for " + file.getName(), "/A/B/IMAGE///F/");
		try
		{
			// ImageIO.read returns null for a file it cannot decode, which is handled like a
			// canceled prompt.
			java.awt.image.BufferedImage image = path == null ? null : javax.imageio.ImageIO.read(file);
			if (image == null)
			{
				return;
			}
			int nx = image.getWidth(), ny = image.getHeight();
			float[] data = new float[nx * ny];
			for (int j = 0; j < ny; j++)
			{
				for (int i = 0; i < nx; i++)
				{
					// Rows are flipped: image row ny-1-j becomes grid row j, so the bottom row of
					// the image comes first.
					int rgb = image.getRGB(i, ny - 1 - j);
					// Grey level is the mean of red, green and blue: a pixel of 30, 60 and 90
					// gives 60.
					data[j * nx + i] = ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3f;
				}
			}
			GridContainer gc = new GridContainer();
			gc.fullName = path;
			gc.setGridData(new hec.heclib.grid.GridData(data, new hec.heclib.grid.GridInfo()));
			gc.getGridData().getGridInfo().setCellInfo(0, 0, nx, ny, 1f);
			writeEntered(gc);
		}
		catch (Exception e)
		{
			showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Writes the selected records to a text file: each record's pathname, then its values.
	 */
	protected void exportSelected()
	{
		File file = chooseFile("txt", false);
		if (file == null)
		{
			return;
		}
		// Read with record info and the current time window, so an exported series covers only
		// that window.
		Vector[] dataSets = readData(true, false, true);
		// try-with-resources closes the writer even when a write fails.
		try (java.io.PrintWriter out = new java.io.PrintWriter(file))
		{
			for (Vector set : dataSets)
			{
				for (int i = 0; set != null && i < set.size(); i++)
				{
					out.println(recordText((DataContainer) set.get(i)));
				}
			}
		}
		catch (java.io.IOException e)
		{
			showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
		}
	}

	protected String recordText(DataContainer dc)
	{
		StringBuilder s = new StringBuilder(dc.fullName).append('\n');
		if (dc instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			HecTime t = new HecTime();
			for (int i = 0; i < tsc.numberValues; i++)
			{
				t.set(tsc.times[i]);
				// One line for each value: the formatted time, a tab, then the value.
				s.append(t.dateAndTime()).append('\t').append(tsc.values[i]).append('\n');
			}
		}
		else if (dc instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dc;
			for (int i = 0; i < pdc.xOrdinates.length; i++)
			{
				s.append(pdc.xOrdinates[i]);
				// For paired data, x comes first, then each curve's y at that index, separated by
				// tabs; a grid adds only its pathname.
				for (double[] y : pdc.yOrdinates)
				{
					s.append('\t').append(y[i]);
				}
				s.append('\n');
			}
		}
		else if (dc instanceof TextContainer)
		{
			s.append(((TextContainer) dc).text).append('\n');
		}
		return s.toString();
	}

	/**
	 * Shows the type, size and time span of each selected record.
	 */
	protected void recordInformation()
	{
		StringBuilder s = new StringBuilder();
		for (Object path : _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet())
		{
			DataContainer dc = readRecord((String) path);
			s.append(path).append("\n   type ").append(_dataManager.recordType((String) path));
			// Counts, times, units and type are shown only for a series with values; other kinds
			// show only the pathname and record type.
			if (dc instanceof TimeSeriesContainer && ((TimeSeriesContainer) dc).numberValues > 0)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				HecTime t0 = new HecTime(), t1 = new HecTime();
				t0.set(tsc.startTime);
				t1.set(tsc.endTime);
				s.append(", ").append(tsc.numberValues).append(" values, ").append(t0.dateAndTime()).append(" to ").append(t1.dateAndTime());
				s.append(", units ").append(tsc.units).append(", type ").append(tsc.type);
			}
			s.append('\n');
		}
		showText("Record Information", s.toString());
	}

	/**
	 * Compares the file with another one the user chooses.
	 */
	protected void compareFiles()
	{
		// The chosen file becomes the second file, closing any earlier one, before the comparison
		// starts.
		if (isDssFileAccessible() && openFileDialog(false, true) != null)
		{
			CompareFiles.compareFiles(this, _dataManager, _secondDataManager);
		}
	}

	/**
	 * Runs a script the user chooses.
	 */
	protected void runScript()
	{
		File file = chooseFile("py", true);
		if (file != null)
		{
			// Runs on its own thread, so the script does not block the event thread.
			new Thread(new Runnable()
			{
				public void run()
				{
					new ScriptLauncher(false, new String[] { file.getPath() }).execute();
				}
			}).start();
		}
	}

	protected void print()
	{
		try
		{
			_selectionAndFilterPanel.getTable().print();
		}
		catch (java.awt.print.PrinterException e)
		{
			showMessage(e.toString(), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Shows the catalog as the text it prints.
	 */
	protected void printPreview()
	{
		StringBuilder s = new StringBuilder();
		PathnameTableModel model = _selectionAndFilterPanel.getTableModel();
		for (int row = 0; row < model.getRowCount(); row++)
		{
			// Rows are numbered from 1 in the order the table shows them.
			s.append(row + 1).append("  ").append(model.getPathname(row)).append('\n');
		}
		showText(fileName.getText(), s.toString());
	}

	// ------------------------------------------------------------------ status

	protected void showMessage(String message, int type)
	{
		// Always printed and logged; a dialog appears only when interactive and visible, so batch
		// runs never wait on one.
		System.out.println(message);
		log(message);
		if (_isInteractive && isVisible())
		{
			JOptionPane.showMessageDialog(this, message, _programName, type);
		}
	}

	public void updateStatusField(String message)
	{
		// Status lines also go to the log, without their leading spaces.
		_statusField.setText(message);
		log(message);
		if (debug)
		{
			System.out.println(message);
		}
	}

	public void setCursorWait(String message)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateStatusField(message);
	}

	public void setCursorDefault()
	{
		setCursor(Cursor.getDefaultCursor());
	}
}
