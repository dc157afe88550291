/*
 * Window that holds one or more HecDataTable instances in _tables. setData and compareDataSets
 * build them through addTable, and layoutTables places them. A single table goes straight into the
 * centre; more go into tabs in the same order as _tables, which getSelectedTable relies on. The
 * File menu exports the edited containers to a spreadsheet through HecDataTableToExcel and keeps
 * the exporter in _toExcel, so Read Back can later rebuild the tables from it. _editable is
 * applied to each new table, and through allowEditing to those already shown.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.awt.print.PageText;

/**
 * The window tabulating data sets: the time series in one table, paired data in a table each
 * (tabs), or two or more data sets compared. The tables can be printed, exported to a spreadsheet
 * (.xls) and, when editing is allowed, edited there and read back.
 */
@SuppressWarnings("serial")
public class HecDataTableFrame extends JFrame
{
	protected Frame _parent;
	protected Vector _tables = new Vector();
	/**
	 * Applied to every table as it is made; editing is allowed by default.
	 */
	protected boolean _editable = true;
	/**
	 * Exporter of the last successful export, null until one succeeds; Read Back stays disabled
	 * while it is null.
	 */
	protected HecDataTableToExcel _toExcel;
	protected JLabel _status = new JLabel(" ");
	protected JMenuItem _readBackItem;

