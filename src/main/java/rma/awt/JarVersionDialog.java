/*
 * Compares two maps of jar name to JarInfo and fills a read-only table with the jars whose version
 * or date differ. The message area above the table is set separately through setMsg. The
 * constructor does not show the dialog. OK only hides it, so the same dialog can be filled and
 * shown again.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import rma.util.JarInfo;

/**
 * Lists the jars whose version or date differs between this program and a server, with a
 * message above them.
 */
public class JarVersionDialog extends JDialog
{
	private static final String[] COLUMNS = {"Jar", "Local Version", "Local Date", "Server Version",
		"Server Date"};

	private final JTextArea _msgArea = new JTextArea(3, 40);
	/**
	 * Cells cannot be edited; the table is for reading only.
	 */
	private final DefaultTableModel _model = new DefaultTableModel(COLUMNS, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};

	public JarVersionDialog(Dialog owner, boolean modal, String title)
	{
		super(owner, title, modal);
		_msgArea.setEditable(false);
		_msgArea.setLineWrap(true);
		_msgArea.setWrapStyleWord(true);
		getContentPane().add(new JScrollPane(_msgArea), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 350);
		setLocationRelativeTo(owner);
	}

	public void setMsg(String msg)
	{
		_msgArea.setText(msg);
	}

	/**
	 * Lists the jars (name to JarInfo) found on both sides whose version or date differ.
	 */
	public void setJars(Hashtable ourJars, Hashtable theirJars)
	{
		// Removes the rows of any earlier call before filling the table again.
		_model.setRowCount(0);
		// Iterates over a sorted copy of our jar names, so rows come out in name order. The keys
		// must be comparable with each other. Jars that only the server has are never listed.
		for (Iterator it = new TreeSet(ourJars.keySet()).iterator(); it.hasNext();)
		{
			Object name = it.next();
			JarInfo ours = (JarInfo)ourJars.get(name);
			JarInfo theirs = (JarInfo)theirJars.get(name);
			// A jar missing on the server is skipped, and so is a jar whose version and date both
			// match.
			if (theirs == null || (same(ours.jarVersion, theirs.jarVersion) && same(ours.jarDate, theirs.jarDate)))
				continue;
			_model.addRow(new Object[] {name, ours.jarVersion, ours.jarDate, theirs.jarVersion, theirs.jarDate});
		}
	}

	private static boolean same(String a, String b)
	{
		// Equality that accepts null: two null values count as the same.
		return a == null ? b == null : a.equals(b);
	}
}
