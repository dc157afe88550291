/*
 * Renders cells of a two-column RmaJTable whose first column is disabled and whose row 0 is red.
 * It checks that MultiLineCellRenderer uses the disabled text-field background and turns newlines
 * into an HTML tooltip. It also checks that ComboBoxRenderer selects the cell's value, or an empty
 * string when the value is null.
 */
package rma.awt.table;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import rma.awt.RmaJTable;

public class CellRendererTest
{
	@Test
	public void multiLineAndComboRenderersFollowTheTable() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = new RmaJTable(null, new String[] {"Description", "Bank"});
				table.appendRow(new Vector(Arrays.asList("first line\nsecond line", null)));
				table.setColumnEnabled(false, 0);
				table.setRowForeground(0, Color.red);

				MultiLineCellRenderer multi = new MultiLineCellRenderer();
				// Column 0 is disabled, so the renderer takes the look and feel's disabled
				// text-field background and builds its tooltip from the two lines.
				multi.getTableCellRendererComponent(table, table.getCell(0, 0), false, false, 0, 0);
				assertEquals(UIManager.getColor("TextField.disabledBackground"), multi.getBackground());
				assertEquals("<html>first line<BR>second line</html>", multi.getToolTipText());

				JComboBox combo = (JComboBox)new ComboBoxRenderer().getTableCellRendererComponent(table, "Left", false, false, 0, 1);
				assertEquals("Left", combo.getSelectedItem());
				// A null cell is shown as an empty selection rather than as null.
				combo = (JComboBox)new ComboBoxRenderer().getTableCellRendererComponent(table, null, false, false, 0, 1);
				assertEquals("", combo.getSelectedItem());
				// the row colour comes from the table's own renderer, which ComboBoxRenderer extends
				assertEquals(Color.red, table.getDefaultRenderer(Object.class)
					.getTableCellRendererComponent(table, "Left", false, false, 0, 1).getForeground());
			}
		});
	}
}
