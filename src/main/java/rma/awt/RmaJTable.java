/*
 * Builds an RmaTableModel from the headers and shows every cell with one RmaCellRenderer. Whether
 * a cell can be edited is decided in isCellEditable from _editable, the disabled columns and the
 * disabled cells; the renderer asks the same method to grey read-only cells. Copy and export go
 * through getText, which formats values as the renderer does with the same precision. Printing
 * starts in getPageable: it commits any edit, then TablePages works out the scale and the rows per
 * page and paints each page as header text, column headings, a slice of rows and footer text.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.awt.table.GroupableColumnTableModel;
import rma.awt.table.GroupableHeaderPrintUI;
import rma.awt.table.GroupableTableHeader;
import rma.awt.table.HeaderFooterPrintSetupPanel;
import rma.awt.table.MleHeadRenderer;
import rma.awt.table.RmaTableModelInterface;
import rma.awt.table.TablePrintProperties;
import rma.util.RMAIO;

/**
 * Spreadsheet-like table: rows of Vectors in an RmaTableModel (built from the headers given),
 * read-only columns and cells, row colours, check box / combo box / number editors, a popup menu
 * to copy, paste, print and export, and printing with the header and footer text of its
 * TablePrintProperties. Column numbers are view columns; rows are model rows.
 */
public class RmaJTable extends JTable
{
	protected Component _parent;
	protected JScrollPane _scrollPane;
	protected RmaJTable _rowHeader;
	protected boolean _editable = true;
	/** model columns that are read-only */
	protected HashSet _disabledColumns = new HashSet();
	/** read-only cells, as Point(model column, row) */
	protected HashSet _disabledCells = new HashSet();
	protected Hashtable _rowForegrounds = new Hashtable();
	protected int _precision = -1;
	protected JPopupMenu _popupMenu;
	protected JPopupMenu _defaultPopupMenu;
	protected boolean _popupMenuEnabled = true;
	protected TablePrintProperties _printProperties = new TablePrintProperties();

	public RmaJTable()
	{
		this(null);
	}

	public RmaJTable(Component parent)
	{
		this(parent, new String[0]);
	}

	/**
	 * @param headers column names; a "\n" breaks a name into lines under setMlHeaderRenderer
	 */
	public RmaJTable(Component parent, String[] headers)
	{
		super(new RmaTableModel(headers, null, null));
		_parent = parent;
		RmaCellRenderer renderer = new RmaCellRenderer();
		// JTable has its own renderers for Number, Double and Float; mapping those classes too
		// makes them use this one.
		setDefaultRenderer(Object.class, renderer);
		setDefaultRenderer(Number.class, renderer);
		setDefaultRenderer(Double.class, renderer);
		setDefaultRenderer(Float.class, renderer);
		// The popup trigger comes on press on some platforms and on release on others, so both are
		// checked.
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	public JScrollPane getScrollPane()
	{
		// Made on first use with the table inside; setViewportRowHeader and getViewportRowHeader
		// rely on it.
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
		}
		return _scrollPane;
	}

	// ---------------------------------------------------------------- rows and cells

	/**
	 * Appends a row of cell values to an RmaTableModelInterface model.
	 */
	public void appendRow(Vector row)
	{
		((RmaTableModelInterface)getModel()).addRow(row);
	}

	public Object getCell(int row, int column)
	{
		// Goes through the view columns, unlike getRow, which reads model columns.
		return getValueAt(row, column);
	}

	public void setCell(Object value, int row, int column)
	{
		setValueAt(value, row, column);
	}

