package hec.cwmsVue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.FileOpener;
import hec.client.ClientApp;
import hec.client.LoginInfo;
import hec.data.tx.TsContainerDataSourceList;
import hec.data.tx.awt.VerifyDataDlg;
import hec.dataTable.SavableDataFrame;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbException;
import hec.db.InvalidDbConnectionException;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.dssgui.ScriptButtonFrame;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.properties.LoginProperties;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import rma.awt.FlatPanelButton;
import rma.awt.RmaImage;
import rma.util.RMAIO;

//------------------------------------------------------------------------------
// Class declaration:
//------------------------------------------------------------------------------
public class CwmsListSelection extends ListSelection implements SavableDataFrame {
	/**
	 * Created once, on the first updateFileMenu call, and then reinserted at the top of the File
	 * menu on every rebuild.
	 */
	protected JMenuItem miOpenCwms = null;

// Data manager used to access the CWMS database.  Commands are
// interpreted with respect to the format of the files read.
// CWMS-Vue functions are added or removed from the menu as needed.
protected CwmsCombinedDataManager _cwmsDataManager;

// CWMS-Vue has two view modes; one for CWMS databases and one
// for HEC-DSS files.  When a CWMS database is being viewed, switching
// to the file manager will not preserve the user's current viewing
// settings.  The following two ints store the view states.
protected int _dssViewState;
/**
 * Each view state is kept separately so that switching between a CWMS database and a DSS file
 * restores that mode's own view.
 */
protected int _cwmsViewState;

protected JMenu miImportExportDss;
protected JMenuItem miExportDefaultName;
protected JMenuItem miExportRename;
protected JMenuItem miCwmsConsole;

protected FlatPanelButton OpenCwmsTool;


//	-----------------
//	Static functions:
//	-----------------
public static ListSelection
	getMainWindow()
// Looks through all of the frames to find and return the main
// HEC Data Manager window.
	{
	// Stays null when no frame is exactly this class.
	ListSelection mainWindow = null;
	
	Frame[] frames = ScriptButtonFrame.getFrames();
	// The match is on the exact class name, so a subclass of CwmsListSelection is never returned.
	for (int i=0; i<frames.length; ++i)
		if (frames[i].getClass().getName().equals(
			"hec.cwmsVue.CwmsListSelection")) {
			mainWindow = (ListSelection)frames[i];
			break;
			}
	
	return mainWindow;
	}

//-------------------------------------------------------------------------------
public static ListSelection
	createMainWindow()
	{
	return new CwmsListSelection("", 2, true, false);
	}

//-------------------------------------------------------------------------------
// Starts the program with this window as its main window.
public static void
	main(String[] args)
	{
	createMainWindow().setVisible(true);
	}

protected String[] columnNames = new String[] {  // table column names
	"Location",
	"Parameter",
	"Type",
	"Interval",
	"Duration",
	"Version"};

protected String[] partNames = new String[] {   // part names for filtering
	"Location",
	"Parameter",
	"Type",
	"Interval",
	"Duration",
	"Version"};	

private DataAccessFactory _dataAccessFactory;

//	-------------
//	Constructors:
//	-------------
public
	CwmsListSelection(String titleName, int mode, boolean exitOnClose,
		boolean clientServer)
	{
	super(titleName, mode, exitOnClose, clientServer);
	// A title of one character or less keeps the title the superclass already set.
	if (titleName != null && titleName.length() > 1)
		_titleName = titleName;
	init(clientServer);
	}
//-------------------------------------------------------------------------------
public
	CwmsListSelection()
	{
	init(true);
	}

//-------------------------------------------------------------------------------
protected void
	init(boolean clientServer)
	{
	_programName = "CWMS-VUE";
	if (_titleName.length() > 0) setTitle(_titleName);
	else setTitle(_programName);
	
	// The view state set by the superclass is taken as the DSS view state before any CWMS state is
	// loaded.
	_dssViewState = _viewState;
	
//Read the last view mode.
	_cwmsViewState = _preferences.getInt("CwmsViewState", 1);
	
	_cwmsDataManager = new CwmsCombinedDataManager(clientServer);

// Set the parent frame of the DataManager so it can display messages.
	_cwmsDataManager.setParentFrame(this);

	_cwmsDataManager.setDisplayUnitSystem(_unitSystem);

	// set the default time window for accessing the CWMS data
	HecTime startTime = new HecTime(); // no time
	HecTime endTime   = new HecTime(); // no time
	boolean timesDefined = this.getTimeWindow(startTime,endTime);
	if (timesDefined) 
	{
		// The CWMS manager gets the current time window only if one is already defined; otherwise
		// it keeps its own default.
		_cwmsDataManager.setDefaultTimeWindow(startTime, endTime);
	}
	
	// From here on, the CWMS manager is the primary data manager.
	_dataManager = _cwmsDataManager;
	
	// disable the PD Data Entry menu item
	miPDDataEntry.setEnabled(false);
	pathnameStringSearch.setText("Search by string");
	pathnamePartsSearch.setText("Search by parts");
	
	if(ClientApp.Workspace() != null)
	{
    	int offset = ClientApp.Workspace().getGmtOffset();
    	// Integer.MIN_VALUE means the workspace has no GMT offset, and then the Watershed time
    	// zone item is not offered.
    	if (offset != Integer.MIN_VALUE)
    	{
    		watershedTimeZoneItem.setText("Watershed (GMT " + offset + ":00)");
    		menuTimeZone.add(watershedTimeZoneItem);
    	}
	}

	
	// add the "Export to DSS" submenu
	miImportExportDss = new JMenu("Export to DSS");
	// Stays disabled until updateSelectionIcons sees at least one selected data set.
	miImportExportDss.setEnabled(false);
	miExportDefaultName = new JMenuItem("Default Names");
	miImportExportDss.add(miExportDefaultName);
	miExportRename = new JMenuItem("Rename");
	miImportExportDss.add(miExportRename);
	dataEntryMenu.add(miImportExportDss);

	// Data Entry->Graphical Edit opens the selected data sets in the editor
	JMenuItem miGraphicalEdit = new JMenuItem("Graphical Edit...");
	miGraphicalEdit.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			graphicalEdit(readData(true, false, true));
		}
	});
	dataEntryMenu.add(miGraphicalEdit);
	
	miExportDefaultName.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			importExportCwms(e, true);
		}
	});
	miExportRename.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			importExportCwms(e, false);
		}
	});
	
	// change the text of the Open File tool tip
	OpenOldTool.setToolTipText("Open HEC-DSS file");
	
