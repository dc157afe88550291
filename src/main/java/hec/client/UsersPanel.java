/*
 * Shows the user accounts of a login server in a table. Each row header holds a PasswordEntry,
 * showing its username and full name, and each column stands for a user-type prefix, with a combo
 * box listing the actions seen for that prefix. fillPanel (directly, or through fillForm's RMI
 * name lookup) fetches the accounts and user types, builds the columns in buildTableColumns and
 * then fills one row per account. setModified(true) records the selected row in _modifiedRows.
 * saveUsers writes every recorded row back through updatePasswordEntry, undo rebuilds recorded
 * rows from the stored entries, and deleteUser renumbers the recorded rows. A tabbed pane of
 * detail panels (the default UserInfoPanel plus any plugin tabs) follows the table selection; add,
 * delete, save, unlock and password reset do nothing until a fill has set _login.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.heclib.util.intContainer;
import hec.security.PasswordEntry;
import hec.security.UserTypeEntry;
import hec.server.UserManagementExceptionList;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.lang.Modifiable;
import rma.rmi.Naming;
import rma.util.RMAIO;
import rma.util.RMASort;

public class UsersPanel extends JPanel implements Modifiable
{
	/**
	 * Placeholder action for a user with no type in a column. Each column's combo lists it first,
	 * and saving treats it like an empty cell, so it is never written into a type name.
	 */
	final static public String NO_ACCESS = "No Access";
	
	/**
	 * Header of the saved list in the results dialog; saveUsers compares lengths against it to
	 * tell whether any name was appended.
	 */
	private final static String SAVED_MSG = "<html>The following user(s) were saved:<br>";
	private final static String FAILED_MSG = "<html>The following user(s) <b>failed</b> to save:<br>";
	
	/**
	 * Mirrors the enabled state of the Save and Undo buttons, since setModified sets all three
	 * together.
	 */
	private boolean _modified;
	private RmiLogin _login;
	
	/**
	 * Describes one table column. columnName and each action are the two parts of a user type name
	 * split at "-", and userTypeName keeps the first full name seen for the column. Type names
	 * Admin-Read and Admin-Write give a column Admin with actions [No Access, Read, Write].
	 */
	public final class TableColItem
	{
		public String userTypeName;
		public String columnName;
		public Vector actions;
		
		public TableColItem()
		{
			actions = new Vector();
		}
		public String toString()
		{
			return columnName;
		}
	}
	
	/**
	 * Row indices, held as intContainer, of rows edited since the last fill, full save or undo.
	 * deleteUser keeps these indices in step with the table.
	 */
	private Vector _modifiedRows;
	
	private RmaJTable usersTable;
	/**
	 * Row-header model: each row is a one-element Vector holding a PasswordEntry, and its index
	 * must match the same user's row in usersTable.
	 */
	private RmaTableModel usersNames;
	private JButton undoButton;
	private JButton updateButton;
	private JButton closeButton;
	private JPanel tablePanel;
	private UserInfoPanel defaultUserInfoPanel;
	/**
	 * Optional list of column names to show; null shows every column. It also decides how saveUser
	 * builds type lists.
	 */
	private Vector _displayedUserTypes;

	private int _authType;
	/**
	 * Index of the previously selected row, or -1; tableRowSelected uses it to copy the edited
	 * full name back into that entry.
	 */
	private int _lastRow;
	private UserPanelTabbedPane userTabbedPane;
	private JSplitPane splitPane;
	private LoginInfo _loginInfo;
	
	public UsersPanel()
	{
		super();
		_modifiedRows = new Vector();
		_authType = 0;
		_lastRow = -1;
		// buildControls must run first, because buildUserTabs adds tabs to the userTabbedPane it
		// creates. The table itself is only built later by fillPanel.
		buildControls();
		buildUserTabs();
	}
	
	private void buildUserTabs()
	{
		defaultUserInfoPanel = new UserInfoPanel(this);
		userTabbedPane.addUserPanel(defaultUserInfoPanel);
		
        Object[] args = new Object[1];
        args[0] = this;
        // Plugins receive this panel as their only argument, which lets them call addTab.
        rma.util.PlugInLoader.loadPlugIns("userspanel-plugin", args);
	}
	
	public void addTab(AbstractUserPanel panel)
	{
		userTabbedPane.addUserPanel(panel);
	}
	
	private void buildControls()
	{
		setLayout(new GridBagLayout());

		// Split Panel will contain two subpanels - top contains users,
		// bottom contains user details.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(0,0,0,0);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(splitPane,gbc);

		tablePanel = new JPanel(new GridBagLayout());
		splitPane.add(tablePanel,JSplitPane.TOP);
		
		/*
		 * Build add/delete buttons on tablePanel
		 */
		JPanel editButtonPanel = new JPanel(new GridBagLayout());
		
		// Edit buttons sit in column 1, to the right of the table scroll pane that
		// buildTableColumns places at column 0 spanning five rows.
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		tablePanel.add(editButtonPanel,gbc);
		
		JButton addButton = new JButton("Add");
		addButton.setMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		editButtonPanel.add(addButton,gbc);

		JButton deleteButton = new JButton("Delete");
		deleteButton.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		gbc.weightx = 1.0;
		editButtonPanel.add(deleteButton,gbc);

		userTabbedPane = new UserPanelTabbedPane();
		splitPane.add(userTabbedPane,JSplitPane.BOTTOM);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(0,0,0,0);
		gbc.weightx = 1.0;
		// Only weightx is set, so the button row keeps its preferred height below the split pane
		// while sitting at the south-east corner.
		add(buttonPanel,gbc);
		
		updateButton = new JButton("Save");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		buttonPanel.add(updateButton,gbc);
		
		undoButton = new JButton("Undo");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		buttonPanel.add(undoButton,gbc);

		closeButton = new JButton("Close");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		gbc.weighty = 1.0D;
		buttonPanel.add(closeButton,gbc);
		
		// Buttons are bound to the methods addUser, deleteUser, saveUsers and undo by name, so
		// renaming one of them breaks its button without a compile error.
		ReflectMultiListener rml = new ReflectMultiListener();
		addButton.addActionListener(rml.add(this,addButton,"addUser"));
		deleteButton.addActionListener(rml.add(this,deleteButton,"deleteUser"));
		updateButton.addActionListener(rml.add(this,updateButton,"saveUsers"));
		closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed( final ActionEvent e )
				{
					// Close only hides the enclosing window. Any window that is not a Dialog is
					// cast to Frame.
					Window w = SwingUtilities.windowForComponent(UsersPanel.this);
					if ( w instanceof Dialog )
					{
						((Dialog)w).setVisible(false);
					}
					else
					{
						((Frame)w).setVisible(false);
					}
				}
			});
		undoButton.addActionListener(rml.add(this,undoButton,"undo"));
	}

	public RmiLogin getRmiLogin()
	{
		return _login;
	}
	
	public void fillPanel( RmiLogin login )
	{
		// A null login leaves the panel and the current _login unchanged.
		if ( login == null )
		{
			return;
		}
		
		_login = login;
		Vector users = null;
		Vector userTypes = null;

		try
		{
			// If any of the three remote calls throws, the fill stops after _login has already
			// been replaced, leaving the old table in place.
			users = _login.getPaswordFileList();
			userTypes = _login.getUserTypeFileList();
			_authType = _login.getAuthorizationType();
		}
		catch(java.rmi.RemoteException re)
		{
			System.out.println("fillPanel: RMI error getting list of users and/or userTypes from login server "+re);
			return;
		}
		userTabbedPane.setAuthType(_authType);
		
		// Setup table columns
		if ( userTypes == null )
		{
			JOptionPane.showMessageDialog(this,"No User Types defined");
		}
		else
		{
			// Merges the type names into columns by their part before "-", keeping each action
			// once. Elements that are not UserTypeEntry are skipped.
			int size = userTypes.size();
			
			Vector tableColumns = new Vector(size);
			for ( int i=0;i<size;++i )
			{
				Object obj = userTypes.elementAt(i);
				if ( obj instanceof UserTypeEntry )
				{
					UserTypeEntry ute = (UserTypeEntry)obj;
					String name = ute.getName();
					String colName = RMAIO.getType(name,"-");
					String action = RMAIO.getParam(name,"-");
					int jsize = tableColumns.size();
					boolean found = false;
					for ( int j=0;j<jsize;++j )
					{
						TableColItem tci = (TableColItem)tableColumns.get(j);
						if ( tci.columnName.equals(colName) )
						{
							if ( !tci.actions.contains(action))
							{
								tci.actions.add(action);
							}
							found = true;
							break;
						}
					}
					if ( !found )
					{
						TableColItem tci = new TableColItem();
						tci.userTypeName = name;
						tci.columnName = colName;
						tci.actions.add(NO_ACCESS);
						tci.actions.add(action);
						tableColumns.add(tci);
					}
				}
			}
			// Columns are rebuilt only when types were returned; with none, the existing table, if
			// any, stays.
			buildTableColumns(tableColumns);
			invalidate();
			validate();
			repaint();
		}
		usersTable.deleteCells();

		if ( users != null )
		{
			// The entries are sorted in place first, so the rows appear in sorted order.
			RMASort.quickSort(users);
			int size = users.size();
			int numCols = usersTable.getColumnCount();
			TableColumnModel tcm = usersTable.getTableHeader().getColumnModel();
			
			for ( int i=0;i<size;++i )
			{
				Object obj = users.get(i);
				if ( obj instanceof PasswordEntry )
				{
					PasswordEntry pe = (PasswordEntry)obj;
					// userTypes is reused here for this account's own type names.
					userTypes = pe.getUserTypeNames();
					Vector row = new Vector(numCols);
					Vector headerRow = new Vector(1);
					headerRow.add(pe);
					
					int jsize = userTypes.size();
					// Builds one cell per column in column-model order, taking the action of the
					// first matching type name, else NO_ACCESS. Types [Admin-Write] against
					// columns Admin and Viewer give [Write, No Access].
					Enumeration enumeration = tcm.getColumns();
					while (enumeration.hasMoreElements())
					{
						TableColumn aColumn = (TableColumn)enumeration.nextElement();
						boolean found = false;
						for ( int j=0;j<jsize;++j )
						{
							String ut = userTypes.get(j).toString();
							String colName = RMAIO.getType(ut,"-");
							String action = RMAIO.getParam(ut,"-");
							
							if ( aColumn.getHeaderValue().toString().equals(colName) )
							{
								row.add(action);
								found = true;
								break;
							}
						}
						if ( !found )
						{
							row.add(NO_ACCESS);
						}
					}
					// The header and data rows are appended as a pair, keeping the row indices of
					// both tables aligned.
					usersNames.addRow(headerRow);
					usersTable.appendRow(row);
				}
			}
		}
		// A fresh fill has no pending edits, so the buttons are disabled and all tracked rows are
		// dropped; no row of the new table was selected before.
		_lastRow = -1;
		setModified(false);
	}
	
	
	private void buildTableColumns( Vector v )
	{
		int size = v.size();
		int idx=0;
		int numCols;
		// With a filter, columnNames has one slot per filter entry; the loop below fills slots in
		// server order for the columns the filter contains.
		if ( _displayedUserTypes == null )
		{
			numCols = v.size();
		}
		else
		{
			numCols = _displayedUserTypes.size();
		}
		String[] columnNames = new String[numCols];
		for ( int i=0;i<size;++i )
		{
			TableColItem tci = (TableColItem)v.get(i);
			if ( _displayedUserTypes == null || _displayedUserTypes.contains(tci.columnName))
			{
				columnNames[idx++] = tci.columnName;
			}
		}
		
		// The old scroll pane is removed so that repeated fills replace the table instead of
		// stacking new ones.
		if ( usersTable != null )
		{
			tablePanel.remove(usersTable.getScrollPane());
		}
		// A fresh header model drops all previous rows. Its column 0 is not editable.
		usersNames = new HeaderTableModel(new String[] {"Username","Full Name"},
										  new Object[][] {},
										  new boolean[] { false});
		usersTable = new RmaJTable(this,columnNames)
		{
			// Caps the preferred height at ten rows plus the header: for example, 16-pixel rows
			// and a 20-pixel header give 180 pixels.
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				int displayRows = 10;
				int headerHeight = getTableHeader().getHeight();
				int rowsAndHeaderHeight = getRowHeight()*displayRows + headerHeight;
				d.height = rowsAndHeaderHeight;
				return d;
			}
		};
		// The row header is a separate 200-pixel-wide table showing usersNames, limited to
		// selecting one row at a time.
		RmaJTable rowHeaderTable = usersTable.setViewportRowHeader(usersNames,null,(int[][])null,200);          
		rowHeaderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rowHeaderTable.setRowSelectionAllowed(true);
		
		usersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		usersTable.setColumnSelectionAllowed(false);
		usersTable.setCellSelectionEnabled(false);
		usersTable.setRowSelectionAllowed(true);
		usersTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		Font f = usersTable.getFont();
		int margin = usersTable.getColumnModel().getColumnMargin();
		// Padding is twice the column margin plus 20: a margin of 1 and a 40-pixel header give a
		// 62-pixel column.
		margin *= 2;
		margin += 20;
		FontMetrics fm = usersTable.getFontMetrics(f);
		int[] widths = new int[columnNames.length];
		for ( int i=0;i<columnNames.length;++i )
		{
			widths[i] = fm.stringWidth(columnNames[i]) + margin;
		}
		usersTable.setColumnWidths(widths);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5,5,0,0);
		gbc.weightx = 3.0;
		gbc.weighty = 3.0;
		tablePanel.add(usersTable.getScrollPane(),gbc);
		
		usersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Events during an ongoing drag are skipped, so tableRowSelected runs once for
				// each settled selection.
				if ( e.getValueIsAdjusting() ) return;
				
				tableRowSelected();
			}
		});
		// The second pass must skip the same filtered columns as the first, so that idx points at
		// the same column and width slot.
		idx = 0;
		for (int i=0;i<size;++i)
		{
			TableColItem tci = (TableColItem)v.get(i);
			if ( _displayedUserTypes != null && !_displayedUserTypes.contains(tci.columnName))
			{
				continue;
			}
			// Each column edits through a combo of its actions, and its width grows to fit the
			// widest action text, measured with the same padding.
			RmaJComboBox cb = (RmaJComboBox)usersTable.setComboBoxEditor(idx,tci.actions);
			int width = widths[idx];
			for ( int j=0;j<tci.actions.size();++j )
			{
				int tmp = fm.stringWidth(tci.actions.get(j).toString()) + margin;
				if ( tmp > width )
				{
					width = tmp;
				}
			}
			usersTable.setColumnWidth(idx,width);
			cb.setModifiable(true);
			idx++;
		}
	}

	
	/**
	 * Row-header model that reads through the stored PasswordEntry. Column 0 returns the entry
	 * itself, and column 1 returns its full name, so changes to the entry show after a repaint. No
	 * cell is ever editable.
	 */
	private class HeaderTableModel extends RmaTableModel
	{
		HeaderTableModel(String[] colnames, Object[][] data, boolean[] editable)
		{
			super(colnames,data,editable);
		}
		public Object getValueAt(int rowIdx, int colIdx)
		{
			// A null row gives null for both columns.
			Vector row = (Vector)rows.get(rowIdx);
			if ( row == null )
			{
				return null;
			}
			PasswordEntry pe = (PasswordEntry)row.get(0);
			if ( colIdx == 0 )
			{
				return pe;
			}	
			if ( colIdx == 1 )
			{
				return pe.getUserFullName();
			}	
			return null;
		}
		public int getColumnCount()
		{
			return 2;
		}
		public boolean isCellEditable(int rowIdx, int colIdx)
		{
			return false;
		}
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean b)
	{
		// Changes made while the tabbed pane clears its panels are ignored, so clearing is not
		// counted as an edit.
		if ( userTabbedPane.isClearing() )
		{
			return;
		}
		updateButton.setEnabled(b);
		undoButton.setEnabled(b);
		_modified = b;
		if ( _modified )
		{
			int row = usersTable.getSelectedRow();
			// With no selection, the buttons are enabled but no row is recorded.
			if ( row == -1 ) return;
			
			intContainer i = new intContainer(row);
			// A row already in the list is not added a second time.
			if ( _modifiedRows.contains(i) ) return;
			_modifiedRows.add(i);
		}
		else
		{
			// False drops every recorded row, which fillPanel, undo and a fully successful save
			// rely on.
			_modifiedRows.clear();
		}
	}

	public LoginInfo getLoginInfo()
	{
		return _loginInfo;
	}
	public void fillForm( String host, int port, LoginInfo li)
	{
		// A null host or a negative port is ignored. Host srv and port 1099 give "//srv:1099".
		if ( (host == null) || (port < 0 ) ) return;
		String url = "//"+host+":"+port;

		fillForm(url,li);
	}

	/**
	 * Lists the RMI names at url and fills from the first one containing "LoginServer"; with no
	 * match, the panel stays unchanged. The wait cursor is set on the parent, so the panel must
	 * already be in a container.
	 */
	public void fillForm( String url, LoginInfo li )
	{
		_loginInfo = li;
		// change the cursor to an hourglass cursor
		getParent().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		try
		{
			String[] names = Naming.list(url);
			for ( int ii=0;ii<names.length;++ii )
			{
				if ( names[ii].indexOf("LoginServer") > -1 )
				{
					fillPanel(getServer(names[ii]));
					break;						
				}
			}
			
		}
		catch(Exception e)
		{
			// Every exception, including one thrown inside fillPanel, is caught here, so the
			// cursor below is always restored.
			System.out.println("fillForm: Exception on Naming.lookup for " + url + " Error:" + e);
			e.printStackTrace();
		}
		// change the cursor back to the default cursor
		getParent().setCursor( Cursor.getDefaultCursor() );
	}
	
	/**
	 * Returns null for a null or empty url, a failed lookup, or an object that is not an RmiLogin;
	 * fillPanel then ignores the null.
	 */
	public RmiLogin getServer(String url)
	{
		Remote remoteServer = null;
		if ( (url != null) && (url.length() >= 1) )
		{
			try
			{
				remoteServer = Naming.lookup(url);
				if ( remoteServer == null ) return null;

				if ( !(remoteServer instanceof RmiLogin)) return null;

				RmiLogin login = (RmiLogin)remoteServer;
				return login;
			}
			catch( Exception e )
			{
				System.out.println("Can't find login server "+url+" error "+e);
			}
		}
		return null;
	}
	
	public void setCloseButtonVisible(boolean b)
	{
		closeButton.setVisible(b);
	}
	
	public void addUser()
	{
		if ( _login == null ) return;
		int i;
		PasswordEntry pe;
		String profile;
		
		// Clearing the selection fires tableRowSelected, which saves the previous row's full name,
		// before the detail tabs are cleared.
		usersTable.clearSelection();
		userTabbedPane.clear();
		Window w = SwingUtilities.windowForComponent(this);
		AddUserJDialog dialog;
		if ( w instanceof Dialog )
		{
			dialog = new AddUserJDialog((Dialog)w,true);
		}
		else
		{
			dialog = new AddUserJDialog((Frame)w,true);
		}
		dialog.setLoginServer(_login);
		dialog.setVisible(true);
		if (dialog.isCanceled())
		{
			return; // canceled
		}

		pe = dialog.getPasswordEntry();
		profile = dialog.getProfile();
		
		int size = usersTable.getRowCount();
		// Compares the new entry to each row header using PasswordEntry.equals; the bound uses the
		// table's row count, which equals the header's.
		for ( i=0;i<size;++i )
		{
			Object obj = usersNames.getValueAt(i,0);
			if ( obj instanceof PasswordEntry )
			{
				if ( ((PasswordEntry)obj).equals(pe))
				{
					JOptionPane.showMessageDialog(this,"Duplicate login name "+pe.getUserName(),"Add Failed",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		
		int added=-1;
		try
		{
			pe.getPluginData(); // trigger plugins to add data to PasswordEntry
			added = _login.addPasswordEntry(pe,profile);
		}
		catch( java.rmi.RemoteException re )
		{
			System.out.println("addUser: RMI error with login server "+re);
			JOptionPane.showMessageDialog(this,"Comunications error "+
					   "with login server","Add User Failed",
					   JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch( UserManagementExceptionList e )
		{
			System.out.println("addUser: error with login server plugin "+e);
			JOptionPane.showMessageDialog(this,e.getMessage(),"Add User Failed in Plugin",JOptionPane.ERROR_MESSAGE);
			added = 0; // don't display another message.
		}
		// Zero means success. Because a plugin exception also sets zero, the row is still appended
		// after that error dialog.
		if ( added == 0 )
		{
			Vector row = new Vector(1);
			row.add(pe);
			usersNames.addRow(row);
			int colCount = usersTable.getColumnCount();
			Vector v = new Vector(colCount);
			// The new row shows No Access in every column, whatever the chosen profile; the
			// server's types appear after the next fill.
			for ( i=0;i<colCount;++i )
			{
				v.add(NO_ACCESS);
			}
			usersTable.appendRow(v);
		}
		else
		{
			JOptionPane.showMessageDialog(this,"Adding of user "+pe.getUserName()+" Failed","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void deleteUser()
	{
		if ( _login == null )
		{
			System.out.println("deleteUser: null reference to login server");
			return;
		}

		int row = usersTable.getSelectedRow();
		if ( row < 0 ) 
		{
			JOptionPane.showMessageDialog(this,"Please select a user to delete");
			return;
		}
		// The row index is shared by the two tables, so the header gives this row's entry.
		Object obj = usersNames.getValueAt(row,0);
		if (!(obj instanceof PasswordEntry))
		{
			System.out.println("deleteUser: error unexpected object "+obj.getClass()+" at row "+row+" col 0");
			return;
		}
		PasswordEntry pe = (PasswordEntry)obj;
		
		int opt = JOptionPane.showConfirmDialog(this,"Are you sure you want to delete "+pe.getUserName()+" from the System?","Confirm Delete",JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes confirms the deletion.
		if ( opt != JOptionPane.YES_OPTION )
		{
			return;
		}

		int deleted=-1;
		try
		{
			deleted = _login.deletePasswordEntry(pe);
		}
		catch( java.rmi.RemoteException re )
		{
			System.out.println("deleteUser: RMI error with login server "+re);
			JOptionPane.showMessageDialog(this,"Comunications error "+
					   "with login server","Delete User Failed",
					   JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch( UserManagementExceptionList e )
		{
			System.out.println("deleteUser: error with login server plugin "+e);
			JOptionPane.showMessageDialog(this,e.getMessage(),"Delete User Failed in Plugin",JOptionPane.ERROR_MESSAGE);
			deleted = 0; // don't display another message.
		}
		// Zero, including after a plugin exception, removes the row. Code 5 gets its own logged-in
		// message; any other code gets a generic one.
		if ( deleted == 0 )
		{
			JOptionPane.showMessageDialog(this,"User "+pe.getUserName()+" successfully deleted from the system");

			// Drops the deleted index and shifts later recorded rows down one so they still name
			// the same users: recorded [2, 5] with row 3 deleted becomes [2, 4].
			intContainer modifiedRow = new intContainer(row);
			_modifiedRows.remove(modifiedRow);
			for ( int i=0;i<_modifiedRows.size();++i )
			{
				modifiedRow = (intContainer)_modifiedRows.get(i);
				if ( modifiedRow.value > row )
				{
					--(modifiedRow.value);
				}
			}
			usersTable.deleteRow();
			// clearColors resets every row, so the recorded rows are painted red again at their
			// new indices.
			usersTable.clearColors();
			for ( int i=0;i<_modifiedRows.size();++i )
			{
				usersTable.setRowForeground(((intContainer)_modifiedRows.get(i)).value,Color.red);
			}
		}
		else
		{
			if ( deleted == 5 )
			{
				JOptionPane.showMessageDialog(this,"User " + pe.getUserName() + " is currently logged in to the system","Delete User Failed",JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this,"Delete user Failed");
			}
		}
	}
	
	public void saveUsers()
	{
		if ( _login == null )
		{
			System.out.println("saveUsers: null reference to login server");
			return;
		}
		boolean err = false;
		int selectedRow = usersTable.getSelectedRow();
		
		List<SaveStatus> saveStatuses = new ArrayList<SaveStatus>();
		
		// Walks backwards, so removing entry i does not shift entries not yet visited. Only the
		// selected row also saves its detail tabs.
		for ( int i=_modifiedRows.size()-1;i>=0;--i )
		{
			int row = ((intContainer)_modifiedRows.get(i)).value;
			SaveStatus ss = saveUser(row,row==selectedRow);
			if ( (ss!=null) && ss.userSaved )
			{
				_modifiedRows.remove(i);
			}
			else
			{
				// A null status, from an invalid row, also counts as an error, but it adds no name
				// to the results dialog.
				err = true;
			}
			
			if ( ss != null )
			{
				saveStatuses.add(ss);
			}
		}
		
		// Unchanged lengths mean no names were added to that list. Saved users are shown first and
		// failed users after a break; with only failures, the failed list stands alone.
		if ( saveStatuses.size() > 0 )
		{
			String savedMsg = SAVED_MSG;
			String failedMsg = FAILED_MSG;
			
			for ( int i=0; i<saveStatuses.size(); i++ )
			{
				SaveStatus ss = saveStatuses.get(i);
				if ( ss.userSaved )
				{
					savedMsg += ss.loginName + "<br>";
				}
				else
				{
					failedMsg += ss.loginName + "<br>";
				}
			}
			
			String finalMsg = "<html>";
			
			if ( savedMsg.length() != SAVED_MSG.length() )
			{
				finalMsg = savedMsg;
			}
			
			if ( failedMsg.length() != FAILED_MSG.length() )
			{
				if ( finalMsg.length() == "<html>".length() )
				{
					finalMsg = failedMsg;
				}
				else
				{
					finalMsg += "<br>" + failedMsg;
				}
			}
			
			finalMsg += "</html>";
			
			JOptionPane.showMessageDialog(this,finalMsg,"Results",JOptionPane.INFORMATION_MESSAGE);
		}

		usersTable.getViewportRowHeader().repaint();
		usersTable.repaint();
		
		// Any failure keeps the failed rows recorded and the buttons enabled, so the user can
		// retry or undo.
		if ( !err )
		{
			setModified(false);
		}
	}
	
	/*
	 * Save an individual user's information
	 * 
	 * @param row Selected row in the user list
	 * @param saveLowerPanel Whether to also save data from the individual user account tabs.
	 * Only done when the user is the selected user.
	 */
	private SaveStatus saveUser(int row, boolean saveLowerPanel)
	{
		// A negative row gives null, which saveUsers counts as an error.
		if (row < 0)
		{
			return null;
		}

		System.out.println("saving row "+row);
		int i;
		int col;
		Object obj;

		obj = usersNames.getValueAt(row,0);
		if (!(obj instanceof PasswordEntry))
		{
			System.out.println("saveUser: error unexpected object "+obj.getClass()+" at row "+row+" col 0");
			return null;
		}
		PasswordEntry pe = (PasswordEntry)obj;
		

		System.out.println("saving " + pe);

		// this may update the actual user
		if ( saveLowerPanel )
		{
			// The detail tabs save into the entry before the type list is built, so their changes
			// go out in the same update.
			userTabbedPane.savePanel(pe);
		}

		TableColumnModel tcm = usersTable.getTableHeader().getColumnModel();
		Enumeration enumeration = tcm.getColumns();
		col = 0;
		Vector userTypeList = new Vector();
		// With a filter, only displayed columns are merged into the entry's own list, and types
		// for hidden columns are kept. The list [Admin-Read, Viewer-Read], with only Admin shown
		// and cell Write, becomes [Admin-Write, Viewer-Read]; with cell No Access it becomes
		// [Viewer-Read].
		if ( _displayedUserTypes != null )
		{
			userTypeList = pe.getUserTypeNames();
			while (enumeration.hasMoreElements())
			{
				TableColumn aColumn = (TableColumn)enumeration.nextElement();
				// The trailing "-" stops column Admin from matching a type such as
				// Administrators-Read.
				String userType = aColumn.getHeaderValue().toString()+"-";
				obj = usersTable.getCell(row,col);
				col++;
				String action;
				if ( obj == null || obj.toString().equals(UsersPanel.NO_ACCESS))
				{
					action = "";
				}
				else
				{
					action = obj.toString();
				}
				boolean found = false;
				// Searches from the end and changes only the last type with this prefix.
				for ( i = userTypeList.size()-1;i>=0;--i)
				{
					Object existingType = userTypeList.get(i);
					if ( existingType.toString().startsWith(userType) )
					{
						found = true;
						if ( action.length() == 0 )
						{
							userTypeList.remove(existingType);
						}
						else
						{
							existingType = userType+action;
							userTypeList.setElementAt(existingType,i);
						}
						break;
					}
				}
				if ( (!found) && (action.length() > 0))
				{
					userTypeList.add(userType+action);
				}
			}
		}
		else
		{
			// Without a filter, the type list is rebuilt entirely from the cells in column order
			// as "column-action". Null, empty or No Access cells are skipped.
			while (enumeration.hasMoreElements())
			{
				// add it to the existing user types
				TableColumn aColumn = (TableColumn)enumeration.nextElement();
				String userType = aColumn.getHeaderValue().toString();
				obj = usersTable.getCell(row,col);
				col++;
				String action;
				if ( obj == null || obj.toString().equals(UsersPanel.NO_ACCESS))
				{
					action = "";
				}
				else
				{
					action = obj.toString();
				}
				if ( action.length() < 1 ) continue;
	
				userType = userType + "-" + action;
				userTypeList.add(userType);
			}
			pe.setUserTypeNames(userTypeList);
		}

		// Zero is success, and a plugin exception also sets zero after its own dialog. A remote
		// exception shows no dialog here; the failure appears in the saveUsers results.
		int updated=-1;
		String userName = pe.getUserName();
		
		try
		{
			pe.getPluginData(); // trigger plugins to save data in PasswordEntry
			updated = _login.updatePasswordEntry(pe);
		}
		catch(java.rmi.RemoteException re)
		{
			System.out.println("saveUser: RMI error with login server "+re);
			return new SaveStatus(userName, false);
		}
		catch( UserManagementExceptionList e )
		{
			System.out.println("saveUser: error with login server plugin "+e);
			JOptionPane.showMessageDialog(this,e.getMessage(),"Update User Failed in Plugin",JOptionPane.ERROR_MESSAGE);
			updated = 0; // don't display another message.
		}
		if ( updated == 0 )
		{
			// Refill account panel
			userTabbedPane.fillPanel(pe);
			// Black foreground clears the red mark that deleteUser gives recorded rows.
			usersTable.setRowForeground(row,Color.black);
			System.out.println("saved user " + userName + " successfully");
			return new SaveStatus(userName, true);
		}
		System.out.println("Failed to update user rv ="+updated);
		return new SaveStatus(userName, false);
	}
	
	/**
	 * Unlocks the selected user only when the default panel shows the same login name. A true
	 * server reply also resets the local failure count so the table shows the change.
	 */
	public void unlockUser()
	{
		if ( _login == null )
		{
			System.out.println("unlockUser: null reference to login server");
			return;
		}
		int row = usersTable.getSelectedRow();
		if ( row < 0 ) 
		{
			JOptionPane.showMessageDialog(this,"Please select a user to Unlock");
			return;
		}
		Object obj = usersNames.getValueAt(row,0);
		if (!(obj instanceof PasswordEntry))
		{
			System.out.println("unlockUser: error unexpected object "+obj.getClass()+" at row "+row+" col 0");
			return;
		}
		PasswordEntry pe = (PasswordEntry)obj;
		
		String userName = defaultUserInfoPanel.getLoginName();
		// An empty login name in the panel means no user is loaded there, so nothing is done.
		if ( userName.length() < 1 ) return;
		
		if ( !(userName.equals(pe.getUserName()))) 
		{
			System.out.println("internal error login name doesn't match table selection");
			return;
		}
		
		try
		{
			if ( _login.resetUser(pe) )
			{
				// unlock user
				pe.resetLoginFailureCnt();
				usersTable.repaint();
			}
			else
			{
				JOptionPane.showMessageDialog(this,"Failed to unlock user "+userName);
			}
		}
		catch(java.rmi.RemoteException re)
		{
			System.out.println("unlockUser: Communications error with Login Server "+re);
		}
	}
	
	/**
	 * Same selection and name checks as unlockUser, then opens a modal password dialog bound to
	 * the same login server.
	 */
	public void resetPasswd()
	{
		if ( _login == null )
		{
			System.out.println("resetPasswd: null reference to login server");
			return;
		}
		int row = usersTable.getSelectedRow();
		if ( row < 0 ) 
		{
			JOptionPane.showMessageDialog(this,"Please select a user to change password for");
			return;
		}
		Object obj = usersNames.getValueAt(row,0);
		if (!(obj instanceof PasswordEntry))
		{
			System.out.println("resetPasswd: error unexpected object "+obj.getClass()+" at row "+row+" col 0");
			return;
		}
		PasswordEntry pe = (PasswordEntry)obj;
		
		String userName = defaultUserInfoPanel.getLoginName();
		if ( userName.length() < 1 ) return;
		
		if ( !(userName.equals(pe.getUserName()))) 
		{
			System.out.println("internal error login name doesn't match table selection");
			return;
		}
		
		Window w = SwingUtilities.windowForComponent(this);
		ResetPasswordJDialog dialog;
		if ( w instanceof Dialog )
		{
			dialog = new ResetPasswordJDialog((Dialog)w,
											  true,
											  userName,
											  _login);
		}
		else
		{
			dialog = new ResetPasswordJDialog((Frame)w,
											  true,
											  userName,
											  _login);
		}
		dialog.pack();
		dialog.setVisible(true);
		// On success the local entry takes the new encrypted password, and the tabs are updated to
		// show its lock state.
		if ( dialog.getPasswordUpdated() )
		{
			String password = dialog.getEncryptedPassword();
			pe.setPassword(password);
			
			// reflect the account's lock state after the password reset
			boolean locked = pe.isLocked();
			userTabbedPane.setAccountDisabled(locked);
		}
	}
	
	private void tableRowSelected()
	{
		// The full name is edited in the default panel, so it is copied back into the previously
		// selected entry before the panel is cleared for the new row, when the panel still shows
		// that entry (a save or a new fill may have left another user there). The row header is
		// then repainted because it reads the name from that entry.
		if ( _lastRow != -1 )
		{
			// Save user full name field
			Object obj = usersNames.getValueAt(_lastRow,0);
			if ( obj instanceof PasswordEntry && ((PasswordEntry)obj).getUserName().equals(defaultUserInfoPanel.getLoginName()) )
			{
				PasswordEntry pfe = (PasswordEntry)obj;
				String userFullName = defaultUserInfoPanel.getUserFullName();
				pfe.setUserFullName(userFullName);
				usersTable.getViewportRowHeader().repaint();
			}
		}
		
		// With no selection, the tabs become read-only and no previous row is kept.
		int currentRow = usersTable.getSelectedRow();
		
		userTabbedPane.clear();
		if ( currentRow < 0 )
		{
			userTabbedPane.setEditable(false);
			_lastRow = -1;
			return;
		}
		Object obj = usersNames.getValueAt(currentRow,0);
		if ( obj instanceof PasswordEntry )
		{
			PasswordEntry pfe = (PasswordEntry)obj;
			userTabbedPane.setEditable(true);
			userTabbedPane.fillPanel(pfe);
		}

		// The row is remembered even when its header object is not a PasswordEntry.
		_lastRow = currentRow;		
	}
	
	public void setDisplayedUserTypes( Vector userTypeNames )
	{
		// Columns follow this only after the next fillPanel, while saveUser reads it on every
		// save.
		_displayedUserTypes = userTypeNames;
	}
	
	/**
	 * Restores every recorded row, then setModified(false) drops the list and disables Save and
	 * Undo.
	 */
	public void undo()
	{
		for ( int i=0;i<_modifiedRows.size();++i )
		{
			int row = ((intContainer)_modifiedRows.get(i)).value;
			undo(row);
		}
		setModified(false);
	}
	
	/**
	 * Rewrites each cell of the row from the entry's stored type names, as fillPanel does, then
	 * asks the tabs to restore the same entry. Types [Viewer-Read] against columns Admin and
	 * Viewer give [No Access, Read].
	 */
	public void undo(int row)
	{
		TableColumnModel tcm = usersTable.getTableHeader().getColumnModel();
		Object obj = usersNames.getValueAt(row,0);
		if (!(obj instanceof PasswordEntry))
		{
			System.out.println("undo: error unexpected object "+obj.getClass()+" at row "+row+" col 0");
			return;
		}
		PasswordEntry pe = (PasswordEntry)obj;
		System.out.println("undo("+row+"): for "+pe);
		Enumeration enumeration = tcm.getColumns();
		int col = 0;
		Vector userTypes = pe.getUserTypeNames();
		int jsize = userTypes.size();
		int idx = 0;
		String colName=null;
		int[] resetCols = new int[tcm.getColumnCount()];
		for ( int ii=0;ii<resetCols.length;++ii) resetCols[ii] = -1;
		while (enumeration.hasMoreElements())
		{
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			boolean found = false;
			for ( int j=0;j<jsize;++j )
			{
				String ut = userTypes.get(j).toString();
				colName = RMAIO.getType(ut,"-");
				String action = RMAIO.getParam(ut,"-");
				
				if ( aColumn.getHeaderValue().toString().equals(colName) )
				{
					usersTable.setCell(action,row,col);
					found = true;
					break;
				}
			}
			if ( !found )
			{
				resetCols[idx++] = col;
				usersTable.setCell(NO_ACCESS,row,col);
			}
			col++;
		}

		userTabbedPane.undo(pe);
	}

	/**
	 * Result of one row's save, named by login, used to build the results dialog.
	 */
	private class SaveStatus
	{
		String loginName;
		boolean userSaved;

		SaveStatus( String userName, boolean saved )
		{
			loginName = userName;
			userSaved = saved;
		}
	}
}
