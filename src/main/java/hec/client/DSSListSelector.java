/*
 * Dialog that lists the record pathnames of one DSS file, read through the open workspace's
 * DSSManager, and lets the user pick one or many. The file comes from the text field, the Open...
 * chooser or setDSSFilename. Select turns the chosen pathnames into DataReferences on that file.
 * Select, Close and the window's close box all hide the dialog and then call the parent's
 * dssListSelectorClosed, after which the parent reads getSelectionList.
 */
package hec.client;

import hec.csinterface.DSSManager;
import hec.dssgui.DataReference;
import hec.io.DSSIdentifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.util.RMAFilenameFilter;

/**
 * Lists the record pathnames of a record file of the workspace side (the workspace's DSSManager)
 * for the user to choose from. Select or Close hides it and tells the parent
 * (DSSListSelectorParent), which takes the selection (DataReferences) from getSelectionList.
 */
public class DSSListSelector extends JDialog
{
	private DSSListSelectorParent _parent;
	private JTextField _fileFld = new JTextField();
	private JButton _browseButton = new JButton("Open...");
	private JList _pathList = new JList();
	private String _fileName;
	private String _directory;
	private Vector _selection = new Vector();

	/**
	 * @param selections 1 when one record may be chosen, else any number
	 * @param modal whether the selector holds the program until it is closed
	 * @param networked the record files are the server's: they are named, not browsed
	 */
	public DSSListSelector(DSSListSelectorParent parent, String title, int selections, boolean modal,
		boolean networked)
	{
		super((Frame) null, title, modal);
		_parent = parent;
		_pathList.setSelectionMode(selections == 1 ? ListSelectionModel.SINGLE_SELECTION
			: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// For networked files the Open... button is hidden, so the file can only be typed in or
		// set.
		_browseButton.setVisible(!networked);
		JPanel filePanel = new JPanel(new BorderLayout(5, 5));
		filePanel.add(new JLabel("DSS File:"), BorderLayout.WEST);
		filePanel.add(_fileFld, BorderLayout.CENTER);
		filePanel.add(_browseButton, BorderLayout.EAST);
		_fileFld.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Pressing Enter in the field lists the typed file.
				setDSSFilename(_fileFld.getText().trim());
			}
		});
		_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}
		});
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CLOSE);
		buttons.getButton("OK").setText("Select");
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Any button but Select counts as Close and gives an empty selection.
				closeSelector(e.getID() != ButtonCmdPanel.OK);
			}
		});
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeSelector(true);
			}
		});
		getContentPane().add(filePanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_pathList), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The close box does nothing by itself; the window listener above routes it through
		// closeSelector like Close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(550, 400);
	}

	/**
	 * Shows the pathnames of the record file; a file that cannot be read shows none.
	 */
	public void setDSSFilename(String fileName)
	{
		_fileName = fileName;
		_fileFld.setText(fileName);
		String[] paths = null;
		// With no workspace open, or an empty file name, the list is cleared, though the field
		// still shows the name.
		DSSManager dssManager = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getDssFileManager();
		if (dssManager != null && fileName.length() > 0)
		{
			try
			{
				// A listing error is only printed and leaves the list empty.
				paths = dssManager.getPathnameList(new DSSIdentifier(fileName), true);
			}
			catch (RemoteException e)
			{
				System.out.println("DSSListSelector: cannot list " + fileName + " " + e);
			}
		}
		_pathList.setListData(paths == null ? new String[0] : paths);
	}

	/**
	 * @param directory where Open... starts
	 */
	public void setDirectory(String directory)
	{
		_directory = directory;
	}

	/**
	 * @return the records chosen (DataReferences), empty when the selector was closed without one
	 */
	public Vector getSelectionList()
	{
		return _selection;
	}

	protected void browse()
	{
		// Starts at the current file when there is one, else at the directory set; when both are
		// null the chooser opens at its default directory.
		JFileChooser chooser = new JFileChooser(_fileName != null ? _fileName : _directory);
		chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files (*.dss)"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			setDSSFilename(chooser.getSelectedFile().getPath());
		}
	}

	private void closeSelector(boolean closePressed)
	{
		// A new Vector is made each time, so a selection the parent kept from an earlier close is
		// not changed.
		_selection = new Vector();
		if (!closePressed)
		{
			Object[] paths = _pathList.getSelectedValuesList().toArray();
			for (int i = 0; i < paths.length; i++)
			{
				// Each pathname is paired with the file name shown when Select was pressed.
				_selection.addElement(new DataReference((String) paths[i], _fileName));
			}
		}
		// Hidden before the parent is told, so the parent can show or dispose it again in its
		// callback.
		setVisible(false);
		_parent.dssListSelectorClosed(closePressed, this);
	}
}
