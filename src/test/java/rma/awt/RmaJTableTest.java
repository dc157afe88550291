/*
 * Tests RmaJTable on the event thread, using a three-column table that table() builds fresh for
 * each test with rows false/a/1.5 and false/b/2.25. The tests cover copy and paste through the
 * system clipboard, the check-box and decimal editors, disabled columns, cells and tables, and row
 * deletion mirrored in a row header table.
 */
package rma.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

public class RmaJTableTest
{
	private RmaJTable table()
	{
		RmaJTable table = new RmaJTable(null, new String[] {"Run", "Name", "Flow"});
		table.appendRow(new Vector(Arrays.asList(Boolean.FALSE, "a", Double.valueOf(1.5))));
		table.appendRow(new Vector(Arrays.asList(Boolean.FALSE, "b", Double.valueOf(2.25))));
		return table;
	}

	@Test
	public void copyPutsSelectedRowsOnClipboardAsShown() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				// With precision 3, the Flow value 2.25 is copied as 2.250, the way the table
				// shows it. Cells are separated by tabs and the row ends with a newline.
				table.setPrecision(3);
				table.setRowSelectionInterval(1, 1);
				table.copy();
				// Reading the clipboard throws checked exceptions, which run cannot declare, so
				// they are rethrown as AssertionError to fail the test.
				try
				{
					assertEquals("false\tb\t2.250\n",
						Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
				}
				catch (Exception e)
				{
					throw new AssertionError(e);
				}
			}
		});
	}

	@Test
	public void checkBoxClickCommitsAtOnce() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				// Clicking the editor's box must stop editing and write TRUE into row 1 at once,
				// while row 0 stays FALSE.
				JCheckBox box = table.setCheckBoxCellEditor(0);
				assertTrue(table.editCellAt(1, 0));
				box.doClick();
				assertFalse(table.isEditing());
				assertEquals(Boolean.TRUE, table.getCell(1, 0));
				assertEquals(Boolean.FALSE, ((Vector)table.getCells().get(0)).get(0));
			}
		});
	}

	@Test
	public void decimalEditorReturnsParamDoubleInItsUnitSystem() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				// The cell holds an SI ParamDouble, so the decimal editor shows 1.25.
				// postActionEvent then commits the typed 3.5, still as an SI ParamDouble.
				table.setCell(new ParamDouble(1.25, Parameter.PARAMID_FLOW, Units.SI_ID), 0, 2);
				table.setDoubleCellEditor(2, false);
				assertTrue(table.editCellAt(0, 2));
				RMADecimalField field = (RMADecimalField)table.getEditorComponent();
				assertEquals("1.25", field.getText());
				field.selectAll();
				field.replaceSelection("3.5");
				field.postActionEvent();
				ParamDouble value = (ParamDouble)table.getCell(0, 2);
				assertEquals(3.5, value.getValue(), 1e-9);
				assertEquals(Units.SI_ID, value.getUnitSystem());
			}
		});
	}

	@Test
	public void readOnlyColumnsCellsAndDisabledTable() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				// Column 1 is disabled for every row, but only the single cell (0, 2) is disabled,
				// so (1, 2) stays editable. commitEdit ends that edit before the whole table is
				// disabled.
				table.setColumnEnabled(false, 1);
				table.setCellEnabled(false, 0, 2);
				assertFalse(table.editCellAt(0, 1));
				assertFalse(table.editCellAt(0, 2));
				assertTrue(table.editCellAt(1, 2));
				table.commitEdit(false);
				// a disabled table is read-only but still lets a row be picked
				table.setEnabled(false);
				assertFalse(table.editCellAt(1, 2));
				table.setRowSelectionInterval(1, 1);
				assertEquals(1, table.getSelectedRow());
			}
		});
	}

	@Test
	public void deleteRowRemovesSelectedRowFromRowHeaderToo() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				RmaTableModel names = new RmaTableModel(new String[] {"User"}, new Object[][] {{"u1"}, {"u2"}}, null);
				// Row 0 is selected only in the header table, yet deleteRow removes row 0 from
				// both the table and names, leaving b and u2 first.
				RmaJTable header = table.setViewportRowHeader(names, null, (int[][])null, 100);
				header.setRowSelectionInterval(0, 0);
				table.deleteRow();
				assertEquals(1, table.getRowCount());
				assertEquals("b", table.getCell(0, 1));
				assertEquals("u2", names.getValueAt(0, 0));
			}
		});
	}

	@Test
	public void pasteStoresValuesOfTheColumnsClass() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = table();
				table.setCheckBoxCellEditor(0);
				// Pasting at row 1, column 0 turns each tab-separated text into its column's
				// class: true becomes Boolean.TRUE, c stays a String and 4.50 becomes the Double
				// 4.5.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("true\tc\t4.50\n"), null);
				table.setRowSelectionInterval(1, 1);
				table.setColumnSelectionInterval(0, 0);
				table.paste();
				assertEquals(Arrays.asList(Boolean.TRUE, "c", Double.valueOf(4.5)), table.getRow(1));
			}
		});
	}
}
