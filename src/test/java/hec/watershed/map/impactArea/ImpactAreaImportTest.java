/*
 * Drives the Import Impact Areas menu command end to end on a shapefile of three polygons that the
 * test writes itself. The test opens the workspace, clicks the menu item, waits for the import
 * dialog and then the field-mapping dialog, maps the field and imports. It then checks the open
 * study, the map's study glyph and a study opened again from disk. Calls that open a dialog are
 * queued with invokeLater so the test thread stays free to wait for that dialog, while steps whose
 * results the test reads run with invokeAndWait. close disposes every window after each test, so
 * no window carries over into the next test.
 */
package hec.watershed.map.impactArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.dssgui.ViewerTestSupport;
import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.wat.client.HecWatFrame;
import hec.watershed.client.WatershedMenu;
import hec.watershed.client.WatershedTestSupport;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Study;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ImpactAreaImportTest
{
	/**
	 * Workspace frame opened by the test; close disposes it along with every other window, not
	 * through this field.
	 */
	private HecWatFrame _frame;

	@After
	public void close() throws Exception
	{
		// Disposing runs on the event thread, and invokeAndWait holds the test thread until
		// teardown has finished.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					windows[i].dispose();
				}
			}
		});
	}

	/**
	 * Polls every 50 ms for up to 10 seconds and returns the first window of the given class that
	 * is showing; a window that exists but is not showing yet is skipped. On timeout fail throws,
	 * so the trailing return null is never reached.
	 */
	private static Window waitFor(Class cls) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				if (cls.isInstance(windows[i]) && windows[i].isShowing())
				{
					return windows[i];
				}
			}
			Thread.sleep(50);
		}
		fail(cls.getName() + " not shown");
		return null;
	}

	/**
	 * Watershed > Import Impact Areas on a polygon shapefile without an impact area id field: the
	 * table stays empty until Map Fields names the field; Import makes the two areas in the study
	 * with the mapped description and colour (the Town of two polygons keeps both), the map's
	 * study layer draws them, and the saved study has them when it is opened again.
	 */
	@Test
	public void importsMappedImpactAreasIntoTheStudy() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-impact");
		// Each region is a ring of five points that closes on its first point. North Farm spans y
		// 50 to 100, the first Town spans y 0 to 40 over x 0 to 100, and the second Town sits
		// apart at x 150 to 160, y 30 to 40. The attribute rows hold NAME, DESCRIPTN and COLOR
		// only.
		WatershedTestSupport.writeShapefile(new File(dir, "areas.shp"), 5, new String[] { "NAME", "DESCRIPTN", "COLOR" },
			new Object[] { WatershedTestSupport.region(new double[] { 0, 100, 100, 100, 100, 50, 0, 50, 0, 100 }),
				WatershedTestSupport.region(new double[] { 0, 40, 100, 40, 100, 0, 0, 0, 0, 40 }),
				WatershedTestSupport.region(new double[] { 150, 40, 160, 40, 160, 30, 150, 30, 150, 40 }) },
			new String[][] { { "North Farm", "Farmland", "blue" }, { "Town", "Town centre", "red" }, { "Town", "Town centre", "red" } });
		_frame = WatershedTestSupport.openWorkspace(dir, new String[] { "areas.shp" });
		final WatershedMenu menu = WatershedTestSupport.watershedMenu(_frame);
		// Scans every menu entry and keeps the last one with that text; item stays null if no
		// entry matches.
		JMenuItem item = null;
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			if (menu.getItem(i) != null && "Import Impact Areas...".equals(menu.getItem(i).getText()))
			{
				item = menu.getItem(i);
			}
		}
		final JMenuItem importItem = item;
		// The click opens the dialog, so it is queued rather than awaited; the test thread then
		// polls for the dialog with waitFor.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				importItem.doClick();
			}
		});
		final ShapeImpactAreaDialog dialog = (ShapeImpactAreaDialog)waitFor(ShapeImpactAreaDialog.class);
		// No field has been mapped yet, so no areas are listed.
		assertEquals(0, dialog._model.getRowCount());
		// mapFieldsAction opens the mapping dialog, so it is queued in the same way as the menu
		// click.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dialog.mapFieldsAction();
			}
		});
		final FieldMappingDialog mapping = (FieldMappingDialog)waitFor(FieldMappingDialog.class);
		// Selects the first entry of the first combo box in the mapping dialog and confirms with
		// OK.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				((JComboBox)ViewerTestSupport.find(mapping.getContentPane(), JComboBox.class, null)).setSelectedIndex(0);
				((JButton)ViewerTestSupport.find(mapping.getContentPane(), JButton.class, "OK")).doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Two rows for three polygons, because both Town polygons share one name.
				assertEquals(2, dialog._model.getRowCount());
				dialog._model.importShapes();
				dialog.closeDialog();
			}
		});
		// An empty task queued behind the import lets any events the import posted run before the
		// checks below.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});

		ImpactArea farm = (ImpactArea)Study.getOpenStudy().getImpactAreaList().getObject("North Farm");
		assertEquals("Farmland", farm.getDescription());
		assertEquals(Color.blue, farm.getColor());
		// The study glyph must be on the map panel. Its bounds must cover all three polygons:
		// south 0 and north 100 come from the first two polygons, and east 160 comes only from the
		// Town's second polygon.
		assertTrue(_frame.getMapPanel().glyphList().contains(menu.getStudyGlyph()));
		WorldRect bounds = menu.getStudyGlyph().getBounds();
		assertEquals(0.0, bounds.s, 1e-9);
		assertEquals(100.0, bounds.n, 1e-9);
		// the Town's second polygon is kept and drawn
		assertEquals(160.0, bounds.e, 1e-9);
		// A 200 by 200 view mapped one to one onto world coordinates 0 to 200 lets the glyph be
		// drawn into an image. The pixel at world (155, 35) lies inside the second Town polygon
		// and must carry some red.
		MapScale scl = new MapScale();
		scl.setViewRect(new LocalRect(0, 0, 200, 200));
		scl.setWorldRect(new WorldRect(0, 0, 200, 200));
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		menu.getStudyGlyph().draw(img.getGraphics(), scl);
		assertTrue(new Color(img.getRGB(scl.e2x(155), scl.n2y(35))).getRed() > 0);

		// Opening the study again from its saved directory checks what was written: two areas,
		// Town still red, and a Town region of five points in one part.
		Study reopened = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		assertEquals(2, reopened.getImpactAreaList().size());
		ImpactArea town = (ImpactArea)reopened.getImpactAreaList().getObject("Town");
		assertNotNull(town);
		assertEquals(Color.red, town.getColor());
		assertEquals(5, town.getRegion().pts.size());
		assertEquals(1, town.getRegion().parts.size());
	}
}