//	 add Open CWMS tool
	OpenCwmsTool = new FlatPanelButton();
	OpenCwmsTool.setMargin(new Insets(3,4,3,4));
	OpenCwmsTool.setVerticalAlignment(SwingConstants.TOP);
	OpenCwmsTool.setActionCommand("OpenCwms");
	OpenCwmsTool.setToolTipText("Open CWMS database");
	// Index 1 places the CWMS open button right after the first toolbar button.
	jToolBar1.add(OpenCwmsTool, 1);
	OpenCwmsTool.setIcon(RmaImage.getImageIcon("Images/cavi.gif"));
	OpenCwmsTool.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			openCwms();
		}
	});
	
	miCwmsConsole = new JMenuItem("Console Output");
	
	// The console item is offered only when no client application is running.
	if(!ClientAppCheck.haveClientApp())
	{	
		advancedMenu.add(miCwmsConsole);
		miCwmsConsole.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				displayConsole();				
			}
		});
	}
	// remove the first separator from the tools menu
	for (int i=0; i<toolsMenu.getMenuComponentCount(); ++i)
	{
		Object obj = toolsMenu.getMenuComponent(i);
		if (!(obj instanceof JMenuItem || obj instanceof JMenu))
		{
			toolsMenu.remove(i);
			break;
		}		
	}
	}
	
	protected FileOpener getFileOpener()
	{
		FileOpener fo = super.getFileOpener();
		// The file opener can only be built once the DSS manager URL is known, so it is derived
		// from the login and then requested again.
		if(fo == null)
		{
			// Ask for the login, which also supplies the server url.
			LoginInfo loginInfo = ClientApp.getLoginInfo("CWMS-Vue Login",true,true,true,"CAVI");
			String loginUrl = loginInfo.serverURL;
			
			// A DSS manager URL that is already set is kept, not overwritten.
			if(HecDataManagerRemote.getDSSManagerUrl() == null)
			{
				// Derive the DSS file manager url from the base of the login url.
				String dssUrl = loginUrl.substring(0, loginUrl.lastIndexOf('/') + 1);
				dssUrl += "DssFileManager";
				
				HecDataManagerRemote.setDSSManagerUrl(dssUrl);
			}
			fo = super.getFileOpener();
		}

		return fo;
	}

