/*
 * Shows a Swing window for editing a table of string rows held in a GeneralTableModel, and reads
 * and writes those rows as tab-separated text files. Callers construct it and then call initialize
 * with column names and rows; that installs the columns and builds the layout, menus and buttons,
 * and the selection-dependent menu items exist only after it. New, Open, Cancel and closing the
 * window all pass through checkForChangedData, which commits any cell edit in progress and offers
 * to save when the model's changed flag is set. User Preferences for this class's package remember
 * the last folder, with separate keys for table files and for browsed files.
 */
package hec.util;

import hec.gui.HelpFrame;
import hec.heclib.util.stringContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RmaJTable;
import rma.awt.table.MleHeadRenderer;
import rma.util.RMAFilenameFilter;

/**
 * Edit rows.
 */
public class GeneralTableEditor extends HelpFrame {

	protected RmaJTable _table;
	protected GeneralTableModel _tableModel;

	/**
	 * Created on first use in browseForFile.
	 */
	protected Preferences _preferences = null;

	protected JMenuBar _menuBar;

	protected JMenu _fileMenu;
	protected JMenu _editMenu;

	protected JMenuItem _deleteRowItem;

	protected JMenuItem _moveRowUpItem;

	protected JMenuItem _moveRowDownItem;

	protected JMenuItem _browseItem;

	/**
	 * When true, close ends the whole JVM instead of only disposing this window; main sets it.
	 */
	public boolean _standAlone = false;

	protected ButtonCmdPanel _cmdPanel;

	int[] colWidths = null;
	/**
	 * The file that saveData writes to; null means no file has been chosen yet, so saving first
	 * asks for one.
	 */
	protected File _file = null;

	public GeneralTableEditor() {
		init();
	}

	protected void init() {
		_tableModel = new GeneralTableModel();
		// The model answers isCellEditable from its own flag, so this override copies the table's
		// editable setting into the model; without it, setEditable on the table would not change
		// which cells accept input.
		_table = new RmaJTable(this) {
			@Override
			public void setEditable(boolean editable) {
				super.setEditable(editable);
				Object model = getModel();
				if (model instanceof GeneralTableModel) {
					((GeneralTableModel) model).setEditable(editable);
				}
			}
		};
		_table.setModel(_tableModel);
		// Zero leaves closing to the windowClosing listener added in build, which routes through
		// cancelButton and its save prompt.
		this.setDefaultCloseOperation(0);
	}

	public void openFile() {

		// Pending changes are offered for saving first; Cancel or a failed save aborts the open.
		if (!checkForChangedData()) {
			return;
		}

		Preferences preferences = Preferences.userNodeForPackage(this.getClass());
		JFileChooser chooser = new JFileChooser(preferences.get("configdirectory", ""));
		chooser.setDialogTitle("Open");
		chooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The folder is remembered only when a file was approved.
		preferences.put("configdirectory", chooser.getCurrentDirectory().getAbsolutePath());
		openFile(chooser.getSelectedFile());
	}

