/*
 * Checks that AccessTable appends a blank row when editing starts in its last row. Editing row 0
 * of two leaves two rows, while editing row 1 makes three; after commitEdit the edited row keeps
 * its value and the new row's cells are null.
 */
package rma.awt.table;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AccessTableTest
{
	@Test
	public void editingTheLastRowAppendsABlankRow() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				AccessTable table = new AccessTable(null, new String[] {"Name", "Value"});
				table.appendRow(new Vector(Arrays.asList("a", "1")));
				table.appendRow(new Vector(Arrays.asList("b", "2")));
				table.editCellAt(0, 1);
				assertEquals(2, table.getRowCount());
				table.editCellAt(1, 1);
				assertEquals(3, table.getRowCount());
				table.commitEdit(true);
				assertEquals("2", table.getCell(1, 1));
				assertEquals(null, table.getCell(2, 0));
			}
		});
	}
}
