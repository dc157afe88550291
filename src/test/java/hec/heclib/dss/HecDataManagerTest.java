/*
 * Round-trips every record kind through HecDataManager. A regular and an irregular time series,
 * paired data, text and a grid are written, and the file is reopened. The test then checks record
 * types, catalog searches, windowed reads, an ArcInfo export, copying, deleting and raw record
 * equality. The other two tests change the file under an open manager, either by copying another
 * file over it or by overwriting it with unreadable bytes. They then check that a fresh manager
 * sees every record written.
 */
package hec.heclib.dss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.DSS2AiGrid;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HecDataManagerTest
{
	/**
	 * These pathnames are used for both writing and lookup; the two series share the A, B and F
	 * parts, so one search can match both.
	 */
	static final String REG = "/BASIN/LOC/FLOW/01JAN2000/1HOUR/OBS/";
	static final String IRR = "/BASIN/LOC/STAGE/01JAN2000/IR-DAY/OBS/";
	static final String PD = "/BASIN/LOC/FLOW-STAGE///RATING/";
	static final String TXT = "/BASIN/LOC/NOTE///MEMO/";
	static final String GRID = "/SHG/BASIN/PRECIP/01JAN2000:0100/01JAN2000:0200/RADAR/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writeReopenCatalogReadCopyDelete() throws Exception
	{
		String fileA = new File(folder.getRoot(), "a.dss").getPath();
		String fileB = new File(folder.getRoot(), "b.dss").getPath();
		// t0 is the integer HecTime value of 0100; adding 60 steps one hour, matching the interval
		// of 60 minutes.
		int t0 = new HecTime("01JAN2000 0100").value();
		HecDataManager dm = new HecDataManager();
		assertEquals(0, dm.setDSSFileName(fileA));

		TimeSeriesContainer reg = new TimeSeriesContainer();
		reg.fullName = REG;
		reg.interval = 60;
		reg.units = "CFS";
		reg.set(new double[] {1, 2, 3, 4, 5}, new int[] {t0, t0 + 60, t0 + 120, t0 + 180, t0 + 240});
		TimeSeriesContainer irr = new TimeSeriesContainer();
		irr.fullName = IRR;
		irr.set(new double[] {7.5, -901}, new int[] {t0 + 7, t0 + 1000});
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = PD;
		pdc.set(new double[] {0, 10}, new double[][] {{1, 2}});
		TextContainer text = new TextContainer();
		text.fullName = TXT;
		text.text = "gage moved";
		AlbersInfo info = new AlbersInfo();
		info.setCellInfo(10, 20, 2, 2, 2000f);
		info.setParameterInfo("mm", 1);
		// The grid's times are the same hour that the GRID pathname names.
		info.setGridTimes(new HecTime("01JAN2000 0100").getJavaDate(0), new HecTime("01JAN2000 0200").getJavaDate(0));
		GridData grid = new GridData(new float[] {25.4f, 0, -Float.MAX_VALUE, 50.8f}, info);
		// The cells in storage order are 25.4, 0, missing and 50.8; updateStatistics fills the
		// header's statistics before writing.
		grid.updateStatistics();
		GridContainer gc = new GridContainer();
		gc.fullName = GRID;
		gc.setGridData(grid);
		for (hec.io.DataContainer c : new hec.io.DataContainer[] {reg, irr, pdc, text, gc})
		{
			// write returns 0 on success for every kind.
			assertEquals(0, dm.write(c));
		}
		dm.close();

		dm = new HecDataManager();
		// The file is reopened in a fresh manager, so the checks read what is on disk rather than
		// what was held in memory.
		assertEquals(0, dm.setDSSFileName(fileA, true));
		assertEquals(5, dm.numberRecords());
		// Each kind reads back with its own type code.
		assertEquals(105, dm.recordType(REG));
		assertEquals(115, dm.recordType(IRR));
		assertEquals(205, dm.recordType(PD));
		assertEquals(300, dm.recordType(TXT));
		assertEquals(420, dm.recordType(GRID));
		Vector all = new Vector();
		// An empty search string matches all five records.
		assertEquals(5, dm.searchDSSPaths("", all));
		Vector some = new Vector();
		// Lowercase loc still matches LOC, and the F part OBS keeps only the two series.
		dm.searchDSSPaths("/*/loc/*/*/*/OBS/", some);
		assertEquals(Arrays.asList(REG, IRR), some);
		some.clear();
		// In the part-by-letter form, C must be exactly FLOW, so FLOW-STAGE is not matched.
		dm.searchDSSPaths("c=FLOW b=LOC", some);
		assertEquals(Arrays.asList(REG), some);

		// The window includes both ends: the values at t0 + 60, + 120 and + 180, which are 2, 3
		// and 4.
		dm.setTimeWindow("01JAN2000 0200 01JAN2000 0400");
		TimeSeriesContainer read = new TimeSeriesContainer();
		assertEquals(0, dm.read(REG, read));
		assertArrayEquals(new double[] {2, 3, 4}, read.values, 0);
		assertEquals("CFS", read.units);
		assertEquals(60, read.interval);
		PairedDataContainer pdRead = new PairedDataContainer();
		dm.read(PD, pdRead);
		assertArrayEquals(new double[] {1, 2}, pdRead.yOrdinates[0], 0);
		TextContainer textRead = new TextContainer();
		dm.read(TXT, textRead);
		assertEquals("gage moved", textRead.text);

		String arc = new File(folder.getRoot(), "grid.asc").getPath();
		DSSIdentifier id = new DSSIdentifier(fileA, GRID);
		assertEquals(0, new DSS2AiGrid().save(arc, id, new HecTime("01JAN2000 0100"), new HecTime("01JAN2000 0200"), "shg"));
		// The lower-left corner is 10 * 2000 = 20000 by 20 * 2000 = 40000. Rows are written top
		// first, so cells 2 and 3 come before 0 and 1. The missing cell becomes -9999, and each
		// value is divided by 25.4: 50.8 gives 2.0 and 25.4 gives 1.0.
		assertEquals("ncols 2\nnrows 2\nxllcorner 20000.0\nyllcorner 40000.0\ncellsize 2000.0\nNODATA_value -9999\n"
				+ "-9999 2.0\n1.0 0.0\n", new String(Files.readAllBytes(new File(arc).toPath())));

		HecDataManager copy = new HecDataManager();
		// Two records are copied into fileB, which the copy manager then works on.
		assertEquals(2, dm.copyRecordsFrom(copy, fileB, new Vector(Arrays.asList(REG, GRID))));
		// Deleting the grid leaves only the series.
		assertEquals(1, copy.delete(new Vector(Arrays.asList(GRID))));
		assertEquals(1, copy.numberRecords());
		// The copied series matches the original record word for word.
		assertArrayEquals(dm.readRawShorts(REG), copy.readRawShorts(REG));
		copy.write(text);
		// The same text, written separately, gives the same raw record as the original.
		assertArrayEquals(dm.readRawShorts(TXT), copy.readRawShorts(TXT));
	}

	@Test
	public void recordsAnotherProgramWroteAreSeenAndKept() throws Exception
	{
		File a = new File(folder.getRoot(), "a.dss"), other = new File(folder.getRoot(), "other.dss");
		HecDataManager viewer = new HecDataManager();
		// viewer is opened on a.dss before another file is copied over it.
		viewer.setDSSFileName(a.getPath());
		HecDataManager writer = new HecDataManager();
		writer.setDSSFileName(other.getPath());
		TextContainer text = new TextContainer();
		text.fullName = TXT;
		text.text = "from another program";
		writer.write(text);
		Files.copy(other.toPath(), a.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The search sees the copied record, so the viewer reads the file as it now is on disk.
		assertEquals(1, viewer.searchDSSPaths("", new Vector()));
		text.fullName = "/BASIN/LOC/NOTE///VIEWER/";
		// The viewer's own write must keep the record it did not write.
		viewer.write(text);
		File copy = new File(folder.getRoot(), "copy.dss");
		Files.copy(a.toPath(), copy.toPath());
		HecDataManager check = new HecDataManager();
		check.setDSSFileName(copy.getPath());
		// A third manager checks a copy, so both records are on disk.
		assertEquals(2, check.numberRecords());
	}

	@Test
	public void recordsAreKeptWhenTheFileCannotBeReadAgain() throws Exception
	{
		File a = new File(folder.getRoot(), "a.dss");
		HecDataManager dm = new HecDataManager();
		dm.setDSSFileName(a.getPath());
		TextContainer text = new TextContainer();
		text.fullName = TXT;
		text.text = "first";
		dm.write(text);
		// The file is replaced by eight bytes, two ints, leaving nothing the manager can read as
		// records.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(a)))
		{
			out.writeInt(0x48454352);
			out.writeInt(2);
		}
		text.fullName = "/BASIN/LOC/NOTE///SECOND/";
		// This write comes after the file has become unreadable.
		dm.write(text);
		dm.close();
		HecDataManager check = new HecDataManager();
		check.setDSSFileName(a.getPath());
		// Both records survive: the one written before the overwrite and the one written after.
		assertEquals(2, check.numberRecords());
	}
}
