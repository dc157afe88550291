/*
 * Writes a time series and paired data to a spreadsheet file, one list per sheet, then edits a
 * cell in the file with jxl as a user would. getEditedContainers must read the file back into
 * containers that carry the edit and the untouched values.
 */
package hec.dataTable;

import static org.junit.Assert.assertEquals;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.List;
import java.util.Vector;

import jxl.Workbook;
import jxl.write.WritableWorkbook;

import org.junit.Test;

public class HecDataTableToExcelTest
{
	@Test
	public void xlsRoundTripKeepsValuesAndReadsEdits() throws Exception
	{
		TimeSeriesContainer tsc = HecDataTableFrameTest.series("/A/B/FLOW//1HOUR/F/", 0, new double[] {1.25, 2.5, -901.});
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.set(new double[] {1., 2.}, new double[][] {{10.5, 20.75}});
		File file = File.createTempFile("table", ".xls");
		file.deleteOnExit();
		HecDataTableToExcel toExcel = HecDataTableToExcel.newTable();
		toExcel.createExcelFile(new List[] {HecDataTableFrameTest.vector(tsc), HecDataTableFrameTest.vector(pdc)}, file.getPath());

		// a user edit in the spreadsheet: the second value, below the seven definition rows
		Workbook read = Workbook.getWorkbook(file);
		// jxl copies the opened workbook into a writable one over the same file; read has to stay
		// open until the copy is written and closed.
		WritableWorkbook copy = Workbook.createWorkbook(file, read);
		// Row 8, counted from zero, holds the second value; the first sits in row 7, right below
		// the seven definition rows.
		copy.getSheet(0).addCell(new jxl.write.Number(2, 8, 7.5));
		copy.write();
		copy.close();
		read.close();

		Vector edited = toExcel.getEditedContainers();
		TimeSeriesContainer tsBack = (TimeSeriesContainer)edited.get(0);
		assertEquals(1.25, tsBack.values[0], 0.);
		assertEquals(7.5, tsBack.values[1], 0.);
		// The -901 written as the third value still reads back as missing.
		assertEquals(true, TimeSeriesContainer.isMissing(tsBack.values[2]));
		PairedDataContainer pdBack = (PairedDataContainer)edited.get(1);
		assertEquals(20.75, pdBack.yOrdinates[0][1], 0.);
		assertEquals(2., pdBack.xOrdinates[1], 0.);
	}
}
