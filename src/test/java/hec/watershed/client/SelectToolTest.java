/*
 * Builds a study with one reach along easting 0 and an impact area made of two square polygons,
 * then opens it in a frame of fixed size. Synthetic clicks on the map check which glyph
 * SelectAdapter selects, and a painted image checks the selection colour. Selecting on one glyph
 * clears the other.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.SelectAdapter;
import hec.map.WorldPt;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Study;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.Test;

public class SelectToolTest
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
	 * Converts the world point to a viewport pixel through the map scale. A single button-1
	 * MOUSE_CLICKED is then passed to the canvas with dispatchEvent, which delivers it on this
	 * thread without going through the event queue.
	 */
	private static void click(MapPanel map, WorldPt wp)
	{
		MapCanvas canvas = map.viewport();
		LocalPt lp = map.scale().wp2lp(wp);
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, lp.x, lp.y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * The Select tool the frame starts with selects the study's reach, then an impact area in
	 * its place (clicked in its second polygon), and the map marks the selected reach.
	 */
	@Test
	public void selectPicksReachThenImpactArea() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-select");
		WatershedTestSupport.studyWithOneReach(dir, "Main");
		Study study = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		ImpactArea area = new ImpactArea("Town");
		// The first part covers x 20–80 and y 20–80, and the second covers x 100–140. The later
		// click at (120,50) therefore lies only in the second part.
		area.setRegion(WatershedTestSupport.region(new double[] { 20, 20, 80, 20, 80, 80, 20, 80 }));
		area.getRegion().parts.add(WatershedTestSupport.region(new double[] { 100, 20, 140, 20, 140, 80, 100, 80 }));
		study.getImpactAreaList().add(area);
		study.save();
		_frame = WatershedTestSupport.openWorkspace(dir, new String[0]);
		// Gives the viewport a real size before updateExtents, so the world-to-pixel mapping used
		// by the clicks is settled.
		_frame.pack();
		_frame.setSize(600, 500);
		_frame.validate();
		MapPanel map = _frame.getMapPanel();
		map.updateExtents();
		assertTrue(map.getMouseAdapter() instanceof SelectAdapter);
		WatershedMenu menu = WatershedTestSupport.watershedMenu(_frame);
		MapGlyph streams = menu.getStreamGlyph();
		MapGlyph studyGlyph = menu.getStudyGlyph();

		// (0,50) lies on the reach from (0,100) to (0,0) and outside both polygons.
		click(map, new WorldPt(0, 50));
		assertEquals("Main", streams.getSelectedObject().getName());
		assertNull(studyGlyph.getSelectedObject());
		BufferedImage img = new BufferedImage(map.viewport().getWidth(), map.viewport().getHeight(), BufferedImage.TYPE_INT_RGB);
		map.viewport().paint(img.getGraphics());
		LocalPt lp = map.scale().wp2lp(new WorldPt(0, 50));
		// A pixel 3 to the right of the clicked point must be MapGlyph.SELECTION_COLOR, so the
		// mark on the selected reach reaches at least that far.
		assertEquals(MapGlyph.SELECTION_COLOR, new Color(img.getRGB(lp.x + 3, lp.y)));

		click(map, new WorldPt(120, 50));
		assertEquals("Town", studyGlyph.getSelectedObject().getName());
		// Selecting the impact area clears the reach selection on the stream glyph.
		assertNull(streams.getSelectedObject());
	}
}
