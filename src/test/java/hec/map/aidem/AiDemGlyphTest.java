/*
 * Writes a small floating-point grid with its text header, then checks the DEM glyph that
 * MapPanel.addMap loads from it. The glyph must read its bounds, its range and per-pixel
 * elevations, and paint colour by elevation with optional hill shading. Pixel positions are worked
 * from the 200 x 200 panel and the 0..40 by 0..30 extent that is set after loading.
 */
package hec.map.aidem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class AiDemGlyphTest {

	/** a 4 x 3 DEM, 10 units a cell, north row first, one cell without data */
	public static File writeDem() throws Exception {
		// Both files are rewritten on every call, so a test that deletes the header afterwards
		// still starts from a complete pair.
		File dir = new File("target/dem");
		dir.mkdirs();
		FileWriter hdr = new FileWriter(new File(dir, "dem.hdr"));
		hdr.write("ncols 4\nnrows 3\nxllcorner 0\nyllcorner 0\ncellsize 10\nNODATA_value -9999\nbyteorder LSBFIRST\n");
		hdr.close();
		// Row by row from the north: northings 20..30, then 10..20 with -9999 in the east cell,
		// then 0..10.
		float[] v = {10, 20, 30, 40, 10, 20, 30, -9999, 50, 60, 70, 80};
		// The header declares the least significant byte first, so the floats are written
		// little-endian to match.
		ByteBuffer b = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < v.length; i++) {
			b.putFloat(v[i]);
		}
		File flt = new File(dir, "dem.flt");
		FileOutputStream out = new FileOutputStream(flt);
		out.write(b.array());
		out.close();
		return flt;
	}

	static BufferedImage paint(MapPanel panel) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(img.getGraphics());
		return img;
	}

	@Test
	public void demDrawsContouredAndShadedAndGivesElevations() throws Exception {
		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		panel.doLayout();
		AiDemGlyph glyph = (AiDemGlyph) panel.addMap(new MapIdentifier(writeDem().getPath()));
		assertEquals(new WorldRect(0, 0, 40, 30), glyph.getBounds());
		panel.setExtents(new WorldRect(0, 0, 40, 30));
		// The minimum and maximum leave out the -9999 cell.
		assertEquals(10, glyph.getMinimumElevation(), 0);
		assertEquals(80, glyph.getMaximumElevation(), 0);

		// 5 pixels a unit; the view runs from northing 35 (y 0) to -5
		assertEquals(10f, glyph.getElevationAt(25, 50), 0f);
		assertEquals(50f, glyph.getElevationAt(25, 150), 0f);
		assertEquals(80f, glyph.getElevationAt(175, 150), 0f);
		assertEquals(-9999f, glyph.getElevationAt(175, 100), 0f);
		assertEquals(Float.NEGATIVE_INFINITY, glyph.getElevationAt(25, 190), 0f);

		AiDemGlyphDataRecord rec = (AiDemGlyphDataRecord) glyph.getDataRecord();
		// Shading is turned off first so the painted colours can be compared directly with the
		// contour colour.
		rec.setAspectEnabled(false);
		BufferedImage flat = paint(panel);
		Color low = new Color(flat.getRGB(25, 50));
		Color high = new Color(flat.getRGB(175, 150));
		assertFalse(low.equals(high));
		// Without shading, the 80 cell is painted in the contour colour for 80 at factor 1.0.
		assertEquals(new Color(rec.getColorContour().getRGB(80, 1.0)), high);
		// no data: the background shows
		assertEquals(Color.white, new Color(flat.getRGB(175, 100)));

		// hill shading darkens or lightens the sloping cells
		rec.setAspectEnabled(true);
		BufferedImage shaded = paint(panel);
		// (75, 150) is the 60 cell in the south row; its neighbours differ, so it has a slope to
		// shade.
		assertTrue(shaded.getRGB(75, 150) != flat.getRGB(75, 150));
	}

	@Test
	public void demWithoutHeaderIsNotAdded() throws Exception {
		File flt = writeDem();
		// Only the header is removed; the grid file is still there when addMap is called.
		assertTrue(new File(flt.getParentFile(), "dem.hdr").delete());
		MapPanel panel = new MapPanel();
		assertNull(panel.addMap(new MapIdentifier(flt.getPath())));
	}
}
