/*
 * Lets the user pick several open plot windows from a list and print them in one job, one page per
 * plot. Showing the dialog refreshes the list from G2dDialog.getVisibleDialogs, so it reflects the
 * windows open at that moment. The Print button builds a Book from the selection, shows the
 * printer dialog and prints only if the user accepts it; Close just hides the dialog.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.util.RMAIO;

/**
 * Prints the chosen open plot windows, one page each, in one print job.
 */
public class PrintMultipleJDialog extends JDialog
{
	private JList _list = new JList();

	public PrintMultipleJDialog()
	{
		setTitle("Print Multiple Plots");
		JButton print = new JButton("Print");
		JButton close = new JButton("Close");
		print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				printSelected();
			}
		});
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(350, 300);
	}

	public void setVisible(boolean visible)
	{
		// The list is reloaded only when the dialog is shown, so windows opened while it is
		// already showing do not appear until it is shown again.
		if (visible)
			_list.setListData(G2dDialog.getVisibleDialogs());
		super.setVisible(visible);
	}

	private void printSelected()
	{
		List dialogs = _list.getSelectedValuesList();
		// With nothing selected no job is created and no printer dialog appears.
		if (dialogs.isEmpty())
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		Book book = new Book();
		for (int i = 0; i < dialogs.size(); i++)
		{
			G2dDialog dlg = (G2dDialog)dialogs.get(i);
			// Each chosen window's _pageFormat is overwritten with the job's default page before
			// getPageFormat(0) is read, so every page in the book uses the default format.
			dlg._pageFormat = job.defaultPage();
			// The window itself is appended as the Printable of its one page, in selection order.
			book.append(dlg, dlg.getPageFormat(0));
		}
		job.setPageable(book);
		try
		{
			// printDialog returns false when the user cancels, and then nothing is printed.
			if (job.printDialog())
				job.print();
		}
		catch (PrinterException e)
		{
			// Printer failures are shown to the user as an error message instead of being thrown.
			RMAIO.postError(this, e.toString());
		}
	}
}
