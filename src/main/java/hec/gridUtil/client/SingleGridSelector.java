/*
 * Lets the user pick a DSS file, a DSS pathname and a coordinate system for a SingleGridManager,
 * previews that grid in an embedded MapPanel, and writes the choices back to the manager when OK
 * is pressed. The constructor only builds the widgets, so a caller must call fillForm with a
 * manager before the dialog can save, since saveForm writes into the field that fillForm sets.
 * Focus leaving the file or path field, fillForm and the path browser callback all funnel into
 * updateMapPanel to refresh the preview. The combo listener, the combo tooltip, fillForm and
 * saveForm all share the current CoordinateInfo held in _ci. Hiding the dialog, whether by OK or
 * Cancel, reports back to the GriddedDataMode.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.csinterface.DSSManager;
import hec.dssgui.DataReference;
import hec.dssgui.SingleGrid;
import hec.gridUtil.model.GridMath;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.RmiFileChooserField;
import hec.map.MapPanel;
import hec.map.transform.AlbersCoordinateInfo;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.PolarStereographicCoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 *  <p>Title: SingleGridSelector</p>
 *  
 */

public class SingleGridSelector extends RMAJDialog
{
	private RmiFileChooserField _dssFileFld;
	private RmaJTextField _dssPathFld;
	private RmaJComboBox _coordinateSysCombo;
	private MapPanel _mapPanel;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Set to true by Cancel and to false only after saveForm succeeds on OK, so its value is only
	 * meaningful once the dialog has been hidden by one of those buttons.
	 */
	private boolean _canceled;
	/**
	 * Created the first time the path browser is used and reused on later calls.
	 */
	private DSSListSelector _selectFrame;
	/**
	 * Holds the coordinate info that saveForm stores. The combo item listener replaces it with a
	 * default instance for the chosen entry, and fillForm loads it from the manager.
	 */
	private CoordinateInfo _ci = null;
	/**
	 * May be null, in which case hiding the dialog notifies no one.
	 */
	private GriddedDataMode _mode;
	private SingleGridManager _singleGrid;

	/**
	 * Constructor
	 * 
	 * @param parent Frame to make dialog a child of
	 * @param mode GriddedDataMode notified when the dialog is hidden
	 * @param modal boolean should the dialog be modal
	 */
	public SingleGridSelector(Frame parent, GriddedDataMode mode, boolean modal)
	{
		super(parent, modal);
		_mode = mode;
		buildControls();
	}

