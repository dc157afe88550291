/*
 * Modal dialog that imports a GridSet archive (.gda) into the current workspace. The user picks
 * the archive and chooses whether its grid data stays in the archive's own DSS file (copied into
 * the workspace) or is copied into an existing DSS file. On OK, isValidForm checks the inputs,
 * then saveForm opens the archive through the remote file manager and unzips it into the workspace
 * temp directory. saveForm then copies the extracted .gdm file into the gridUtil directory,
 * offering Overwrite or Rename if it already exists, and builds a new GridDataManager from it.
 * copyDssRecords sets the grid set's DSS file list, the manager is saved, and the extracted
 * scratch files are closed and deleted.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ManagerChooser;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.gridUtil.model.GridDataManager;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.RmiFileChooserField;
import hec.model.ManagerProxy;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FilenameFilter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJRadioButton;
import rma.awt.text.FilenameDocument;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ImportGridSetDialog extends RMAJDialog {
	/**
	 * Archive chooser, filtered to *.gda; an empty path blocks OK in isValidForm.
	 */
	private RmiFileChooserField 	_archiveFileFld;
	private RmaJRadioButton			_leaveDssFileRadio;
	private RmaJRadioButton 		_importDssFileRadio;
	/**
	 * Target DSS file; enabled, and required by isValidForm, only while the import radio is
	 * selected.
	 */
	private RmiFileChooserField 	_dssFileFld;
	/**
	 * Kept as a field so dssFileRadioChangedAction can enable and disable it together with
	 * _dssFileFld.
	 */
	private JLabel					_dssLabel;
	private ButtonCmdPanel			_cmdPanel;

	/**
	 * The fields are created in buildControls, so it must run before addListeners, which attaches
	 * to them.
	 */
	public ImportGridSetDialog(Frame frame) {
		super(frame, true);
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * One GridBagConstraints object is reused for every cell, so each block resets the values it
	 * depends on; for example, gridwidth 2 set for dssPanel still applies to the two radios and is
	 * only set back to 1 for the DSS label.
	 */
	protected void buildControls() {
		setTitle("Import Grid Set");
		getContentPane().setLayout(new GridBagLayout());
		JLabel label = new JLabel("Grid Set Archive File:");
		label.setDisplayedMnemonic('G');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(label, gbc);

		_archiveFileFld = new RmiFileChooserField();
		_archiveFileFld.setColumns(30);
		label.setLabelFor(_archiveFileFld);

		RMAFilenameFilter filter = new RMAFilenameFilter("*.gda", "GridSet Archive");
		Vector<FilenameFilter> filters = new Vector<FilenameFilter>(1);
		filters.add(filter);
		_archiveFileFld.setFilters(filters);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_archiveFileFld, gbc);

		JPanel dssPanel = new JPanel(new GridBagLayout());
		dssPanel.setBorder(BorderFactory.createTitledBorder("DSS Data"));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(dssPanel, gbc);

		_leaveDssFileRadio = new RmaJRadioButton("Leave in archive DSS file", true);
		_leaveDssFileRadio.setMnemonic('L');
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPanel.add(_leaveDssFileRadio, gbc);

		_importDssFileRadio = new RmaJRadioButton("Import into Existing DSS file");
		_importDssFileRadio.setMnemonic('I');
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPanel.add(_importDssFileRadio, gbc);

		_dssLabel = new JLabel("DSS File:");
		_dssLabel.setDisplayedMnemonic('D');
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 30, 0, 5);
		dssPanel.add(_dssLabel, gbc);
		
		_dssFileFld = new RmiFileChooserField();
		_dssLabel.setLabelFor(_dssFileFld);
		
		filter = new RMAFilenameFilter("*.dss", "HEC-DSS File");
		filters = new Vector<FilenameFilter>(1);
		filters.add(filter);
		_dssFileFld.setFilters(filters);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		dssPanel.add(_dssFileFld, gbc);
		
		// Row 10 simply places the buttons below row 1. As the only row with nonzero weighty, it
		// takes all extra height, and the NORTHWEST anchor keeps the buttons at the top of that
		// space.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.001;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
		// Applies the initial radio state; the leave radio starts selected, so the DSS label and
		// field start disabled.
		dssFileRadioChangedAction();
	}

	protected void addListeners() {
		// The group makes the two radios mutually exclusive, and both share one listener so either
		// click re-evaluates the enabled state.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_importDssFileRadio);
		bg.add(_leaveDssFileRadio);
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dssFileRadioChangedAction();
			}
		};
		_importDssFileRadio.addActionListener(al);
		_leaveDssFileRadio.addActionListener(al);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {
				// The event ID tells OK apart from Cancel. OK hides the dialog only when
				// validation and saving both succeed, so after a failure the dialog stays open
				// with its values for another try.
				switch (e.getID()) {
				case 8:
					// OK
					if (isValidForm() && saveForm())
						setVisible(false);
					break;
				case 4:
					// Cancel
					setVisible(false);
					break;
				}
			}
		});

	}

	/**
	 * Checks run in order and stop at the first problem with a warning: the archive path first,
	 * then the DSS path only when importing into an existing file.
	 */
	private boolean isValidForm() {
		if (_archiveFileFld.getPath().length()==0) {
			JOptionPane.showMessageDialog(this, 
					"Please select a GridSet Archive to import", 
					"No File Selected", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (_importDssFileRadio.isSelected() &&
				_dssFileFld.getPath().length()==0) {
			JOptionPane.showMessageDialog(this, 
					"Please select a DSS file to import the Grids into", 
					"Missing DSS File", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	protected void dssFileRadioChangedAction() {
		// Enabled exactly when the import radio is selected.
		boolean enabled = _importDssFileRadio.isSelected();
		_dssLabel.setEnabled(enabled);
		_dssFileFld.setEnabled(enabled);
	}
	@SuppressWarnings("unused")
	protected boolean saveForm() {
		RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		String path = _archiveFileFld.getPath();
		// Relative archive paths are resolved against the workspace before the file is opened
		// remotely.
		if (!ClientApp.Workspace().isFullPath(path))
			path = ClientApp.Workspace().makeAbsolutePath(path);
		Identifier id = new Identifier(path);
		Identifier openId = null;
		try {
			openId = fm.openFile(ClientApp.app().getUser(), id);
		} catch (RemoteException e1) {
			System.out.println("saveForm: RemoteException opening archive file "+e1);
			return false;
		}
		// A null result from openFile means the open failed without a remote error, so the user is
		// told directly.
		if (openId == null) {
			System.out.println("saveForm:failed to open archive file "
					+id.getPath());
			JOptionPane.showMessageDialog(this, 
					"Failed to open "+id.getPath(),
					"Open Failed", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// unzip the archive file
		path = ClientApp.Workspace().getWorkspacePath();
		// Concatenation binds as "/temp/" appended to the workspace path, e.g. a workspace at /ws
		// extracts into /ws/temp/.
		path = path+"/".concat("temp").concat("/");
		String file = path.concat(openId.getFile().getName());
		Identifier filePath = new Identifier(file);
		List<Identifier> unzippedFiles = null;
		try {
			unzippedFiles = fm.unzipFile(id.getPath(), path);
		} catch (RemoteException e) {
			System.out.println("saveForm: RemoteException "+e);
			return false;
		}
		// Both a null list and an empty list are treated as a failed extraction.
		if (unzippedFiles == null ||
				unzippedFiles.size() == 0) {
			System.out.println("saveForm:failed to unarchive file "
					+openId.getPath());
			JOptionPane.showMessageDialog(this, 
					"Failed to extract archive file "+openId.getPath(),
					"Extract Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// From here on the finally block always closes and deletes the extracted files, whether
		// the import succeeds or returns early.
		try {
			Identifier gdmFile = null;
			Identifier dssFile = null;
			// Files are classified by extension; if the archive holds several .gdm or .dss files,
			// the last one listed wins.
			for (int i=0; i<unzippedFiles.size(); ++i) {
				System.out.println("saveForm:file "+i+"="+unzippedFiles.get(i).getPath());
				if (unzippedFiles.get(i).getPath().endsWith(".gdm"))
					gdmFile = unzippedFiles.get(i);
				else if (unzippedFiles.get(i).getPath().endsWith(".dss"))
					dssFile = unzippedFiles.get(i);
			}

			if (gdmFile == null ) {
				System.out.println("saveForm:failed to find GridDataManager file in archive");
				JOptionPane.showMessageDialog(this, 
						"Failed to find GridSet file in archive",
						"Missing File", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (dssFile == null ) {
				System.out.println("saveForm: failed to find GridSet DSS file in archive");
				JOptionPane.showMessageDialog(this, 
						"Failed to find GridSet DSS file in archive",
						"Missing File", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// The destination name keeps the archived .gdm file name, placed in the workspace
			// gridUtil directory, e.g. /ws/gridUtil/basin.gdm.
			String destGdmFile = ClientApp.Workspace().getWorkspacePath()+
					"/" + "gridUtil" + "/"
					+gdmFile.getFile().getName();

			Identifier destGdmId = new Identifier(destGdmFile);
			// is there an existing GridSet file
			ManagerProxy proxy = findExistingManagerProxy(destGdmFile);
			String name = null;
			String desc = null;
			ManagerChooser chooser = null;
			Identifier openGdmId = null;
			// Overwrite clears proxy so the copy-and-read block below runs. Rename copies to the
			// chooser's identifier and keeps proxy non-null, so that block is skipped and name and
			// description come from the chosen identifier. Cancel or closing the option dialog
			// returns false.
			if (proxy != null) {
				Object[] options = {"Overwrite",
						"Rename",
						"Cancel"};
				int opt = JOptionPane.showOptionDialog(this, 
						"GridSet "+proxy.getName()+" already exists.", 
						"GridSet Exists",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
						null, options, "Rename");
				if (opt == JOptionPane.YES_OPTION) {
					// overwrite: the archived file is copied over the existing one below
					proxy = null;
				}
				else if (opt == JOptionPane.NO_OPTION) {
					// rename
					long flags = 3L;
					// ask for a new name and pathname for the grid
					chooser = new ManagerChooser(this,
							true, 3, flags);
					// Names must start with #, underscore, a letter or a digit, and the second
					// character may not be a colon.
					chooser.setNameFilter("^[#_a-zA-Z0-9][^:].*");
					chooser.setNameDocument(new FilenameDocument());
					chooser.setTitle("Name GridSet "+proxy.getName());
					chooser.setManagerType("gridUtil", GridDataManager.class.getName(),
							"GridSet", ".gdm");
					chooser.setVisible(true);
					if (!chooser.ok())
						return false;
					destGdmId = chooser.getIdentifier();
					if (destGdmId == null)
						return false;
					if (!copyGridSetFile(fm, gdmFile, destGdmId))
						return false;
					// If the chooser's identifier has no file yet, it is opened remotely to get
					// one; a RemoteException here leaves openGdmId null.
					if (destGdmId.getFile() == null) {
						try {
							openGdmId = fm.openFile(ClientApp.app().getUser(), destGdmId);
						} catch (RemoteException e) {
							System.out.println("RemoteException "+e);
						}
					}
					else 
						openGdmId = destGdmId;
					name = destGdmId.getName();
					desc = destGdmId.getDescription();
				}
				else
					return false;
			}
			if (proxy == null) {
				// no existing GridSet, or Overwrite: copy the archived file into the workspace
				if (!copyGridSetFile(fm, gdmFile, destGdmId))
					return false;
				// In this branch the name and description come from reading the copied file
				// itself, not from the archive identifier.
				GridDataManager gdm = new GridDataManager();
				try {
					openGdmId = fm.openFile(ClientApp.app().getUser(), destGdmId);
				} catch (RemoteException e) {
					System.out.println("saveForm: RemoteException opening GridSet file "+e);
					JOptionPane.showMessageDialog(this, 
							"Error opening GridSet file "+destGdmFile,
							"Open Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				if (openGdmId == null) {
					System.out.println("saveForm: Failed to open GridSet file "+destGdmId);
					JOptionPane.showMessageDialog(this, 
							"Failed to open GridSet file "+destGdmFile,
							"Open Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				gdm.readFile(openGdmId);
				name = gdm.getName();
				desc = gdm.getDescription();
			}
			// get an identifier for the manager
			id = ClientApp.Workspace().getManagerIdentifier("gridUtil", GridDataManager.class.getName(), name, "gdm"); 	     
			// fill the rest of the fields of the identifier
			id.setDescription(desc);
			// set the fields in the manager
			GridDataManager newmanager = (GridDataManager) ClientApp.Workspace().newManager("gridUtil", GridDataManager.class.getName());
			// The new manager is filled from the opened copy; copyDssRecords then rewrites its DSS
			// file list before it is saved.
			newmanager.readFile(openGdmId);

			if (!copyDssRecords(dssFile, newmanager))
				return false;
			// save the new file
			ClientApp.Workspace().saveManagerAs("gridUtil", newmanager, id);
			// tell the grid mode to open it
			ClientMode mode = ClientApp.frame().getCurrentMode();
			// The offer to open the imported set appears only when the current client mode is the
			// gridded data mode.
			if (mode instanceof GriddedDataMode) {
				int opt = JOptionPane.showConfirmDialog(this, 
						"GridSet "+newmanager.getName()+" successfully imported.\nDo you want open it?", 
						"Open GridSet", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE);
				if (opt == JOptionPane.YES_OPTION) {
					((GriddedDataMode)mode).openGridSet(newmanager);
				}
			}
			return true;
		}
		finally {
			// make scratch files go away
			if (unzippedFiles != null) {
				// make sure we close them
				DSSManager dssFm = ClientApp.Workspace().getDssFileManager();
				for (int i=0;i<unzippedFiles.size(); ++i) {
					try {
						id = unzippedFiles.get(i);
						if (id.getPath().endsWith(".dss"))
							dssFm.close(id.getPath());
						fm.deleteFile(unzippedFiles.get(i).getPath());
					} catch (RemoteException e) {
						System.out.println("saveForm: RemoteException deleting file "+e);
					}
				}
			}
		}
	}
	/**
	 * Finds an existing GridSet whose identifier path equals destGdmFile exactly, as a plain
	 * string comparison with no case or separator normalization, and returns its proxy from the
	 * workspace, or null when none matches. The first matching identifier is used.
	 */
	private ManagerProxy findExistingManagerProxy(String destGdmFile) {
		Vector<Identifier> idList = ClientApp.Workspace().getManagerIDList("gridUtil", GridDataManager.class.getName());
		int idx = -1;
		for (int i=0; i<idList.size(); ++i) {
			if (destGdmFile.equals(idList.get(i).getPath())) {
				idx = i;
				break;
			}
		}
		if (idx > -1) {
			Identifier id = (Identifier)idList.get(idx);
			return ClientApp.Workspace().getManagerProxy("gridUtil", id);
		}
		return null;
	}
	/**
	 * Copies the archived GridSet file to dest. A failed copy is shown to the user and returns
	 * false; a RemoteException is only printed.
	 */
	private boolean copyGridSetFile(RmiFileManager fm, Identifier gdmFile, Identifier dest) {
		try {
			if (!fm.copyFile(gdmFile, dest)) {
				System.out.println("saveForm:failed to copy GridSet file "+gdmFile.getPath()+
						" to "+dest.getPath());
				JOptionPane.showMessageDialog(this, 
						"Failed to copy GridSet file "+gdmFile.getPath()+
						" to "+dest.getPath(),
						"File Copy Failed", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (RemoteException e) {
			System.out.println("RemoteException "+e);
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Points the grid set at its DSS data. With leave selected, the archive's DSS file is copied
	 * into the gridUtil directory under its own name and becomes the only file in the list.
	 * Otherwise every record in the archive DSS catalog is copied into the chosen DSS file, which
	 * becomes the only file in the list.
	 */
	private boolean copyDssRecords(Identifier dssFile, GridDataManager gridSet) {
		DSSManager dssFm = gridSet.getDSSFileManager();
		if (_leaveDssFileRadio.isSelected()) {
			// copy the DSS file into the grids directory
			String destName = ClientApp.Workspace().getWorkspacePath()+
			        "/" + "gridUtil" + "/"
			        +RMAIO.getFileFromPath(dssFile.getPath());
			try {
				dssFm.copyFile(dssFile.getPath(), destName);
			} catch (RemoteException e) {
				System.out.println("copyDssRecords: RemoteException copying DSS file "+dssFile.getPath()+
						" to "+destName+" Error:"+e);
				JOptionPane.showMessageDialog(this, 
						"Error copying DSS file "+dssFile.getPath()+
						" to "+destName, 
						"Copy Error", JOptionPane.ERROR_MESSAGE);
			}
			// The file list is set to the copied DSS path even when the copy above reported an
			// error.
			List<String> fileNames = new ArrayList<String>();
			fileNames.add(destName);
			gridSet.getGridSet().setFileNames(fileNames);
		}
		else {
			// get catalog from the DSS file
			DSSIdentifier dssId = new DSSIdentifier(dssFile.getPath());
			String[] pathnames;
			try {
				pathnames = dssFm.getPathnameList(dssId, true);
			} catch (RemoteException e) {
				System.out.println("copyDssRecords: RemoteException getting catalog from "+dssId.getFileName()+
						" Error:"+e);
				JOptionPane.showMessageDialog(this, 
						"Error getting catalog from "+dssId.getFileName(), 
						"DSS Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// A null catalog skips the record copy, but the chosen DSS file is still set as the
			// grid set's file.
			if (pathnames != null) {
				// copy records from archive DSS to the selected DSS
				Vector<String> v = new Vector<String>(pathnames.length);
				for (int i=0; i<pathnames.length; ++i)
					v.add(pathnames[i]);
				try {
					dssFm.copyRecordsInto(_dssFileFld.getPath(),
							dssFile.getPath(), v);
				} catch (RemoteException e) {
					System.out.println("copyDssRecords: RemoteException copying records from "+
							dssFile.getPath()+" into "+_dssFileFld.getPath()+
							" Error:"+e);
					JOptionPane.showMessageDialog(this, 
							"Error copying records from "+dssFile.getPath()+
							" into "+_dssFileFld.getPath(), 
							"DSS Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			List<String> fileNames = new ArrayList<String>();
			fileNames.add(_dssFileFld.getPath());
			gridSet.getGridSet().setFileNames(fileNames);
		}
		return true;
	}
	private void fillForm() {
		System.out.println("ImportGridSetDialog.fillForm TODO implement me");
	}

}
