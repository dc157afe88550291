/*
 * Computes area-weighted mean values of a chosen grid set over the basins in a grid cell parameter
 * file, and writes one time series per basin to an output DSS file. Choosing a grid set opens it
 * through the workspace, fills the time window and pathname fields from it, then unloads it.
 * Pressing OK runs isValidForm, which checks the fields and the grid extents, and then saveForm,
 * which reopens the cell file, averages each grid in the window into one MAPItem per basin and
 * passes the items to saveMap. The lists in the two file combos persist as application properties,
 * read by fillForm and written by saveUserData.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DSSIdentifier;
import hec.io.GridCellFile;
import hec.io.GridCellFileEntry;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.RunTimeWindow;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.awt.text.DssPathnamePartDocument;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Shares the selected grid set, the header choices and the combo lists as state across the
 * selection, validation and save handlers.
 */
public class MeanArealValueDialog extends RMAJDialog
{
	private RmaJComboBox _gridSetCombo;
	private RmaJComboBox _gridCellFileCombo;
	private JButton _selectGridCellFileBtn;
	private RmaJComboBox _paramFileSysCombo;
	private TimeSeriesOptionsPanel _timeWindowPanel;

	private ButtonCmdPanel _cmdPanel;

	private RmaJComboBox _outputDssCombo;
	private JButton _outputDssBtn;
	private JButton _headerBtn;

	private RmaJTextField _aPartFld;
	private RmaJTextField _cPartFld;
	private RmaJTextField _dPartFld;
	private RmaJTextField _fPartFld;

	/**
	 * Holds the manager opened by the last grid set selection, or null when that open failed or
	 * nothing has been chosen yet. isValidForm rejects the form while it is null, and saveForm and
	 * saveMap read grids and the DSS file manager from it.
	 */
	private GridDataManager _gridSet;

	/**
	 * Set by areExtentsOk to the parsed grid cell file; saveForm parses the file again into its
	 * own local variable instead of using this one.
	 */
	private GridCellFile _gsFile;
	private GridHeaderInfoDialog _headerDialog;
	private String _dataUnits = "MM";
	private String _dataType = "PER-CUM";
	/**
	 * Stays true until the header dialog is accepted once. While it is true, saveForm takes the
	 * units from the first grid in the window that has a GridInfo, not from _dataUnits.
	 */
	private boolean _defaultHeaderInfo = true;

	/**
	 * Builds the widgets first so the listeners have components to attach to, then fills the combo
	 * models. setSize after pack replaces the packed size with a fixed 530 by 450.
	 */
	public MeanArealValueDialog(Frame parent)
	{
		super(parent, false);

		buildControls();
		addListeners();
		fillForm();
		pack();
		setSize(530, 450);
		setLocationRelativeTo(getParent());
	}