	/**
	 * The model values of a row, one a model column.
	 */
	public Vector getRow(int row)
	{
		TableModel model = getModel();
		Vector v = new Vector(model.getColumnCount());
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			// Values are taken in model column order, whatever the view order.
			v.addElement(model.getValueAt(row, c));
		}
		return v;
	}

	/**
	 * All rows, each a Vector of its model values.
	 */
	public Vector getCells()
	{
		Vector cells = new Vector(getModel().getRowCount());
		for (int r = 0; r < getModel().getRowCount(); r++)
		{
			cells.addElement(getRow(r));
		}
		return cells;
	}

	/**
	 * Removes every row, from the row header's model too (its rows go with the table's).
	 */
	public void deleteCells()
	{
		// The open edit is dropped, so the editor cannot write into a row that is being removed.
		commitEdit(false);
		removeRows(getModel(), null);
		if (_rowHeader != null)
		{
			removeRows(_rowHeader.getModel(), null);
		}
	}

	/**
	 * Removes the selected rows, from the row header's model too.
	 */
	public void deleteRow()
	{
		commitEdit(false);
		// The selected view rows are removed as model rows.
		int[] rows = getSelectedRows();
		removeRows(getModel(), rows);
		if (_rowHeader != null)
		{
			removeRows(_rowHeader.getModel(), rows);
		}
	}

	/**
	 * Removes the given rows (all when null) of an RmaTableModel.
	 */
	private void removeRows(TableModel model, int[] rows)
	{
		if (!(model instanceof RmaTableModel))
		{
			return;
		}
		if (rows == null)
		{
			((RmaTableModel)model).removeAllRows();
			return;
		}
		// From last to first, so each removal leaves the indexes still to be removed in place: for
		// {1, 3}, row 3 goes before row 1. Rows past the end of the model, for example in a
		// shorter row header, are skipped.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			if (rows[i] < model.getRowCount())
			{
				((RmaTableModel)model).removeRow(rows[i]);
			}
		}
	}

	/**
	 * Stops editing, keeping the edited value when commit is true and dropping it otherwise.
	 */
	public void commitEdit(boolean commit)
	{
		if (getCellEditor() == null)
		{
			return;
		}
		// stopCellEditing returns false when the editor rejects its value; the edit is then
		// cancelled. The editor is looked up again because stopping may already have removed it.
		if (!commit || !getCellEditor().stopCellEditing())
		{
			if (getCellEditor() != null)
			{
				getCellEditor().cancelCellEditing();
			}
		}
	}

	// ---------------------------------------------------------------- editable state

	public boolean isEditable()
	{
		return _editable;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
		// An open edit is kept before editing is turned off.
		if (!editable)
		{
			commitEdit(true);
		}
		repaint();
	}

	/**
	 * Disabling makes the cells read-only and keeps rows selectable, so a disabled table still
	 * works as a list to pick from.
	 */
	public void setEnabled(boolean enabled)
	{
		// super.setEnabled is never called.
		setEditable(enabled);
	}

	public void setColumnEnabled(boolean enabled, int column)
	{
		// Kept by model column, so a column stays read-only when the user moves it.
		Integer key = Integer.valueOf(convertColumnIndexToModel(column));
		if (enabled)
		{
			_disabledColumns.remove(key);
		}
		else
		{
			_disabledColumns.add(key);
		}
		repaint();
	}

	public void setCellEnabled(boolean enabled, int row, int column)
	{
		// The same Point(model column, row) key that isCellEditable looks up. No repaint follows,
		// unlike setColumnEnabled.
		Point key = new Point(convertColumnIndexToModel(column), row);
		if (enabled)
		{
			_disabledCells.remove(key);
		}
		else
		{
			_disabledCells.add(key);
		}
	}

	public boolean isCellEditable(int row, int column)
	{
		int modelColumn = convertColumnIndexToModel(column);
		// The model is asked last, through super.
		return _editable && !_disabledColumns.contains(Integer.valueOf(modelColumn))
			&& !_disabledCells.contains(new Point(modelColumn, row)) && super.isCellEditable(row, column);
	}

	// ---------------------------------------------------------------- colours

	public void setRowForeground(int row, Color color)
	{
		// Kept by row number until clearColors; the renderer reads it for each unselected cell.
		_rowForegrounds.put(Integer.valueOf(row), color);
	}

	/**
	 * The colour set for the row, or null.
	 */
	public Color getRowForeground(int row)
	{
		return (Color)_rowForegrounds.get(Integer.valueOf(row));
	}

	public void clearColors()
	{
		_rowForegrounds.clear();
	}

	public Color getCellBackground(int row, int column)
	{
		// Here every cell gets the table background; the renderer calls this for each unselected
		// editable cell.
		return getBackground();
	}

	// ---------------------------------------------------------------- columns

	/**
	 * The view column, or null when the table has no such column yet.
	 */
	protected TableColumn getTableColumn(int column)
	{
		// Gives null instead of throwing, so callers skip columns that do not exist yet.
		if (column < 0 || column >= getColumnModel().getColumnCount())
		{
			return null;
		}
		return getColumnModel().getColumn(column);
	}

	public JCheckBox setCheckBoxCellEditor(int column)
	{
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		TableColumn tc = getTableColumn(column);
		if (tc != null)
		{
			tc.setCellEditor(new RMACellEditor(checkBox));
			// The Boolean renderer shows the value as a check box.
			tc.setCellRenderer(getDefaultRenderer(Boolean.class));
		}
		return checkBox;
	}

	public JComboBox setComboBoxEditor(int column, String[] items)
	{
		return setComboBoxEditor(column, new RmaJComboBox(items));
	}

	public JComboBox setComboBoxEditor(int column, Vector items)
	{
		return setComboBoxEditor(column, new RmaJComboBox(items));
	}

	private JComboBox setComboBoxEditor(int column, RmaJComboBox comboBox)
	{
		TableColumn tc = getTableColumn(column);
		if (tc != null)
		{
			tc.setCellEditor(new RMACellEditor(comboBox));
		}
		return comboBox;
	}

	/**
	 * Edits the column's numbers in a decimal field; emptyOk lets the field be left empty.
	 */
	public void setDoubleCellEditor(int column, boolean emptyOk)
	{
		RMADecimalField field = new RMADecimalField();
		field.setEmptyOk(emptyOk);
		// Only a precision set before this call reaches the editor; a later setPrecision does not.
		if (_precision >= 0)
		{
			field.setPrecision(_precision);
		}
		TableColumn tc = getTableColumn(column);
		if (tc != null)
		{
			tc.setCellEditor(new RMACellEditor(field));
		}
	}

	public void setHorizontalAlignment(int alignment, int column)
	{
		TableColumn tc = getTableColumn(column);
		if (tc != null)
		{
			tc.setCellRenderer(new RmaCellRenderer(alignment));
		}
	}

	public void setColumnLabels(String[] labels)
	{
		for (int i = 0; i < labels.length; i++)
		{
			TableColumn tc = getTableColumn(i);
			if (tc != null)
			{
				tc.setHeaderValue(labels[i]);
			}
		}
		getTableHeader().resizeAndRepaint();
	}

	public void setColumnWidth(int column, int width)
	{
		TableColumn tc = getTableColumn(column);
		if (tc != null)
		{
			tc.setPreferredWidth(width);
			tc.setWidth(width);
		}
	}

	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length; i++)
		{
			setColumnWidth(i, widths[i]);
		}
	}

	/**
	 * Hides a column by giving it no width, or shows it at the width given.
	 */
	public void setColumnVisible(int column, boolean visible, int width)
	{
		TableColumn tc = getTableColumn(column);
		if (tc == null)
		{
			return;
		}
		// A hidden column gets a maximum width of 0, so the user cannot drag it open; a shown one
		// may be no narrower than 15.
		tc.setMinWidth(visible ? 15 : 0);
		tc.setMaxWidth(visible ? Integer.MAX_VALUE : 0);
		tc.setPreferredWidth(visible ? width : 0);
		tc.setWidth(visible ? width : 0);
	}

	/**
	 * Shows the column headings on several lines, split on "\n".
	 */
	public void setMlHeaderRenderer()
	{
		getTableHeader().setDefaultRenderer(new MleHeadRenderer());
		getTableHeader().resizeAndRepaint();
	}

	/**
	 * Sets the column count of the table's RmaTableModel; new columns have no name.
	 */
	public void setNumColumns(int count)
	{
		if (getModel() instanceof RmaTableModel)
		{
			RmaTableModel model = (RmaTableModel)getModel();
			// copyOf truncates or pads with nulls, and the nulls become "": {"A","B"} with count 4
			// gives {"A","B","",""}.
			String[] names = Arrays.copyOf(model.getColumnNames(), count);
			for (int i = 0; i < count; i++)
			{
				if (names[i] == null)
				{
					names[i] = "";
				}
			}
			model.setColumnNames(names);
		}
	}

	/**
	 * Number of decimals shown for Double and Float cells; below 0 shows them as they are.
	 */
	public void setPrecision(int precision)
	{
		_precision = precision;
		repaint();
	}

	public int getPrecision()
	{
		return _precision;
	}

	/**
	 * Puts a table of the model's rows left of this one, sharing its rows' selection and height.
	 *
	 * @param renderer  renderer of the row header cells, or null for the default
	 * @param columnWidths  {column, width} pairs for the row header's columns, or null
	 * @param width  width of the row header
	 * @return the row header table
	 */
	public RmaJTable setViewportRowHeader(TableModel model, TableCellRenderer renderer, int[][] columnWidths, int width)
	{
		// Each call makes a new table. Sharing the selection model makes a row selected in either
		// table selected in both; the row height is copied only now.
		_rowHeader = new RmaJTable(_parent);
		_rowHeader.setModel(model);
		_rowHeader.setSelectionModel(getSelectionModel());
		_rowHeader.setRowHeight(getRowHeight());
		if (renderer != null)
		{
			_rowHeader.setDefaultRenderer(Object.class, renderer);
		}
		for (int i = 0; columnWidths != null && i < columnWidths.length; i++)
		{
			_rowHeader.setColumnWidth(columnWidths[i][0], columnWidths[i][1]);
		}
		// The width is given; the height is the main table's preferred viewport height.
		_rowHeader.setPreferredScrollableViewportSize(new Dimension(width, getPreferredScrollableViewportSize().height));
		getScrollPane().setRowHeaderView(_rowHeader);
		// The row header's own header goes in the upper left corner, beside the column headings.
		getScrollPane().setCorner(JScrollPane.UPPER_LEFT_CORNER, _rowHeader.getTableHeader());
		return _rowHeader;
	}

	public JViewport getViewportRowHeader()
	{
		return getScrollPane().getRowHeader();
	}

	// ---------------------------------------------------------------- popup menu, copy, paste, export

	/**
	 * Menu shown on the popup trigger instead of the built-in one.
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		_popupMenu = popup;
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupMenuEnabled = enabled;
	}

	protected void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !_popupMenuEnabled)
		{
			return;
		}
		int row = rowAtPoint(e.getPoint());
		// A right click on an unselected row selects just that row, while one on a selected row
		// keeps a multiple selection. A click below the last row leaves the selection alone.
		if (row >= 0 && !isRowSelected(row))
		{
			setRowSelectionInterval(row, row);
		}
		JPopupMenu popup = _popupMenu != null ? _popupMenu : getDefaultPopupMenu();
		popup.show(this, e.getX(), e.getY());
	}

	protected JPopupMenu getDefaultPopupMenu()
	{
		if (_defaultPopupMenu == null)
		{
			_defaultPopupMenu = new RmaJPopupMenu();
			ActionListener listener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Commands are the item texts, so renaming an item means changing its test
					// here as well.
					String cmd = e.getActionCommand();
					if ("Copy".equals(cmd))
						copy();
					else if ("Paste".equals(cmd))
						paste();
					else if ("Select All".equals(cmd))
						selectAll();
					else if ("Print...".equals(cmd))
						printData();
					else if ("Print Preview...".equals(cmd))
						printPreview();
					else if ("Export...".equals(cmd))
						exportData();
				}
			};
			// A null becomes a separator; with this order Paste is component 1.
			String[] items = {"Copy", "Paste", "Select All", null, "Print...", "Print Preview...", "Export..."};
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] == null)
				{
					_defaultPopupMenu.addSeparator();
					continue;
				}
				JMenuItem item = new JMenuItem(items[i]);
				item.addActionListener(listener);
				_defaultPopupMenu.add(item);
			}
		}
		// Paste is the only item that changes cells.
		_defaultPopupMenu.getComponent(1).setEnabled(_editable);
		return _defaultPopupMenu;
	}

	/**
	 * Text of the cells, tab separated, a line a row: the selected cells, or every cell under a
	 * line of the column names.
	 */
	protected String getText(boolean selectedOnly)
	{
		StringBuffer buf = new StringBuffer();
		// Only the whole-table form starts with the column names, and a "\n" in a name becomes a
		// space so the names stay on one line.
		if (!selectedOnly)
		{
			for (int c = 0; c < getColumnCount(); c++)
			{
				buf.append(c > 0 ? "\t" : "").append(getColumnName(c).replace('\n', ' '));
			}
			buf.append('\n');
		}
		for (int r = 0; r < getRowCount(); r++)
		{
			// With only row selection on, every cell of a selected row counts as selected: row 2
			// of a three-column table gives "a\tb\tc\n".
			if (selectedOnly && !isRowSelected(r))
			{
				continue;
			}
			boolean first = true;
			for (int c = 0; c < getColumnCount(); c++)
			{
				if (!selectedOnly || isCellSelected(r, c))
				{
					// Formatted with the table precision, so the text matches the display.
					buf.append(first ? "" : "\t").append(RmaCellRenderer.format(getValueAt(r, c), _precision));
					first = false;
				}
			}
			buf.append('\n');
		}
		return buf.toString();
	}

	/**
	 * Copies the selected cells to the clipboard as tab separated lines.
	 */
	public void copy()
	{
		StringSelection selection = new StringSelection(getText(true));
		// The selection is also its own clipboard owner.
		getToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Pastes tab separated lines from the clipboard from the selected cell on, into the editable
	 * cells of the existing rows; a text that is no value of its column's class leaves the cell as it was.
	 */
	public void paste()
	{
		String text;
		try
		{
			// When the clipboard holds no text, nothing is pasted.
			text = (String)getToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			return;
		}
		// With no selection, pasting starts at the first row and column.
		int row0 = Math.max(getSelectedRow(), 0);
		int col0 = Math.max(getSelectedColumn(), 0);
		String[] lines = text.split("\n");
		// Lines past the last row are dropped; no row is added.
		for (int i = 0; i < lines.length && row0 + i < getRowCount(); i++)
		{
			// A limit of -1 keeps empty trailing cells, so "a\t\t" is three cells and the empty
			// ones are written too.
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length && col0 + j < getColumnCount(); j++)
			{
				if (isCellEditable(row0 + i, col0 + j))
				{
					// the text becomes the column's value class (the cell's own, else the model's)
					Object value = cells[j];
					Object old = getValueAt(row0 + i, col0 + j);
					// A constructor taking a String makes the value: for a Double column "2.5"
					// gives 2.5, while "abc" or "" throws and the cell keeps its value. A Boolean
					// column takes any text, and any text but "true" becomes false.
					Class type = old != null ? old.getClass() : getColumnClass(col0 + j);
					if (type != String.class && type != Object.class)
					{
						try
						{
							value = type.getConstructor(new Class[] {String.class}).newInstance(new Object[] {cells[j].trim()});
						}
						catch (Exception e)
						{
							continue;
						}
					}
					setValueAt(value, row0 + i, col0 + j);
				}
			}
		}
	}

	/**
	 * Writes the column names and all cells, tab separated, to a file the user picks.
	 */
	public void exportData()
	{
		JFileChooser chooser = new JFileChooser();
		// A cancelled chooser writes nothing.
		if (chooser.showSaveDialog(getDialogParent()) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// The writer is closed on every path; a failed write is reported to the user.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(chooser.getSelectedFile())))
		{
			out.write(getText(false));
		}
		catch (IOException e)
		{
			RMAIO.postError(getDialogParent(), "Could not write " + chooser.getSelectedFile() + ": " + e.getMessage());
		}
	}

	private Component getDialogParent()
	{
		return _parent != null ? _parent : this;
	}

	// ---------------------------------------------------------------- printing

	public TablePrintProperties getPrintProperties()
	{
		return _printProperties;
	}

	public void setPrintProperties(TablePrintProperties properties)
	{
		_printProperties = properties;
	}

	/**
	 * Asks for the header and footer text and the print options, then prints.
	 */
	public void printData()
	{
		// Cancelling the setup skips the printer dialog as well.
		if (!printSetup())
		{
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		// The pages are laid out on the job's default page before the dialog opens.
		job.setPageable(getPageable(job.defaultPage()));
		try
		{
			if (job.printDialog())
			{
				job.print();
			}
		}
		catch (PrinterException e)
		{
			RMAIO.postError(getDialogParent(), "Printing failed: " + e.getMessage());
		}
	}

	public void printPreview()
	{
		// A new PageFormat, so the preview does not use the printer's default page.
		new PrintPreview(JOptionPane.getFrameForComponent(getDialogParent()), getPageable(new PageFormat()), "Print Preview");
	}

	/**
	 * Print setup dialog on the print properties; false when cancelled.
	 */
	protected boolean printSetup()
	{
		HeaderFooterPrintSetupPanel headerFooter = new HeaderFooterPrintSetupPanel();
		headerFooter.setData(_printProperties);
		headerFooter.fillPanel();
		JPanel options = new JPanel(new GridLayout(0, 1));
		JCheckBox gridlines = new JCheckBox("Print Gridlines", _printProperties.printGridlines);
		JCheckBox background = new JCheckBox("Print Header Background", _printProperties.printHeaderBackground);
		JCheckBox ascii = new JCheckBox("Plain (Black and White)", _printProperties.asciiPrint);
		options.add(gridlines);
		options.add(background);
		options.add(ascii);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(headerFooter.getName(), headerFooter);
		tabs.add("Options", options);
		if (JOptionPane.showConfirmDialog(getDialogParent(), tabs, "Print Setup", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
		{
			return false;
		}
		// The check boxes are copied to the properties before savePanel's result is known.
		_printProperties.printGridlines = gridlines.isSelected();
		_printProperties.printHeaderBackground = background.isSelected();
		_printProperties.asciiPrint = ascii.isSelected();
		return headerFooter.savePanel();
	}

	/**
	 * The table's pages in the given format: the header text, the column headings (grouped as a
	 * GroupableColumnTableModel says) and as many rows as fit, then the footer text. A table wider
	 * than the page is scaled down to fit.
	 */
	public Pageable getPageable(PageFormat format)
	{
		// An open edit is put into the model before the rows are counted.
		commitEdit(true);
		return new TablePages(format);
	}

	protected class TablePages implements Pageable, Printable
	{
		PageFormat _format;
		GroupableTableHeader _header;
		double _scale;
		int _headerHeight;
		int _lineHeight;
		int _rowsPerPage;

		TablePages(PageFormat format)
		{
			_format = format;
			// A table that was never laid out is given its preferred size, so its cell rectangles
			// are valid.
			if (getWidth() == 0)
			{
				setSize(getPreferredSize());
			}
			// A separate header on the same column model, so the one on screen is left alone.
			_header = new GroupableTableHeader(getColumnModel());
			// The print header reads the columns when it paints; it needs no column events.
			getColumnModel().removeColumnModelListener(_header);
			_header.setTable(RmaJTable.this);
			_header.setDefaultRenderer(getTableHeader().getDefaultRenderer());
			_header.setFont(getTableHeader().getFont());
			GroupableHeaderPrintUI ui = new GroupableHeaderPrintUI();
			_header.setUI(ui);
			ui.setProperties(_printProperties);
			if (getModel() instanceof GroupableColumnTableModel)
			{
				_header.setColumnGroups((GroupableColumnTableModel)getModel());
			}
			int width = getColumnModel().getTotalColumnWidth();
			_headerHeight = _header.getPreferredSize().height;
			_header.setSize(width, _headerHeight);
			// Shrinks only, never enlarges: a 468 point page and 936 pixels of columns give 0.5.
			// The max avoids dividing by zero when there are no columns.
			_scale = Math.min(1.0, format.getImageableWidth() / Math.max(width, 1));
			_lineHeight = getFontMetrics(getFont()).getHeight();
			// The text lines are drawn unscaled, so they come off first; the rest is divided by
			// the scale and the column headings taken away. Height 648, two lines of 15, scale
			// 0.5, headings 20 and rows of 16 give (618 / 0.5 - 20) / 16, which is 76 rows.
			double body = (format.getImageableHeight() - (lines(_printProperties.header) + lines(_printProperties.footer)) * _lineHeight)
				/ _scale - _headerHeight;
			// At least one row a page, so every page moves forward.
			_rowsPerPage = Math.max(1, (int)(body / getRowHeight()));
		}

		public int getNumberOfPages()
		{
			// A rounded-up division: 77 rows at 76 a page is 2 pages. An empty table still prints
			// one page with the headings.
			return Math.max(1, (getRowCount() + _rowsPerPage - 1) / _rowsPerPage);
		}

		public PageFormat getPageFormat(int page)
		{
			return _format;
		}

		public Printable getPrintable(int page)
		{
			return this;
		}

		public int print(Graphics g, PageFormat format, int page)
		{
			if (page >= getNumberOfPages())
			{
				return NO_SUCH_PAGE;
			}
			Graphics2D g2 = (Graphics2D)g.create();
			g2.translate(format.getImageableX(), format.getImageableY());
			g2.setColor(Color.black);
			g2.setFont(getFont());
			int width = (int)format.getImageableWidth();
			// Header text is drawn unscaled at the top; y is where the table starts.
			int y = drawLines(g2, _printProperties.header, 0, width);

			Graphics2D t = (Graphics2D)g2.create();
			t.translate(0, y);
			t.scale(_scale, _scale);
			int tableWidth = _header.getWidth();
			// The headings are clipped to their own band at the top of the scaled area.
			Graphics h = t.create(0, 0, tableWidth, _headerHeight);
			_header.getUI().paint(h, _header);
			h.dispose();

			int first = page * _rowsPerPage;
			int last = Math.min(getRowCount(), first + _rowsPerPage) - 1;
			if (last >= first)
			{
				// top and bottom come from the cell rectangles, so rows of different heights are
				// measured right; shifting up by top makes the page's first row draw just below
				// the headings.
				int top = getCellRect(first, 0, true).y;
				int bottom = getCellRect(last, 0, true).y + getRowHeight(last);
				Graphics b = t.create(0, _headerHeight, tableWidth, bottom - top);
				b.translate(0, -top);
				boolean hLines = getShowHorizontalLines(), vLines = getShowVerticalLines();
				ListSelectionModel selection = getSelectionModel();
				// Printed without selection; the temporary model reaches no listener.
				selectionModel = new DefaultListSelectionModel();
				// Grid lines follow the print options; both flags are restored one by one after
				// painting.
				setShowGrid(_printProperties.printGridlines);
				RmaJTable.this.print(b);
				selectionModel = selection;
				setShowHorizontalLines(hLines);
				setShowVerticalLines(vLines);
				b.dispose();
			}
			t.dispose();
			// The footer is drawn unscaled, ending at the bottom of the printable area.
			drawLines(g2, _printProperties.footer, (int)format.getImageableHeight() - lines(_printProperties.footer) * _lineHeight, width);
			g2.dispose();
			return PAGE_EXISTS;
		}

		private int lines(String text)
		{
			// A limit of -1 counts trailing empty lines: "a\n" is 2 lines.
			return text == null || text.length() == 0 ? 0 : text.split("\n", -1).length;
		}

		/**
		 * Draws the text's lines centred from y down; returns the y below them.
		 */
		private int drawLines(Graphics2D g, String text, int y, int width)
		{
			if (lines(text) == 0)
			{
				return y;
			}
			FontMetrics fm = g.getFontMetrics();
			String[] lines = text.split("\n", -1);
			for (int i = 0; i < lines.length; i++)
			{
				// Centred across the width, with the baseline one ascent below y.
				g.drawString(lines[i], (width - fm.stringWidth(lines[i])) / 2, y + fm.getAscent());
				y += _lineHeight;
			}
			return y;
		}
	}
}