public boolean openDSSFile(String DSSFileName, boolean firstManager,
	boolean remote, boolean mustExist)
	{
	boolean opened = super.openDSSFile(DSSFileName, firstManager,
		remote, mustExist);
	// Opening a DSS file as the first manager switches the menus and view state back to DSS mode.
	if (opened && firstManager) {
		setPrimaryDb(false);
		}
	return opened;
	}

	public void openCwms()
	{
		// A CWMS database that is already open as the second manager becomes the primary one
		// instead of opening a new connection.
		if((_secondDataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_secondDataManager).isCwmsDb())
		{
			_dataManager = _secondDataManager;
			_secondDataManager = null;
		}
		else
		{
			_dataManager = _cwmsDataManager;
		}
		// Open the CWMS database
		boolean success = this.openDbi((CwmsCombinedDataManager)_dataManager);
		if (!success)
		{
			return;
		}
		// The window switches to CWMS mode before the catalog is read, so that the catalog is
		// shown with the CWMS view state. It switches back if reading the catalog fails.
		setPrimaryDb(true);
		int status = getCwmsCatalog();
		if(status != 0)
		{// Failed to open the CWMS database
			setPrimaryDb(false);
			return;
		}
		_selectionAndFilterPanel.resetSearchString();
		
		DataAccessFactory dataAccessFactory = ((CwmsCombinedDataManager)_dataManager).getDataAccessFactory();
		DbConnection dbConnection = dataAccessFactory.getDbConnection();
		String dbiUrl = dbConnection.getDatabaseUrl();
		fileName.setText(dbiUrl);
		
		if (_titleName.length() == 0) {
			setTitle(fileName.getText() + " - " + _programName);
		}
	}

	// creates a CWMS capable data manager
	@Override
	protected CombinedDataManager createDataManager(boolean remote)
	{
		CwmsCombinedDataManager cdm = new CwmsCombinedDataManager(remote);
		cdm.setParentFrame(this);
		return cdm;
	}
	
	public boolean openDbi(CwmsCombinedDataManager dataManager)
	{
		LoginProperties props = new LoginProperties();
		
		if(!ClientAppCheck.haveClientApp())
		{
			// The stored "dbiUrl" preference overrides the wcds.dbi.server system property.
			String dbiUrl = System.getProperty("wcds.dbi.server");
			String url = _preferences.get("dbiUrl", null);
			if (url != null)
			{
				dbiUrl = url;
			}
					
			String user = props.getProp("client.LastLoginUser");
			UserId.buildUserId(true);
			// Falls back to the user id built by UserId when no previous login user is stored.
			if (user == null)
			{
				user = UserId.getUserId();
			}

			//			 	 Create a connection	  
			String dbPlugin = _preferences.get("db.plugin", "db-dbi");
			DbConnection dbConnection = new DbConnection(dbPlugin);

			dbConnection.setDatabaseUrl(dbiUrl);
			dbConnection.setSecurityClassName("wcds.dbi.client.CustomDbiClientSecurityImpl");
			dbConnection.setUserName(user);
			dbConnection.setShowSecurityLogin(true);

			dbConnection.setShowSecurityLogin(true);
			dbConnection.setAlwaysShowSecurityLogin(true);
			try
			{
				// Any factory cached for this connection is closed and removed first, so that
				// newInstance below builds a fresh one. A failed cleanup is only logged at FINER
				// and does not stop the open.
				DataAccessFactory oldDataAccessFactory = ConnectionFactory.getInstance(dbConnection);
				if( oldDataAccessFactory != null )
				{
					oldDataAccessFactory.close();
					ConnectionFactory.removeInstance(dbConnection);
				}
			}
			catch (InvalidDbConnectionException e)
			{
				Logger logger = Logger.getLogger(this.getClass().getName() );
				if (logger.isLoggable(Level.FINER ))
				{
					logger.log(Level.FINER, "Unable to clean up old connection", e );
				}
			}
			try
			{
				_dataAccessFactory = ConnectionFactory.newInstance(dbConnection);
			}
			catch (DbException e)
			{
				RMAIO.postError(this, e.getMessage() );
				dataManager.setDbiUnavailable();
				return false;
			}
		}
		else
		{
			Collection<DataAccessFactory> factoryCollection = ConnectionFactory.getInstances();
			// With a client application running, an existing factory is reused; with none
			// registered, the database is marked unavailable.
			if( factoryCollection.size() == 0 )
			{
				dataManager.setDbiUnavailable();
				return false;
			}
			if( factoryCollection.size() == 1 )
			{
				_dataAccessFactory = factoryCollection.iterator().next();
			}
			else if( factoryCollection.size() > 1 )
			{
				_dataAccessFactory = factoryCollection.iterator().next();
			}
		}
		try
		{
			_dataAccessFactory.connect();
			dataManager.setDataAccessFactory(_dataAccessFactory);
			DbConnection dbConnection = _dataAccessFactory.getDbConnection();
			String user = dbConnection.getUserName();
			// The last user and URL are saved only after connect succeeds, so that the next login
			// starts from them.
			props.setProp("client.LastLoginUser", user );
			props.saveProperties();
			String dbiUrl = dbConnection.getDatabaseUrl();
			if (dbiUrl != null)
			{
				_preferences.put("dbiUrl", dbiUrl);
			}
		}
		catch (DbConnectionException e)
		{
			// The cause's message is preferred because it usually names the underlying failure.
			if(e.getCause() != null)
			{
				RMAIO.postError(this, e.getCause().getMessage() );
			}
			else
			{
				RMAIO.postError(this, e.getMessage() );
			}
			dataManager.setDbiUnavailable();
			return false;
		}
		
		
		// set the default time window for accessing the CWMS data
		HecTime startTime = new HecTime(); // no time
		HecTime endTime   = new HecTime(); // no time
		boolean timesDefined = this.getTimeWindow(startTime,endTime);
		if (timesDefined) 
		{
			((CwmsCombinedDataManager)_dataManager).setDefaultTimeWindow(startTime, endTime);
		}
		return true;
	}

