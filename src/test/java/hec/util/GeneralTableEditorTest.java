/*
 * Drives a GeneralTableEditor through a tab-separated table file. openFile reads one row per line,
 * with the columns split on the tab. A row appended with addRow and filled through the JTable is
 * written by saveData after the existing rows, and newFile leaves no rows.
 */
package hec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

public class GeneralTableEditorTest
{
	/**
	 * A table file is opened, a row added and edited, saved, and New empties the table.
	 */
	@Test
	public void openEditSaveNewTableFile() throws Exception
	{
		File file = new File("target/test-table.txt");
		FileWriter out = new FileWriter(file);
		out.write("Basin\t/data/basin.shp\nRivers\t/data/rivers.shp\n");
		out.close();

		GeneralTableEditor editor = new GeneralTableEditor();
		editor.initialize(new String[] {"Name", "File"}, new Vector());
		assertTrue(editor.openFile(file));
		assertEquals(2, editor.getRows().size());
		editor.addRow();
		// addRow appends after the two rows read from the file, so the new row has index 2.
		editor._table.setValueAt("Gages", 2, 0);
		editor._table.setValueAt("/data/gages.shp", 2, 1);
		assertTrue(editor.saveData());

		BufferedReader in = new BufferedReader(new FileReader(file));
		assertEquals("Basin\t/data/basin.shp", in.readLine());
		// Skips the Rivers row, which was not changed. The added Gages row is the third line.
		in.readLine();
		assertEquals("Gages\t/data/gages.shp", in.readLine());
		in.close();

		editor.newFile();
		assertEquals(0, editor.getRows().size());
		editor.dispose();
	}
}
