/*
 * Builds the Swing panel that collects where a gridded result is written: a DSS file, an optional
 * grid set name, and four pathname parts (grid type, location, parameter, version). The hosting
 * dialog calls one setupFor... method, which sets which parts can be edited, fills defaults and
 * records an application kind in _type; isValidData later checks input against that kind. The
 * header button opens a GridHeaderInfoDialog, and the data type and units it returns are kept here
 * for getDataType and getDataUnits. Script creation and grid set existence checks are passed on to
 * the parent GridSetDialog.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.io.RmiFileChooserField;
import hec.io.RmiFileDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.awt.text.DssPathnamePartDocument;
import rma.util.RMAIO;

public class OutputPanel extends JPanel {
	private String _fileName = null;
	/**
	 * Receives createPropFile and gridSetExists calls, so it must be non-null before the Create
	 * Script or validation paths run.
	 */
	private GridSetDialog _parent = null;
	private FocusListener _nameFL = null;

	/**
	 * Grid type codes matched in isValidData with case-sensitive equals; the A-part field accepts
	 * uppercase only, so typed "shg" can still match.
	 */
	private static final String SHG = "SHG";
	private static final String HRAP = "HRAP";
	private static final String ALL = "ALL";

	/**
	 * Ensuing constants define applications that utilize dialogs which
	 * display this Output panel.
	 */
	private static final int CONVERSION_TYPE = 1;
	private static final int EXPRESSION_TYPE = 2;
	private static final int TIME_SERIES_TYPE = 3;
	private static final int MOSIAC_TYPE = 4;
	private static final int NETCDF_IMPORT_TYPE = 5;
	private static final int HDP_IMPORT_TYPE = 6;
	private static final int XMRG_IMPORT_TYPE = 7;
	private static final int ASCII_IMPORT_TYPE = 8;

	/**
	 * Stays -1 until a setupFor... method that assigns it runs; setupForExtract does not assign
	 * it. In isValidData only HDP_IMPORT_TYPE and NETCDF_IMPORT_TYPE change the result, by
	 * limiting the accepted grid types.
	 */
	int _type = -1;

	private RmaJTextField _gridSetName;
	private RmiFileChooserField _dssFile;
	private RmaJTextField _aPart;
	private RmaJTextField _bPart;
	private RmaJComboBox _cPartCombo;
	private RmaJTextField _fPart;
	private JLabel _namelabel;
	private JLabel _gridTypelabel;
	private JLabel _locationLabel;
	private JLabel _parameterLabel;
	private JLabel _versionLabel;
	private RmaJCheckBox _createGridSet;
	private RmaJCheckBox _useCWMSFileNames;
	private JButton _headerButton;
	private GridHeaderInfoDialog _headerDialog;
	/**
	 * Defaults passed to the header dialog; both are replaced only when that dialog closes without
	 * being canceled.
	 */
	private String _dataUnits = "MM";
	private int _dataType = 1;

	// for c-part combobox
	String[] _cParts = { "PRECIP", "TEMPERATURE", "ELEVATION", "STORAGE CAPACITY", "MOISTURE DEFICIT",
			"COLD CONTENT", "LIQUID WATER", "SWE", "COLD CONTENT ATI", "MELTRATE ATI", "IMPERVIOUS AREA",
			"CROP COEFFICIENT", "CURVE NUMBER", "PERCOLATION", "STORAGE COEFFICIENT", "SOLAR RADIATION" };

	/**
	 * Backs the parameter combo. The combo is editable, so its selected item can be typed text
	 * that is not one of _cParts.
	 */
	RMAListModel paramModel = new RMAListModel(false, _cParts);

	/**
	 * Constructor.
	 *
	 * @param parent the parent dialog for this panel.
	 */
	public OutputPanel(GridSetDialog parent) {
		// buildControls runs inside the constructor, so every component field is non-null once
		// construction returns, and the setupFor... methods depend on that.
		_parent = parent;
		buildControls();
	}

	/**
	 * Creates the components for the GUI presentation fo the panel.
	 */
	protected void buildControls() {
		// Outer grid: row 0 holds the name label, name field and Create GridSet box; row 1 the DSS
		// file field and header button; row 2 the CWMS box under the file field; row 3 the
		// pathname parts sub-panel, spanning three columns.
		setLayout(new GridBagLayout());
		Insets insets = new Insets(5, 0, 0, 5);
		setBorder(new TitledBorder("Output"));

		_namelabel = new JLabel("Grid Set Name:");
		_namelabel.setDisplayedMnemonic('g');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;

		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(_namelabel, gbc);

		_gridSetName = new RmaJTextField("");
		_namelabel.setLabelFor(_gridSetName);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(_gridSetName, gbc);

		_createGridSet = new RmaJCheckBox("Create GridSet", true);
		_createGridSet.setMnemonic('c');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(_createGridSet, gbc);

		JLabel label = new JLabel("DSS File:");
		label.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(label, gbc);

		_dssFile = new RmiFileChooserField();
		Vector filters = new Vector(1);
		filters.add("*.dss");
		_dssFile.setFilters(filters);

		label.setLabelFor(_dssFile);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = insets;
		// Adds 200 pixels to the file field's minimum width so a path stays readable when the
		// dialog is narrow.
		gbc.ipadx = 200;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(_dssFile, gbc);

		_useCWMSFileNames = new RmaJCheckBox("Use CWMS File Naming");
		_useCWMSFileNames.setMnemonic('C');

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = RMAInsets.insets(0, 0, 2, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		add(_useCWMSFileNames, gbc);

		_headerButton = new JButton("Set Header Info...");
		_headerButton.setMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add(_headerButton, gbc);

		// Nested grid with labels in row 0 and inputs in row 1; columns 0 to 3 hold the A, B, C
		// and F parts.
		JPanel pathPartsPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		add(pathPartsPanel, gbc);

		_gridTypelabel = new JLabel("Grid Type");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_gridTypelabel, gbc);

		// The A, B and F parts start read-only; each setupFor... method decides which of them the
		// user may edit.
		_aPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_aPart.setEditable(false);
		_aPart.setUppercaseOnly(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_aPart, gbc);

		_locationLabel = new JLabel("Location");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_locationLabel, gbc);

		_bPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_bPart.setEditable(false);
		_bPart.setUppercaseOnly(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_bPart, gbc);

		_parameterLabel = new JLabel("Parameter");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_parameterLabel, gbc);

		// Editable so a parameter missing from the preset list can be typed in.
		_cPartCombo = new RmaJComboBox(paramModel);
		_cPartCombo.setEditable(true);
		_cPartCombo.setEnabled(true);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_cPartCombo, gbc);

		_versionLabel = new JLabel("Version");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_versionLabel, gbc);

		_fPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_fPart.setEditable(false);
		_fPart.setUppercaseOnly(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		pathPartsPanel.add(_fPart, gbc);

		JButton createPropButton = new JButton("Create Script");

		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		_headerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				headerInfo();
			}
		});

		// Enables the name field only while the box is checked; getGridSetName returns null when
		// unchecked, whatever the field holds.
		_createGridSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_createGridSet.isSelected()) {
					_gridSetName.setEnabled(true);
				} else {
					_gridSetName.setEnabled(false);
				}
			}
		});

		// Checking the box switches the chooser to directory mode. An empty field gets the default
		// grid directory from RMAIO.parsePathName; a path whose last dot starts ".dss" is cut to
		// its directory, so "/work/out.dss" becomes "/work"; a path with no dot is left as is.
		// Unchecking returns to file mode without restoring any file name.
		_useCWMSFileNames.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_useCWMSFileNames.isSelected()) {
					_dssFile.setOpenDirectory();
					String file = _dssFile.getText();

					if (file.length() == 0) {
						_dssFile.setText(RMAIO.parsePathName("$CWMS_HOME/dated/db/grid"));
					} else {
						int idx = file.lastIndexOf(".");

						if (idx == -1) {
							return;
						}
						if (file.substring(idx).equalsIgnoreCase(".dss")) {
							_dssFile.setText(RMAIO.getDirectoryFromPath(file));
						}
					}
				} else {
					_dssFile.setOpenFile();
				}
			}
		});

		createPropButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createPropFile();
			}
		});

		_nameFL = new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				if (e.isTemporary()) {
					return;
				}

				gridSetExists(_gridSetName.getText());
			}
		};

		// When focus leaves the field outside CWMS mode, ".dss" is added unless the text after the
		// last dot is already ".dss", ignoring case. Examples: "rain" becomes "rain.dss",
		// "rain.txt" becomes "rain.txt.dss", "RAIN.DSS" is kept, and "my.dir/rain" becomes
		// "my.dir/rain.dss", because the text after its last dot is ".dir/rain".
		_dssFile.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String s = _dssFile.getText();
				if (_useCWMSFileNames.isSelected()) {
					return;
				}

				if (s.length() > 0) {
					int idx = s.lastIndexOf(".");
					if (idx == -1) {
						_dssFile.setText(s + ".dss");
					} else {
						if (!s.substring(idx).equalsIgnoreCase(".dss")) {
							_dssFile.setText(s + ".dss");
						}
					}
				}
			}
		});

		// The CWMS option appears only for a networked client. When hidden it is forced off, so
		// isCWMSFilename returns false and the focus listener keeps adding the extension.
		_useCWMSFileNames.setVisible(ClientApp.app().networked);

		if (!_useCWMSFileNames.isVisible()) {
			_useCWMSFileNames.setSelected(false);
		}
	}

	/**
	 * The dialog is created on first use and reused, so it keeps its window between calls. The
	 * cast requires this panel to sit inside a Dialog window. The current type and units are
	 * loaded before showing, and wasCanceled is read as soon as setVisible returns; a cancel
	 * leaves both stored values unchanged.
	 */
	private void headerInfo() {
		if (_headerDialog == null) {
			Dialog owner = (Dialog) SwingUtilities.windowForComponent(this);
			_headerDialog = new GridHeaderInfoDialog(owner, true);
		}

		_headerDialog.fillForm(_dataType, _dataUnits);
		_headerDialog.setVisible(true);

		if (_headerDialog.wasCanceled()) {
			return;
		}

		_dataType = _headerDialog.getDataType();
		_dataUnits = _headerDialog.getUnits();
	}

	/**
	 * Bring up a file chooser to select the name of the output DSS file.
	 */
	private void browse() {
		// The wait cursor is reset after the chooser closes and before the cancel test, so it is
		// restored on cancel too.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Vector filters = new Vector();
		filters.addElement("*.dss");

		String directory;
		// The start directory comes from the field. Empty text uses the workspace path. A full
		// path is used as is. A relative path is joined to the workspace, so workspace "/ws" and
		// "out.dss" give "/ws/out.dss".
		if (_dssFile.getText().equals("")) {
			directory = ClientApp.app().Workspace().getWorkspacePath();
		} else {
			String currentPath = _dssFile.getText();
			if (RMAIO.isFullPath(currentPath)) {
				directory = _dssFile.getText();
			} else {
				directory = new StringBuilder().append(ClientApp.app().Workspace().getWorkspacePath()).append("/")
						.append(_dssFile.getText()).toString();
			}
		}

		RmiFileDialog chooser = new RmiFileDialog(ClientApp.app().frame(), true, directory, filters);

		chooser.setSaveTitle();
		chooser.setVisible(true);

		setCursor(Cursor.getDefaultCursor());
		if (chooser.isCanceled()) {
			return;
		}
		String filename = chooser.getIdentifier().getPath();

		if (filename != null) {
			// Stored relative to the workspace, the same form getDssFile returns.
			_dssFile.setText(ClientApp.app().Workspace().getRelativePath(filename));
		}
	}

	/**
	 * Calls parent's method that creates the script data.
	 */
	private void createPropFile() {
		_parent.createPropFile();
	}

	/**
	 * Returns the seleced DSS File name.
	 *
	 * @return the name of the selected DSS file
	 */
	public String getDssFile() {
		// The field text is converted to a workspace-relative path on each call, not when it is
		// entered.
		return (ClientApp.app().Workspace().getRelativePath(_dssFile.getText()));
	}

	/**
	 * Returns the value of the Create GridSet checkbox (checked or not
	 * checked).
	 *
	 * @return Create Grid Set checkbox value
	 */
	public boolean getCreateGridSet() {
		return _createGridSet.isSelected();
	}

	/**
	 * Returns the name of the grid set written to the DSS file.
	 *
	 * @return the name of the grid set written to the DSS file
	 */
	public String getGridSetName() {
		// Visibility is not checked here, only the checkbox.
		if (_createGridSet.isSelected()) {
			return _gridSetName.getText();
		} else {
			return null;
		}
	}

	/**
	 * Returns the values of the path name text fields as a String array.
	 *
	 * @return values of path name text fields
	 */
	public String[] getPathNames() {
		// Fixed order A, B, C, F. The C entry is null when the combo has no selection; the other
		// entries may be empty strings, since only isValidData checks them.
		String[] parts = new String[4];

		parts[0] = _aPart.getText();
		parts[1] = _bPart.getText();
		parts[2] = (String) _cPartCombo.getSelectedItem();
		parts[3] = _fPart.getText();

		return parts;
	}

	public String getParameter() {
		return (String) _cPartCombo.getSelectedItem();
	}

	/**
	 * A null parameter selects index 0, the first preset, "PRECIP".
	 */
	public void setParameter(String param) {
		if (param != null) {
			_cPartCombo.setSelectedItem(param);
		} else {
			_cPartCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Checks that the data entered in the GUI is valid, showing a message
	 * for the first problem found.
	 *
	 * @return <code>true</code> if the data is valid; otherwise
	 *         <code>false</code>
	 */
	public boolean isValidData() {
		// Checks run in a fixed order and only the first problem is reported. The name is required
		// only while its field is visible and Create GridSet is checked. The path-part checks test
		// isEnabled, not editability, and the setupFor... methods change only editability, so
		// read-only parts are checked too.
		String msg = null;
		JTextField field = null;

		if (_gridSetName.isVisible() && _createGridSet.isSelected() && _gridSetName.getText().length() < 1) {
			msg = "Please enter an Output Grid Set Name";
			field = _gridSetName;
		} else if (_dssFile.getText().length() < 1) {
			msg = "Please enter a DSS File name";
			field = _dssFile;
		} else if (_aPart.isEnabled()) {
			if (_aPart.getText().length() < 1) {
				msg = "Please enter a Grid Type";
				field = _aPart;
			} else if (_type == HDP_IMPORT_TYPE) {
				String apart = _aPart.getText();
				if (!apart.equals(SHG) && !apart.equals(HRAP)) {
					msg = "Invalid Grid Type. Must be either SHG or HRAP";
					field = _aPart;
				}
			} else if (_type == NETCDF_IMPORT_TYPE) {
				String apart = _aPart.getText();
				if (!apart.equals(SHG) && !apart.equals(HRAP) && !apart.equals(ALL)) {
					msg = "Invalid Grid Type. Must be either SHG, HRAP or ALL";
					field = _aPart;
				}
			}
		}
		// The second chain runs only when the first found nothing, so the grid type message is not
		// overwritten by a later check.
		if (msg != null) {
			// The grid type check above already found a problem.
		} else if (_bPart.isEnabled() && _bPart.getText().length() < 1) {
			msg = "Please enter the Location";
			field = _bPart;
		} else if (((String) _cPartCombo.getSelectedItem()) == null) {
			msg = "Please choose the Parameter (C-Part)";
			field = null;
		} else if (_fPart.isEnabled() && _fPart.getText().length() < 1) {
			msg = "Please enter the Version";
			field = _fPart;
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(this, msg);
			if (field == null) {
				_cPartCombo.requestFocus();
			} else {
				field.requestFocus();
			}
			return false;
		}
		// After the field checks pass, the name text is checked for an existing grid set whether
		// or not Create GridSet is checked; gridSetExists shows its own message and focuses the
		// name field.
		if (gridSetExists(_gridSetName.getText())) {
			return false;
		}
		return true;
	}

	/**
	 * Initializes the a, b and f path name fields for a Extract From Grid
	 * application.
	 *
	 * @param gridType  grid type
	 * @param parameter parameter (PRECIP, TEMP, etc.)
	 * @param version   version
	 */
	public void setupForExtract(String gridType, String parameter, String version) {
		// B keeps its current text and _type keeps its previous value, so grid type validation
		// follows the last kind set before this call.
		_aPart.setEditable(false);
		_aPart.setText(gridType);

		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem(parameter);

		_fPart.setEditable(true);
		_fPart.setText(version);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
	}

	/**
	 * Initializes the a, b and f path name fields for a grid conversion
	 * application.
	 *
	 * @param location  location
	 * @param parameter parameter (PRECIP, TEMP, etc.)
	 * @param version   version
	 */
	public void setupForConversion(String location, String parameter, String version) {
		// The grid type is fixed to SHG and read-only; location and version come from the caller
		// and stay editable.
		_aPart.setEditable(false);
		_aPart.setText(SHG);

		_bPart.setText(location);
		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem(parameter);

		_fPart.setEditable(true);
		_fPart.setText(version);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);

		_type = CONVERSION_TYPE;
	}

	/**
	 * Initializes the a, b and f path name fields for a Grid Calculator
	 * application.
	 *
	 * @param gridType grid type
	 * @param location location
	 */
	public void setupForExpression(String gridType, String location) {
		// The parameter combo is left as it was; only grid type and location are filled in.
		_aPart.setEditable(false);
		_aPart.setText(gridType);

		_bPart.setEditable(true);
		_bPart.setText(location);

		_fPart.setEditable(true);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		_type = EXPRESSION_TYPE;
	}

	/**
	 * Initializes the a, b and f path name fields for a Time Series from Grid
	 * application.
	 *
	 * @param gridType  grid type
	 * @param location  location
	 * @param parameter parameter (PRECIP, TEMP, etc.)
	 * @param version   version
	 */
	public void setupForTimeSeries(String gridType, String location, String parameter, String version) {
		// Location is shown read-only here, unlike the other setups; a null parameter falls back
		// to the first preset.
		_aPart.setEditable(false);
		_aPart.setText(gridType);

		_bPart.setEditable(false);
		_bPart.setText(location);

		if (parameter != null) {
			_cPartCombo.setSelectedItem(parameter);
		} else {
			_cPartCombo.setSelectedIndex(0);
		}
		_fPart.setEditable(true);
		_fPart.setText(version);

		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		_type = TIME_SERIES_TYPE;
	}

	/**
	 * Initializes the a, b and f path name fields for a Mosaic application.
	 *
	 * @param gridType  grid type
	 * @param location  location
	 * @param parameter parameter (PRECIP, TEMP, etc.)
	 * @param version   version
	 */
	public void setupForMosaic(String gridType, String location, String parameter, String version) {
		_aPart.setEditable(false);
		_aPart.setText(gridType);

		_bPart.setEditable(true);
		_bPart.setText(location);

		if (parameter != null) {
			_cPartCombo.setSelectedItem(parameter);
		} else {
			_cPartCombo.setSelectedIndex(0);
		}
		_fPart.setEditable(true);
		_fPart.setText(version);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		// Uses 'e' for Version in this setup, while the other setups use 'v'.
		_versionLabel.setDisplayedMnemonic('e');
		_versionLabel.setLabelFor(_fPart);

		_type = MOSIAC_TYPE;
	}

	/**
	 * Initializes the controls for a Import from NetCDF application.
	 */
	public void setupForNetCdfImport() {
		// In import setups all four parts are editable and the name row is hidden, so isValidData
		// skips the name check because the field is invisible.
		_gridTypelabel.setDisplayedMnemonic('g');

		_aPart.setEditable(true);
		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem("PRECIP");

		_fPart.setEditable(true);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		setGridSetNameVisible(false);

		_type = NETCDF_IMPORT_TYPE;
	}

	/**
	 * Initializes the controls for a Import from HDP application.
	 */
	public void setupForHDPImport() {
		_gridTypelabel.setDisplayedMnemonic('g');

		_aPart.setEditable(true);
		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem("PRECIP");

		_fPart.setEditable(true);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		setGridSetNameVisible(false);

		_type = HDP_IMPORT_TYPE;
	}

	/**
	 * Initializes the controls for a Import from XMRG application.
	 */
	public void setupForXMRGImport() {
		_gridTypelabel.setDisplayedMnemonic('g');
		_aPart.setEditable(true);
		// Defaults the grid type to ALL with a tooltip listing the choices. XMRG_IMPORT_TYPE adds
		// no grid type rule in isValidData, so any non-empty value passes.
		_aPart.setText(ALL);
		_aPart.setToolTipText("SHG, HRAP, or ALL");

		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem("PRECIP");

		_fPart.setEditable(true);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		// Hiding the button means getDataType and getDataUnits keep their defaults for this kind.
		_headerButton.setVisible(false);

		setGridSetNameVisible(false);

		_type = XMRG_IMPORT_TYPE;
	}

	/**
	 * Initializes the controls for a Import from ASCII application.
	 */
	public void setupForASCIIImport() {
		_gridTypelabel.setDisplayedMnemonic('g');
		_aPart.setEditable(true);

		_bPart.setEditable(true);

		_cPartCombo.setSelectedItem("PRECIP");
		_cPartCombo.setEditable(true);
		_fPart.setEditable(true);

		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);

		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);

		setGridSetNameVisible(false);

		_type = ASCII_IMPORT_TYPE;
	}

	/**
	 * Label, field and checkbox are shown or hidden together; isValidData decides whether the name
	 * is required from the field's visibility.
	 */
	public void setGridSetNameVisible(boolean b) {
		_namelabel.setVisible(b);
		_gridSetName.setVisible(b);
		_createGridSet.setVisible(b);
	}

	/**
	 * Clear the text from all user interface fields.
	 */
	public void clear() {
		// Leaves checkbox states, _type and the header type and units unchanged.
		clearPathParts();
		_gridSetName.setText("");
		_dssFile.setText("");
	}

	/**
	 * Clear the text from the path pattern fields.
	 */
	public void clearPathParts() {
		_aPart.setText("");
		_bPart.setText("");
		// The combo goes back to the first preset instead of an empty selection, so the parameter
		// check in isValidData still passes after clearing.
		_cPartCombo.setSelectedIndex(0);
		_fPart.setText("");
	}

	public void setAPart(String newApart) {
		_aPart.setText(newApart);
	}

	/**
	 * Verify gridset exists in file. If it does pop up a dialog saying that and
	 * return true.
	 */
	public boolean gridSetExists(String gsName) {
		// The parent answers the question. On a match a message is shown and focus goes to the
		// name field, even when that field is hidden by an import setup.
		String name = gsName;
		if (_parent.gridSetExists(gsName)) {
			JOptionPane.showMessageDialog(this, "GridSet " + name + " already exists. Please enter a different name");
			_gridSetName.requestFocus();
			return true;
		}
		return false;
	}

	public int getDataType() {
		return _dataType;
	}

	public String getDataUnits() {
		return _dataUnits;
	}

	public boolean isCWMSFilename() {
		return _useCWMSFileNames.isSelected();
	}
}