//-------------------------------------------------------------------------------
public int
	getCwmsCatalog()
	{
	// Any non-zero status is a failure. The manager is then marked unavailable and the status is
	// passed back to the caller unchanged.
	int status = ((CwmsCombinedDataManager)_dataManager).getCwmsCatalog();
	if(status != 0)
	{// Failed to get catalog
		((CwmsCombinedDataManager)_dataManager).setDbiUnavailable();
		return status;
	}
	DataAccessFactory dataAccessFactory = ((CwmsCombinedDataManager)_dataManager).getDataAccessFactory();
	DbConnection dbConnection = dataAccessFactory.getDbConnection();
	String dbiUrl = dbConnection.getDatabaseUrl();
	fileName.setText(dbiUrl);

// change the table and filter labels
	_selectionAndFilterPanel.setColumnNamesForPartsTable(columnNames);
	_selectionAndFilterPanel.setColumnNameForListTable("Data Set Names");

	// The condensed catalog has no CWMS view, so the parts view (state 1) is forced and the
	// condensed box is cleared.
	if (condensedCatalogCheckBox.isSelected()) {
		_viewState = 1;
		newTableView(true, false, false);
		pathnamePartsCheckBox.setSelected(true);
		condensedCatalogCheckBox.setSelected(false);
		}
	else
		newTableView(true, false, false);

	updateFileStats(_dataManager);

// Save the database url in the Preferences.
	if (dbiUrl != null) {
		_preferences.put("dbiUrl", dbiUrl);
		}

	// Always 0 here; failures returned earlier.
	return 0;
	}

//-------------------------------------------------------------------------------
protected void
	updateFileMenu()
	{
	boolean networked = false;
	Application app = AppDaddy.getApp();
	if (app != null) {
		networked = app.isNetworked();
		}

	CombinedDataManager remoteDataManager = null;
	CombinedDataManager localDataManager = new CombinedDataManager(false);
	// Remote past files are only checked when the application is networked; otherwise they stay
	// disabled.
	if (networked) {
		remoteDataManager = new CombinedDataManager(true);
		}

	// The whole File menu is rebuilt on each call, so every item must be added again below.
	fileMenu.removeAll();
//File->New
	fileMenu.add(miNew);
	if (_allowRemote) fileMenu.add(miNewRemote);
//File->Open Local
	fileMenu.add(miOpenLocal);
//File->Open Remote
 	if (_allowRemote) fileMenu.add(miOpenRemote);
//File->Close
	boolean flag = false;
	if ((_dataManager != null) && _dataManager.fileOpened())
		flag = true;
	if ((_secondDataManager != null) && _secondDataManager.fileOpened())
		flag = true;
	miClose.setEnabled(flag);
	fileMenu.add(miClose);
	fileMenu.addSeparator();
	fileMenu.add(miPrintPreview);
	fileMenu.add(miPrint);
//Files submenu
	miPastFile = new JMenuItem[_pastFilesAccessed.size()];
	if (_pastFilesAccessed.size() > 0)
		fileMenu.addSeparator();
	Vector pastFiles = getPastFiles();
	int numb = Math.min(pastFiles.size(), miPastFile.length);
	for (int i=0; i<numb; ++i) {
		String filename = (String)pastFiles.elementAt(i);
		int position = i+1;
		miPastFile[i] = new JMenuItem(filename);
		miPastFile[i].setActionCommand(filename);
		// The mnemonic is the first digit of the position, so items 10 and later reuse '1' to '9'.
		char c = (Integer.toString(position)).charAt(0);
		miPastFile[i].setMnemonic(c);
		miPastFile[i].setEnabled(false);
		// A leading '/' outside a local directory marks a remote file, the same rule that openDSSFile uses.
		if ( isRemoteName(filename) && remoteDataManager != null) {
			if (remoteDataManager.doesDSSFileExist(filename))
				miPastFile[i].setEnabled(true);
			}
		else
			if (localDataManager.doesDSSFileExist(filename))
				miPastFile[i].setEnabled(true);
		fileMenu.add(miPastFile[i]);
		miPastFile[i].addActionListener(vueActionListener);
		}
	
	fileMenu.addSeparator();
	fileMenu.add(miExit);
	
	if (miOpenCwms == null)
	{
		miOpenCwms =  new JMenuItem("Open CWMS Database");
		
		miOpenCwms.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				openCwms();
			}
		});
	}
	// removeAll dropped this item, so it is put back at index 0 on every rebuild.
	fileMenu.add(miOpenCwms, 0);
	}

//-------------------------------------------------------------------------------
public void
	updateSelectionIcons()
	{

	super.updateSelectionIcons();
	
	if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		miPDDataEntry.setEnabled(false);
	}
	else if (_dataManager.fileOpened())
	{
		miPDDataEntry.setEnabled(true);
	}
	
	boolean flag;
	if( _selectionAndFilterPanel.getSelectedPathnamesSize() > 0)
		flag = true;
	else
		flag = false;

       // The submenu is null until init has created it.
       if (miImportExportDss != null) {   
		miImportExportDss.setEnabled(flag);
		}
	miExport.setEnabled(flag);

	}