	/**
	 * Lays out every row with one reused GridBagConstraints, so each field is set again for each
	 * component. A leftover value, such as the gridwidth of 2 given to the grid set combo, would
	 * otherwise carry into the next cell. Rows 2 and 6 to 9 hold nothing and take no height, so
	 * the command panel at row 10 sits directly under the output panel.
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Mean Areal Value");

		// Make the input grid widgets.
		JLabel label = new JLabel("Input Grid Set:");	// 0,0
		label.setDisplayedMnemonic('I');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_gridSetCombo = new RmaJComboBox();		// 1,0
		label.setLabelFor(_gridSetCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_gridSetCombo, gbc);

		label = new JLabel("Grid Cell Parameter File:");	// 0,1
		label.setDisplayedMnemonic('G');
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_gridCellFileCombo = new RmaJComboBox( new RMAListModel(true));
		_gridCellFileCombo.setEditable(true);
		label.setLabelFor(_gridCellFileCombo);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5500;
		getContentPane().add(_gridCellFileCombo, gbc);

		_selectGridCellFileBtn = new JButton("...");	// 2,1
		_selectGridCellFileBtn.setMargin(RMAInsets.INSETS0000);
		_selectGridCellFileBtn.setToolTipText("Select Grid Cell Parameter File");
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5005;
		getContentPane().add(_selectGridCellFileBtn, gbc);

		label = new JLabel("Parameter File System:");	// 0,3
		label.setDisplayedMnemonic('P');
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(label, gbc);
		// The three system names are fixed choices, and this combo is not editable. isValidForm
		// only checks that one is selected.
		Vector<String> params = new Vector<>();
		params.add("SHG");
		params.add("HRAP");
		params.add("Other");
		_paramFileSysCombo = new RmaJComboBox(params);
		label.setLabelFor(_paramFileSysCombo);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5500;
		getContentPane().add(_paramFileSysCombo, gbc);

		// The options panel comes from a factory method and spans all three columns.
		// gridSetSelectedAction loads it with the set's available times, and saveForm reads the
		// start and end times from it.
		_timeWindowPanel = TimeSeriesOptionsPanel.getOptionsPanel();
		gbc.gridx = 0;		// 0,4
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_timeWindowPanel, gbc);

		// Make output panel.
		JPanel outputPanel = new JPanel(new GridBagLayout());
		// The output panel takes part of any extra height through its weighty of 0.5. The same
		// constraints object then carries into the panel's own layout, which is why gridwidth is
		// set back to 1 for its first label.
		outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
		gbc.gridx = 0;		// 0,5
		gbc.gridy = 5;
		gbc.weightx = 1;
		gbc.weighty = .5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(outputPanel, gbc);

		label = new JLabel("DSS File:");	// 0,0
		label.setDisplayedMnemonic('D');
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		outputPanel.add(label, gbc);

		_outputDssCombo = new RmaJComboBox( new RMAListModel(true));
		_outputDssCombo.setEditable(true);
		label.setLabelFor(_outputDssCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5500;
		outputPanel.add(_outputDssCombo, gbc);

		_outputDssBtn = new JButton("...");
		_outputDssBtn.setToolTipText("Select Output DSS file.");
		_outputDssBtn.setMargin(RMAInsets.INSETS0000);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5005;
		outputPanel.add(_outputDssBtn, gbc);

		_headerBtn = new JButton ("Set Header Info...");
		_headerBtn.setMnemonic('S');
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		outputPanel.add(_headerBtn, gbc);

		// build DSS pathname panel
		JPanel dssPathPanel = new JPanel(new GridBagLayout());
		// The pathname part fields sit in a nested grid, with labels in row 0 above fields in row
		// 1. The interval field is read-only because gridSetSelectedAction fills it from the set's
		// time step.
		gbc.gridx = 0;		// 0,1
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS0000;
		outputPanel.add(dssPathPanel, gbc);

		label = new JLabel("Grid Type");	// 0,0
		label.setDisplayedMnemonic('G');
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(label, gbc);

		_aPartFld = new RmaJTextField();
		_aPartFld.setToolTipText("A Part");
		label.setLabelFor(_aPartFld);
		_aPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(_aPartFld, gbc);

		label = new JLabel("Parameter");		// 1,0
		label.setDisplayedMnemonic('P');
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(label, gbc);

		_cPartFld = new RmaJTextField();
		_cPartFld.setToolTipText("C Part");
		label.setLabelFor(_cPartFld);
		_cPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(_cPartFld, gbc);

		label = new JLabel("Interval");			// 2,0
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(label, gbc);

		_dPartFld = new RmaJTextField();
		_dPartFld.setEditable(false);
		_dPartFld.setToolTipText("D Part");
		_dPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(_dPartFld, gbc);

		label = new JLabel("Version");	// 3,0
		label.setDisplayedMnemonic('V');
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(label, gbc);

		_fPartFld = new RmaJTextField();
		_fPartFld.setToolTipText("F Part");
		label.setLabelFor(_fPartFld);
		_fPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPathPanel.add(_fPartFld, gbc);

		// Make the command panel widget.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);	// 0,10
		// The handler in addListeners tells the panel's buttons apart only by the event ID.
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	private void addListeners()
	{
		// A selection change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one. Returning on DESELECTED keeps the set from being opened twice for one
		// change.
		_gridSetCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.DESELECTED)
					return;

				gridSetSelectedAction();
			}
		});

		_selectGridCellFileBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectFileAction(_gridCellFileCombo, "Select Parameter File", null);
			}
		});

		_outputDssBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectFileAction(_outputDssCombo, "Select Output DSS File",
					new RMAFilenameFilter("*.dss", "HEC-DSS Files"));
			}
		});

		_headerBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				headerInfoAction();
			}
		});

		// A typed path is added to the list both when Enter is pressed in the editor and when the
		// editor loses focus. A path typed and left without Enter therefore still reaches the list
		// and, through saveUserData, the properties.
		_gridCellFileCombo.getEditor().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				Object item = _gridCellFileCombo.getEditor().getItem();
				addItemToCombo(_gridCellFileCombo, item);
			}
		});

		JTextField field = (JTextField) _gridCellFileCombo.getEditor().getEditorComponent();
		field.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// empty
			}

			@Override
			public void focusLost(FocusEvent e) {
				Object item = _gridCellFileCombo.getEditor().getItem();
				addItemToCombo(_gridCellFileCombo, item);
			}
		});

		_outputDssCombo.getEditor().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				Object item = _outputDssCombo.getEditor().getItem();
				addItemToCombo(_outputDssCombo, item);
			}
		});

		field = (JTextField) _outputDssCombo.getEditor().getEditorComponent();
		field.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// empty
			}

			@Override
			public void focusLost(FocusEvent e) {
				Object item = _outputDssCombo.getEditor().getItem();
				addItemToCombo(_outputDssCombo, item);
			}
		});

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// The branch for ID 8 validates, then saves, and hides only when both succeed, so
				// any failure leaves the dialog open. ID 4 hides without saving. Either hide
				// triggers saveUserData through the setVisible override.
				switch(e.getID())
				{
					case 8:
						if (isValidForm() == false)
							return;

						if (saveForm() == false)
							return;

						setVisible(false);
						break;
					case 4:
						setVisible(false);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Adds the item's string form unless a path already in the list matches it under
	 * RMAIO.pathsEqual, and selects only a newly added path. A null item changes nothing, and a
	 * duplicate returns without changing the selection.
	 */
	protected void addItemToCombo(RmaJComboBox fileCombo, Object item)
	{
		RMAListModel model = (RMAListModel)fileCombo.getModel();
		if (item != null)
		{
			int size = model.getSize();
			String path = item.toString();
			for (int i=0; i<size; ++i)
			{
				if (RMAIO.pathsEqual((String)model.get(i), path))
					return;
			}
			model.addElement(path);
			model.setSelectedItem(path);
		}
	}

