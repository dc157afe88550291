package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.WildcardFileSelector;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.TsTranslator;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.transform.AlbersCoordinateInfo;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransformDialog;
import hec.map.transform.PolarStereographicCoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.server.RemoteWrapper;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMACalendarField;
import rma.awt.RMACompTitledPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJLabel;
import rma.util.RMAIO;

/**
 * Gets a user to chooses a set of DSS Files and dss paths based on a file filter, 
 * coordinate system, data units, a-part, b-part, c-part, time interval, and a time window.
 *
 */
public class GridDataSelector extends RMAJDialog
{
	private static final String EMPTY = "[Empty]";
	private static final String ADD_FILES_LABEL = "Add File(s)";
	private static final String SELECT_FILE_LABEL = "Select File";
	public static final String ABSOLUTE = "absolute";
	public static final String RELATIVE = "relative";
	public static final String DEF_TITLE = "Select Grid Set";

	/**
	 * Parallel to _millis: each label's interval length is at the same index. For example, "1
	 * Hour" is index 5, and 60 * 60 * 1000 = 3600000. Keep both arrays the same length and order
	 * when adding an interval.
	 */
	String[] _intervals = {"5 Minutes", "10 Minutes", "15 Minutes"
					, "20 Minutes", "30 Minutes", "1 Hour"
					, "2 Hours", "3 Hours", "6 Hours"
					, "12 Hours", "1 Day", "1 Week"};
	/**
	 * Milliseconds for the label at the same index of _intervals, read by getMillisFromInterval().
	 */
	long[] _millis = {300000L, 600000L, 900000L
					, 1200000L, 1800000L, 3600000L
					, 7200000L, 10800000L, 21600000L
					, 43200000L, 86400000L, 604800000L};
	String[] _filePrefixes = {"precip", "precipitation", "airtemp", "snow"};

	private boolean _canceled = false;
	private String _programName = "HEC-GridUtil";
	private String _pathnameParts[][];	// parts of the pathnames for each file
	private DSSManager _dataManager = null;	// Remote Connection to DSS File Manager
	private String _directory = null;
	private Vector _pathnameList = new Vector();	// full pathnames selected from dssFile
	private Vector _dssPathnameList = new Vector();	// dssPathname objects of pathnames selected from dssFile
	private int _maxLengths[] = new int[7];
	private ActionListener _al, _paramIdListener;
	private DSSIdentifier _dssIdentifier = new DSSIdentifier();
	private HecTime _beginTime = new HecTime();	// beginning of window for user
	private HecTime _endTime = new HecTime();	// ending of window for user
	private HecTime _rowBeginTime = new HecTime();	// beginning time in the row
	private HecTime _rowEndTime = new HecTime();	// ending time in the row
	private String[] relTimeType = {"Hour", "Day", "Month", "Year"};
	CoordinateInfo _ci = null;
	private Vector _dssFileInfoList = new Vector();	// List of DSSFileInfo objects
	
	// Swing Controls

	// panels
	private JPanel _fileSelectCardPanel;
	private JPanel _timePanel;
	private JButton _cancelButton;
	private JPanel _cardPanel;

	// lists and lable and button lists
	private JList _fileList;

	// various swing controls
	private JButton _removeButton;
	private JButton _browseButton;
	private JButton _wildCardButton;
	private JCheckBox _useTimePanelCheckBox;
	private RmaJComboBox _coordinateSysCombo;
	private RmaJComboBox _aPartCombo;
	private RmaJComboBox _bPartCombo;
	private RmaJComboBox _cPartCombo;
	private RmaJComboBox _fPartCombo;
	private RmaJComboBox _timeInterval;
	private JButton _coordinateSystemButton;
	private RMACalendarField _beginDate;
	private RMACalendarField _endDate;
	private RMAMiltaryTimeField beginTime;
	private RMAMiltaryTimeField endTime;
	private RMAIntegerField _relBeginLength;
	private RmaJComboBox _relBeginUnits;
	private JRadioButton _relTimeRadio;
	private JRadioButton _absTimeRadio;
	private boolean _escapeRegistered = false;
	private boolean _enterRegistered = false ;
	private JLabel _filesStartTime;
	private JLabel _filesEndTime;
	private RmaJLabel _minDataValLabel;
	private RmaJLabel _maxDataValLabel;
	private RMACompTitledPanel _minMaxPanel;
	private JCheckBox _useMinMaxPanelCheckBox;
	private RMADecimalField _maxDataVal;
	private RMADecimalField _minDataVal;
	private RmaJCheckBox _cwmsGridSet;
	private RmaJComboBox _fileNamePrefixCombo;
	private JLabel _fileNamePrefixLabel;
	private RmaJCheckBox _instantaneousCheck;
	/**
	 * Stays -1 until a C part parses as a known parameter.
	 */
	private int _paramId = -1;
	
	
		// end of class data


	////////////////////////////////////////////////////////////////

	/**
	 * A single DSSFile in the list and its settings
	 */
	public class DSSFileInfo
	{
		public String fileName;
		public HecTime startTime;
		public HecTime endTime;
		public Vector aParts = new Vector(1);
		public Vector bParts = new Vector(1);
		public Vector cParts = new Vector(1);
		public Vector fParts = new Vector(1);
		public boolean isWildCard = false;

		public DSSFileInfo(String file)
		{
			fileName = file;
		}
		/**
		 * Equal when file names match, which is what the list's duplicate test relies on. The
		 * other object's fileName must not be null.
		 */
		public boolean equals(Object obj)
		{
			if (obj instanceof DSSFileInfo
				&& ((DSSFileInfo)obj).fileName.equals(fileName))
			{
				return true;
			}
			return false;
		}
		public String toString()
		{
			return fileName;
		}
	}	// end of class DSSFileInfo


	////////////////////////////////////////////////////////////////