public void updateFileStats(CombinedDataManager dataManager)
	{
	if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		// A CWMS database has no file size or read-only flag, so those labels are blanked. The two
		// update events make listeners refresh their selection and shown counts.
		int numberRecords = _dataManager.numberRecords();
		jLabelPathsFile.setText("       Number of data sets:  " + numberRecords );
		jLabelFileSize.setText(" ");
		jLabelFileReadOnly.setText(" ");
		update(null, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionUpdated"));
		update(null, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnamesShownUpdated"));
	}
	else
	{
		super.updateFileStats(dataManager);
	}
	}

//-------------------------------------------------------------------------------
public void
	exitProgram()
// Overrides hec.dssgui.ListSelection.exitProgram() function.
// If CWMS-Vue is exiting a CWMS database, store
// the last CWMS-Vue view mode.  Then continue normally.
	{

	// If quitting from a CWMS database, store the CWMS view state so it can be 
	// read the next time the program is run.
	if (_cwmsDataManager.isCwmsDb())
		_viewState = _dssViewState;
	// If the program quits in CWMS mode, _viewState is first reset to the DSS state so that the
	// superclass stores the DSS view. The CWMS view is stored under its own key.
	_preferences.putInt("CwmsViewState", _cwmsViewState);

	super.exitProgram();
	}

//-------------------------------------------------------------------------------
public void duplicateRecords() 
// For CWMS, we need to check for a time window anytime records are copied
{
	// Passing null checks only the window's own time window, not one held by the selected
	// references.
	if (!this.checkTimeWindow(null)) return;
	super.duplicateRecords();
}

//-------------------------------------------------------------------------------
public void
	copyRecords(boolean openFile)
// For CWMS, we need to check for a time window anytime records are copied
	{
	if (!this.checkTimeWindow(null)) return;
	super.copyRecords(openFile);
	// When viewing a CWMS database, name the export target in the menu item
	if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
		miCopyRecordsTo.setText("Export to " + _secondDataManagerName);
	}

//-------------------------------------------------------------------------------
public void setTimeWindow(HecTime t0, HecTime t1, boolean updatePlot)
{
	super.setTimeWindow(t0,t1,updatePlot);
	// Keeps the CWMS manager's default time window in step with the window's.
	if(_dataManager instanceof CwmsCombinedDataManager)
		((CwmsCombinedDataManager)_dataManager).setDefaultTimeWindow(t0,t1);
}

//-------------------------------------------------------------------------------
public boolean
	openDSSFile(String DSSFileName, boolean firstManager, boolean mustExist)
	{
	// When a DSS file replaces a CWMS database as the first manager, view state 1 is turned into
	// 2.
	if (firstManager && 
		 (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb()) {
		setPrimaryDb(false);
		if (_viewState == 1)
			_viewState = 2;
		}
	boolean remote = false;
	// A leading '/' outside a local directory means the file is opened remotely.
	if  (isRemoteName(DSSFileName)) remote = true;
	return openDSSFile(DSSFileName, firstManager, remote, mustExist);
	}

public boolean
	isCwmsDb()	
	{
		if( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
		return true;

	return false;
	}

protected void setPrimaryDb(boolean isCwms)
{
	// The outgoing mode's view state is saved only when the current manager is really in that
	// mode, and then the incoming mode's state is loaded. Reversing this order would save the
	// wrong state.
	if (isCwms) {
// Hide most of the menu items
		if ( (_dataManager instanceof CwmsCombinedDataManager) && !((CwmsCombinedDataManager)_dataManager).isCwmsDb() )
			_dssViewState = _viewState;
		_viewState = _cwmsViewState;

		condensedCatalogCheckBox.setVisible(false);
		pathnameListCheckBox.setText("ID list");
		pathnamePartsCheckBox.setText("ID Parts");
		noPathnamesCheckBox.setText("No List");
		unsortedListCheckBox.setVisible(false);
		_pathnames = "Data sets";
		_selectionAndFilterPanel.setPartNamesForFilter(partNames);

// the export menu exports to DSS
		miImportExportDss.setText("Export to DSS");
		miCopyRecordsTo.setText("Export to...");
		miCopyRecordsTo.setVisible(false);

// hide Data Entry menu items
		miPDDataEntry.setVisible(false);
		miTextEntry.setVisible(false);
		miUndelete.setVisible(false);
		miCopyRecords.setVisible(false);
		miMergeFiles.setVisible(false);
		miSqueezeFile.setVisible(false);
// hide debug menu items
		miDebug.setVisible(false);
		miSupplementalInfo.setVisible(false);
// hide recorded events
		miRun.setVisible(false);
		miImportFiles.setVisible(false);
		miImportImages.setVisible(false);
		miImportText.setVisible(false);

		miCompare.setVisible(false);

		miCheckIntegrity.setVisible(false);
		advancedMenu.setVisible(false);
		
		((CwmsCombinedDataManager)_dataManager).setTimeZone(_timeZone);
		}

// Else, exiting a CWMS database or switching to another DSS - activate all of the menu items
	else {
		if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
		_cwmsViewState = _viewState;
		_viewState = _dssViewState;

		condensedCatalogCheckBox.setVisible(true);
		pathnameListCheckBox.setText("Pathname List");
		pathnamePartsCheckBox.setText("Pathname Parts");
		noPathnamesCheckBox.setText("No Pathnames");
		unsortedListCheckBox.setVisible(true);
		_selectionAndFilterPanel.setColumnNamesForPartsTable(null);
		_selectionAndFilterPanel.setColumnNameForListTable(null);
		_pathnames = "Pathnames";

		_selectionAndFilterPanel.setPartNamesForFilter(null);

// the export menu exports to CWMS
		miImportExportDss.setText("Export to CWMS");
		miCopyRecordsTo.setText(_secondDataManager == null ? "Copy Records to Second File" : "Copy Records to " + _secondDataManagerName);
		miCopyRecordsTo.setVisible(true);

// enable data entry menu item
		miPDDataEntry.setVisible(true);
		miTextEntry.setVisible(true);
		miPDDataEntry.setEnabled(true);
		miTextEntry.setEnabled(true);
		miUndelete.setVisible(true);
		miCopyRecords.setVisible(true);
		miMergeFiles.setVisible(true);
		miSqueezeFile.setVisible(true);
// enable debug menu items
		miDebug.setVisible(true);
		miSupplementalInfo.setVisible(true);
// enable recorded events
		miRun.setVisible(true);
		miImportFiles.setVisible(true);
		miImportImages.setVisible(true);
		miImportText.setVisible(true);
// restore compare
		miCompare.setVisible(true);

		miCheckIntegrity.setVisible(true);
		advancedMenu.setVisible(true);
		
		}
	
	// Must follow the _viewState change so that the check boxes show the new mode.
	super.setViewCheckboxesSelection();
	
	updateMenuItems(true);
	}


protected void importExportCwms(ActionEvent event, boolean useDefaultName)
	{
	if (_dataManager instanceof CwmsCombinedDataManager)
	{
		((CwmsCombinedDataManager)_dataManager).setUseDefaultName(useDefaultName);
		// From a CWMS database the records are copied out to DSS. From a DSS file they are
		// exported into CWMS.
		if ( ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
		{
			// Copy selected records out of the CWMS database
			copyRecords(true);
		}
		else
		{
			// Open CWMS database
			if ( (_secondDataManager instanceof CwmsCombinedDataManager))
			{
				// raw dbi connection has already been opened
			}
			else
			{	
				// Close the second data manager if it is open.
				if (_secondDataManager != null && _secondDataManager.fileOpened())
					_secondDataManager.close();
				// Any other open second manager is closed and replaced by the CWMS manager created
				// in init.
				_secondDataManager = _cwmsDataManager;
			}
			boolean openCwms = openDbi(_cwmsDataManager);
			if (!openCwms)
			{
				return;
			}
			// The login closed any connection the second manager held, so it writes through this one.
			((CwmsCombinedDataManager)_secondDataManager).setDataAccessFactory(_dataAccessFactory);
			// Copy selected records to CWMS database
			this.exportToCwms();
		}
	}
	}

protected boolean checkTimeWindow( DataReferenceSet selectedPathnames )
// if data is stored in the CWMS Database, then an time retrieval 
// window must be specified
{
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		HecTime startTime = new HecTime(); // no time
		HecTime endTime   = new HecTime(); // no time
		boolean timesDefined = this.getTimeWindow(startTime,endTime);
		// Without a window-level time window, the set's own window is accepted, then that of the
		// first reference.
		if (!timesDefined && selectedPathnames != null)
		{
			if (selectedPathnames.getTimeWindow() != null)
			{
				timesDefined = true;
			}
			else
			{
				Object obj = selectedPathnames.get(0);
				if (obj instanceof DataReference)
					timesDefined = ((DataReference)obj).hasTimeWindow();
			}
		}
		if (!timesDefined)
		{
			JOptionPane.showMessageDialog(this,
				"No time window set (required for CWMS data)",
				_programName, JOptionPane.WARNING_MESSAGE);
		}
		return timesDefined;
	}
	// Non-CWMS data never needs a time window.
	return true;
}

protected void setTimeZone(int timeZoneEnum) {
	_timeZoneEnum = timeZoneEnum;
	// The Watershed preference is stored even without a workspace. In that case the current time
	// zone is left unchanged.
	if (_timeZoneEnum == 2)
	{
		_preferences.put("TimeZone", "Watershed");
		if(ClientApp.Workspace() != null)
		{
			_timeZone = ClientApp.Workspace().getWatershedTimeZone();
			_timeZoneId = _timeZone.getID();
		}
	}	
	else
	{
		super.setTimeZone(timeZoneEnum);
	}
}

public void showErrorDialog(String message)
{
	JOptionPane.showMessageDialog(this,
		message,
		_programName, JOptionPane.WARNING_MESSAGE);
}

public Vector[]
	readData(DataReferenceSet selectedPathnames, boolean getRecordInfo)
// Overrides standard readData so it can check for time window
	{
	// Five null vectors mean no data was read. The indices match graphicalEdit: 0 time series, 1
	// paired, 2 text, 3 gridded, 4 rating.
	if (!checkTimeWindow( selectedPathnames ) ) return new Vector[5];
	return super.readData(selectedPathnames, getRecordInfo);
	}



protected void updateMessageField()
// overridden to change cwms time window when set
{
	super.updateMessageField();
	
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		HecTime startTime = new HecTime(); // no time
		HecTime endTime   = new HecTime(); // no time
		boolean timesDefined = this.getTimeWindow(startTime,endTime);
		if (timesDefined) 
		{
			((CwmsCombinedDataManager)_dataManager).setDefaultTimeWindow(startTime, endTime);
		}
	}
}

public Vector getPastFiles()
{
	Vector pastFiles = super.getPastFiles();
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb() )
	{
		// In CWMS mode the database name is listed first among the past files.
		pastFiles.add(0, _dataManager.DSSFileName());
	}
	
	return pastFiles;
}

//-------------------------------------------------------------------------------
protected void exportToCwms()
// Export the selected records to the CWMS database.
	{
	if (_selectionAndFilterPanel.getSelectedPathnamesSize() == 0) return;
	
	Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet( false );
	exportToCwms( pathnames );
	}

protected void exportToCwms( Vector pathnames )
	{
	if (!this.isDssFileAccessible()) return;		// output file is not accessible
	// The second manager must be a CwmsCombinedDataManager here. It is opened on demand if it is
	// not yet connected.
	CwmsCombinedDataManager toManager = (CwmsCombinedDataManager)_secondDataManager;
	if (!toManager.isCwmsDb())
	{
		boolean opened = toManager.forceCwmsDbOpened();
		if (!opened)
		{
			JOptionPane.showMessageDialog(this,
				"Unable to access DBI.",
				_programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
	}
	// The second manager is the database now, so its name is taken here, and the copy item names
	// it as setPrimaryDb does.
	_secondDataManagerName = _secondDataManager.DSSFileName();
	miCopyRecordsTo.setText("Copy Records to " + _secondDataManagerName);
	int stat = _dataManager.copyRecordsFrom(_secondDataManager, _secondDataManagerName, pathnames);

	if (stat < 0) 
	{
		// -10 is a user cancel and shows no error.
		if (stat == -10) 
		{ // user cancelled
			return;
		}
		JOptionPane.showMessageDialog(this,
			"Record copy failed.",
			_programName, JOptionPane.WARNING_MESSAGE);
		return;
	}

	String message;
	if (pathnames.size() == 1)
		message = pathnames.size() +
		  "  record copied to " + _secondDataManagerName;
	else
		message = pathnames.size() +
		  "  records copied to " + _secondDataManagerName;
	JOptionPane.showMessageDialog(this, message,
		  _programName, JOptionPane.INFORMATION_MESSAGE);
	}

protected int importShef(File[] files, boolean showStatusDialog, stringContainer message)
// need to call import shef with a dss file to create records from SHEF then
// 		copy records from that file to oracle
{
	if ((_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		// SHEF data is first imported into a temporary DSS file through a temporary primary
		// manager, then copied into the database. The CWMS manager is restored afterwards, and the
		// previous second manager is closed.
		CwmsCombinedDataManager tmpDataManager = (CwmsCombinedDataManager)_dataManager;
		try {
			// Use a temp file
			File f = File.createTempFile("importShefTemp", "dss");

// close the current second data manager
			_dataManager = _secondDataManager;
			if ((_dataManager != null) && 
				_dataManager.fileOpened() ) {
				_dataManager.close();
			}
			_dataManager = new CwmsCombinedDataManager(false);
			((CwmsCombinedDataManager)_dataManager).setParentFrame(this);
			_dataManager.setDSSFileName(f.getAbsolutePath());

			// Import shef to dss file
			int number = super.importShef(files, false, message);

			if (number > 0)
			{
				Vector pathnames = new Vector();
				// Every path in the temporary file is copied.
				_dataManager.searchDSSPaths("", pathnames);
			DataAccessFactory dataAccessFactory = tmpDataManager.getDataAccessFactory();
			DbConnection dbConnection = dataAccessFactory.getDbConnection();
			String dbiUrl = dbConnection.getDatabaseUrl();
			
				int stat = _dataManager.copyRecordsFrom(tmpDataManager, dbiUrl, pathnames);
				_dataManager.close();
				f.delete();
				_dataManager = tmpDataManager;
				updateCatalog(false);
				if (stat < 0) {
					JOptionPane.showMessageDialog(this,
						"Error store data in Oracle",
						"Error importing SHEF data", JOptionPane.WARNING_MESSAGE);
				}
				else {
					Object[] options = {"OK", "View Log"};
					int opt = JOptionPane.showOptionDialog(this,
						message.string,	_programName,
						JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
						null, options, options[1]);
					if (opt == 1)
						displayShefLog();
				}
			}	// if number of records > 0
			else {
				// error importing shef; restore the CWMS data manager
				_dataManager.close();
				f.delete();
				_dataManager = tmpDataManager;
				updateCatalog(false);
				JOptionPane.showMessageDialog(this,
					message.string,
					"Error importing SHEF data", JOptionPane.WARNING_MESSAGE);
			}

			return number;
			}
			catch (Exception e) {
				// Any exception ends the import with -1.
				return -1;
			}
		}	// if data manager is CombinedDataManager
	else
	{
		return super.importShef( files, showStatusDialog, message);
	}
}

@SuppressWarnings("unchecked")
protected JFrame
	tabulate(boolean edit, boolean quickOnly)
	{
	checkNumberOpenWindows();
	Vector[] dataSets = readData( false, quickOnly, true );

	// Figure out if we actually read any data
	boolean found = false;
	for( int i = 0; i < dataSets.length; i++ )
	{
		if( dataSets[i] != null )
		{
			found = true;
			break;
		}
	}

	// An empty frame is returned when every data type vector is null.
	if( !found )
	{
		return new JFrame();
	}

	return tabulate(dataSets, edit);
	}

public void delete(boolean quickOnly)
// Deletes the selected data sets from the CWMS database and refreshes
// the catalog; otherwise deletes normally.
{
	if ( ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
	if (_selectionAndFilterPanel.getSelectedPathnamesSize() <= 0)
		return;
	Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet();
		
	// After deleting, the catalog view is rebuilt and the selection is cleared because the deleted
	// data sets no longer exist.
	_dataManager.delete(pathnames);

	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	newTableView(true, false, false);
	// clear selection
	_selectionAndFilterPanel.clearSelection();
	_selectionAndFilterPanel.catalogUpdated();
	updateFileStats(_dataManager);

	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	else
	super.delete( quickOnly);

	}

public void updateCatalog(boolean renamedRecords )
// overridden to check before reading a large catalog
{
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		int numberInFile = _dataManager.numberRecords();
		// Above 5000 records the user is asked before a refresh. A "No" answer (1 in a yes/no
		// dialog) only updates the counts.
		if( numberInFile > 5000 )
		{
			int opt = JOptionPane.showConfirmDialog(this,
				"Catalog has changed.  Update?\n(May take some time.)",
					"Refresh Catalog", 0 );
			if( opt == 1 )
			{
				updateFileStats(_dataManager);
				return;
			}
		}
		refreshCatalog();
	}
	else
	{
		super.updateCatalog( renamedRecords);
	}
}

public void timeSeriesDataEntry()
{
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		CwmsTimeSeriesDataEntry timeSeriesDataEntry = new CwmsTimeSeriesDataEntry(this, _dataManager);
		timeSeriesDataEntry.setVisible(true);
	}
	else
	{
		super.timeSeriesDataEntry();
	}
}

@SuppressWarnings("unchecked")
public void graphicalEdit(Vector[] dataSets)
	{
	if ( (_dataManager instanceof CwmsCombinedDataManager) && ((CwmsCombinedDataManager)_dataManager).isCwmsDb())
	{
		// Time series and rating data open editors. Paired, text and gridded data only produce a
		// warning.
		if (dataSets[0] != null && dataSets[0].size() > 0)
		{ // Edit time series using new data entry dialog
			HecTime startTime = getStartTime();
			HecTime endTime = getEndTime();
			TsContainerDataSourceList dsl = new TsContainerDataSourceList(startTime, endTime, dataSets[0]);
      		dsl.addDataEditorListener(this);
      		VerifyDataDlg editor = new VerifyDataDlg(dsl);
      		editor.setVisible(true);
		}
		if (dataSets[4] != null && dataSets[4].size() > 0)
		{ // Edit rating data
			ratingEdit(dataSets[4]);
		}
		if (dataSets[1] != null && dataSets[1].size() > 0)
		{
			JOptionPane.showMessageDialog(this, "Paired Data cannot be graphically edited.",
				"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
		if (dataSets[2] != null && dataSets[2].size() > 0)
		{
			JOptionPane.showMessageDialog(this, "Text Data cannot be graphically edited.",
				"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
		if (dataSets[3] != null && dataSets[3].size() > 0)
		{ // Use GridUtil
			JOptionPane.showMessageDialog(this, "Gridded Data cannot be graphically edited.\nUse program GridUtil.",
				"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
	}
	else
	{
		super.graphicalEdit(dataSets);
	}
	}
}
