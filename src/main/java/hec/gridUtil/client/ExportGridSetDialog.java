/*
 * Modal dialog that lets the user pick a workspace GridSet and an output path, then packages that
 * GridSet into a .gda archive. The constructor builds the controls, attaches listeners and fills
 * the combo with the workspace's gridUtil GridSet identifiers. Choosing a GridSet opens its
 * GridDataManager into _gridDataMgr and shows two time ranges. On OK, isValidForm checks the form,
 * then saveForm stages the GridSet's file and one merged DSS file in the workspace temp folder and
 * zips both through the remote file manager. The radio buttons decide whether only the GridSet's
 * own record paths or every path in its DSS files are copied, and callers read isCanceled once the
 * dialog is hidden.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.RmiFileChooserField;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Dialog that gets the information to export a GridSet.
 *
 */
public class ExportGridSetDialog extends RMAJDialog {

  /**
   * Holds Identifier items, which the other methods cast back from the selected item or the model.
   */
  private RmaJComboBox _gridSetCombo;
  private RmiFileChooserField _outputFileFld;
  private RmaJRadioButton _exportGridSetDssRadio;
  private JLabel _gridSetTimeWindowLbl;
  private RmaJRadioButton _exportAllDssRadio;
  private JLabel _allTimeWindowLbl;
  private ButtonCmdPanel _cmdPanel;
  /**
   * Set to false when OK passes validation, even if the export then fails, and to true on Cancel;
   * it stays false until a button is pressed.
   */
  protected boolean _canceled;
  /**
   * Manager of the GridSet now selected; it is null when nothing is selected or the manager could
   * not be opened, and saveForm refuses to run while it is null.
   */
  private GridDataManager _gridDataMgr;