	/** Constructs the dialog.
	 * Creates a dialog to choose a gridset.
	 * @param parent The parent of the dialog.
	 * @param modal true if modal, false if not modal.
	 */
	public GridDataSelector(Frame parent, boolean modal)
	{
		super(parent, modal);
		registerEnterKey(true);
		registerEscapeKey(true);

		setSize(550, 370);
		setTitle(DEF_TITLE);

		// add the JPanels that hold all the components

		getContentPane().setLayout(new GridBagLayout());

		Insets insets = new Insets(5, 5, 0, 5);
		JButton fileListHeader;

		// File Selector
		// <FileSelectorPanel>
		{
			JPanel fileSelectPanel = new JPanel(new GridBagLayout());
			fileSelectPanel.setBorder(new TitledBorder("Select DSS Files"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.gridwidth = 4; gbc.gridheight = 4;
			gbc.weightx = 2.0; gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			getContentPane().add(fileSelectPanel, gbc);
				// Create the File Selector File Panels and their components
	
			
			_cwmsGridSet = new RmaJCheckBox("Use CWMS file names");
			_cwmsGridSet.setMnemonic('U');
			if (ClientApp.app().isStandalone())
			{
				_cwmsGridSet.setVisible(false);
			}
			
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			fileSelectPanel.add(_cwmsGridSet, gbc);

			_fileNamePrefixLabel = new JLabel("Prefix:");
			_fileNamePrefixLabel.setDisplayedMnemonic('P');
			_fileNamePrefixLabel.setEnabled(false);
			gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 0;
			gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.insets(7,5,0,5);
			fileSelectPanel.add(_fileNamePrefixLabel, gbc);
			
			_fileNamePrefixCombo = new RmaJComboBox();
			_fileNamePrefixLabel.setLabelFor(_fileNamePrefixCombo);
			RMAListModel model = new RMAListModel(false, getFilePrefixes());
			_fileNamePrefixCombo.setModel(model);
			_fileNamePrefixCombo.setEditable(true);
			_fileNamePrefixCombo.setEnabled(false);
			gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 0;
			gbc.weightx = 0.5; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.INSETS5505;
			fileSelectPanel.add(_fileNamePrefixCombo, gbc);

			_fileSelectCardPanel = new JPanel(new CardLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1;
			gbc.weightx = 1.0; gbc.weighty = 1.0;
			gbc.gridwidth = 3;
			gbc.insets = new Insets(0,0,0,0);
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			fileSelectPanel.add(_fileSelectCardPanel, gbc);
			
			JPanel normalFilePanel = new JPanel(new GridBagLayout());
			_fileSelectCardPanel.add("normal", normalFilePanel);

			// Every size query returns 256 x 128, so the list keeps that size whatever the layout.
			_fileList = new JList(new RMAListModel(true)){
				Dimension _d = new Dimension(256, 128);
				public Dimension getPreferredScrollableViewportSize()
				{
					return _d;
				}
				public Dimension getMaximumSize()
				{
					return _d;
				}
				public Dimension getMinimumSize()
				{
					return _d;
				}
				public Dimension getPreferredSize()
				{
					return _d;
				}
			};
			_fileList.setFixedCellHeight(16);
			_fileList.setFixedCellWidth(256);
			_fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// scroll pane
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.gridwidth = 3; gbc.gridheight = 4;
			gbc.weightx = 2.0; gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			JScrollPane sp = new JScrollPane(_fileList);

			fileListHeader = new JButton("File List");
			sp.setColumnHeaderView(fileListHeader);
			normalFilePanel.add(sp, gbc);

			_browseButton = new JButton(ADD_FILES_LABEL);
			_browseButton.setMnemonic('d');
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			normalFilePanel.add(_browseButton, gbc);
			
					// wildcard button, not placed on the panel
			_wildCardButton = new JButton("Add WildCard");
			_wildCardButton.setMnemonic('w');
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 1;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			

					// removefile button
			_removeButton = new JButton("Remove");
			_removeButton.setMnemonic('e');
			_removeButton.setEnabled(false);
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 2;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			normalFilePanel.add(_removeButton, gbc);

					// spacer panel
			JPanel panel = new JPanel(){
					Dimension _d = new Dimension(20, 75);
					public Dimension getMaximumSize()
					{
						return _d;
					}
					public Dimension getMinimumSize()
					{
						return _d;
					}
					public Dimension getPreferredSize()
					{
						return _d;
					}
				};
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 3;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			normalFilePanel.add(panel, gbc);


		}	// end of File Selector


		// dss Path Name Parts panel
		// <DSS name parts>
		{
			JPanel pathPartsPanel = new JPanel(new GridBagLayout());
			pathPartsPanel.setBorder(new TitledBorder("Grid Set Identifier"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 4;
			gbc.weightx = 1.0; gbc.gridwidth = 4;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			getContentPane().add(pathPartsPanel, gbc);

			JPanel partsPanel = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = RMAInsets.insets(0, 0, 0, 0);
			gbc.gridwidth = 4;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pathPartsPanel.add(partsPanel, gbc);
			
			
			// Grid type
			JLabel label = new JLabel("Grid Type (A-Part)");
			label.setDisplayedMnemonic('g');
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			partsPanel.add(label, gbc);

			// 'A' part combo box
			_aPartCombo = new RmaJComboBox(new RMAListModel(true));
			label.setLabelFor(_aPartCombo);
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			partsPanel.add(_aPartCombo, gbc);
			
			// location type
			label = new JLabel("Location (B-Part)");
			label.setDisplayedMnemonic('l');
			gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			partsPanel.add(label, gbc);

			// b-part combo box
			_bPartCombo= new RmaJComboBox(new RMAListModel(true));
			label.setLabelFor(_bPartCombo);
			gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			partsPanel.add(_bPartCombo, gbc);
	
			// Parameter Type
			label = new JLabel("Parameter (C-Part)");
			label.setDisplayedMnemonic('p');
			gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			partsPanel.add(label, gbc);
			
			// C-Part combo box
			_cPartCombo = new RmaJComboBox(new RMAListModel(true));
			label.setLabelFor(_cPartCombo);
			gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			partsPanel.add(_cPartCombo, gbc);
			
			// Version
			label = new JLabel("Version (F-Part)");
			label.setDisplayedMnemonic('v');
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			partsPanel.add(label, gbc);
			
			// F-Part combo box
			_fPartCombo = new RmaJComboBox(new RMAListModel(true));
			label.setLabelFor(_fPartCombo);
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			partsPanel.add(_fPartCombo, gbc);
	

			// Available Time Range for the given files
			JPanel timeRangePanel = new JPanel(new GridBagLayout());
			timeRangePanel.setBorder(new TitledBorder("Available Time Range"));
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 2;
			gbc.gridheight = 3;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			pathPartsPanel.add(timeRangePanel, gbc);
		
			// file start time
			_filesStartTime = new JLabel("");
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			timeRangePanel.add(_filesStartTime, gbc);
	
			// file end time
			_filesEndTime = new JLabel("");
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1;
			gbc.weightx = 1.0; gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			timeRangePanel.add(_filesEndTime, gbc);

			
			// Time interval between grids
			label = new JLabel("Time Interval");
			gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.gridwidth = 2;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			pathPartsPanel.add(label, gbc);
	
			// time interval pop up
			_timeInterval = new RmaJComboBox(_intervals);
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 2;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pathPartsPanel.add(_timeInterval, gbc);
			_timeInterval.setSelectedItem("1 Hour");

			_instantaneousCheck = new RmaJCheckBox("Instantaneous");
			gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 3;
			gbc.weightx = 0.0;
			gbc.gridwidth = 2;
			gbc.insets = RMAInsets.insets(0, 5, 0, 5);
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pathPartsPanel.add(_instantaneousCheck, gbc);

			// select the coordinate system
			label = new JLabel("Coordinate System:");
			gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 4;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			pathPartsPanel.add(label, gbc);
	
			Vector v = new Vector(3);
			v.add("SHG");
			v.add("HRAP");
			v.add("Custom");
			_coordinateSysCombo = new RmaJComboBox(v){
				public String getToolTipText()
				{
					if ("Custom".equals(getSelectedItem()))
					{
						if (_ci == null)
						{
							return "No Coordinate System Choosen";
						}
						else
						{
							return _ci.getType();
						}
					}
					else
					{
						return (String)getSelectedItem();
					}
				}
			};

			gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 4;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pathPartsPanel.add(_coordinateSysCombo, gbc);
	
			// Coordinate system select
			_coordinateSystemButton = new JButton("Edit");
			_coordinateSystemButton.setMnemonic('E');
			_coordinateSystemButton.setEnabled(false);
			gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 4;
			gbc.weightx = 0.0;
			gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			pathPartsPanel.add(_coordinateSystemButton, gbc);
			
			_useMinMaxPanelCheckBox = new JCheckBox("Set display scale limits");
			_useMinMaxPanelCheckBox.setMnemonic('V');
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 5;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5,10,0,0);
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			buildMinMaxPanel();
			
			/////////////////////////////////////////////////////////////////////

			_useTimePanelCheckBox = new JCheckBox("Override Default Time Window for Display");
			_useTimePanelCheckBox.setMnemonic('O');
			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 7;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5,10,0,0);
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			getContentPane().add(_useTimePanelCheckBox, gbc);

			// time window panel
			buildTimeWindowPanel();

			
		}	// end of DSS Name Parts panel

		// display dss list
		JButton displayListButton = new JButton("Pathname List");
			displayListButton.setMnemonic('n');
		GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 10;
			gbc.weightx = 0.0;
			gbc.insets = new Insets(5, 10, 0, 0);
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(displayListButton, gbc);

		// bottom buttons
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 10;
			gbc.weightx = 1.0;
			gbc.gridwidth = 3;
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc);

		// OK button and Cancel button
		JButton okButton = new JButton("OK");
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(okButton, gbc);

		_cancelButton = new JButton("Cancel");
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 0;
			gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(_cancelButton, gbc);

		/////////////////////////////////////////////////////////////////////
		
		_cwmsGridSet.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				cmwsGridSetAction();
			}
		});
		
