/*
 * Exercises HecDSSUtilitiesRemote on files under target/dss-service. The tests store grids, find
 * them by pathname parts and time window, read a set's time range and value range, and rewrite an
 * HRAP grid onto SHG cells. file gives each test an empty path. store writes a 2 by 2 grid holding
 * 1 to 4 with the cell size of its projection.
 */
package hec.heclib.dss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * The record-file service of the grid program: grids stored, found by parts and time window,
 * and HRAP grids written on the SHG grid.
 */
public class HecDSSUtilitiesRemoteTest
{
	HecDSSUtilitiesRemote _dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();

	String file(String name)
	{
		File f = new File("target/dss-service/" + name);
		f.getParentFile().mkdirs();
		f.delete();
		// The path is deleted and closed in the service, so no earlier records remain.
		_dss.close(f.getPath());
		return f.getPath();
	}

	void store(String file, GridInfo info, String path, String start, String end)
	{
		DSSIdentifier id = new DSSIdentifier(file, path);
		id.setTimeWindow(new HecTime(start), new HecTime(end));
		// HRAP grids get a 4762.5 cell size and all others 2000, so the same lower-left cell 600,
		// 300 covers different ground.
		info.setCellInfo(600, 300, 2, 2, info instanceof HrapInfo ? 4762.5f : 2000f);
		assertEquals(0, _dss.storeGriddedData(id, info, new GridData(new float[] {1, 2, 3, 4}, info)));
	}

	@Test
	public void gridsFoundByPartsAndTimeWindow()
	{
		String f = file("grids.dss");
		store(f, new AlbersInfo(), "/SHG/A/PRECIP/01JAN2000:0000/01JAN2000:0100/R/", "01Jan2000 0000", "01Jan2000 0100");
		store(f, new AlbersInfo(), "/SHG/A/PRECIP/01JAN2000:0100/01JAN2000:0200/R/", "01Jan2000 0100", "01Jan2000 0200");
		// Two A records an hour apart, and one B record matching A's second hour.
		store(f, new AlbersInfo(), "/SHG/B/PRECIP/01JAN2000:0100/01JAN2000:0200/R/", "01Jan2000 0100", "01Jan2000 0200");
		DSSIdentifier id = new DSSIdentifier(f, "/SHG/A/PRECIP///R/");
		// Empty D and E parts match every time, which gives both A records and leaves out B.
		assertEquals(2, _dss.searchDSSPaths(id).size());
		id.setTimeWindow(new HecTime("01Jan2000 0030"), new HecTime("01Jan2000 0200"));
		// With a window from 0030, the record starting at 0000 is left out even though its hour
		// ends inside the window; only the 0100 record is found.
		assertEquals(1, _dss.searchDSSPaths(id).size());
		// Wildcards in every part except D and F, so the 0100 records of both A and B are found.
		assertEquals(2, _dss.searchDSSPaths(new DSSIdentifier(f), "*", "*", "*", "01JAN2000:0100", "*", "R").size());
		// The range runs from the earliest start to the latest end among the matched A records.
		HecTime[] range = _dss.getGridTimeRange(new DSSIdentifier(f, "/SHG/A/PRECIP///R/"));
		assertEquals(new HecTime("01Jan2000 0000").value(), range[0].value());
		assertEquals(new HecTime("01Jan2000 0200").value(), range[1].value());
		Vector v = new Vector();
		v.add(new DSSIdentifier(f, "/SHG/A/PRECIP/01JAN2000:0000/01JAN2000:0100/R/"));
		// Minimum and maximum are taken over the cells of the listed grids, here 1 and 4.
		double[] minMax = _dss.getGriddedDataMinMax(v);
		assertEquals(1, minMax[0], 0);
		assertEquals(4, minMax[1], 0);
	}

	@Test
	public void hrapGridWrittenOnShgCells()
	{
		String f = file("hrap.dss");
		store(f, new HrapInfo(), "/HRAP/X/PRECIP/01JAN2000:0000/01JAN2000:0100/R/", "01Jan2000 0000", "01Jan2000 0100");
		Vector<DSSIdentifier> ids = new Vector<DSSIdentifier>();
		ids.add(new DSSIdentifier(f, "/HRAP/X/PRECIP/01JAN2000:0000/01JAN2000:0100/R/"));
		// The output pathname takes SITE as its B part, and done[0] reports whether the first
		// input was converted.
		boolean[] done = _dss.convertHrapToShg(new DSSIdentifier(f, "/SHG/X/PRECIP///SHG/"), ids, "SITE", null);
		assertTrue(done[0]);
		Vector v = _dss.getGriddedData(new DSSIdentifier(f, "/SHG/SITE/PRECIP/01JAN2000:0000/01JAN2000:0100/SHG/"));
		GridInfo info = (GridInfo) v.get(0);
		assertEquals(420, info.getGridType());
		assertEquals(2000f, info.getCellSize(), 0f);
		// Two HRAP cells span 2 * 4762.5 = 9525, about 4.8 cells of 2000, so 4 to 6 columns allows
		// for alignment.
		assertTrue("about 2.4 SHG cells an HRAP cell", info.getNumberOfCellsX() >= 4 && info.getNumberOfCellsX() <= 6);
		// Values carry over without scaling, keeping the written minimum of 1 and maximum of 4.
		assertEquals(1f, info.getMinValue(), 0f);
		assertEquals(4f, info.getMaxValue(), 0f);
	}
}