	/**
	 * Creates the header dialog on first use and reuses it afterwards, prefilling it with the
	 * current type and units. A cancel leaves the type, units and default flag as they were. An
	 * accepted dialog clears _defaultHeaderInfo, so saveForm writes the chosen units instead of
	 * the grid's.
	 */
	private void headerInfoAction()
	{
		if (_headerDialog == null)
			_headerDialog = new GridHeaderInfoDialog(this, true, "");

		 _headerDialog.fillForm(_dataType, _dataUnits);
		 _headerDialog.setVisible(true);
		 if (_headerDialog.wasCanceled() == true)
		 	return;

		_defaultHeaderInfo = false;
		_dataType = _headerDialog.getDataTypeString();
		_dataUnits = _headerDialog.getUnits();
	}

	/**
	 * Checks the fields in a fixed order and reports only the first problem, moving focus to that
	 * widget. When every field is set, it returns the extent check's result, and that check may
	 * show its own dialogs. A selected item in an editable combo can be typed text, so a non-null
	 * path does not mean the file exists.
	 */
	protected boolean isValidForm()
	{
		Component comp = null;
		String msg = null;

		if (_gridSetCombo.getSelectedItem() == null)
		{
			comp = _gridSetCombo;
			msg = "Please select a Grid Set";
		}
		else if (_gridSet == null)
		{
			comp = _gridSetCombo;
			msg = "The selected Grid Set could not be opened";
		}
		else if (_gridCellFileCombo.getSelectedItem() == null)
		{
			comp = _gridCellFileCombo;
			msg = "Please select a Grid Cell Parameter File";
		}
		else if (_paramFileSysCombo.getSelectedItem() == null)
		{
			comp = _paramFileSysCombo;
			msg = "Please select a Parameter File System";
		}
		else if (_outputDssCombo.getSelectedItem() == null)
		{
			comp = _outputDssCombo;
			msg = "Please select an output DSS File";
		}

		if (comp != null)
		{
			JOptionPane.showMessageDialog(this, msg, "Invalid Form", JOptionPane.ERROR_MESSAGE);
			comp.requestFocus();
			return false;
		}

		return areExtentsOk();
	}

