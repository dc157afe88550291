/*
 * Drives GridImport end to end against the record-file service. Each test writes an input file
 * under target/grid-import and fills an ImportOperationData with the input list, the output file
 * and the pathname parts, plus units, type and window where needed. It then calls importFiles with
 * a format constant and checks the returned count of stored records. Records are fetched by full
 * pathname: element 0 of the returned vector is the grid header and element 1 is the GridData.
 */
package hec.gridUtil.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridReadersTest;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

/**
 * Importing grid files into a record file as the import window sets it out.
 */
public class GridImportTest
{
	/** An ArcInfo ASCII grid becomes one record with the window's times and parts. */
	@Test
	public void arcInfoAsciiGridImported() throws Exception
	{
		HecDSSUtilitiesRemote dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		File dir = new File("target/grid-import");
		dir.mkdirs();
		File asc = new File(dir, "storm.asc");
		FileWriter w = new FileWriter(asc);
		// Two cells in one row, 2000 apart, with the lower-left corner at x 200000. The first cell
		// therefore lies at 200000 / 2000 = 100 cells, and the second holds the no-data value
		// -9999.
		w.write("ncols 2\nnrows 1\nxllcorner 200000\nyllcorner 400000\ncellsize 2000\n5 -9999\n");
		w.close();
		String out = new File(dir, "storm.dss").getAbsolutePath();
		// The output is deleted and closed in the service before the import, so the single record
		// found afterwards is this run's.
		new File(out).delete();
		dss.close(out);
		ImportOperationData data = new ImportOperationData();
		data.inputFiles.add(asc.getPath());
		data.dssFile = out;
		// The four parts fill A, B, C and F. D and E come from the window set below, which gives
		// the 0000 to 0600 pathname read back later.
		data.pathNames = new String[] {"SHG", "STORM", "PRECIP", "ASC"};
		data.units = "MM";
		data.dataType = 1;
		data.absStartTime = new HecTime("01Jan2000 0000");
		data.absEndTime = new HecTime("01Jan2000 0600");
		GridImport importer = new GridImport(dss, dir.getAbsolutePath());
		assertEquals(1, importer.importFiles(GridImport.ASCII, data));
		Vector v = dss.getGriddedData(new DSSIdentifier(out, "/SHG/STORM/PRECIP/01JAN2000:0000/01JAN2000:0600/ASC/"));
		assertNotNull(v);
		// Cell 0 keeps the 5 written in the file unchanged.
		assertEquals(5f, ((GridData) v.get(1)).getData()[0], 0f);
		// The lower-left cell is the corner 200000 divided by the cell size 2000.
		assertEquals(100, ((GridData) v.get(1)).getGridInfo().getLowerLeftCellX());
	}

	/** A file that is not a grid is reported and nothing is stored. */
	@Test
	public void badFileReported() throws Exception
	{
		File dir = new File("target/grid-import");
		dir.mkdirs();
		// The name has the shape of an XMRG file but its content is plain text, so rejection must
		// come from reading the content.
		File bad = new File(dir, "xmrg0101200001z");
		FileWriter w = new FileWriter(bad);
		w.write("not a grid");
		w.close();
		ImportOperationData data = new ImportOperationData();
		data.inputFiles.add(bad.getPath());
		data.dssFile = "bad.dss";
		data.pathNames = new String[] {"HRAP", "X", "PRECIP", "XMRG"};
		GridImport importer = new GridImport(HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote(), dir.getAbsolutePath());
		// A rejected file is not counted, so nothing is stored and the count is 0.
		assertEquals(0, importer.importFiles(GridImport.XMRG, data));
		// The error text is the file name, a colon, the reader's message and a trailing newline.
		assertEquals("xmrg0101200001z: xmrg0101200001z is not an XMRG file\n", importer.getErrors());
	}

	/** An HDP file read on HRAP cells is stored on SHG cells when the grid type is SHG. */
	@Test
	public void hdpImportedOnShgCells() throws Exception
	{
		HecDSSUtilitiesRemote dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		File dir = new File("target/grid-import");
		dir.mkdirs();
		File hdp = GridReadersTest.writeHdp("tulsa.hdp", new int[][] {{129, 129}, {129, 255}});
		String out = new File(dir, "hdp.dss").getAbsolutePath();
		new File(out).delete();
		dss.close(out);
		// No window, units or type is set on the data here, so the times in the pathname asserted
		// below come from the import itself.
		ImportOperationData data = new ImportOperationData();
		data.inputFiles.add(hdp.getPath());
		data.dssFile = out;
		data.pathNames = new String[] {"SHG", "TULSA", "PRECIP", "HDP"};
		GridImport importer = new GridImport(dss, dir.getAbsolutePath());
		// The HDP format with an SHG A part stores one record.
		assertEquals(1, importer.importFiles(GridImport.HDP, data));
		Vector v = dss.getGriddedData(new DSSIdentifier(out, "/SHG/TULSA/PRECIP/01JAN2000:0500/01JAN2000:0600/HDP/"));
		assertNotNull(v);
		// The header read back is an AlbersInfo, the SHG form, even though the input is on HRAP
		// cells.
		assertTrue(v.get(0) instanceof AlbersInfo);
		// The maximum is checked within 0.001 rather than exactly.
		assertEquals(10f, ((GridData) v.get(1)).getGridInfo().getMaxValue(), 0.001f);
	}
}