		_wildCardButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				wildCardAction(null);
			}
		});
		

		// add dss action to button
		_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		});
		
		// accept the selections if they are valid
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isValidData()) {
					_canceled = false;
					setVisible(false);
				}
			}
		});

		// add a cancel button action
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				setVisible(false);
			}
		});
		
		_fileList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Waits for the final selection event so times are fetched once per change.
				if (e.getValueIsAdjusting())
					return;
				DSSFileInfo fileInfo = (DSSFileInfo)_fileList.getSelectedValue();
				if (fileInfo != null)
				{
					_dssIdentifier.setDSSPath(fileInfo.fileName);
					_removeButton.setEnabled(true);
					Vector v = new Vector(1);
					v.addElement(fileInfo.fileName);
					setFilesStartEndTime(v);
				}
				else
				{
					// With nothing selected, the available range covers all listed files.
					setAllFilesStartEndTime();
				}
			}
		});
		_fileList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					DSSFileInfo fileInfo = (DSSFileInfo)_fileList.getSelectedValue();
					if (fileInfo != null && fileInfo.isWildCard)
						wildCardAction(fileInfo.fileName);
				}
			}
		});
		
		// remove the selected dss file
		_removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// After a removal, the part combos are rebuilt while keeping the current
				// selections where they still exist.
				int idx = _fileList.getSelectedIndex();
				if (idx > -1)
				{
					((RMAListModel)_fileList.getModel()).removeElementAt(idx);
					_removeButton.setEnabled(false);
					setAllFilesStartEndTime();
					fillFilterComboBoxes(true);
				}
			}
		});

		_al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				comboBoxChanged(e.getSource());
			}
		};
		
		_paramIdListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateParamId();
			}
		};
		
		// display the current grid list
		displayListButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DSSGridListJDialog dialog = new DSSGridListJDialog((Frame)getParent(), true);

				// The time window must be read from the fields before _beginTime and _endTime are
				// passed on.
				setTimeWindow();	// make sure _beginTime and _endTime are set
				dialog.setDSSInfo(((RMAListModel)_fileList.getModel()).toArray(), getDSSPath());

				dialog.setTimeWindow(_beginTime, _endTime);

				String timeStep = (String)_timeInterval.getSelectedItem();
				dialog.setTimeInterval(timeStep, getMillisFromInterval(timeStep));
				dialog.setInstantaneous(isInstantaneous());
				dialog.fillForm();		// after info set
				dialog.setVisible(true);
			}
		});

		// clicked on the file list header
		fileListHeader.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_fileList.clearSelection();
				setAllFilesStartEndTime();
			}
		});

		getRootPane().setDefaultButton(okButton);

		registerEscapeKey(true);
		registerEnterKey(true);

		_dataManager = getDSSFileManager();
		
		_useTimePanelCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setTimeWindowPanelEnabled(_useTimePanelCheckBox.isSelected());
			}
		});

		_useMinMaxPanelCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				setMinMaxWindowPanelEnabled(_useMinMaxPanelCheckBox.isSelected());
			}
		});
		
		setTimeWindowPanelEnabled(_useTimePanelCheckBox.isSelected());
		setMinMaxWindowPanelEnabled(_useMinMaxPanelCheckBox.isSelected());
		
		_coordinateSysCombo.addItemListener(new ItemListener()
		{
			 public void itemStateChanged(ItemEvent e)
			 {
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					Object obj = _coordinateSysCombo.getSelectedItem();
					_coordinateSystemButton.setEnabled("Custom".equals(obj));
					if ("SHG".equals(obj))
					{
						_ci = AlbersCoordinateInfo.getSHGCoordinateInfo();
					}
					else if ("HRAP".equals(obj))
					{
						_ci = PolarStereographicCoordinateInfo.getHRAPCoordinateInfo();
					}
					else
					{
						displayCoordinateDialog();
					}
				}
			 }
		});

		pack();
		setLocation();
	}	// end of GridDataSelector constructor

	private void buildMinMaxPanel()
	{
		Insets insets = new Insets(5, 5, 0, 5);
			
		// spans the entire width of the dialog
		_minMaxPanel = new RMACompTitledPanel(_useMinMaxPanelCheckBox);
		_minMaxPanel.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 6;
			gbc.weightx = 1.0;
			gbc.gridwidth = 4;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(_minMaxPanel, gbc);
		
		_minDataValLabel = new RmaJLabel("Minimum Value (%S):");
		_minDataValLabel.setDisplayedMnemonic('m');
		gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
		_minMaxPanel.getContentPane().add(_minDataValLabel, gbc);
		
		_minDataVal = new RMADecimalField(0);
		_minDataValLabel.setLabelFor(_minDataVal);
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		_minMaxPanel.getContentPane().add(_minDataVal, gbc);
		
		_maxDataValLabel = new RmaJLabel("Maximum Value (%S):");
		_maxDataValLabel.setDisplayedMnemonic('x');
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
		_minMaxPanel.getContentPane().add(_maxDataValLabel, gbc);
		
		_maxDataVal = new RMADecimalField();
		_maxDataValLabel.setLabelFor(_maxDataVal);
		gbc = new GridBagConstraints();
			gbc.gridx = 3; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		_minMaxPanel.getContentPane().add(_maxDataVal, gbc);
		
		_minMaxPanel.setPreferredSize(new Dimension(500, 70));
		_minMaxPanel.setMinimumSize(_minMaxPanel.getPreferredSize());
	}

	private void buildTimeWindowPanel() {
		Insets insets = new Insets(5, 5, 0, 5);		
		_timePanel = new JPanel(new GridBagLayout());
		_timePanel.setBorder(new TitledBorder("Time Window for Display (UTC)"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 8;
		gbc.weightx = 1.0;
		gbc.gridwidth = 4;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(_timePanel, gbc);

		_absTimeRadio = new JRadioButton("Absolute Time");
		_absTimeRadio.setActionCommand("absolute");
		_absTimeRadio.setMnemonic('a');
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		_timePanel.add(_absTimeRadio, gbc);
			
		_relTimeRadio = new JRadioButton("Relative Time");
		_relTimeRadio.setActionCommand("relative");
		_relTimeRadio.setMnemonic('r');
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		_timePanel.add(_relTimeRadio, gbc);

		// add the card panel
		_cardPanel = new JPanel(new CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridheight = 4;
		gbc.gridwidth = 2;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		_timePanel.add(_cardPanel, gbc);

		JPanel absTimePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.gridwidth = 4;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		_cardPanel.add("absolute", absTimePanel);

		// add the date and time labels for the absolute fields
		JLabel label = new JLabel("Date");
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		absTimePanel.add(label, gbc);
		
		label = new JLabel("Time");
		gbc = new GridBagConstraints();
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		absTimePanel.add(label, gbc);

		// add the beginning time controls
		label = new JLabel("Begin");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		absTimePanel.add(label, gbc);

		_beginDate = new RMACalendarField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		absTimePanel.add(_beginDate, gbc);

		beginTime = new RMAMiltaryTimeField();
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		absTimePanel.add(beginTime, gbc);

		// add the ending time controls
		label = new JLabel("End");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		absTimePanel.add(label, gbc);

		_endDate = new RMACalendarField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		absTimePanel.add(_endDate, gbc);

		endTime = new RMAMiltaryTimeField();
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 2;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		absTimePanel.add(endTime, gbc);


		// add the relative time components
		JPanel relTimePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		_cardPanel.add("relative", relTimePanel);

		// add the labels Length and Units
		label = new JLabel("Length");
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.gridwidth = 1;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
		relTimePanel.add(label, gbc);

		label = new JLabel("Units");
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.gridwidth = 1;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
		relTimePanel.add(label, gbc);

		// add the Begin label and controls
		label = new JLabel("Begin");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		relTimePanel.add(label, gbc);

		_relBeginLength = new RMAIntegerField();
		gbc = new GridBagConstraints();
			gbc.gridx = 1; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		relTimePanel.add(_relBeginLength, gbc);

		_relBeginUnits = new RmaJComboBox(relTimeType);
		gbc = new GridBagConstraints();
			gbc.gridx = 2; gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.insets = insets;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
		relTimePanel.add(_relBeginUnits, gbc);



		ButtonGroup bg = new ButtonGroup();
		bg.add(_relTimeRadio);
		bg.add(_absTimeRadio);
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object obj = e.getSource();
				if (obj instanceof JRadioButton)
				{
					String cmd = ((JRadioButton)obj).getActionCommand();
					((CardLayout)_cardPanel.getLayout()).show(_cardPanel, cmd);
				}
			}
		};
		
		_coordinateSystemButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				displayCoordinateDialog(); 
			}
		});

		_relTimeRadio.addActionListener(al);
		_absTimeRadio.addActionListener(al);
		// Shows the absolute card and selects its radio at start-up.
		_absTimeRadio.doClick(0);
	}
	

	
	/**
	 * Updates the parameter id from the C-Part and resets the min/max values to it.
	 */
	private void updateParamId()
	{
		String param = (String)_cPartCombo.getSelectedItem();
		if (param == null)
		{
			param = "";
		}
		try
		{
			Parameter parameter = new Parameter(param);
			_paramId = parameter.getParameterId();
		}
		catch (DataSetIllegalArgumentException e)
		{
			System.out.println("updateParamId: " + e);
			_paramId = -1;
		}
		System.out.println("updateParamId:paramid=" + _paramId
			+ " for " +param);
		
		// reset the values to be the new paramId
		double val = _minDataVal.getValue();
		// Precipitation uses units code 2, every other parameter 1. Both limit values are
		// re-wrapped with the new parameter id so their displayed units follow the C part.
		int units = 1;
		if (_paramId == Parameter.PARAMID_PRECIP)
		{
			units = 2;
		}
		_minDataVal.setValue(new ParamDouble(val, _paramId, units));
		val = _maxDataVal.getValue();
		_maxDataVal.setValue(new ParamDouble(val, _paramId, units));
		int unitSys = ClientApp.frame().getDisplayUnitSystem();
		_minDataValLabel.setDisplayUnitsSystem(unitSys);
		_maxDataValLabel.setDisplayUnitsSystem(unitSys);
	}

	/**
	 * Adds or removes the escape key action on the root pane.
	 */
	protected void registerEscapeKey(boolean register)
	{
		// The flag keeps a second call from registering the action again; the constructor calls
		// both register methods twice. The stroke fires on key release.
		if (register && !_escapeRegistered)
		{
			getRootPane().registerKeyboardAction(
				new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							escapePressed();
						}
					},
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			_escapeRegistered = true;
		}
		else if (!register)
		{
			getRootPane().unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
			_escapeRegistered = false;
		}
	}

	/**
	 * Adds or removes the enter key action on the root pane.
	 */
	protected void registerEnterKey(boolean register)
	{
		if (register && !_enterRegistered)
		{
			getRootPane().registerKeyboardAction(
				new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							enterPressed();
						}
					},
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			_enterRegistered = true;
		}
		else if (!register)
		{
			getRootPane().unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
			_enterRegistered = false;
		}
	}

	/**
	 * Determines if the dialog was canceled.
	 * @return True is the dialog was canceled else false.
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Gets the dss file name updated with any changes.
	 */
	public Vector getFileList()
	{
		RMAListModel model = (RMAListModel)_fileList.getModel();
		int size = model.size();
		Vector v = new Vector(size);
		for (int i=0; i<size; ++i)
		{
			DSSFileInfo fileInfo = (DSSFileInfo)model.elementAt(i);
			// Names are returned relative to the workspace, not as the full paths held in the
			// list.
			String relPath = ClientApp.Workspace().getRelativePath(fileInfo.fileName);
			v.addElement(relPath);
		}
		return v;
	}
	
	/**
	 * Sets the dss file list. clears the list before adding files.
	 */
	public void setFileList(List files)
	{
		RMAListModel model = (RMAListModel)_fileList.getModel();
		model.removeAllElements();

		if (_fileList == null)
		{
			return;
		}

		int size = files.size();
		for (int i=0; i<size; ++i)
		{
			String fileName = files.get(i).toString();
			
			if (fileName.indexOf("*") > -1)
			{
				String dir = RMAIO.getDirectoryFromPath(fileName);
				DSSFileInfo info = new DSSFileInfo(fileName);
				info.isWildCard = true;
				// read the files and add them to the list
				String[] wildCardFiles = getWildcardFiles(info);
				
				// The list shows the wildcard pattern as one entry; the files it matches only feed
				// the part combos.
				model.addElement(info);
				
				if (wildCardFiles != null && wildCardFiles.length >= 0)
				{
					for (int w=0; w<wildCardFiles.length; ++w)
					{
						// Each matched file is pushed through the identifier one at a time.
						// _pathnameList accumulates across calls, so the combos end up offering
						// the parts of all matched files.
						_dssIdentifier.setFileName(dir + "/" + wildCardFiles[w]);	// call fill combo boxes
						fillFilterComboBoxes(false);
					}
				}
			}
			else
			{
				// The entry is added to the file list only after the fill. So for the first plain
				// file, the fill sees an empty list: it clears the combos and accumulated
				// pathnames first and leaves no selection.
				_dssIdentifier.setFileName(ClientApp.Workspace().makeAbsolutePath(fileName));	// call fill combo boxes
				fillFilterComboBoxes(false);
				DSSFileInfo info = new DSSFileInfo(fileName);
				model.addElement(info);
			}
		}
		
	}
	
	public boolean isOverridedTime()
	{
		return _useTimePanelCheckBox.isSelected();
	}
	
	public boolean isMinMaxValuesOverridden()
	{
		return _useMinMaxPanelCheckBox.isSelected();
	}

	
	/**
	 * Gets the user specified minimum data value.
	 */
	public double getMinDataValue()
	{
		return _minDataVal.getValue();
	}

	/**
	 * Gets the user specified maximum data value.
	 */
	public double getMaxDataValue()
	{
		return _maxDataVal.getValue();
	}

	/**
	 * Determines if the absolute time window is select else the relative window is selected.
	 * @return True is the absolute is selected else the relative is selected
	 */
	public boolean isAbsoluteTimeWindow()
	{
		if (_useTimePanelCheckBox.isSelected())
			return _absTimeRadio.isSelected();
		else
			return false;
	}

	/**
	 * Sets if the absolute time widow is select else the relative window is selected.
	 * @param absolute true to select the absolute time windows else use the relative time.
	 */
	public void setAbsoluteTimeWindow(boolean absolute)
	{
		// Only the visible card changes. The radio selection that isAbsoluteTimeWindow() reads
		// stays as it was.
		if (absolute)
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "absolute");
		}
		else
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, "relative");
		}
	}

	/**
	 * Gets the absolute time window start time.
	 */
	public HecTime getStartTime()
	{
		// Returns the shared _beginTime, which later calls overwrite. It is undefined whenever the
		// time override is off.
		if (!isOverridedTime())
		{
			_beginTime.setUndefined();
		}
		else
		{
			setTimeWindow();
		}
		return _beginTime;
	}

	/**
	 * Gets the absolute time window end time.
	 */
	public HecTime getEndTime()
	{
		if (!isOverridedTime())
		{
			_endTime.setUndefined();
		}
		else
		{
			setTimeWindow();
		}
		return _endTime;
	}

	/**
	 * Sets the grid set name.
	 * @param name the name of the grid set
	 */
	public void setGridSetName(String name)
	{
		super.setTitle(DEF_TITLE + " " + name);
	}

	/**
	 * Sets the absolute time window start time - if null the begin time is blank.
	 * @param startTime the start time formated in DDMMMYYYY HH:MM
	 */
	public void setStartTime(HecTime startTime)
	{
		if (startTime != null && startTime.isDefined())
		{
			_beginDate.setText("" + startTime.date(4));
			// The military time field takes the time without its colon, so "14:30" is entered as
			// "1430".
			beginTime.setText(RMAIO.removeChar("" + startTime.time(), ':'));
			// doClick fires the action listener, so the time panel is enabled along with the box.
			// It toggles the box, so it selects it only when it starts cleared, as set() arranges
			// through clearForm().
			_useTimePanelCheckBox.doClick(0);
		}
		else
		{
			_beginDate.setText("");
			beginTime.setText("");
		}
	}

	/**
	 * Sets the absolute time window end time - if null the end time is blank.
	 * @param stopTime the end time formated in DDMMMYYYY HH:MM
	 */
	public void setEndTime(HecTime stopTime)
	{
		if (stopTime != null && stopTime.isDefined())
		{
			_endDate.setText("" + stopTime.date(4));
			endTime.setText(RMAIO.removeChar("" + stopTime.time(), ':'));
		}
		else
		{
			_endDate.setText("");
			endTime.setText("");
		}
	}

	/**
	 * Gets the relative start time where the format is number spaces
	 * (hour, day, month, year)
	 * if the start time is not use null is returned.
	 * @returns the relative start time string such as "1 Day" 
	 */
	public String getRelStartTime()
	{
		if (!isOverridedTime())
		{
			return null;
		}
		return _relBeginLength.getText() + " " + (String)_relBeginUnits.getSelectedItem();
	}

	/**
	 * Sets the relative start time where the format is number spaces
	 * (hour, day, month, year)
	 * @param startTime the relative start time (1 Day)
	 */
	public void setRelStartTime(String startTime)
	{
		/* not yet built */
	}

	/**
	 * Returns the time interval between the grids in the grid set.
	 * @return One of the time interval (1 Day) 
	 */
	public String getTimeStep()
	{
		return (String)_timeInterval.getSelectedItem();
	}

	/**
	 * Sets the time interval between the grids in the grid set.
	 * @param timeStep One of the time interval values (regular interval)
	 * (5 Minutes, 10 Minutes, 15 Minutes, 20 Minutes, 30 Minutes,
	 * 1 Hour, 2 Hours, 3 Hours, 6 Hours, 12 Hours, 1 Day, 1 Week)
	 */
	public void setTimeStep(String timeStep)
	{
		// A set's own step that the list does not hold, such as "1 Month" of a Time Series output,
		// is added so that it shows and is kept.
		_timeInterval.addItemExclusive(timeStep);
		_timeInterval.setSelectedItem(timeStep);
	}
	


	/**
	 * Lets the user choose dss files and adds them to the file list.
	 */
	private void browseAction()
	{
		boolean usingCwms = _cwmsGridSet.isSelected();
		Vector v = new Vector();
		v.addElement("*.dss");

		if (usingCwms)
		{
			String cwmsHome = null;
			try
			{
				cwmsHome = ClientApp.app().getAppServer().
					getServerProperty("CWMS_HOME");
			}
			catch (RemoteException re)
			{
				System.out.println("browseAction: RMI error getting CWMS_HOME " + re);
			}
			
			if (cwmsHome != null)
			{
				// Backslashes become slashes, and the directory is given a leading and trailing
				// slash. For example, "a\b" becomes "/a/b/" before it is joined to CWMS_HOME.
				String dbDir = System.getProperty("griddedDataDirectory", "/dated/db/grid");
				dbDir = dbDir.replace('\\', '/');
				if (dbDir.charAt(0) != "/".charAt(0))
				{
					dbDir = "/" + dbDir;
				}
				if (dbDir.charAt(dbDir.length()-1) != "/".charAt(0))
				{
					dbDir = dbDir + "/";
				}
				_directory = cwmsHome;
				_directory = cwmsHome + "/" + dbDir;
				
				v.clear();
				String prefix = (String)_fileNamePrefixCombo.getSelectedItem();
				if (prefix == null)
				{
					// With no prefix chosen, the filter defaults to "precip*.dss".
					prefix = "precip";
				}
				v.addElement(prefix + "*.dss");
			}
			else
			{
				System.out.println("browseAction:No CWMS_HOME defined");
				_directory = null;
			}
		}

		if (_directory == null)
		{
			_directory = ClientApp.Workspace().getWorkspacePath();
		}
		RmiFileDialog chooser = new RmiFileDialog(ClientApp.frame(), true, _directory, v);
		chooser.setOpenTitle();
		// CWMS mode allows one file, and that file replaces the whole list below.
		chooser.setMultipleSelectionAllowed(!usingCwms);
		chooser.setVisible(true);
		if (chooser.isCanceled())
		{
			return;
		}

		Identifier[] ids = chooser.getIdentifierList();
		if (ids == null || ids.length < 1)
		{
			return ;
		}

		if (usingCwms)
		{
			((RMAListModel)_fileList.getModel()).removeAllElements();
		}
		
		for (int i=0; i<ids.length; ++i)
		{
			String fileName = ids[i].getPath();
			if (fileName != null)
			{
				DSSFileInfo info = new DSSFileInfo(fileName);
				RMAListModel model = (RMAListModel)_fileList.getModel();
				// DSSFileInfo.equals() compares file names only, so a name already listed is
				// reported and not opened again.
				if (model.contains(info))
				{
					JOptionPane.showMessageDialog(this,
						"File " + (String)info.fileName + " already in list.");
				}
				else
				{
					openDSSFile(info);
				}
			}
		}
		
		setAllFilesStartEndTime();
	}

	/**
	 * set the beginning and end times of all the files in the list.
	 */
	private void setAllFilesStartEndTime()
	{
		Vector v = new Vector(((RMAListModel)_fileList.getModel()).size());
		Enumeration e = ((RMAListModel)_fileList.getModel()).elements();
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		while (e.hasMoreElements())
		{
			DSSFileInfo dssFi = (DSSFileInfo)e.nextElement();
			// A wildcard entry is expanded by listing its directory through the remote file
			// manager. On an RMI error that entry adds no files.
			if (dssFi.isWildCard)
			{
				try
				{
					String dir = RMAIO.getDirectoryFromPath(dssFi.fileName);
					String file = RMAIO.getFileFromPath(dssFi.fileName);
					String[] files = fm.list(dir, file);
					if (files != null && files.length >= 1)
					{
						for (int f=0; f<files.length; ++f)
						{
							v.addElement(dir + "/" + files[f]);
						}
					}
				}
				catch (RemoteException re)
				{
					System.out.println("Rmi Error talking to RmiFileManager " + re);
				}
			}
			else
			{
				v.addElement(dssFi.fileName);
			}
		}
		
		setFilesStartEndTime(v);
	}
	
	/**
	 * Get and set the beginning and ending time of all the files listed.
	 */
	private void setFilesStartEndTime(Vector v)
	{
		// Expects a start and end pair; a label keeps its old text when its time is not defined.
		HecTime[] times = GridSet.getCatalogTimes(getDSSPath(), v, _dataManager);
		if (times != null && times.length == 2)
		{
			if (times[0] != null && times[0].isDefined())
			{
				_filesStartTime.setText("" + times[0]);
			}
			if (times[1] != null && times[1].isDefined())
			{
				_filesEndTime.setText("" + times[1]);
			}
		}
	}

	/**
	 * Opens the specified DSS file with a filter.
	 */
	private boolean openDSSFile(DSSFileInfo dssFileInfo)
	{
		System.out.println("openDSSFile: dss file is " + dssFileInfo);
		// A wildcard entry opens every file it matches, then the pattern itself is added to the
		// list. The result is always false and neither caller reads it.
		if (dssFileInfo.isWildCard)
		{
			String[] files = getWildcardFiles(dssFileInfo);
			if (files == null || files.length < 0)
			{
				return false;
			}

			String dir = RMAIO.getDirectoryFromPath(dssFileInfo.fileName);
			for (int i=0; i<files.length; ++i)
			{
				openDSSFile(dir + "/" + files[i]);		// handle each file
			}
		}
		else
		{
			openDSSFile(dssFileInfo.fileName);
		}
		
		// add the name to the list
		RMAListModel model = (RMAListModel)_fileList.getModel();
		model.addElement(dssFileInfo);
		return false;
	}
	
	/**
	 * Opens the specified DSS file with a filter.
	 */
	private boolean openDSSFile(String fileName)
	{
		System.out.println("openDSSFile: " + fileName);
		// With no data manager the existence check is skipped and the file is opened anyway.
		if (_dataManager != null)
		{
			try
			{
				if (!_dataManager.doesDSSFileExist(fileName))
				{
					String cleanName = _dataManager.cleanDSSFileName(fileName);
					String message =
						"The file " + cleanName + "\n" + "does not exist.";
					JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
			catch (RemoteException re)
			{
				System.out.println("openDSSFile: rmi exception on doesDSSFileExist() " + re);
				return false;
			}
		}
		_dssIdentifier.setFileName(fileName);	// call fill combo boxes
		_dssIdentifier.setDSSPath(getDSSPath());

		fillFilterComboBoxes(true);
		catalogFile();
		
		return true;
	} // end of openDSSFile

	/**
	 * Catalog the dss file and display gridded data
	 * @return number of records matching the criteria
	 */
	private int catalogFile()
	{
		Vector pathnameList = null;
		if (_dataManager == null)
		{
			return -1;
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			getDSSPathArray();
			_dssIdentifier.setDSSPath(getDSSPath());
			setTimeWindow();
			pathnameList = _dataManager.searchDSSPaths(_dssIdentifier);
		}
		catch (RemoteException re)
		{
			System.out.println("catalogFile: rmi exception on searchDSSPaths() " + re);
			return -1;
		}

		int number = pathnameList.size();	// number of catalog items
		int count = 0;	// number displayed on matrix

		if (number < 0)
		{
			number = 0;
		}

		// catalog the file
		boolean filterData = _useTimePanelCheckBox.isSelected();
		if (filterData)
		{
			// count the number matching time window
			for (int i=0; i<number; i++)
			{
				if (filterTimeWindow(pathnameList.elementAt(i).toString()))
				{
					count++;
				}
			}
		}
		else
		{
			// Without a time filter every path counts as matching, so none of the "no match"
			// messages appear.
			count = 1;	// default to more than one record
		}

		if (count == 0)
		{
			// read the number of records
			int nRecs = 0;
			try
			{
				nRecs = _dataManager.numberRecords(
					_dssIdentifier.getFileName());
			}
			catch (RemoteException re)
			{
				System.out.println("catalogFile: rmi exception on numberRecords() " + re);
			}

			// The message depends on why nothing matched: the file has no records, the time window
			// excluded all found paths, or the part filters found none.
			if (nRecs == 0)
				JOptionPane.showMessageDialog(this,
					"There are no records in the HEC-DSS File.",
					_programName, JOptionPane.INFORMATION_MESSAGE);
			else if ((count == 0) && (number > 0))
				JOptionPane.showMessageDialog(this,
					"No pathnames match the Time Window given.",
					_programName, JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(this,
					"No pathnames match the search parameters given.",
					_programName, JOptionPane.INFORMATION_MESSAGE);
		}
		setCursor(Cursor.getDefaultCursor());
		return number;
	}	// end of catalogFile
	
	

	/**
	 * Called when user selects a new pull down action.
	 * Everytime we select another value, re-traverse through the Vector
	 * and eliminate -1 values in other indexes.
	 * @param obj Pull down that changed selection
	 */
	private void comboBoxChanged(Object obj)
	{
		if (obj == _aPartCombo)
		{
			// udpate the coordinate system
			Object sel = _aPartCombo.getSelectedItem();
			// Choosing SHG or HRAP as the A part also selects that coordinate system, which fires
			// the item listener and sets _ci.
			if ("SHG".equals(sel) || "HRAP".equals(sel))
			{
				_coordinateSysCombo.setSelectedItem(sel);
			}
		}
	
		RmaJComboBox combo = (RmaJComboBox)obj;
		Object selectedItem = combo.getSelectedItem();

		String apart = (String)_aPartCombo.getSelectedItem();
		String bpart = (String)_bPartCombo.getSelectedItem();
		String cpart = (String)_cPartCombo.getSelectedItem();
		String fpart = (String)_fPartCombo.getSelectedItem();
		String apartFilter = apart;
		String bpartFilter = bpart;
		String cpartFilter = cpart;
		String fpartFilter = fpart;

		if ((apart == null) || (apart.equals(" ")))
		{
			apartFilter = "*";
		}
		if ((bpart == null) || (bpart.equals(" ")))
		{
			bpartFilter = "*";
		}
		if ((cpart == null) || (cpart.equals(" ")))
		{
			cpartFilter = "*";
		}
		if ((fpart == null) || (fpart.equals(" ")))
		{
			fpartFilter = "*";
		}
		// A blank " " selection means any value ("*"). EMPTY asks for pathnames whose F part is
		// really empty, so its filter is "" rather than "*".
		if (EMPTY.equals(fpart))
		{
			fpartFilter = "";
		}

		Vector pathnames = null;
		try {
			pathnames = _dataManager.searchDSSPaths(_dssIdentifier, apartFilter, bpartFilter, cpartFilter, "*" , "*" , fpartFilter);
		} catch(RemoteException re) {
			System.out.println("Error searching DSS Paths  " + re);
			re.printStackTrace();
		}
		
		// Listeners come off before the models are swapped, because setModel() and
		// setSelectedItem() fire action events that would re-enter comboBoxChanged() and
		// updateParamId() while the four models are half built. addComboActionListeners() puts
		// them back once every selection is restored.
		removeComboActionListeners();
		
		RMAListModel aPartModel = new RMAListModel(true);
		RMAListModel bPartModel = new RMAListModel(true);
		RMAListModel cPartModel = new RMAListModel(true);
		RMAListModel fPartModel = new RMAListModel(true);

		DSSPathname dssPathName = new DSSPathname();
		for (int i=0; i<pathnames.size(); i++)
		{
			dssPathName.setPathname((String)pathnames.get(i));
			addItemExclusive(aPartModel, dssPathName.aPart());
			addItemExclusive(bPartModel, dssPathName.bPart());
			addItemExclusive(cPartModel, dssPathName.cPart());
			addItemExclusive(fPartModel, dssPathName.fPart());
		}

		// insert a blank space part
		aPartModel.insertElementAt(" ", 0);
		bPartModel.insertElementAt(" ", 0);
		cPartModel.insertElementAt(" ", 0);
		fPartModel.insertElementAt(" ", 0);
		fPartModel.insertElementAt(EMPTY, 1);
		
		_aPartCombo.setModel(aPartModel);
		_bPartCombo.setModel(bPartModel);
		_cPartCombo.setModel(cPartModel);
		_fPartCombo.setModel(fPartModel);
		
		
		// The combo that fired keeps its current choice even when the new search returned no
		// pathname with that value. Its model is already the new one here, so the item is added to
		// that model.
		if (selectedItem != null)
		{
			combo.addItemExclusive((String)selectedItem);
		}

		_aPartCombo.setSelectedItem(searchedPart(aPartModel, apart, 1));
		_bPartCombo.setSelectedItem(searchedPart(bPartModel, bpart, 1));
		_cPartCombo.setSelectedItem(searchedPart(cPartModel, cpart, 1));
		_fPartCombo.setSelectedItem(searchedPart(fPartModel, fpart, 2));
		combo.setSelectedItem(selectedItem);

		addComboActionListeners();
	}

	/**
	 * The part a combo shows after a search: its own part while the search still offers it, else
	 * the one value that the search offers, else the blank "any" entry. The model's first item
	 * is not taken, since the next search would then look for a part that may not go with the
	 * parts picked.
	 * @param firstValue index of the first searched value, after the blank (and EMPTY) entries
	 */
	private static Object searchedPart(RMAListModel model, String part, int firstValue)
	{
		if (part != null && !part.equals(" ") && model.contains(part))
		{
			return part;
		}
		if (model.size() == firstValue + 1)
		{
			return model.get(firstValue);
		}
		return " ";
	}

	/**
	 * Adds the item to the list model if it is not already there.
	 */
	private void addItemExclusive(RMAListModel listModel, String item)
	{
		if (!listModel.contains(item))
		{
			listModel.addElement(item);
		}
	}


	/**
	 * Fill the filter window combo box with the apart, bpart and cpart choices.
	 */
	protected void fillFilterComboBoxes(boolean keepSelections)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object aPart = null;
		Object bPart = null;
		Object cPart = null;
		Object fPart = null;
		if (keepSelections)
		{
			aPart = _aPartCombo.getSelectedItem();
			bPart = _bPartCombo.getSelectedItem();
			cPart = _cPartCombo.getSelectedItem();
			fPart = _fPartCombo.getSelectedItem();
		}

		removeComboActionListeners();

		// if the file list is empty, clear the catalog
		if (((RMAListModel)_fileList.getModel()).size() < 1)
		{
			_aPartCombo.removeAllItems();
			_bPartCombo.removeAllItems();
			_cPartCombo.removeAllItems();
			_fPartCombo.removeAllItems();
			_pathnameList.clear();
			_dssPathnameList.clear();
		}


			Vector pathnames = null;
			try {
				// Pushes the current time window into _dssIdentifier before the search uses it.
				setTimeWindow();	// sets the time window for _dssIdentifier
				pathnames = _dataManager.searchDSSPaths(_dssIdentifier, "");
			} catch(RemoteException re) {
				System.out.println("Error searching DSS Paths  " + re);
				re.printStackTrace();
			}
			int noOfPaths = 0;
			if (pathnames != null)
			{
				noOfPaths = pathnames.size();
			}
			int row = 0;
			for (int i=0; i<noOfPaths; i++,row++)
			{
				String pathname = pathnames.elementAt(i).toString();
				DSSPathname dssPathName = new DSSPathname(pathname);

				
				// _pathnameList and _dssPathnameList grow together and stay index-aligned. The
				// string list is used for the duplicate test so the same pathname is never added
				// twice.
				if (!_pathnameList.contains(pathname))
				{
					_pathnameList.add(pathname);
					_dssPathnameList.add(dssPathName);
				}
			}


		buildComboList(_dssPathnameList);
		((RMAListModel)_aPartCombo.getModel()).insertElementAt(" ", 0);
		((RMAListModel)_bPartCombo.getModel()).insertElementAt(" ", 0);
		((RMAListModel)_cPartCombo.getModel()).insertElementAt(" ", 0);
		((RMAListModel)_fPartCombo.getModel()).insertElementAt(" ", 0);

		// set the previous selection
		if (((RMAListModel)_fileList.getModel()).size() < 1)
		{
			// An empty file list leaves every part combo without a selection.
			_aPartCombo.setSelectedIndex(-1);
			_bPartCombo.setSelectedIndex(-1);
			_cPartCombo.setSelectedIndex(-1);
			_fPartCombo.setSelectedIndex(-1);
		}
		else if (keepSelections)
		{
			if (aPart != null)
			{
				_aPartCombo.setSelectedItem(aPart);
			}
			else
			{
				// With no earlier selection, index 0 is chosen, which is the blank "any" entry.
				_aPartCombo.setSelectedIndex(0);
			}

			if (bPart != null)
			{
				_bPartCombo.setSelectedItem(bPart);
			}
			else
			{
				_bPartCombo.setSelectedIndex(0);
			}

			if (cPart != null)
			{
				_cPartCombo.setSelectedItem(cPart);
			}
			else
			{
				_cPartCombo.setSelectedIndex(0);
			}

			if (fPart != null)
			{
				_fPartCombo.setSelectedItem(fPart);
			}
			else
			{
				_fPartCombo.setSelectedIndex(0);
			}
		}

		addComboActionListeners();
		setCursor(Cursor.getDefaultCursor());

	}


	/**
	 * Build the combo box list from the pathname list.
	 * @param dssPathNameList the vector of DSSPathName objects to build the lists from.
	 */
	private void buildComboList(Vector dssPathNameList)
	{
		int size = dssPathNameList.size();
		for (int i=0; i<size; ++i)
		{
			DSSPathname pathName = (DSSPathname)dssPathNameList.get(i);
			if (pathName != null)
			{
				_aPartCombo.addItemExclusive(pathName.aPart());
				_bPartCombo.addItemExclusive(pathName.bPart());
				_cPartCombo.addItemExclusive(pathName.cPart());
				_fPartCombo.addItemExclusive(pathName.fPart());
			}
		}
	}

	/**
	 * Get a connection to the DSS File Manager.
	 */
	private DSSManager getDSSFileManager()
	{
		RmiWorkspace data = ClientApp.Workspace().getData();
		RemoteWrapper _dssFileManagerWrapper = null;
		try {
			_dssFileManagerWrapper = data.getDSSFileManager();
			return (DSSManager)_dssFileManagerWrapper.getRemote();
		} catch (RemoteException re) {
			System.out.println("getDSSFileManager:Error getting DSS File Manager from Workspace  " + re);
			return null;
		}
	}
	
	public CoordinateInfo getCoordinateInfo()
	{
		return _ci;
	}
	
	public void setCoordinateInfo(CoordinateInfo ci)
	{
		setCoordinateType(ci);
		_ci = ci;
	}

	/**
	 * Sets the DSS pathname
	 * (a-part).
	 */
	public void setDSSPath(String pathName)
	{
		if (pathName == null)
		{
			return;
		}
		// Indexes 0, 1, 2 and 5 of the parsed parts are A, B, C and F. The parsed vector must have
		// at most six elements to fit the array.
		Vector pathNames = DSSPathname.parseDssPath(pathName);
		if (pathNames != null)
		{
			pathNames.trimToSize();
			String[] paths = new String[6];
			pathNames.copyInto(paths);
			_aPartCombo.setSelectedItem(paths[0]);
			_bPartCombo.setSelectedItem(paths[1]);
			_cPartCombo.setSelectedItem(paths[2]);
			_fPartCombo.setSelectedItem(paths[5]);
		}
	}

	/**
	 * remove all the listeners for the combo boxes
	 */
	private	void removeComboActionListeners()
	{
		_aPartCombo.removeActionListener(_al);
		_bPartCombo.removeActionListener(_al);
		_cPartCombo.removeActionListener(_al);
		// The parameter listener is removed as well, so the C list rebuild does not recompute
		// _paramId on intermediate selections.
		_cPartCombo.removeActionListener(_paramIdListener);
		_fPartCombo.removeActionListener(_al);
	}

	/**
	 * re add all the listeners for the combo boxes
	 */
	private	void addComboActionListeners()
	{
		_aPartCombo.addActionListener(_al);
		_bPartCombo.addActionListener(_al);
		_cPartCombo.addActionListener(_al);
		_cPartCombo.addActionListener(_paramIdListener);	// updates the paramId
		_fPartCombo.addActionListener(_al);
	}

	/**
	 * Gets the DSS pathname - part D and part E are left blank,
	 * only parts A, B, C, and F are included.
	 */
	public String getDSSPath()
	{
		// Builds "/A/B/C///F/" with D and E always blank. A blank or " " part stays empty and
		// EMPTY in F becomes empty. For example, A "SHG", B "X", C "PRECIP", F "V" gives
		// "/SHG/X/PRECIP///V/".
		StringBuffer dssPath = new StringBuffer("/");
			// add the A - part
		String s = (String)_aPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath.append(s);
		}
		else
		{
			dssPath.append("");
		}
		
			// add the B - part
		dssPath.append("/");
		s = (String)_bPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath.append(s);
		}
		else
		{
			dssPath.append("");
		}
		
			// add the C - part
		dssPath.append("/");
		s = (String)_cPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath.append(s);
		}
		else
		{
			dssPath.append("");
		}
		
		dssPath.append("/");	// end of C part
		dssPath.append("/");	// D part blank
		dssPath.append("/");	// E part blank
		s = (String)_fPartCombo.getSelectedItem();
		if (EMPTY.equals(s))
		{
			s = "";
		}
		if (s != null && s.trim().length() != 0)
		{
			dssPath.append(s);
		}
		else
		{
			dssPath.append("");
		}
		dssPath.append("/");