  /**
   * GridSet combo initially filled with grid data sets that are in the current workspace.
   */
  public ExportGridSetDialog(Frame parent) {
    super(parent, true);
    buildControls();
    addListeners();

    // Listeners are attached before the combo gets its model, so later selection changes reach
    // gridSetIdChangedAction.
    fillForm();

    pack();
    setLocationRelativeTo(parent);
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  protected void buildControls() {

    // Title
    setTitle("Export GridSet");
    // Rows: 0 holds the GridSet label and combo, 1 the output file, 2 the DSS panel across both
    // columns, and 10 the buttons; GridBagLayout skips the unused rows between them.
    getContentPane().setLayout(new java.awt.GridBagLayout());

    // Grid Set
    JLabel label = new JLabel("GridSet:");
    label.setDisplayedMnemonic('G');
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    getContentPane().add(label, gridBagConstraints);

    _gridSetCombo = new RmaJComboBox();
    label.setLabelFor(_gridSetCombo);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    getContentPane().add(_gridSetCombo, gridBagConstraints);

    // Output File
    label = new JLabel("Output File:");
    label.setDisplayedMnemonic('O');
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    getContentPane().add(label, gridBagConstraints);

    _outputFileFld = new RmiFileChooserField();
    // Limits the chooser to GridSet Archive files, the same extension saveForm forces on the
    // archive name.
    RMAFilenameFilter filter = new RMAFilenameFilter("*.gda", "GridSet Archive");
    java.util.Vector filters = new java.util.Vector(1);
    filters.add(filter);
    _outputFileFld.setFilters(filters);
    label.setLabelFor(_outputFileFld);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    getContentPane().add(_outputFileFld, gridBagConstraints);

    // DSS Data
    JPanel dssPanel = new JPanel(new java.awt.GridBagLayout());
    dssPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("DSS Data"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    getContentPane().add(dssPanel, gridBagConstraints);

    // Export only records in GridSet's time window
    _exportGridSetDssRadio = new RmaJRadioButton("Export only records in GridSet's time window");
    _exportGridSetDssRadio.setMnemonic('E');
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    dssPanel.add(_exportGridSetDssRadio, gridBagConstraints);

    // A single space rather than an empty string gives the label a text line's height when the
    // dialog is first packed, before any time range is shown.
    _gridSetTimeWindowLbl = new JLabel(" ");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    // The 30-pixel left inset indents the time range under its radio button.
    gridBagConstraints.insets = RMAInsets.insets(5, 30, 0, 5);
    dssPanel.add(_gridSetTimeWindowLbl, gridBagConstraints);

    // Export all records
    _exportAllDssRadio = new RmaJRadioButton("Export all records");
    _exportAllDssRadio.setMnemonic('a');
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
    gridBagConstraints.insets = RMAInsets.INSETS5505;
    dssPanel.add(_exportAllDssRadio, gridBagConstraints);

    _allTimeWindowLbl = new JLabel(" ");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RMAInsets.insets(5, 30, 0, 5);
    dssPanel.add(_allTimeWindowLbl, gridBagConstraints);

    // OK and Cancel buttons
    _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RMAInsets.INSETS5555;
    getContentPane().add(_cmdPanel, gridBagConstraints);

    // Grouping makes the two radio buttons mutually exclusive, so exactly one export mode is
    // active.
    ButtonGroup bg = new ButtonGroup();
    bg.add(_exportGridSetDssRadio);
    bg.add(_exportAllDssRadio);

    // Selects the GridSet-time-window mode as the default; fillFileAndPathsTable reads this
    // selection when the export runs.
    _exportGridSetDssRadio.doClick(0);
  }

  /** Binds listeners to the components. */
  private void addListeners() {
    // grid set combo
    _gridSetCombo.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // reacting only to SELECTED opens the manager once per change.
        if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
          return;
        }
        gridSetIdChangedAction();
      }
    });

    // output file
    _outputFileFld.addFileSelectedListener(new FileSelectedListener() {
      public void fileSelected(FileSelectedEvent event) {
        String file = _outputFileFld.getPath();

        // Adds the extension the same way saveForm does, so the existence check tests the name the
        // archive will actually get; for example "rain" is checked as "rain.gda".
        if (!file.endsWith(".gda")) {
          file = file + ".gda";
        }
        // The check goes through the remote file manager, the same one saveForm uses to write the
        // archive.
        RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
        try {
          if (fm.fileExists(file)) {
            int opt = JOptionPane.showConfirmDialog(ExportGridSetDialog.this,
                file + " already exists. Overwrite?", "File Exists", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            // Yes keeps the name, and the export replaces the file only when it writes the new
            // archive; No reopens the chooser so another name can be picked.
            if (opt != JOptionPane.YES_OPTION) {
              _outputFileFld.displayFileChooserDialog();
            }
          }
        } catch (RemoteException e) {
          // On a remote failure the warning is only printed, and the chosen path stays in the
          // field.
          System.out.println("fileSelected:RemoteException " + e);
        }
      }
    });

    // command panel: 8 is OK, 4 is Cancel
    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
      public void buttonCmdActionPerformed(ActionEvent e) {
        switch (e.getID()) {

          case 8:
            // A failed validation has already shown its warning, so the dialog simply stays open;
            // a failed save also keeps it open after the error message.
            if (isValidForm()) {
              _canceled = false;
              if (saveForm()) {
                setVisible(false);
              } else {
                JOptionPane.showMessageDialog(ExportGridSetDialog.this, "Failed to export GridSet.",
                    "Errors Occured", JOptionPane.ERROR_MESSAGE);
              }
            }
            break;

          case 4:
            _canceled = true;
            setVisible(false);
            break;
        }
      }
    });
  }

  protected boolean isValidForm() {
    // The selected item is null when the workspace has no GridSets or none is chosen.
    if (_gridSetCombo.getSelectedItem() == null) {
      JOptionPane.showMessageDialog(this, "Please select a GridSet to export", "Warning",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Only emptiness is checked here; a relative path or one without .gda is accepted and
    // completed in saveForm.
    if (_outputFileFld.getPath().length() == 0) {
      JOptionPane.showMessageDialog(this,
          "Please select a file to export " + ((Identifier) _gridSetCombo.getSelectedItem()).getName()
              + " to.", "No File Selected",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * When the user selects a different grid set, opens its manager and shows the GridSet's time
   * window and the time range of all its DSS records.
   */
  protected void gridSetIdChangedAction() {
    // Clearing the labels and the manager first means a failed open leaves no stale ranges, and
    // saveForm then returns false.
    _gridSetTimeWindowLbl.setText("");
    _allTimeWindowLbl.setText("");
    _gridDataMgr = null;
    Identifier id = (Identifier) _gridSetCombo.getSelectedItem();
    // The manager is opened under the "gridUtil" key; a null result ends the update with both
    // labels blank.
    GridDataManager mgr = (GridDataManager) ClientApp.Workspace().openManager("gridUtil", id);
    if (mgr == null) {
      return;
    }
    _gridDataMgr = mgr;
    // The manager is initialized before its start time, end time and file details are read.
    _gridDataMgr.init();

    HecTime start = mgr.getStartTime();
    HecTime end = mgr.getEndTime();
    // Both labels use the same date(4) formatting, so the two ranges can be compared side by side.
    _gridSetTimeWindowLbl.setText(start.date(4) + " to " + end.date(4));

    DSSManager dssMgr = mgr.getDSSFileManager();
    String file = mgr.getDSSFilename();
    if (file == null) { // fall back to the first file in the list
      List<String> files = mgr.getFileList();
      // When the file list is empty as well, file stays null.
      if (files.size() > 0) {
        file = (String) files.get(0);
      }
    }
    DSSIdentifier dssId = new DSSIdentifier(file, mgr.getDSSPath());
    HecTime[] times = null;
    try {
      // The result is read as a pair, with index 0 shown as the start and index 1 as the end;
      // after a remote failure the second label stays blank.
      times = dssMgr.getGridTimeRange(dssId);
    } catch (java.rmi.RemoteException e) {
      System.out.println("gridSetIdChangedAction:RemoteException " + e);
      return;
    }
    if (times != null) {
      _allTimeWindowLbl.setText(times[0].date(4) + " to " + times[1].date(4));
    }
  }

  /**
   * Initialize map that contains files to create and record pathnames to copy to each file.
   * Then call the appropriate dss file managers to do the copying. Finally zip up the files into a
   * GridSet Archive (.gda) file.
   */
  protected boolean saveForm() {
    // No manager means no GridSet was opened, and the caller reports the failure.
    if (_gridDataMgr == null) {
      return false;
    }

    // Copy GridSet pointer file to the temp dir.
    Identifier id = _gridDataMgr.getIdentifier();
    // Builds "<workspace path>/temp/"; every staged file goes here, and the same folder is passed
    // to zipFiles with the file list.
    String path = ClientApp.Workspace().getWorkspacePath();
    path += ("/".concat("temp"));
    path += "/";

    // The staged copy keeps the source file's name; for example a workspace at "/ws" and a file
    // "rain.grid" give "/ws/temp/rain.grid".
    String file = path.concat(id.getFile().getName());

    Identifier destId = new Identifier(file);
    RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
    try {
      // A false result stops the export before any DSS records are copied.
      if (!fm.copyFile(id, destId)) {
        System.out.println("saveForm:failed to copy " + id.getPath() + " to " + destId.getPath());
        return false;
      }
    } catch (RemoteException e) {
      System.out.println("saveForm: RemoteException " + e);
      return false;
    }

    DSSManager dssFm = _gridDataMgr.getDSSFileManager();
    // The merged DSS file is named from the GridSet name converted by RMAIO.userNameToFileName
    // plus ".dss", inside the same temp folder.
    String destDssFile = path.concat(RMAIO.userNameToFileName(_gridDataMgr.getName())).concat(".dss");
    List<String> pathnames = _gridDataMgr.getGridSet().getPathNames();
    Map<String, Vector<String>> fileAndPaths = new HashMap<String, Vector<String>>();
    // Keys are source DSS files and values are the record paths to copy from each; which paths
    // appear depends on the selected radio button.
    fillFileAndPathsTable(pathnames, fileAndPaths);

    Set<String> fileNames = fileAndPaths.keySet();
    Iterator<String> iter = (Iterator<String>) fileNames.iterator();
    List<String> files2Zip = new ArrayList<String>();
    // The staged GridSet file is zipped first, and the merged DSS file is added once the copying
    // ends.
    files2Zip.add(file);
    int pathCnt = 0;
    while (iter.hasNext()) {
      String dssFile = (String) iter.next();
      Vector<String> paths = fileAndPaths.get(dssFile);
      if (paths == null) {
        continue;
      }
      // The running count is used only for the log line after the loop.
      pathCnt += paths.size();
      try {
        // Every source file is copied into the same destination, so records from several DSS files
        // end up in one file; any remote failure aborts the whole export.
        dssFm.copyRecordsInto(destDssFile, dssFile, paths);
      } catch (RemoteException e) {
        System.out.println("saveForm: RemoteException " + e);
        return false;
      }
    }
    System.out.println("saveForm:had " + pathCnt + " DSS paths to copy");

    // close dss file
    try {
      // The destination is closed before it is zipped; a failure here is only printed and zipping
      // still goes ahead.
      dssFm.close(destDssFile);
    } catch (RemoteException e) {
      System.out.println("RemoteException " + e);
    }
    files2Zip.add(destDssFile);

    // create gda file
    try {
      String archiveFile = _outputFileFld.getPath();
      // A relative output path is resolved by the workspace, and the extension is added, so "out"
      // becomes the workspace's absolute form of "out" plus ".gda".
      if (!ClientApp.Workspace().isFullPath(archiveFile)) {
        archiveFile = ClientApp.Workspace().makeAbsolutePath(archiveFile);
      }
      if (!archiveFile.endsWith(".gda")) {
        archiveFile = archiveFile + ".gda";
      }
      // A null identifier counts as failure; otherwise its path is what the completion message
      // shows.
      id = fm.zipFiles(archiveFile, true, path, files2Zip, true);
      if (id == null) {
        return false;
      }
      JOptionPane.showMessageDialog(this,
          "GridSet " + _gridDataMgr.getName() + " exported to " + id.getPath(), "Export Complete",
          JOptionPane.INFORMATION_MESSAGE);
    } catch (RemoteException e) {
      System.out.println("saveForm: RemoteException creating archive file " + e);
      return false;
    }

    return true;
  }

  /**
   * Convert the contents of multiple DSS File and Struct Path to a map of multiple DSS Files
   * and Vector of Struct Paths. If "Export only ..." radio button is selected then only insert DSS
   * Files and Struct Paths that are in the GridSet. Otherwise retreive everything from the dss
   * files.
   * 
   * @param fileAndPathsTbl filled with DSS Files as the key and a Vector of Strings of Struct Paths.
   */
  private void fillFileAndPathsTable(List<String> pathnames,
      Map<String, Vector<String>> fileAndPathsTbl) {
    // ************** this section loads paths in GridSet ****************
    if (_exportGridSetDssRadio.isSelected()) {
      // Each entry is either "file|path" or a bare path. For "a.dss|/A/B/C/D/E/F/" the path is the
      // text after the first '|' and the file comes from the GridSet; a bare path is assigned to
      // the manager's DSS file, or to the first listed file, made absolute when it is relative.
      int size = pathnames.size();
      List<String> files = _gridDataMgr.getFileList();
      for (int i = 0; i < size; i++) {
        String fileAndPath = (String) pathnames.get(i);
        String path;
        String file;
        if (fileAndPath.indexOf('|') > -1) {
          path = fileAndPath.substring(fileAndPath.indexOf('|') + 1);
          file = _gridDataMgr.getGridSet().getFileName(fileAndPath);
        } else {
          path = fileAndPath;
          file = _gridDataMgr.getDSSFilename();
          if (file == null) {
            if (files.size() > 0) {
              file = (String) files.get(0);
            }
          }
          if (!RMAIO.isFullPath(file)) {
            file = ClientApp.Workspace().makeAbsolutePath(file);
          }
        }
        // Paths are grouped per file so saveForm needs one copy call for each source file.
        Vector<String> pathnameList = (Vector<String>) fileAndPathsTbl.get(file);
        if (pathnameList == null) {
          pathnameList = new Vector<String>();
          fileAndPathsTbl.put(file, pathnameList);
        }
        pathnameList.add(path);
      }
      // ************ end of loading paths in GridSet ***************
    } else {
      // ************* Export All ***************
      List<String> files = _gridDataMgr.getFileList();
      String dssPath = _gridDataMgr.getDSSPath();
      DSSManager dssFm = _gridDataMgr.getDSSFileManager();
      // One identifier is reused, with only its file name swapped on each pass.
      DSSIdentifier dssId = new DSSIdentifier("", dssPath);

      for (int i = 0; i < files.size(); i++) {
        dssId.setFileName((String) files.get(i));
        try {
          Vector pathNames = dssFm.searchDSSPaths(dssId);
          if (pathNames != null) {
            // Keys here are the file names exactly as listed, without the absolute-path step used
            // in the other mode.
            fileAndPathsTbl.put((String) files.get(i), pathNames);
          }
        } catch (RemoteException e) {
          System.out.println("fillFileAndPathsTable: RemoteException " + e);
        }
      }
    }
  }

  /** Fills the GridSet combo with the current list of GridSets in the workspace. */
  private void fillForm() {
    // Lists identifiers of the workspace's gridUtil managers whose class is GridDataManager.
    List<Identifier> gridSetIdList = ClientApp.Workspace().getManagerIDList("gridUtil",
        GridDataManager.class.getName());
    RMAListModel model = new RMAListModel(true);
    model.addAll(gridSetIdList);
    _gridSetCombo.setModel(model);
  }

  /**
   * True only after Cancel; after a successful OK it is false.
   */
  public boolean isCanceled() {
    return _canceled;
  }

  /**
   * Puts cursor to the gridset given name.
   * 
   * @param gridData GridSet to set cursor to.
   */
  public void setSelectedGridSet(GridDataManager gridData) {
    // A null GridSet leaves the current selection as it is.
    if (gridData == null) {
      return;
    }
    String name = gridData.getName();
    ComboBoxModel model = _gridSetCombo.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      Identifier id = (Identifier) model.getElementAt(i);
      // Entries are matched by name, and the first match wins.
      if (name.equals(id.getName())) {
        // Choosing the entry already chosen fires no event, so the GridSet is opened here.
        if (_gridSetCombo.getSelectedIndex() == i && _gridDataMgr == null) {
          gridSetIdChangedAction();
        }
        // Selecting a different index fires SELECTED, which opens the manager through the combo
        // listener.
        _gridSetCombo.setSelectedIndex(i);
        break;
      }
    }
  }

}
