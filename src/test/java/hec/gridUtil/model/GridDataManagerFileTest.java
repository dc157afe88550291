package hec.gridUtil.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.transform.AlbersCoordinateInfo;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * A grid set saved to its file and read back keeps its files, filter, window, step and drawing.
 */
public class GridDataManagerFileTest
{
	@Test
	public void gridSetWrittenAndReadBack()
	{
		GridDataManager mgr = new GridDataManager();
		mgr.setName("Storm");
		Vector files = new Vector();
		files.add("precip.dss");
		mgr.getGridSet().setMapInfo(files, "/SHG/BASIN/PRECIP///RADAR/", new HecTime("01Jan2000 0000"),
				new HecTime("01Jan2000 0600"), GridSet.HOUR_TS, false);
		mgr.setCoordinateInfo(AlbersCoordinateInfo.getSHGCoordinateInfo());
		File f = new File("target/grid-manager/storm.gdm");
		f.getParentFile().mkdirs();
		Identifier id = new Identifier(f.getPath());
		id.setFile(new HecFile(f.getPath()));
		assertTrue(mgr.writeFile(id));
		GridDataManager back = new GridDataManager();
		assertTrue(back.readFile(id));
		assertEquals("Storm", back.getName());
		assertEquals("/SHG/BASIN/PRECIP///RADAR/", back.getDSSPath());
		assertEquals(files, back.getFileList());
		assertEquals(GridSet.HOUR_TS, back.getTimeStep());
		assertEquals(new HecTime("01Jan2000 0600").value(), back.getEndTime().value());
		assertEquals(AlbersCoordinateInfo.getSHGCoordinateInfo(), back.getCoordinateInfo());

		// a name that begins like a list or an object is read back as the name it is
		mgr.setName("[Storm] (copy)");
		assertTrue(mgr.writeFile(id));
		back = new GridDataManager();
		assertTrue(back.readFile(id));
		assertEquals("[Storm] (copy)", back.getName());
		assertEquals(files, back.getFileList());
	}
}