System.out.println("dssPath is " + dssPath);
		return dssPath.toString();
	}

	/**
	 * Gets the DSS pathname parts - parts D and E are wildcards,
	 * blank parts A, B, C and F become wildcards.
	 */
	private String[] getDSSPathArray()
	{
		// Index 0 to 5 hold parts A to F. D and E are always "*", and any blank part becomes "*".
		String dssPath[] = new String[6];
		
		// add the A - part
		String s = (String)_aPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath[0] = new String(s);

		}
		else
		{
			dssPath[0] = "*";
		}
		
			// add the B - part
		s = (String)_bPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath[1] = new String(s);
		}
		else
		{
			dssPath[1] = "*";
		}
		
			// add the C - part
		s = (String)_cPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath[2] = new String(s);
		}
		else
		{
			dssPath[2] = "*";
		}
		
		dssPath[3] = "*";
		dssPath[4] = "*";
		
		s = (String)_fPartCombo.getSelectedItem();
		if (s != null && s.trim().length() != 0)
		{
			dssPath[5] = new String(s);
		}
		else
		{
			dssPath[5] = "*";
		}
		
		System.out.print("dssPath is ");
		for (int i=0; i<dssPath.length; ++i)
		{
			System.out.print(dssPath[i] + " ");
		}
		System.out.println("");
		return dssPath;
	}


	/**
	 * Placeholder for checking the minimum and maximum data values.
	 */
	private void setMinMaxWindow()
	{
	}

	/**
	 * Sets the time window to select the file's part D & E (datesets along the time axis)
	 */
	private void setTimeWindow()
	{
		if ((_beginDate.getText().length() < 1)
			|| (beginTime.getText().length() < 1))
		{
			_beginTime.setUndefined();
		}
		else
		{
			_beginTime.set(_beginDate.getText(), beginTime.getText());
		}

		if ((_endDate.getText().length() < 1)
			|| (endTime.getText().length() < 1))
		{
			_endTime.setUndefined();
		}
		else
		{
			_endTime.set(_endDate.getText(), endTime.getText());
		}
		
		// The identifier gets a window only when both ends are defined; one blank end removes the
		// time filter entirely.
		if (_beginTime.isDefined() && _endTime.isDefined())
		{
			_dssIdentifier.setTimeWindow(_beginTime, _endTime);
		}
		else
		{
			_dssIdentifier.setTimeWindow(null, null);
		}
		
	}

	/**
	 * Determines if a row matches the time window. The entire
	 * dates or times are used in the comparison not just the date.
	 */
	private boolean filterTimeWindow(String row)
	{
		if ((row == null) || (row.length() < 1))
		{
			return false;
		}

		// No window at all means every non-empty row matches.
		if (((_beginTime == null) && (_endTime == null))
			|| (!_beginTime.isDefined() && !_endTime.isDefined()))
		{
			return true;
		}
		else
		{
			// parse the time window
			String[] parts = TsTranslator.parseDssPath(row);
			// D and E parts are split at the first ':' into date and time, as in "DDMMMYYYY:HHMM"
			// giving "DDMMMYYYY" and "HHMM".
			String partD = parts[3];
			String partE = parts[4];
			int idx;
			if (partD != null && partD.length() > 0)
			{
				idx = partD.indexOf(':');
				if (idx > -1)
					_rowBeginTime.set(partD.substring(0, idx), partD.substring(idx+1));
				else
					_rowBeginTime.setUndefined();
			}
			if (partE != null && partE.length() > 0)
			{
				idx = partE.indexOf(':');
				if (idx > -1)
					_rowEndTime.set(partE.substring(0, idx), partE.substring(idx+1));
				else
					_rowEndTime.setUndefined();
			}
			
			// only compare times that are defined, otherwise the row matches

			if ((_beginTime.isDefined() && _rowBeginTime.isDefined())
				&& (!_rowBeginTime.greaterThanEqualTo(_beginTime)))
			{
				return false;
			}

			if ((_endTime.isDefined() && _rowEndTime.isDefined())
				&& (!_rowEndTime.lessThanEqualTo(_endTime)))
			{
				return false;
			}
			return true;
		}
	}	// end of filterTimeWindow method
	
	/**
	 * Gets the miliseconds between intervals from a string. Like the string
	 * "1 Hour" returns 3600000
	 */
	private long getMillisFromInterval(String interval)
	{
		// A null or unknown label gives 0.
		if (interval == null)
			return 0;
		for (int i=0; i<_intervals.length; ++i)
			if (interval.equals(_intervals[i]))
				return _millis[i];
		return 0L;
	}

	/**
	 * Listens for the enter key press and calls the default buttons click.
	 * If no default button then the action is ignored.
	 */
	protected void enterPressed()
	{
		JButton b = getRootPane().getDefaultButton();
		if (b != null)
		{
			b.doClick(0);
		}
	}

	/**
	 *	Cancels the dialog.
	 */
	public void escapePressed()
	{
		_cancelButton.doClick(0);
	}

	/**
	 *	Verify if form data is valid.
	 */
	private boolean isValidData()
	{
		RMAListModel model = (RMAListModel)_fileList.getModel();
		String apart = (String)_aPartCombo.getSelectedItem();
		String bpart = (String)_bPartCombo.getSelectedItem();
		String cpart = (String)_cPartCombo.getSelectedItem();
		String fpart = (String)_fPartCombo.getSelectedItem();

		if (model.size() < 1)
		{
			JOptionPane.showMessageDialog(this, "File list can not be empty");
			_fileList.requestFocus();
			return false;
		}

		// An empty F part is accepted only when "" is itself an item of the F list. The blank " "
		// and EMPTY are non-empty strings and always pass.
		if ((apart == null) || apart.equals("")
			|| (bpart == null) || bpart.equals("")
			|| (cpart == null) || cpart.equals("")
			|| (fpart == null)
					|| (fpart.equals("") && ((DefaultComboBoxModel)_fPartCombo.getModel()).getIndexOf("") == -1))
		{
			JOptionPane.showMessageDialog(this, "Path name selections can not be empty");
			return false;
		}

		if (_useMinMaxPanelCheckBox.isSelected())
		{
			// A NEGATIVE_INFINITY value here is taken to mean nothing was entered in the field.
			if (_maxDataVal.getValueUndefined() == Double.NEGATIVE_INFINITY)
			{
				JOptionPane.showMessageDialog(this, "Please Enter a maximum data value");
				return false;
			}
			if (_minDataVal.getValueUndefined() == Double.NEGATIVE_INFINITY)
			{
				JOptionPane.showMessageDialog(this, "Please Enter a minimum data value");
				return false;
			}
			// Equal minimum and maximum are accepted.
			if (_minDataVal.getValue() > _maxDataVal.getValue())
			{
				JOptionPane.showMessageDialog(this, "Minimum data value must be less than Maximum data value");
				return false;
			}
		}

		return validTimes();
	}

	/**
	 * Verifies that the times are valid ( the start time is before the end time ).
	 */
	private boolean validTimes()
	{
		HecTime start = null;
		HecTime end = null;

		// Without the time override this is false, so validation takes the relative branch. That
		// branch always returns true.
		if (isAbsoluteTimeWindow())
		{
			start = getStartTime();
			end = getEndTime();
			if (end.lessThan(start))
			{
				JOptionPane.showMessageDialog(this, "Start time must be before end time");
				_beginDate.requestFocus();
				return false;
			}
		}
		else
		{
			String relStart = getRelStartTime();
			System.out.println("relStart is " + relStart);
			start = getAbsFromRel(relStart);
		}
		return true;
	}

	private HecTime getAbsFromRel(String strTime)
	{
		HecTime hectime = new HecTime();
		if (strTime != null && strTime.trim().length() > 0)
		{
			// A count that is not an integer falls back to the current time, as does a null or
			// blank string.
			String param = RMAIO.getParam(strTime, " ");
			String amt = RMAIO.getType(strTime, " ");
			try {
				int amount = Integer.parseInt(amt);
				GregorianCalendar cal = new GregorianCalendar();
				// The calendar is moved back by the count, so "3 Day" gives three days before now.
				cal.add(getCalField(param), -amount);
				hectime.setTimeInMillis(cal.getTime().getTime());
			}
			catch (NumberFormatException nfe)
			{
				hectime.setCurrent();
			}
		}
		else
		{
			hectime.setCurrent();
		}

		return hectime;
	}

	/**
	 * Maps the relative units offered in relTimeType to Calendar fields; any other text gives -1.
	 */
	private int getCalField(String param)
	{
		if (param.equalsIgnoreCase("Hour"))
		{
			return Calendar.HOUR;
		}
		else if (param.equalsIgnoreCase("Day"))
		{
			return Calendar.DAY_OF_MONTH;
		}
		else if (param.equalsIgnoreCase("Month"))
		{
			return Calendar.MONTH;
		}
		else if (param.equalsIgnoreCase("Year"))
		{
			return Calendar.YEAR;
		}
		return -1;
	}

	/**
	 * Clears the form - selections and values are removed.
	 */
	public void clearForm()
	{
		((RMAListModel)_fileList.getModel()).removeAllElements();
		_useTimePanelCheckBox.setSelected(false);

		_aPartCombo.removeAllItems();
		_bPartCombo.removeAllItems();
		_cPartCombo.removeAllItems();
		_fPartCombo.removeAllItems();
		_timeInterval.setSelectedItem("1 Hour");

		_beginDate.setText("");
		_endDate.setText("");
		beginTime.setText("");
		endTime.setText("");

		_relBeginLength.setText("");
		_relBeginUnits.setSelectedIndex(0);
		
		_absTimeRadio.doClick(0);

		_filesStartTime.setText("");
		_filesEndTime.setText("");
		
		// _ci is reset before "Custom" is selected. The item listener only fires if the selection
		// actually changes, and when it does it leaves _ci alone because the dialog is not
		// visible.
		_ci = new XYCoordinateInfo();
		_coordinateSysCombo.setSelectedItem("Custom");
		int units = 1;
		if (_paramId == Parameter.PARAMID_PRECIP)
		{
			units = 2;
		}
		// Default display limits are 0 to 50, in units code 2 for precipitation and 1 otherwise.
		_maxDataVal.setValue(new ParamDouble(50.0, _paramId, units, 0));
		_minDataVal.setValue(new ParamDouble(0.0, _paramId, units, 0));

		if (_useMinMaxPanelCheckBox.isSelected())
		{
			// doClick rather than setSelected, so the action listener runs and the min/max fields
			// are disabled with the box.
			_useMinMaxPanelCheckBox.doClick(0);
		}

	}

	/**
	 * Shows or hides this dialog.
	 * @param b true to show the dialog, false to hide the dialog.
	 */
	public void setVisible(boolean b)
	{
		// Refreshes the available time range each time the dialog is shown.
		if (b)
		{
			setAllFilesStartEndTime();
		}
		super.setVisible(b);
	}

	/**
	 * the min and max value fields are enabled or disabled depending on the param
	 * @param b true to enable all components else false to disable.
	 */
	private void setMinMaxWindowPanelEnabled(boolean b)
	{
		_maxDataVal.setEnabled(b);
		_minDataVal.setEnabled(b);
	}
	
	/**
	 * all components of the time window are enabled or disabled depending on the param
	 * @param b true to enable all components else false to disable.
	 */
	private void setTimeWindowPanelEnabled(boolean b)
	{
		_beginDate.setEnabled(b);
		_endDate.setEnabled(b);
		beginTime.setEnabled(b);
		endTime.setEnabled(b);
	
		_relBeginLength.setEnabled(b);
		_relBeginUnits.setEnabled(b);

		_relTimeRadio.setEnabled(b);
		_absTimeRadio.setEnabled(b);
	}

	/**
	 * Lets the user edit the custom coordinate system.
	 */
	public void displayCoordinateDialog()
	{
		// Selecting "Custom" from code, as in clearForm() or setCoordinateType(), fires the item
		// listener. While the dialog is hidden this returns at once, so no editor pops up during
		// setup.
		if (!isVisible())
		{
			return ;
		}

		CoordinateTransformDialog cfd = new CoordinateTransformDialog(
			this, true, 1);
		
		cfd.setCoordinateInfo(_ci);
		cfd.setVisible(true);
		if (cfd.wasCanceled())
		{
			return ;
		}
		// setCoordinateInfo() sets the combo first. Selecting SHG or HRAP fires the item listener,
		// which replaces _ci with the stock info. The assignment that follows then puts the
		// caller's object back in _ci.
		setCoordinateInfo(cfd.getCoordinateInfo());
	}

	/**
	 * Sets the type of coordinate information.
	 * @param ci CoordinateInfo to get type from
	 */
	protected void setCoordinateType(CoordinateInfo ci)
	{
		if (ci != null)
		{
			if (ci instanceof AlbersCoordinateInfo)
			{
				if (((AlbersCoordinateInfo)ci).isShg())
				{
					_coordinateSysCombo.setSelectedItem("SHG");
					return ;
				}
			}
			else if (ci instanceof PolarStereographicCoordinateInfo)
			{
				if (((PolarStereographicCoordinateInfo)ci).isHrap())
				{
					_coordinateSysCombo.setSelectedItem("HRAP");
					return ;
				}
			}
			_coordinateSysCombo.setSelectedItem("Custom");
		}
		else
		{
			// A null coordinate info leaves no coordinate system selected.
			_coordinateSysCombo.setSelectedIndex(-1);
		}
	}
	
	public void set(GridDataManager gridData)
	{
		clearForm();
		if (gridData == null)
		{
			return ;
		}
		
		setFileList(gridData.getFileList());
		setDSSPath(gridData.getDSSPath());
		setCoordinateInfo(gridData.getCoordinateInfo());

		if (gridData.isUndefinedTimeWindow())
		{
			setStartTime(null);
			setEndTime(null);
		}
		else
		{
			setStartTime(gridData.getStartTime());
			setEndTime(gridData.getEndTime());
		}

		boolean b = gridData.isInstantaneous();
		// Clicked only when the state differs, so any listeners run once and the state ends up
		// equal to the grid set's.
		if (_instantaneousCheck.isSelected() != b)
		{
			_instantaneousCheck.doClick(0);
		}
		setTimeStep(gridData.getTimeStep());
		
		setTitle("Edit Grid Set " + gridData.getName());
		// Runs after setDSSPath(), so the selected C part decides _paramId and the units used for
		// the limits below.
		updateParamId();
		// apply the overridden display limits
		if (gridData.isMinMaxOverridden())
		{
			_useMinMaxPanelCheckBox.setSelected(true);
			setMinMaxWindowPanelEnabled(true);

			int units = 1;
			if (_paramId == Parameter.PARAMID_PRECIP)
			{
				units = 2;
			}
			_maxDataVal.setValue(new ParamDouble(gridData.getMaximumValue(), _paramId, units, 3));
			_minDataVal.setValue(new ParamDouble(gridData.getMinimumValue(), _paramId, units, 3));
		}
		
		b = gridData.isCWMSGridSet();
		// The CWMS state is toggled only when it differs from the grid set's; the prefix is always applied.
		if (_cwmsGridSet.isSelected() != b)
		{
			_cwmsGridSet.doClick(0);
		}
		_fileNamePrefixCombo.setSelectedItem(gridData.getCWMSFIlePrefix());
		
		
		
	}
	
	protected void wildCardAction(String filter)
	{
		WildcardFileSelector selector = new WildcardFileSelector(this, true);
		if (filter != null)
		{
			selector.setSelection(filter);
		}
		selector.setVisible(true);
		if (selector.isCanceled())
		{
			return ;
		}
		String s = selector.getSelection();
		
		// add the fileName as a wildcard
		DSSFileInfo fi = new DSSFileInfo(s);
		fi.isWildCard = true;

		openDSSFile(fi);
		catalogFile();
		setAllFilesStartEndTime();
		System.out.println("Wildcard is " + s);
	}

	
	private String[] getWildcardFiles(DSSFileInfo dssFileInfo)
	{
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		String dir;
		String[] files = null;
		try
		{
			dir = RMAIO.getDirectoryFromPath(dssFileInfo.fileName);
			files = fm.list(dir, RMAIO.getFileFromPath(dssFileInfo.fileName));
		}
		catch (RemoteException re)
		{
			System.out.println("getWildcardFiles: RMI error with RmiFileManager " + re);
		}
		return files;
	}
	
	public void cmwsGridSetAction()
	{
		boolean usingCwms = _cwmsGridSet.isSelected();
		_removeButton.setVisible(!usingCwms);
		_browseButton.setText(usingCwms ? SELECT_FILE_LABEL : ADD_FILES_LABEL);
		// CWMS mode turns the time override off, through its listener so the panel is disabled,
		// and then locks the box.
		if (usingCwms && _useTimePanelCheckBox.isSelected())
		{
			_useTimePanelCheckBox.doClick(0);
		}

		_useTimePanelCheckBox.setEnabled(!usingCwms);
		_fileNamePrefixCombo.setEnabled(usingCwms);
		_fileNamePrefixLabel.setEnabled(usingCwms);

	}

	public boolean isCWMSGridSet()
	{
		return _cwmsGridSet.isSelected();
	}
	
	protected String[] getFilePrefixes()
	{
		// Extra prefixes split on comma, space or semicolon are appended after the built-in four.
		// For example, "rain;swe" adds two entries after "snow". Duplicates are kept.
		String prefixes = System.getProperty("GRID_UTIL_FILE_PREFIXES");
		if (prefixes == null)
		{
			return _filePrefixes;
		}
		
		StringTokenizer tokenizer = new StringTokenizer(prefixes, ", ;");
		List l = new ArrayList();
		l.addAll(Arrays.asList(_filePrefixes));
		while (tokenizer.hasMoreTokens())
		{
			l.add(tokenizer.nextToken());
		}
		return (String[])l.toArray(new String[l.size()]);
	}
	
	public boolean isInstantaneous()
	{
		return _instantaneousCheck.isSelected();
	}
	
	public String getCWMSFilePrefix()
	{
		return (String)_fileNamePrefixCombo.getSelectedItem();
	}

	// class GridDataSelector //
}	// GridDataSelector
