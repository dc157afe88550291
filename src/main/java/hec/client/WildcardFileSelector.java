/*
 * Asks for a file name whose name part may hold * and ?, and after every change to the text lists
 * the files the program's file manager returns for it. OK accepts only a non-blank name and clears
 * the canceled flag, while Cancel and closing the window set it. Callers read isCanceled() and
 * getSelection() after the dialog hides.
 */
package hec.client;

import hec.csinterface.RmiFileManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Asks for a file name with wild cards ('*', '?') in its name, e.g. /data/precip.*.dss, and shows
 * the files of the workspace side (the program's file manager) that it names as it is typed.
 */
public class WildcardFileSelector extends RMAJDialog
{
	private JTextField _selectionFld = new JTextField(40);
	private JList _matchList = new JList();
	/**
	 * True until OK succeeds, so a dialog closed any other way reads as canceled.
	 */
	private boolean _canceled = true;

	public WildcardFileSelector(Dialog parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Wildcard File Name");
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(new JLabel("File name (wildcards * and ?):"), BorderLayout.NORTH);
		panel.add(_selectionFld, BorderLayout.CENTER);
		_selectionFld.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				listMatches();
			}

			public void removeUpdate(DocumentEvent e)
			{
				listMatches();
			}

			// Attribute changes refresh the list too, so every kind of document event leads to
			// listMatches.
			public void changedUpdate(DocumentEvent e)
			{
				listMatches();
			}
		});
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK)
				{
					okAction();
				}
				else
				{
					_canceled = true;
					setVisible(false);
				}
			}
		});
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		getContentPane().add(panel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_matchList), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setOKButtonSearchString("OK");
		setCancelButtonSearchString("Cancel");
		registerEnterKey(true);
		registerEscapeKey(true);
		setSize(500, 300);
		setLocation();
	}

	public void setSelection(String selection)
	{
		_selectionFld.setText(selection);
	}

	public String getSelection()
	{
		// Trimmed, so a name of only spaces counts as empty both for OK and for listing.
		return _selectionFld.getText().trim();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	protected void okAction()
	{
		if (getSelection().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Enter a file name.", "Wildcard File Name", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_canceled = false;
		setVisible(false);
	}

	/**
	 * Shows the files the name typed names.
	 */
	protected void listMatches()
	{
		// Starts empty, so blank text, no running ClientApp or a remote error all show an empty
		// list.
		String[] files = new String[0];
		String selection = getSelection();
		if (selection.length() > 0 && ClientApp.app() != null)
		{
			try
			{
				RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
				// A remote call on each change of the text; the directory and the file part are
				// split from the trimmed text with RMAIO.
				files = fm.list(RMAIO.getDirectoryFromPath(selection), RMAIO.getFileFromPath(selection));
			}
			catch (RemoteException e)
			{
				// The error is only printed, and the dialog stays usable with an empty list.
				System.out.println("WildcardFileSelector: " + e);
			}
		}
		_matchList.setListData(files);
	}
}