	public HecDataTableFrame(Frame parent)
	{
		super("Tabulate");
		_parent = parent;
		if (parent != null)
		{
			setIconImage(parent.getIconImage());
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		addItem(file, "Export to Excel File...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportToExcel(false);
			}
		});
		// The spreadsheet program is opened the way HecDataTableToExcel.runExcel does, on Windows
		if (System.getProperty("os.name", "").startsWith("Windows"))
		{
			addItem(file, "Open in Excel", new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					exportToExcel(true);
				}
			});
		}
		_readBackItem = addItem(file, "Read Back from Excel", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				readBackFromExcel();
			}
		});
		// Stays disabled until an export succeeds.
		_readBackItem.setEnabled(false);
		file.addSeparator();
		addItem(file, "Print...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Prints the table in the selected tab, or the only table.
				getSelectedTable().printData();
			}
		});
		file.addSeparator();
		addItem(file, "Close", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		menuBar.add(file);
		setJMenuBar(menuBar);
		getContentPane().add(_status, BorderLayout.SOUTH);
	}

	private JMenuItem addItem(JMenu menu, String text, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/**
	 * Tabulates the time series (TimeSeriesContainer) in one table and each paired data set
	 * (PairedDataContainer) in its own. Returns 0, or -1 when there is nothing to tabulate.
	 */
	public int setData(Vector dataSets)
	{
		Vector series = new Vector();
		Vector paired = new Vector();
		// A null vector is treated as empty, and elements of any other type are dropped.
		for (int i = 0; dataSets != null && i < dataSets.size(); i++)
		{
			Object obj = dataSets.get(i);
			if (obj instanceof TimeSeriesContainer)
			{
				series.add(obj);
			}
			else if (obj instanceof PairedDataContainer)
			{
				paired.add(obj);
			}
		}
		if (series.size() + paired.size() == 0)
		{
			// Returns before clearing, so the tables already shown stay as they were.
			return -1;
		}
		_tables.clear();
		if (series.size() > 0)
		{
			addTable(series);
		}
		for (int i = 0; i < paired.size(); i++)
		{
			// Each paired data set gets its own table, through a one-element sublist.
			addTable(paired.subList(i, i + 1));
		}
		layoutTables();
		return 0;
	}

	/**
	 * Tabulates the data sets in one table and shows in red the rows where they differ from the
	 * base data set (the first when base is below 0): compareType DataModel.COMPARE_ALL for any
	 * difference, COMPARE_ABSOLUTE or COMPARE_PERCENT for a difference above value. A value
	 * missing from one data set only is a difference unless ignoreMissing. Returns the number of
	 * rows that differ.
	 */
	public int compareDataSets(Vector dataSets, int compareType, int base, HecDouble value, boolean ignoreMissing)
	{
		_tables.clear();
		// All data sets go into one table, so they must all be of the first one's type, because
		// the model casts each of them.
		HecDataTable table = addTable(dataSets);
		layoutTables();
		int count = table.compareDataSets(compareType, base, value, ignoreMissing);
		// The status line reads, for example, "3 rows differ".
		_status.setText(count == 0 ? "No differences" : count + " rows differ");
		return count;
	}

	private HecDataTable addTable(List dataSets)
	{
		HecDataTable table = new HecDataTable(this);
		table.setData(dataSets, false, 0);
		table.setEditable(_editable);
		if (table.getTableModel() instanceof TimeSeriesDataModel)
		{
			intContainer minInterval = new intContainer();
			((TimeSeriesDataModel)table.getTableModel()).getMinMaxIntervals(minInterval, new intContainer());
			// Times are shown only when the smallest interval is under 1440 minutes. A table of
			// daily series shows dates only, and a table with no intervals gets 0 and shows times.
			table.setShowTimes(minInterval.value < 1440);
		}
		// The title is the first data set's name, with " ..." added when there are more sets.
		String name = dataSets.size() == 0 ? "" : ((DataContainer)dataSets.get(0)).fullName;
		table.setPrintTitle(new PageText(name + (dataSets.size() > 1 ? " ..." : ""), PageText.CENTER));
		// The window title follows the first table made after _tables was cleared.
		if (_tables.size() == 0)
		{
			setTitle(table.getPrintTitle().getText());
		}
		_tables.add(table);
		return table;
	}

	private void layoutTables()
	{
		BorderLayout layout = (BorderLayout)getContentPane().getLayout();
		// The old table panel or tabs are removed before the new ones are added; the status label
		// in the south stays.
		if (layout.getLayoutComponent(BorderLayout.CENTER) != null)
		{
			getContentPane().remove(layout.getLayoutComponent(BorderLayout.CENTER));
		}
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < _tables.size(); i++)
		{
			HecDataTable table = (HecDataTable)_tables.get(i);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new Title(table), BorderLayout.NORTH);
			panel.add(table.getScrollPane(), BorderLayout.CENTER);
			if (_tables.size() == 1)
			{
				getContentPane().add(panel, BorderLayout.CENTER);
			}
			else
			{
				tabs.addTab(table.getPrintTitle().getText(), panel);
			}
		}
		if (_tables.size() > 1)
		{
			getContentPane().add(tabs, BorderLayout.CENTER);
		}
		pack();
		// Width is at least 500 and height between 400 and 700; for example, a packed 320 by 900
		// becomes 500 by 700.
		setSize(Math.max(getWidth(), 500), Math.min(Math.max(getHeight(), 400), 700));
		setLocationRelativeTo(_parent);
	}

	/**
	 * Whether the values can be edited, in the tables and in a spreadsheet read back.
	 */
	public void allowEditing(boolean allow)
	{
		_editable = allow;
		for (int i = 0; i < _tables.size(); i++)
		{
			((HecDataTable)_tables.get(i)).setEditable(allow);
		}
		// Read Back needs both editing allowed and a previous successful export.
		_readBackItem.setEnabled(allow && _toExcel != null);
	}

	protected HecDataTable getSelectedTable()
	{
		Object center = ((BorderLayout)getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// The tab index equals the table's index in _tables, because layoutTables adds the tabs in
		// that order.
		return (HecDataTable)_tables.get(center instanceof JTabbedPane ? ((JTabbedPane)center).getSelectedIndex() : 0);
	}

	/**
	 * The data containers of all tables, with the values as edited.
	 */
	public Vector getEditedContainers()
	{
		Vector containers = new Vector();
		for (int i = 0; i < _tables.size(); i++)
		{
			HecDataTable table = (HecDataTable)_tables.get(i);
			// Each table's edits are written into its model's containers first, and its error
			// codes are not looked at. The vector returned holds those model containers.
			table.updateContainers(new int[3]);
			containers.addAll(table.getTableModel().getDataContainers());
		}
		return containers;
	}

	/**
	 * Writes the tables to a spreadsheet file the user picks, or to a temporary one opened in the
	 * spreadsheet program.
	 */
	protected void exportToExcel(boolean run)
	{
		HecDataTableToExcel toExcel = HecDataTableToExcel.newTable();
		try
		{
			if (run)
			{
				toExcel.runExcel(getEditedContainers());
			}
			else
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new FileNameExtensionFilter("Excel Files (*.xls)", "xls"));
				if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				{
					return;
				}
				String name = chooser.getSelectedFile().getPath();
				// ".xls" is added unless the name already ends with it in any case: "flows"
				// becomes "flows.xls", while "Flows.XLS" stays as it is.
				toExcel.createExcelFile(new List[] {getEditedContainers()}, name.toLowerCase().endsWith(".xls") ? name : name + ".xls");
			}
		}
		catch (Exception e)
		{
			// Any exception ends the export with its message, and _toExcel keeps the previous
			// exporter.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Export to Excel", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Kept only after a success, so Read Back reads the file written last.
		_toExcel = toExcel;
		_readBackItem.setEnabled(_editable);
	}

	/**
	 * Tabulates the values of the spreadsheet last exported, as edited there.
	 */
	protected void readBackFromExcel()
	{
		try
		{
			// The tables are rebuilt from the containers the exporter returns. If setData returns
			// -1 because there is nothing to show, the current tables stay.
			setData(_toExcel.getEditedContainers());
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Read Back from Excel", JOptionPane.ERROR_MESSAGE);
		}
	}
}