    /**
     * Opens the grid cell file through the remote file manager; a RemoteException is logged and
     * then handled as a failed open. Returns false when the open or read fails or when the set
     * gives no GridInfo. Returns true when every cell lies inside the set's bounds, and otherwise
     * returns the user's answer to the warning.
     */
    private boolean areExtentsOk()
    {
        _gsFile = new GridCellFile();
		Identifier id = new Identifier( (String)_gridCellFileCombo.getSelectedItem());

		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		Identifier openId = null;
		try
        {
			openId = fm.openFile(ClientApp.app().getUser(), id);
		}
		catch (RemoteException e)
        {
			System.out.println("areExtentsOk: RemoteException opening Grid Cell File" + e);
		}
		if (openId == null)
		{
			JOptionPane.showMessageDialog(this, "Failed to open GridCell file " + id.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (_gsFile.readFile(openId) == false)
		{
			JOptionPane.showMessageDialog(this, "Failed to read GridCell File " + openId.getPath(), "Read Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

        // The set was unloaded once its fields were filled; its catalog is read again.
        _gridSet.loadCatalog();
        GridInfo info = _gridSet.getGridInfo();
        if (info == null)
            return false;

        // The bounds run from the lower-left cell index to that index plus the cell count. For
        // lower-left (100, 200) with 50 by 40 cells, the rectangle spans x 100 to 150 and y 200 to
        // 240. These are passed to WorldRect as x-min, y-max, x-max, y-min.
        int lowerLeftX = info.getLowerLeftCellX();
        int lowerLeftY = info.getLowerLeftCellY();
        int upperRightX = lowerLeftX + info.getNumberOfCellsX();
        int upperRightY = lowerLeftY + info.getNumberOfCellsY();
		WorldRect bounds = new WorldRect(lowerLeftX,upperRightY,upperRightX,lowerLeftY);

		Vector<GridCellFileEntry> entries = _gsFile.getEntries();
		int size = entries.size();

		WorldPt wpt = new WorldPt();
		int missingCnt = 0;
		int cellCnt = info.getNumberOfCellsY() * info.getNumberOfCellsX();
		GridCellFileEntry entry;
		Vector<GridCellFileEntry.GridCell> cells;

		List<MissingGridItem> missing = new ArrayList<>();

		// For each basin entry, counts the cells whose coordinates fall outside the bounds.
		// missingCnt is reset for every entry, and an entry is listed only when at least one of
		// its cells falls outside.
		for (int i=0; i < size; ++i)
		{
			entry = (GridCellFileEntry)entries.get(i);
			cells = entry.getCells();
			missingCnt = 0;
			for (int c=0; c<cells.size(); ++c)
			{
				GridCellFileEntry.GridCell cell = cells.get(c);
				wpt.init(cell.x, cell.y);
				if (bounds.contains(wpt) == false)
					missingCnt++;
			}

			if (missingCnt > 0)
				missing.add(new MissingGridItem( entry.getBasinName() + " " + missingCnt + " of " + cellCnt + " cells missing.\n",  cellCnt/cells.size()));
		}

		if (missing.size() > 0)
		{
			// Sorts the entries in ascending order of the second value given to each
			// MissingGridItem.
			Collections.sort(missing);

			JPanel panel = new JPanel(new GridBagLayout());
			JLabel label = new JLabel("GridSet Coverage incomplete for these areas");
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.INSETS5505;
			panel.add(label, gbc);

			// Overrides the preferred viewport height, so the scroll pane asks for 300 pixels
			// however many lines the list holds.
			JTextArea area = new RmaJTextArea() {
				public Dimension getPreferredScrollableViewportSize()
				{
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 300;
					return d;
				}
			};
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RMAInsets.INSETS5505;
			panel.add(new JScrollPane(area), gbc);


			// List.toString joins the messages as "[a, b]". Stripping the brackets and commas
			// leaves each message on its own line, because every message already ends with a
			// newline; later lines start with the leftover space.
			String msg = missing.toString();
			msg = RMAIO.removeChar(msg, '[');
			msg = RMAIO.removeChar(msg, ',');
			msg = RMAIO.removeChar(msg, ']');
			area.setText(msg);
			area.setCaretPosition(0);
			area.setEditable(false);

			label = new JLabel("Do you want to continue?");
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.INSETS5505;
			panel.add(label, gbc);

			// Yes continues despite the incomplete coverage. No, or closing the dialog, returns
			// false, and the OK handler then stops before saving.
			int opt = JOptionPane.showConfirmDialog(this, panel, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (opt == JOptionPane.YES_OPTION)
				return true;

            return false;
        }

		return true;
	}

	/**
	 * Opens the chosen set through the workspace under the "gridUtil" key, loads its catalog and
	 * copies its times and pathname parts into the form. It then unloads the set while _gridSet
	 * keeps the reference.
	 */
	protected void gridSetSelectedAction()
	{
		Identifier id = (Identifier)_gridSetCombo.getSelectedItem();
		GridDataManager newManager = (GridDataManager)ClientApp.Workspace().openManager("gridUtil", id);
		// When the set cannot be opened, the fields are cleared and no set is held.
		if (newManager == null)
		{
			_gridSet = null;
			_timeWindowPanel.clearAvailDateTimes();
			_aPartFld.setText("");
			_cPartFld.setText("");
			_dPartFld.setText("");
			return;
		}

		newManager.loadCatalog();
		_gridSet = newManager;

		_timeWindowPanel.set(newManager);
		_timeWindowPanel.setEnabled(true);

		// parseDssPath returns the pathname parts in order, so indexes 0, 2 and 5 are the A, C and
		// F parts. The interval is the time step with spaces removed: "1 HOUR" becomes "1HOUR". A
		// null result leaves the fields as they were.
		String path = _gridSet.getPathName();
		Vector<String> v = DSSPathname.parseDssPath(path);
        if (v != null)
        {
            _aPartFld.setText( (String)v.get(0) );
    		_cPartFld.setText( (String)v.get(2) );
    		_dPartFld.setText( RMAIO.removeChar(_gridSet.getTimeStep(), ' ') );
    		_fPartFld.setText( (String)v.get(5) );
        }
		ClientApp.Workspace().unloadManager("gridUtil", id);
	}

	/**
	 * Shows the remote file chooser, and a cancel changes nothing. When a filter is given, its
	 * first extension with '*' removed is appended unless the lower-cased path already ends with
	 * it. For example, "out" becomes "out.dss", while "OUT.DSS" is kept as it is.
	 */
	protected void selectFileAction(RmaJComboBox fileCombo, String title, RMAFilenameFilter fileFilter)
	{
		RmiFileDialog chooser = new RmiFileDialog(this,true);
		chooser.setTitle(title);
		if (fileFilter != null)
		{
			List<RMAFilenameFilter> l = new ArrayList<>();
			l.add(fileFilter);
			chooser.setFileMask(l);
		}
		chooser.setVisible(true);

		if (chooser.isCanceled())
			return;

		Identifier id = chooser.getIdentifier();
		String path = id.getPath();
		if (fileFilter != null)
		{
			// Make sure the file has the first filter extension.
			String extension = fileFilter.getExtensions()[0];
			extension = RMAIO.removeChar(extension, '*');
			if (path.toLowerCase().endsWith(extension) == false)
				path = path.concat(extension);
		}

		fileCombo.addItem(path);
		fileCombo.setSelectedItem(path);
	}

	/**
	 * Shows a wait cursor for the whole run and restores it in the finally block, so every early
	 * return also resets it. Returns false when the cell file cannot be opened or read, or when
	 * the time series cannot be generated. Write failures in saveMap only produce a warning, and
	 * true is still returned.
	 */
	protected boolean saveForm()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
	    {
			GridCellFile gsFile = new GridCellFile();
			Identifier id = new Identifier( (String)_gridCellFileCombo.getSelectedItem());
			RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
			Identifier openId = null;
			try
			{
				openId = fm.openFile(ClientApp.app().getUser(), id);
			}
			catch (RemoteException e)
			{
				System.out.println("saveForm: RemoteException opening Grid Cell File" + e);
			}
			if (openId == null)
			{
				JOptionPane.showMessageDialog(this, "Failed to open file " + id.getPath(), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (gsFile.readFile(openId) == false)
			{
				JOptionPane.showMessageDialog(this, "Failed to read GridCell File " + openId.getPath(), "Read Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// gridCnt counts every grid in the set; the window test below decides which of them
			// contribute values.
			int gridCnt = _gridSet.getListSize();
			Vector entries = gsFile.getEntries();
			int entryCnt = entries.size();
			HashMap<String, MAPItem> mapItems = new HashMap<>();

			String outputFile = (String)_outputDssCombo.getSelectedItem();
			outputFile = ClientApp.Workspace().makeAbsolutePath(outputFile);
			String dir = RMAIO.getDirectoryFromPath(outputFile);

			HecTime t1 = _timeWindowPanel.getStartTime();
			HecTime t2 = _timeWindowPanel.getEndTime();

			String epart = RMAIO.removeChar(_gridSet.getTimeStep(), ' ');
			epart.toLowerCase();
			DSSPathname pathname = new DSSPathname();
			// The interval and the C part used for every output path come from the grid at map
			// position 0.
			_gridSet.setMapPosition(0);
			String dssPath = _gridSet.getPathName();
			pathname.setPathname(dssPath);

			// The regular series from t1 to t2 at the set's interval supplies the output times and
			// the value count. That count replaces the RunTimeWindow step count, and only the
			// series' times and length are used afterwards.
			RunTimeWindow rtw = new RunTimeWindow(t1, t2, null);
			rtw.setTimeStep(epart);
			int totalForecastEntries = rtw.getNumSteps();
			TimeSeriesContainer tsc = null;
			try
			{
				HecMath math = HecMath.generateRegularIntervalTimeSeries(t1.toString(), t2.toString(), epart,Double.NEGATIVE_INFINITY);
				tsc = (TimeSeriesContainer)math.getData();
			}
			catch (HecMathException e)
			{
				System.out.println("saveForm: HecMathException " + e);
				return false;
			}
			totalForecastEntries = tsc.values.length;
			GridCellFileEntry cellEntry;
			MAPItem mapItem;

			// Builds one MAPItem per basin, keyed by basin name. Entries with the same name share
			// a key, and the later item replaces the earlier one in the map.
			for (int g=0; g < entryCnt; ++g)
			{
				cellEntry = (GridCellFileEntry)entries.get(g);
				mapItem = new MAPItem(cellEntry.getBasinName(), cellEntry.getCells().size(), _fPartFld.getText(), epart, pathname.cPart(), t1, totalForecastEntries, dir);
				mapItem.dssid.setTimeWindow(t1, t2);
				mapItems.put(cellEntry.getBasinName(), mapItem);
			}

			// For each grid in the set,
			// multiply the precip value by the area for each cell
			// falling inside each of the entries of the gsFile
			// and keep a sum for each entry in the file.  When all
			// the cells have been done for a particular grid, normalize
			// each of the entry sums (divide by area sum for that entry).
			// Then loop over the entries and add to the mapItem.
			HecTime temp = new HecTime();
			double gridValue;
			// When header info has been chosen, the user's units are fixed here. Otherwise units
			// stays null until the first grid in the window that has a GridInfo supplies them.
			String units = _defaultHeaderInfo ? null : _dataUnits;
			// Visits the grids by map position and parses each grid pathname's E part as its time.
			// Grids before t1 are skipped, and the first grid after t2 ends the loop, so this
			// relies on positions running in ascending time.
			for (int i = 0; i < gridCnt; i++)
			{
				_gridSet.setMapPosition(i);
				dssPath = _gridSet.getPathName();
				pathname.setPathname(dssPath);
				temp.set(pathname.ePart());
				if(temp.lessThan(t1) )
					continue;
				else if (temp.greaterThan(t2) )
						break;

				GridData gridData = _gridSet.getGridData();
				if (units == null && _defaultHeaderInfo)
				{
					GridInfo gridInfo = _gridSet.getGridInfo();
					if (gridInfo != null)
						units = gridInfo.getDataUnits();
				}

				for (int j = 0; j < entryCnt; j++)
				{
					cellEntry = (GridCellFileEntry)entries.get(j);
		            if (cellEntry != null)
		            {
		            	double sum = 0d;
		            	double sumArea = 0d;
		                Vector<GridCellFileEntry.GridCell> cells = cellEntry.getCells();
		                GridCellFileEntry.GridCell cell;
		                for(int k=0;k<cells.size(); k++)
		                {
		                	cell = cells.get(k);
			                // A missing grid makes every cell the sentinel value. Cells holding
			                // that value are left out of both the weighted sum and the area sum.
			                if (gridData != null)
			                	gridValue = gridData.getValueAt(cell.x, cell.y);
			                else
			                	gridValue = -3.4028234663852886E38;
			                if (gridValue != -3.4028234663852886E38)
			                {
				                sum += (gridValue * cell.area);
				                sumArea += cell.area;
			                }
		                }

		                // Area-weighted mean: cells valued 2 and 4 with areas 1 and 3 give (2*1 +
		                // 4*3) / (1 + 3) = 3.5. When no cell had a value, sumArea stays 0 and the
		                // basin gets HecMath.UNDEFINED instead of a division by zero.
		                if (sumArea > 0d)
		                	sum /= sumArea;
		                else
		                	sum = HecMath.UNDEFINED;

		                // Each grid accepted in the window appends one value per basin, in grid
		                // order.
		                mapItem = mapItems.get( cellEntry.getBasinName());
		                if (mapItem != null)
		                	mapItem.setNext(sum);
		                else
		                	System.out.println("saveForm: " + cellEntry.getBasinName() + " unable to reference mapItem! - discarding values");
		            }
		        }
			}

			// Falls back to _dataUnits when neither the header dialog nor any grid supplied a
			// unit.
			saveMap(mapItems, tsc.times, units != null ? units : _dataUnits);
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}

		return true;
	}

	/**
	 * Writes one regular time series per MAPItem through the grid set's DSS file manager, reusing
	 * a single container and setting its fields again on each pass. A negative return from write,
	 * or an exception, is logged and the item counted as unsaved. The user is then warned once,
	 * with the saved and expected counts.
	 */
	private void saveMap(HashMap<String, MAPItem> mapItems, int[] times, String units)
	{
		Collection<MAPItem> c = mapItems.values();
		Iterator<MAPItem> iter = c.iterator();
		MAPItem mapItem;
		DSSPathname path = new DSSPathname();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		DSSManager dssFm = _gridSet.getDSSFileManager();
		int savedCnt = 0;
		int shouldSaveCnt = mapItems.size();
		while(iter.hasNext())
		{
			mapItem = iter.next();
			try
			{
				path.setPathname(mapItem.dssid.getDSSPath());
				tsc.fullName = path.pathname();
				tsc.fileName = mapItem.dssid.getFileName();
				tsc.watershed = path.aPart();
				tsc.location = path.bPart();
				tsc.parameter = path.cPart();
				tsc.version = path.fPart();
				tsc.type = _dataType;
				tsc.timeZoneRawOffset = 0;
				tsc.timeZoneID = "UTC";
				tsc.units = units;
				tsc.numberValues = times.length;
				tsc.values = mapItem.values;
				// The interval comes from the item's E part. The start written is the window start
				// moved one interval later, and the end is the window end.
				String sinterval = path.getEPart();
				int interval = HecTimeSeriesBase.getIntervalFromEPart(sinterval);
				int mins = mapItem.dssid.getStartTime().value();
				tsc.startTime = mins + interval;
				tsc.endTime = mapItem.dssid.getEndTime().value();
				tsc.interval = interval;
				tsc.times = times;
				int rv;

				if ((rv = dssFm.write(tsc)) < 0)
					System.out.println("saveMap:Failed to save Mean Areal Precip Data for " + path + " rv=" + rv);
				else
					savedCnt++;
			}
			catch(Exception e)
			{
				System.out.println("saveMap: Error saving Mean Areal Precip data for " + tsc.fileName + ":" + tsc.fullName + " Error " + e);
			}
		}

		if(savedCnt != shouldSaveCnt)
			JOptionPane.showMessageDialog(this, "Saved " + savedCnt + " of " + shouldSaveCnt + " paths.", "Warning",  JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Grid sets come from the workspace's list of managers of this class. The file lists are read
	 * from numbered properties such as "GridCellFile0" and "GridCellFile1", stopping at the first
	 * index with no value.
	 */
	private void fillForm()
	{
		Vector<Identifier> idList = ClientApp.Workspace().getManagerIDList("gridUtil", GridDataManager.class.getName());
		RMAListModel newModel = new RMAListModel(true, idList);
		_gridSetCombo.setModel(newModel);

		newModel = new RMAListModel(true);
		_gridCellFileCombo.getModel();
		int idx = 0;
		String path;
		while(true)
		{
			path = ClientApp.app().getAppProp("GridCellFile" + idx++);
			if (path != null)
				newModel.addElement(path);
			else
				break;
		}
		_gridCellFileCombo.setModel(newModel);

		newModel = new RMAListModel(true);
		idx = 0;
		while(true)
		{
			path = ClientApp.app().getAppProp("MapDssFile" + idx++);
			if (path != null)
				newModel.addElement(path);
			else
				break;
		}
		_outputDssCombo.setModel(newModel);
	}

    /**
     * Hiding the dialog by any route, including OK and Cancel, writes the combo lists back to the
     * properties.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible == false)
        	saveUserData();
    }

	/**
	 * Writes each list entry under its own index, so a list of three paths sets GridCellFile0
	 * through GridCellFile2 and fillForm reads them back in the same order.
	 */
	private void saveUserData()
	{
		ComboBoxModel model = _gridCellFileCombo.getModel();
		int i;
		for (i=0; i<model.getSize(); ++i)
			ClientApp.app().putAppProp("GridCellFile" + i, (String)model.getElementAt(i));

		model = _outputDssCombo.getModel();
		for (i=0; i<model.getSize(); ++i)
			ClientApp.app().putAppProp("MapDssFile" + i, (String)model.getElementAt(i));
	}

	/**
	 * Collects one basin's mean values in step order, together with the DSS identifier they are
	 * written to. As an inner class, it reads the output file from the dialog's combo when
	 * constructed.
	 */
	public class MAPItem
	{
		public String basinName;
		public DSSIdentifier dssid;
		public double[] values;
		public int idx = 0;
		public int numCells;

		public MAPItem(String name, int numberOfCells, String fpart, String epart, String cpart, HecTime start, int numValues, String workspaceDir)
		{
			basinName = name;
			String outputDssFile = ClientApp.Workspace().makeAbsolutePath((String)_outputDssCombo.getSelectedItem());
			// The path has empty A and D parts and the basin name as its B part. Name "BASIN1"
			// with C "PRECIP", E "1HOUR" and F "OBS" gives "//BASIN1/PRECIP//1HOUR/OBS/".
			dssid = new DSSIdentifier(outputDssFile, "//" + name + "/" + cpart + "/" + "/" + epart + "/" + fpart + "/");
			values = new double[numValues];
			numCells = numberOfCells;
			// Every slot starts at the sentinel value, so a step that receives no grid still holds
			// it when written.
			for(int i=0;i<values.length;i++)
				values[i] = -3.4028234663852886E38;
		}

		/**
		 * Stores the value in the next slot and advances idx. More than values.length calls throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public void setNext(double val)
		{
			values[idx++] = val;
		}
	}

	/**
	 * Selects the first grid set whose Identifier name equals the manager's name. A null manager,
	 * or no matching name, leaves the selection unchanged.
	 */
	public void setSelectedGridSet(GridDataManager gridData)
	{
		if (gridData == null)
			return;

		String name = gridData.getName();
		ComboBoxModel model = _gridSetCombo.getModel();
		int i;
		for (i=0; i<model.getSize(); ++i)
		{
			Identifier id = (Identifier)model.getElementAt(i);
			if (name.equals(id.getName()))
			{
				// Choosing the entry already chosen fires no event, so the set is read here.
				if (_gridSetCombo.getSelectedIndex() == i && _gridSet == null)
					gridSetSelectedAction();
				_gridSetCombo.setSelectedIndex(i);
				break;
			}
		}

	}

	/**
	 * Pairs a coverage message with a sort key. toString returns only the message, so the list's
	 * string form shows just the text.
	 */
	class MissingGridItem implements Comparable<MissingGridItem>
    {
		double percentMissing;
		String msg;
		public MissingGridItem(String m, double percent)
		{
			msg = m;
			percentMissing = percent;
		}

		public String toString()
		{
			return msg;
		}

		/**
		 * Orders items by percentMissing in ascending order; equal values compare as 0.
		 */
		@Override
		public int compareTo(MissingGridItem that) {
			if (this.percentMissing < that.percentMissing)
				return -1;
			if (this.percentMissing > that.percentMissing)
				return 1;
			return 0;
		}
    }
}
