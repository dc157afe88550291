/*
 * Imports reaches from a line shapefile through the watershed menu's import dialog. One row is
 * renamed and one is reversed in the dialog's table model. The test then checks the joined
 * geometry, the single junction, and that a reopened study keeps both reaches.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.map.WorldPt;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.aishape.stream.ShapeStreamAlignmentTableModel;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.Study;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class StreamImportTest
{
	private HecWatFrame _frame;

	@After
	public void close()
	{
		if (_frame != null)
		{
			_frame.dispose();
		}
	}

	/**
	 * Reaches from a line shapefile: Main in two pieces joined into one, Trib renamed Tributary
	 * and turned round so it flows into Main; the import joins them and the study keeps them.
	 */
	@Test
	public void importsRenamesReversesAndConnectsReaches() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-streams");
		// Main is two pieces, (0,100)→(0,50) and (0,50)→(0,0), and Trib runs (0,50)→(50,50). Trib
		// therefore starts on Main and leads away from it.
		WatershedTestSupport.writeShapefile(new File(dir, "rivers.shp"), 3, new String[] { "NAME" },
			new Object[] { WatershedTestSupport.line(new double[] { 0, 100, 0, 50 }),
				WatershedTestSupport.line(new double[] { 0, 50, 0, 0 }),
				WatershedTestSupport.line(new double[] { 0, 50, 50, 50 }) },
			new String[][] { { "Main" }, { "Main" }, { "Trib" } });
		_frame = WatershedTestSupport.openWorkspace(dir, new String[] { "rivers.shp" });

		ShapeStreamAlignmentDialog dialog = WatershedTestSupport.watershedMenu(_frame).importStreams();
		ShapeStreamAlignmentTableModel model = dialog.getModel();
		// The two Main shapes make a single row, so the table has two rows and Trib is row 1.
		assertEquals(2, model.getRowCount());
		assertEquals("Trib", model.getValueAt(1, 0));
		model.setValueAt("Tributary", 1, 0);
		// Column 0 holds the name and column 2 holds the flag that turns the reach round, as shown
		// by Trib's first point below.
		model.setValueAt(Boolean.TRUE, 1, 2);
		dialog.importStreams();

		StreamAlignmentIfc alignment = Study.getOpenStudy().getStreamAlignment();
		StreamElement main = alignment.findReach("Main");
		StreamElement trib = alignment.findReach("Tributary");
		// The joined Main keeps the shared point (0,50) once, which gives 3 points and a length of
		// 50 + 50 = 100.
		assertEquals(3, main.getLine().pts.size());
		assertEquals(100.0, main.getLine().length(), 1e-9);
		// Reversed, Tributary runs from (50,50) to (0,50), so its downstream end meets Main.
		assertEquals(new WorldPt(50, 50), trib.getLine().pts.firstElement());
		assertEquals(1, alignment.getJunctionVector().size());
		StreamJunction junction = (StreamJunction)alignment.getJunctionVector().firstElement();
		// The only junction has Main downstream and Tributary among its upstream reaches.
		assertSame(main, junction.getDownstreamReach());
		assertTrue(junction.getUpstreamReaches().contains(trib));

		// Reopening from disk shows that the import saved both reaches and the junction.
		Study reopened = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		alignment = reopened.getStreamAlignment();
		assertEquals(2, alignment.getElementVector().size());
		assertNotNull(alignment.findReach("Tributary"));
		assertEquals(1, alignment.getJunctionVector().size());
	}
}