	/**
	 * Method to display widgets on the dialog
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Create Single Grid ");
		JLabel label = new JLabel("DSS File:");
		label.setDisplayedMnemonic('D');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		_dssFileFld = new RmiFileChooserField();
		_dssFileFld.setColumns(40);
		label.setLabelFor(_dssFileFld);
		Vector v = new Vector(1);
		v.add("*.dss");
		_dssFileFld.setFilters(v);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_dssFileFld, gbc);

		label = new JLabel("DSS Path:");
		label.setDisplayedMnemonic('P');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		_dssPathFld = new RmaJTextField();
		label.setLabelFor(_dssPathFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 1);
		getContentPane().add(_dssPathFld, gbc);
		// Takes the button's preferred height from the path field so the two line up in the same
		// row.
		JButton pathBrowseBtn = new JButton("...")
		{
			public Dimension getPreferredSize()
			{
				Dimension d1 = super.getPreferredSize();
				Dimension d2 = _dssPathFld.getPreferredSize();
				d1.height = d2.height;
				return d1;
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 0, 0, 5);
		getContentPane().add(pathBrowseBtn, gbc);

		label = new JLabel("Coordinate System:");
		label.setDisplayedMnemonic('C');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		v = new Vector(3);
		v.add("SHG");
		v.add("HRAP");
		v.add("Custom");
		// For "Custom" the tooltip shows the type of the current _ci, or a prompt when none is
		// set. For the other entries it shows the entry's own name.
		_coordinateSysCombo = new RmaJComboBox(v)
		{
			public String getToolTipText()
			{
				if ("Custom".equals(getSelectedItem()))
				{
					if (_ci == null)
					{
						return "No Coordinate System Choosen";
					}
					return _ci.getType();
				}
				return (String) getSelectedItem();
			}
		};

		label.setLabelFor(_coordinateSysCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_coordinateSysCombo, gbc);

		_mapPanel = new MapPanel(false);
		_mapPanel.setBackground(Color.white);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.ipadx = 200;
		gbc.ipady = 200;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		getContentPane().add(_mapPanel, gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					// cancel button
					case 4:
					{
						_canceled = true;
						setVisible(false);
						break;
					}
					// ok button
					case 8:
					{
						// A failed save returns before setVisible, so the dialog stays open for
						// the user to fill in the missing field and _canceled keeps its earlier
						// value.
						if (!saveForm())
						{
							return;
						}
						_canceled = false;
						setVisible(false);
						break;
					}
				}
			}
		});

		pathBrowseBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseDssPath();
			}
		});
		// One listener serves both the file and path fields. The preview is only read once both
		// fields hold text, so a half-entered identifier does not trigger a DSS read.
		FocusListener fl = new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				if (_dssFileFld.getText().length() > 0
					&& _dssPathFld.getText().length() > 0)
				{
					updateMapPanel();
				}
			}
		};

		_coordinateSysCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Changing the selection fires a DESELECTED event for the old item and a SELECTED
				// event for the new one. Ignoring the first means _ci is set once, for the new
				// item.
				if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					return;
				}
				Object obj = _coordinateSysCombo.getSelectedItem();
				if ("SHG".equals(obj))
				{
					_ci = AlbersCoordinateInfo.getSHGCoordinateInfo();
				}
				else if ("HRAP".equals(obj))
				{
					_ci = PolarStereographicCoordinateInfo
						.getHRAPCoordinateInfo();
				}
				else//custom
				{
					// Choosing Custom always makes a fresh XYCoordinateInfo, dropping any custom
					// info held before.
					_ci = new XYCoordinateInfo();
				}
			}
		});

		_dssFileFld.addFocusListener(fl);
		_dssPathFld.addFocusListener(fl);
		// Packs before placing the dialog so the placement uses its final size.
		pack();
		setLocation();
	}

	/**
	 * Method to update the dialog with the properties of the manager
	 * 
	 * @param mgr SingleGridManager to fill dialog with
	 */
	public void fillForm(SingleGridManager mgr)
	{
		_singleGrid = mgr;
		setTitle("Set configuration for " + mgr.getName());
		_dssFileFld.setText(mgr.getDSSFilename());
		_dssPathFld.setText(mgr.getPathName());
		// Calling setSelectedItem below can fire the combo listener, which overwrites _ci with a
		// default instance. The manager's own info is therefore kept in ci and put back
		// afterwards. For example, a manager with a custom XYCoordinateInfo would otherwise end up
		// with a blank new one.
		_ci = mgr.getCoordinateInfo();
		CoordinateInfo ci = _ci;
		if (_ci == null)
		{
			// With no coordinate info the combo is left with nothing selected, so saveForm will
			// refuse to save until the user picks one.
			_coordinateSysCombo.setSelectedIndex(-1);
		}
		else if (ci instanceof AlbersCoordinateInfo)
		{
			_coordinateSysCombo.setSelectedItem("SHG");
		}
		else if (ci instanceof PolarStereographicCoordinateInfo)
		{
			_coordinateSysCombo.setSelectedItem("HRAP");
		}
		else
		{
			_coordinateSysCombo.setSelectedItem("Custom");
		}
		_ci = ci;
		updateMapPanel();
	}

	/**
	 * Method returns the filled out SingleGrid
	 * 
	 * @return SingleGridManager filled out
	 */
	public SingleGridManager getSingleGrid()
	{
		return _singleGrid;
	}

	/**
	 * Method to save the correct information to the managers
	 * 
	 * @return boolean false if a required field is not filled in
	 */
	public boolean saveForm()
	{
		// The fields are checked in this order: coordinate system, then file, then path. Only the
		// first one missing is reported. Only empty text counts as missing, so a field holding
		// only spaces passes.
		if (_coordinateSysCombo.getSelectedIndex() == -1)
		{
			JOptionPane.showMessageDialog(SingleGridSelector.this,
				"Please select a Coordinate System");
			return false;
		}
		if (_dssFileFld.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(SingleGridSelector.this,
				"Please select a DSS File");
			return false;
		}
		if (_dssPathFld.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(SingleGridSelector.this,
				"Please select a DSS Path");
			return false;
		}

		// Writes the file, path and coordinate info to the manager, and gives both the manager and
		// its identifier the description "Grid for " followed by the path.
		_singleGrid.setDssInfo(_dssFileFld.getText(), _dssPathFld.getText());
		_singleGrid.setDssInfo(_dssFileFld.getText(), _dssPathFld.getText());
		_singleGrid.setCoordinateInfo(_ci);
		_singleGrid.setDescription("Grid for " + _dssPathFld.getText());
		_singleGrid.getIdentifier().setDescription(
			"Grid for " + _dssPathFld.getText());
		return true;
	}

	/**
	 * Method returns true if the user chose cancel.
	 * 
	 * @return boolean true if canceled
	 */
	public boolean wasCanceled()
	{
		return _canceled;
	}