	/**
	 * Reads the rows of a table file: one row a line, the cells separated by tabs.
	 * @return false when the file cannot be read
	 */
	public boolean openFile(File file) {
		Vector rows = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null) {
				// The limit -1 keeps trailing empty cells, so "a\t\t" gives three cells rather
				// than one.
				String[] cells = line.split("\t", -1);
				// Each row is cut or padded to the model's column count, so the column names must
				// be set first; with two columns, "x" becomes ["x", ""] and "a\tb\tc" becomes
				// ["a", "b"].
				String[] row = new String[_tableModel.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = i < cells.length ? cells[i] : "";
				}
				rows.addElement(row);
			}
			in.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot read " + file + "\n" + e.getMessage(),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The table is replaced only after the whole file was read, so a read error leaves the
		// current rows in place.
		setRows(rows);
		_file = file;
		// Cleared so the freshly loaded rows count as unmodified.
		_tableModel.setDataChanged(false);
		setTitle(file.getName());
		return true;
	}

	public void newFile() {
		if (!checkForChangedData()) {
			return;
		}
		setRows(new Vector());
		_file = null;
		_tableModel.setDataChanged(false);
		setTitle("New");
	}

	public void setRows(Vector rows) {
		// The model copies each row array, so later changes to the caller's arrays do not reach
		// the table.
		_tableModel.setRows(rows);
	}

	public Vector getRows() {
		// This is the model's live Vector, so changes made through it bypass the changed flag and
		// table events.
		return _tableModel.getRows();
	}

	public void initialize(String[] headerNames, Vector rows) {
		// Names go in before the columns are added, because the column count and header labels
		// come from them.
		_tableModel.setColumnNames(headerNames);
		TableColumnModel tcm = _table.getColumnModel();
		for (int i = 0; i < headerNames.length; i++) {
			// Each TableColumn is bound to the model column with the same index.
			tcm.addColumn(new TableColumn(i));
		}
		_table.setColumnLabels(headerNames);

		setRows(rows);

		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Layout and menus are built here, after the columns exist and before the header renderers
		// are set.
		build();

		// One renderer instance is shared by every column header.
		MleHeadRenderer mleheadrend = new MleHeadRenderer();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setHeaderRenderer(mleheadrend);
		}
	}

	/**
	 * Writes the rows to the table file (one row a line, the cells separated by tabs), asking for
	 * the file when there is none yet.
	 * @return false when nothing was written
	 */
	public boolean saveData() {
		if (_file == null) {
			// Save As asks for a file, stores it in _file and comes back here to write.
			return save(true);
		}
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(_file));
			for (int row = 0; row < _tableModel.getRowCount(); row++) {
				for (int col = 0; col < _tableModel.getColumnCount(); col++) {
					if (col > 0) {
						out.write('\t');
					}
					// getValueAt yields "" for null or missing cells, so each line has exactly one
					// cell per column; a row ["a", "b"] is written as "a\tb".
					out.write(_tableModel.getValueAt(row, col).toString());
				}
				out.newLine();
			}
			out.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot write " + _file + "\n" + e.getMessage(),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Cleared only after a complete write, so a failed write keeps the prompt on close.
		_tableModel.setDataChanged(false);
		setTitle(_file.getName());
		return true;
	}

	protected boolean save(boolean saveAs) {

		// Commits a cell still being typed into, so its text is part of what gets written.
		stopEditing();
		if (saveAs) {

			JFileChooser chooser = new JFileChooser();

			Preferences preferences = Preferences
					.userNodeForPackage(this.getClass());

			// Starts in the same remembered folder that openFile uses.
			String dir = preferences.get("configdirectory", "");
			if (dir.length() > 0) {
				chooser = new JFileChooser(dir);
			} else {
				chooser = new JFileChooser();
			}

			chooser.setDialogTitle("Enter file to save to");
			chooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));

			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
				return false;
			}

			File file = chooser.getSelectedFile();
			// Null when no file is chosen. The remembered folder and the data-changed flag
			// are then left untouched.
			if (file == null) {
				return false;
			}
			_file = file;

			File curDir = chooser.getCurrentDirectory();
			preferences.put("configdirectory", curDir.getAbsolutePath());
			// Set before writing; saveData clears it only when the write succeeds.
			_tableModel.setDataChanged(true);

		} else {
			_tableModel.setDataChanged(true);
		}

		// With _file set, this writes directly; Save with no file yet falls through to the Save As
		// prompt inside saveData.
		return saveData();
	}

	/////////////////////////////////////////////////////////////////////////////////
	// build gui
	protected void build() {

		// The table on grid row 0 spans two cells and takes all spare space; the button panel sits
		// on row 1, column 1.
		getContentPane().setLayout(new GridBagLayout());

		_table.setRowHeight(20);

		ListSelectionModel selectionModel = _table.getSelectionModel();
		// Every selection change rechecks which row-editing menu items apply.
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				cellChanged();
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(new JScrollPane(_table), gbc);

		// 12: OK and Cancel buttons
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		_cmdPanel.setApplyAlwaysOn(true);
		// The OK button runs okayButton, which saves and then closes.
		_cmdPanel.getButton("OK").setText("Save to Disk");

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout())
				.setConstraints(_cmdPanel, gbc);
		getContentPane().add(_cmdPanel);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent event) {
				switch (event.getID()) {
				case 4: {
					// Cancel
					cancelButton();
					break;
				}
				case 8: {
					// OK
					okayButton();
					break;
				}
				default: {
					break;
				}
				}
			}
		});

		// Closing the window behaves like Cancel, so unsaved changes are offered for saving.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelButton();
			}
		});

		buildMenu();
	}

	protected void buildMenu() {

		_menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_editMenu = new JMenu("Edit");

		buildFileMenu();
		_menuBar.add(_fileMenu);
		buildEditMenu();
		_menuBar.add(_editMenu);

		this.setJMenuBar(_menuBar);

		this.setHelpSetLabel("HEC-DSSVue - Help");
		this.setHelpSetName("HEC-DSSVue");
		this.buildHelpSet("ListSelection.HelpOverviewMenu",
				"manageGroupsHelp");

	}

	protected void buildFileMenu() {
		_fileMenu.setMnemonic('f');

		JMenuItem menuItem = new JMenuItem("New", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newFile();
			}
		});
		_fileMenu.add(menuItem);

		menuItem = new JMenuItem("Open...", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openFile();
			}
		});
		_fileMenu.add(menuItem);

		menuItem = new JMenuItem("Close", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without the unsaved-changes prompt that Cancel gives.
				close();
			}
		});
		_fileMenu.add(menuItem);

		_fileMenu.addSeparator();

		menuItem = new JMenuItem("Save", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes to the current file, or asks for one if there is none.
				save(false);
			}
		});
		_fileMenu.add(menuItem);

		menuItem = new JMenuItem("Save As...", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save(true);
			}
		});
		_fileMenu.add(menuItem);

	}

	protected void buildEditMenu() {
		_editMenu.setMnemonic('e');

		JMenuItem menuItem = new JMenuItem("Add Row After", 'a');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		});
		_editMenu.add(menuItem);

		menuItem = new JMenuItem("Insert Row Before", 'i');
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				insertRow();
			}
		});
		_editMenu.add(menuItem);

		_deleteRowItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteRows();
			}
		});
		_editMenu.add(_deleteRowItem);

		_editMenu.addSeparator();

		_moveRowUpItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveRowUp();
			}
		});
		_editMenu.add(_moveRowUpItem);

		_moveRowDownItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveRowDown();
			}
		});
		_editMenu.add(_moveRowDownItem);

		// Start disabled because no row is selected yet; checkMenuItemsEnabled turns them on.
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
	}

	// edit menu actions ///////////////////////////////////////////////////////

	protected void cellChanged() {
		checkMenuItemsEnabled();
	}

	/**
	 * Insert a row before the currently selected row.
	 */
	protected void insertRow() {
		stopEditing();

		int selected = _table.getSelectedRow();
		if (selected >= 0) {
			// The empty row takes the selected index and pushes the old row down; with row 2
			// selected, the new row becomes 2, the old one 3, and the selection stays on the new
			// row.
			_tableModel.addRow(selected);
			_table.setRowSelectionInterval(selected, selected);
		} else {
			// With nothing selected, the row is appended instead.
			addRow();
		}
	}

	/**
	 * Add a row at the end of the table.
	 */
	public void addRow() {
		// Inserting at the row count appends; the new last row is then selected.
		_tableModel.addRow(_tableModel.getRowCount());
		_table.setRowSelectionInterval(_tableModel.getRowCount() - 1,
				_tableModel.getRowCount() - 1);
		_tableModel.setDataChanged(true);
	}

	/**
	 * Delete currently selected rows.
	 */
	protected void deleteRows() {

		stopEditing();

		int[] rows = _table.getSelectedRows();
		if (rows.length == 0) {
			return;
		}

		// Removing from the highest index down keeps the indices still to be removed valid;
		// getSelectedRows returns them ascending, so selection {1, 3} removes 3 and then 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			_tableModel.removeRow(rows[i]);
		}

		// The first deleted index now holds the row after the deleted block, so that row gets the
		// selection; with five rows and {3, 4} deleted, three remain, index 3 is past the end and
		// steps back to 2.
		int selected = rows[0];
		if (selected == _tableModel.getRowCount()) {
			selected--;
		}
		if (_tableModel.getRowCount() > 0) {
			_table.setRowSelectionInterval(selected, selected);
		} else {
			_table.clearSelection();
		}

		cellChanged();
		_tableModel.setDataChanged(true);
	}

	protected void moveRowUp() {
		stopEditing();

		int selected = _table.getSelectedRow();
		// The first row cannot move up; the selection follows the moved row.
		if (selected > 0) {
			_tableModel.moveRowUp(selected);
			_table.setRowSelectionInterval(selected - 1, selected - 1);
		}
		cellChanged();
		_tableModel.setDataChanged(true);
	}

	protected void moveRowDown() {
		stopEditing();

		int selected = _table.getSelectedRow();
		// The last row cannot move down; the selection follows the moved row.
		if (selected >= 0 && selected < _tableModel.getRowCount() - 1) {
			_tableModel.moveRowDown(selected);
			_table.setRowSelectionInterval(selected + 1, selected + 1);
		}

		cellChanged();
		_tableModel.setDataChanged(true);
	}

	protected void stopEditing() {
		TableCellEditor cellEditor = _table.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
			Object value = cellEditor.getCellEditorValue();

			int row = _table.getEditingRow();
			int col = _table.getEditingColumn();
			// The value is written into the edited cell only while the table still reports one.
			if (row > -1 && col > -1) {
				_table.setValueAt(value, row, col);
			}
		}
	}

	// buttons //////////////////////////////////////////////////////

	protected void okayButton() {

		try {
			// A false result keeps the window open; success or an exception closes it.
			boolean success = save(false);
			if (!success) {
				return;
			}
		} catch (Exception e) {
		}

		close();
	}

	/**
	 * Returns false for Cancel, a closed prompt or a failed save, meaning the caller must stop.
	 * Yes returns true only when the save succeeds, and No discards the changes and returns true.
	 */
	public boolean checkForChangedData() {
		// Committing the open edit first lets typed text set the model's changed flag before the
		// flag is checked.
		stopEditing();
		if (_tableModel.getDataChanged()) {
			int opt = JOptionPane
					.showConfirmDialog(this,
							"Data has been modfied.\nDo you want to save it?",
							getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);

			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
				return false;
			}
			if (opt == JOptionPane.YES_OPTION) {
				return saveData();
			}
		}
		return true;
	}

	protected void cancelButton() {

		if (!checkForChangedData()) {
			return;
		}

		close();
	}

	/**
	 * Closes the window the same way as File > Close, without the unsaved-changes prompt.
	 */
	class Close implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			close();
		}

	}

	protected void close() {
		// In stand-alone use the JVM ends here and dispose is not reached.
		if (_standAlone) {
			System.exit(0);
		}

		dispose();
	}

	protected void browse() {

		stopEditing();

		stringContainer name = new stringContainer();

		// Returns the chosen file's absolute path, or null when the dialog is cancelled, and
		// stores the bare file name in name.
		String filename = browseForFile(name);

		if (filename == null) {
			return;
		}

		String fname = name.string;

		// The bare file name becomes the display name and the full path the file cell.
		addItem(fname, filename);
	}

	protected void checkMenuItemsEnabled() {
		int selected = _table.getSelectedRow();
		if (selected >= 0) {
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
		} else {
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
		}

		// The first row cannot move up.
		if (selected == 0) {
			_moveRowUpItem.setEnabled(false);
		}
		// The last row cannot move down; with three rows and row 2 selected, Move Row Down is
		// disabled.
		if (selected >= _tableModel.getRowCount() - 1) {
			_moveRowDownItem.setEnabled(false);
		}

	}

	/**
	 * Column 0 holds a display name and column 1 a file path; this picks a target row, writes the
	 * path and, if the row has no name yet, the name.
	 */
	protected void addItem(String name, String filename) {

		int row = 0;
		int[] rows = _table.getSelectedRows();
		if (rows.length == 0) {
			// With no selection, the last row is reused if its path is blank; an empty table or a
			// last row that already has a path gets a new row appended.
			row = _table.getRowCount() - 1;
			if (row < 0) {
				addRow();
				row = 0;
			} else {
				String loc = _table.getValueAt(row, 1).toString().trim();
				if (loc.length() > 0) {
					addRow();
					row++;
				}
			}

		} else {
			// With a selection, the first selected row is the target, unless the selected columns
			// leave out column 1; then a new row is inserted right after it, so selecting row 2 in
			// column 0 puts the file into a new row 3.
			row = rows[0];

			int[] columns = _table.getSelectedColumns();
			if (columns.length > 0) {
				boolean addOne = true;
				for (int i = 0; i < columns.length; i++) {
					if (columns[i] == 1) {
						addOne = false;
					}
				}

				if (addOne) {
					row++;
					_tableModel.addRow(row);
				}
			}
		}

		_table.setValueAt(filename, row, 1);

		String displayName = _table.getValueAt(row, 0).toString().trim();

		// A name already in column 0 is kept.
		if (displayName.length() == 0) {
			_table.setValueAt(name, row, 0);
		}

		_table.setRowSelectionInterval(row, row);
		_table.setColumnSelectionInterval(0, 0);

		// The model's setValueAt fires no event, so the table is told here that the row changed.
		_tableModel.fireTableRowsUpdated(row, row);
	}

	protected String browseForFile(stringContainer name) {
		if (_preferences == null) {
			_preferences = Preferences.userNodeForPackage(getClass());
		}

		String dir = _preferences.get("directory", "");
		JFileChooser chooser;
		if (dir.length() > 0) {
			chooser = new JFileChooser(dir);
		} else {
			chooser = new JFileChooser();
		}

		chooser.setAcceptAllFileFilterUsed(false);

		chooser.setDialogTitle("Enter file");
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (file == null) {
			return null;
		}
		File curDir = chooser.getCurrentDirectory();
		// Stored under its own key, apart from the folder used for table files.
		_preferences.put("directory", curDir.getAbsolutePath());
		String filename = file.getAbsolutePath();
		name.string = file.getName();

		return filename;
	}

	/**
	 * Edits a table file of names and files on its own: GeneralTableEditor [file.txt]
	 */
	public static void main(String[] args) {
		GeneralTableEditor editor = new GeneralTableEditor();
		editor._standAlone = true;
		// Two columns: display names and file paths, as addItem expects.
		editor.initialize(new String[] {"Name", "File"}, new Vector());
		// Set after initialize; the table override passes it on to the model.
		editor._table.setEditable(true);
		editor.setTitle("New");
		if (args.length > 0) {
			// If the file cannot be read, an error dialog appears and the empty New table stays.
			editor.openFile(new File(args[0]));
		}
		editor.setSize(500, 400);
		editor.setVisible(true);
	}
}
