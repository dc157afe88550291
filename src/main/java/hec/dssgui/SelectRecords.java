/*
 * Builds a non-modal dialog around a two-column table holding a check box and a pathname.
 * populateTable must be called to fill it, and every row starts checked. Select All and Clear All
 * rewrite column 0 of every row through setAll. OK and Apply both call jButtonOk_actionPerformed,
 * so a subclass that overrides it serves both buttons. Cancel disposes of the dialog.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJTable;

/**
 * A dialog listing records, each with a check box: Select All and Clear All above the OK, Apply
 * and Cancel buttons. OK and Apply act on the records checked (jButtonOk_actionPerformed, which a
 * subclass gives); Cancel closes.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class SelectRecords extends JDialog
{
	protected JFrame _parent;
	// Column 0 holds the Boolean check state and column 1 the pathname text.
	protected RmaJTable _dataNamesTable = new RmaJTable(this, new String[] { "Select", "Pathname" });
	protected JPanel selectButtons = new JPanel(new GridLayout(1, 2));
	protected ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK + ButtonCmdPanel.APPLY + ButtonCmdPanel.CANCEL);

	public SelectRecords(JFrame parent)
	{
		// false makes the dialog non-modal, so the parent frame stays usable while it is open.
		super(parent, false);
		_parent = parent;
		JButton all = new JButton("Select All");
		all.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setAll(Boolean.TRUE);
			}
		});
		JButton none = new JButton("Clear All");
		none.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setAll(Boolean.FALSE);
			}
		});
		selectButtons.add(all);
		selectButtons.add(none);
		cmdPanel.getButton("OK").addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonOk_actionPerformed(e);
			}
		});
		cmdPanel.getButton("Apply").addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonOk_actionPerformed(e);
			}
		});
		cmdPanel.getButton("Cancel").addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonCancel_actionPerformed(e);
			}
		});
		JPanel south = new JPanel(new BorderLayout());
		south.add(selectButtons, BorderLayout.NORTH);
		south.add(cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(_dataNamesTable.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(600, 400);
		setLocationRelativeTo(parent);
	}

	/**
	 * Lists the records, all checked.
	 */
	public void populateTable(Vector pathnames)
	{
		// Old rows are removed first, so each call replaces the list rather than adding to it.
		_dataNamesTable.deleteCells();
		for (Object path : pathnames)
		{
			Vector row = new Vector();
			// Every record starts checked, so OK acts on all of them unless the user clears some.
			row.add(Boolean.TRUE);
			row.add(path.toString());
			_dataNamesTable.appendRow(row);
		}
		// The check box editor is set on column 0 after the rows are appended; the widths 60 and
		// 520 fill most of the 600-pixel-wide dialog.
		_dataNamesTable.setCheckBoxCellEditor(0);
		_dataNamesTable.setColumnWidths(new int[] { 60, 520 });
	}

	protected void setAll(Boolean selected)
	{
		for (int i = 0; i < _dataNamesTable.getRowCount(); i++)
		{
			_dataNamesTable.setCell(selected, i, 0);
		}
		// A single repaint after all rows are set, rather than one per cell.
		_dataNamesTable.repaint();
	}

	void jButtonOk_actionPerformed(java.awt.event.ActionEvent event)
	{
	}

	void jButtonCancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Cancel only disposes of the dialog; it neither changes the check states nor calls the OK
		// handler.
		dispose();
	}
}