	/**
	 * Internal method to update the grid panel in the dialog to display the
	 * current grid for the grid path
	 */
	protected void updateMapPanel()
	{
		DSSManager dssMgr = null;
		try
		{
			ClientApp.app();
			// The DSS file manager is reached remotely through the workspace. If that fails, the
			// preview is cleared so an earlier grid is not left on screen.
			dssMgr = (DSSManager) (ClientApp.Workspace().getData()
				.getDSSFileManager().getRemote());
		}
		catch(RemoteException re)
		{
			System.out.println("updateMapPanel: " + "failed to get "
				+ "DSSFileManager " + re);
			_mapPanel.resetManagerMaps(new Vector());
			_mapPanel.paintMap();
			return;
		}
		// The start and end times are taken from the pathname by GridMath and set as the
		// identifier's time window before the grid is requested.
		HecTime start = new HecTime();
		GridMath.getStartTimeFromPath(_dssPathFld.getText(), start);
		HecTime end = new HecTime();
		GridMath.getEndTimeFromPath(_dssPathFld.getText(), end);
		DSSIdentifier dssId = new DSSIdentifier(_dssFileFld.getText(),
			_dssPathFld.getText());
		dssId.setTimeWindow(start, end);

		Vector info = null;

		try
		{
			info = dssMgr.getGriddedData(dssId);
		}
		catch(RemoteException re)
		{
			System.out.println("updateMapPanel: Error retrieving GriddedData "
				+ re);
		}

		// A null result, whether from a remote error or from the read itself, clears the preview
		// in the same way as the earlier failure.
		if (info == null)
		{
			_mapPanel.resetManagerMaps(new Vector());
			_mapPanel.paintMap();
			return;
		}
		// The element at index 1 of the returned vector is taken as the grid data to draw.
		SingleGrid grid = new SingleGrid((GridData) info.get(1), _dssPathFld
			.getText());
		Vector v = new Vector(1);
		v.add(grid);
		_mapPanel.resetManagerMaps(v);
		_mapPanel.paintMap();
	}

	/**
	 * Sets up and shows the frame listing the DSS paths in the DSS file
	 */
	public void browseDssPath()
	{
		try
		{
			// The wait cursor is restored in the finally block even if the browser setup throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean networked = ClientApp.app().networked;
			boolean created = false;
			if (_selectFrame == null)
			{
				// The selector calls back into DssPathSelectionListener when it closes. It is
				// built only once, and the created flag records whether this call built it.
				_selectFrame = new DSSListSelector(new DssPathSelectionListener(),
					"Select Time Series Path", 1,
					false, networked);
				created = true;
			}

			String dssFile = _dssFileFld.getText();
			if (dssFile != null && dssFile.length() > 0)
			{
				// A relative file name is resolved against the workspace path with a "/"
				// separator, so "data/x.dss" becomes the workspace path followed by "/data/x.dss".
				if (!RMAIO.isFullPath(dssFile))
				{
					dssFile = ClientApp.app().Workspace()
						.getWorkspacePath()
						+ "/" + dssFile;
				}
				_selectFrame.setDSSFilename(dssFile);
			}
			else
			{
				// With no file entered, the selector instead opens at the workspace directory.
				_selectFrame.setDirectory(ClientApp.app().Workspace()
					.getWorkspacePath());
			}
			_selectFrame.setVisible(true);

			if (created)
			{
				// The always-on-top setting is applied only when the selector is first built,
				// since reused selectors keep it.
				RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
			}
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Shows or hides the dialog and notifies the mode when it is hidden
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Both OK and Cancel hide the dialog through this method, so the mode is told about every
		// close made by those buttons.
		if (!visible && _mode != null)
		{
			_mode.singleGridSelectorClosed(this);
		}
	}

	class DssPathSelectionListener implements DSSListSelectorParent
	{
		public DssPathSelectionListener()
		{
			super();
		}

		/**
		 * CallBack from the DssListSelector dialog to store the pathname in the
		 * DSS path field.
		 * 
		 * @param closePressed tells if the dialog was canceled or not.
		 * @param theChildDialog the dialog that was opened and closed from the
		 *            DssPathSelectionListener.
		 */
		public void dssListSelectorClosed(boolean closePressed,
			DSSListSelector theChildDialog)
		{
			Vector dssPaths = theChildDialog.getSelectionList();
			// Nothing changes when the selector returns no selection. Otherwise only the first
			// selected reference is used.
			if (dssPaths == null || dssPaths.size() < 1)
			{
				return;
			}
			DataReference dr = (DataReference) dssPaths.get(0);
			_dssPathFld.setText(dr.pathname());
			// Backslashes in the returned file name are turned into forward slashes, in the same
			// style as the "/" used for relative paths in browseDssPath.
			_dssFileFld.setText(dr.getFilename().replace('\\', '/'));

			DSSPathname path = dr.getDSSPathname();
			// An A part beginning with "SHG" selects SHG, an A part exactly "HRAP" selects HRAP,
			// and anything else selects Custom. The combo listener then sets _ci to the default
			// info for that entry.
			if (path.aPart().startsWith("SHG"))
			{
				_coordinateSysCombo.setSelectedItem("SHG");
			}
			else if (path.aPart().equals("HRAP"))
			{
				_coordinateSysCombo.setSelectedItem("HRAP");
			}
			else
			{//custom
				_coordinateSysCombo.setSelectedItem("Custom");
			}
			updateMapPanel();
			// Marks the dialog as modified once a path has been taken from the selector.
			setModified(true);
		}
	}
}
