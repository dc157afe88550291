/*
 * Builds small shapefiles and checks what the resulting AiShapeGlyph reads, paints and picks. Some
 * files are written by hand byte by byte and some through AiShapeMap.writeData; all are loaded
 * through MapPanel.addMap. Every panel is 200 x 200 and shows the 0..100 square extent, so a world
 * point (e, n) lands at pixel (2e, 200 - 2n); the pixel positions asserted below come from this
 * rule. Styling goes through the glyph's AiShapeGlyphDataRecord, and the map is painted again
 * after each change to see its effect. Files live under target/shapes and are rewritten by every
 * test that uses them.
 */
package hec.map.aishape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.junit.Test;

public class AiShapeGlyphTest {
	/**
	 * Creates the folder when needed, so any test can write into it first.
	 */
	public static File dir() {
		File d = new File("target/shapes");
		d.mkdirs();
		return d;
	}

	static void write(File f, ByteBuffer b) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(b.array());
		out.close();
	}

	/** a point shapefile written byte by byte: 4 points with NAME C(10) and CLASS N(4) */
	public static File writePoints() throws Exception {
		// By the pixel rule these are drawn at (20, 180), (100, 100), (180, 20) and (60, 60).
		double[][] pts = {{10, 10}, {50, 50}, {90, 90}, {30, 70}};
		String[] names = {"A", "B", "C", "D"};
		int[] classes = {1, 2, 1, 2};
		int n = pts.length;
		// Each point record is 28 bytes: an 8-byte record header plus 20 bytes of content, which
		// are a shape type int and two doubles. The index has 8 bytes per record, and both files
		// start with a 100-byte header.
		ByteBuffer shp = ByteBuffer.allocate(100 + n * 28);
		ByteBuffer shx = ByteBuffer.allocate(100 + n * 8);
		ByteBuffer[] hdrs = {shp, shx};
		for (int h = 0; h < 2; h++) {
			ByteBuffer b = hdrs[h];
			// The big-endian part of the header; the total length is counted in 16-bit words,
			// hence capacity / 2.
			b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, b.capacity() / 2);
			// Little-endian version field and shape type 1 (points), followed by the bounding box
			// 10..90 in both directions.
			b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 1);
			b.putDouble(36, 10).putDouble(44, 10).putDouble(52, 90).putDouble(60, 90);
		}
		for (int i = 0; i < n; i++) {
			int off = 100 + i * 28;
			// Record numbers start at 1; the content length 10 is in 16-bit words, meaning the 20
			// content bytes.
			shp.order(ByteOrder.BIG_ENDIAN).putInt(off, i + 1).putInt(off + 4, 10);
			shp.order(ByteOrder.LITTLE_ENDIAN).putInt(off + 8, 1).putDouble(off + 12, pts[i][0]).putDouble(off + 20, pts[i][1]);
			// Each index entry gives its record's offset in 16-bit words, so the first one is 100
			// / 2 = 50.
			shx.order(ByteOrder.BIG_ENDIAN).putInt(100 + i * 8, off / 2).putInt(104 + i * 8, 10);
		}
		// One deletion-flag byte, then the 10-character NAME and the 4-digit CLASS: 15 bytes per
		// record.
		int recLen = 1 + 10 + 4;
		ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1 + n * recLen).order(ByteOrder.LITTLE_ENDIAN);
		// The header length 97 is the 32-byte file header, plus two 32-byte field descriptors,
		// plus the terminator byte written at 96.
		dbf.put(0, (byte) 3).putInt(4, n).putShort(8, (short) 97).putShort(10, (short) recLen);
		dbf.position(32);
		// Each descriptor holds the name at its start, the type at offset 11 and the length and
		// decimals at offset 16. The first descriptor therefore uses 32, 43 and 48, and the second
		// uses 64, 75 and 80.
		dbf.put("NAME".getBytes()).position(43);
		dbf.put((byte) 'C').position(48);
		dbf.put((byte) 10).put((byte) 0).position(64);
		dbf.put("CLASS".getBytes()).position(75);
		dbf.put((byte) 'N').position(80);
		dbf.put((byte) 4).put((byte) 0).position(96);
		dbf.put((byte) 0x0d);
		for (int i = 0; i < n; i++) {
			// The leading space flags a record as not deleted. NAME is left-aligned in 10
			// characters and CLASS right-aligned in 4, so point A becomes a space, "A" padded to
			// 10, then "   1".
			dbf.put(String.format(" %-10s%4d", names[i], classes[i]).getBytes());
		}
		File f = new File(dir(), "points.shp");
		write(f, shp);
		write(new File(dir(), "points.shx"), shx);
		write(new File(dir(), "points.dbf"), dbf);
		return f;
	}

	static MapPanel panel() {
		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		// The panel is never put in a window, so it is sized and laid out by hand before anything
		// is painted.
		panel.doLayout();
		return panel;
	}

	static BufferedImage paint(MapPanel panel) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// The viewport paints straight into the image's graphics, with no window on screen.
		panel.viewport().paint(img.getGraphics());
		return img;
	}

	static Color at(BufferedImage img, int x, int y) {
		return new Color(img.getRGB(x, y));
	}

	@Test
	public void pointsDrawWithAttributeColoursLabelsAndPick() throws Exception {
		MapPanel panel = panel();
		MapGlyph g = panel.addMap(new MapIdentifier(writePoints().getPath()));
		assertTrue(g instanceof AiShapeGlyph);
		AiShapeGlyph glyph = (AiShapeGlyph) g;
		// The type read back is the shape type written into the header above.
		assertEquals(1, glyph.getMapType());
		assertEquals(4, glyph.getShapeObjects().size());
		// Fields are indexed in the order they were written: 0 is NAME and 1 is CLASS.
		assertEquals("CLASS", glyph.getFieldDescriptors().get(1).toString());
		panel.setExtents(new WorldRect(0, 0, 100, 100));

		AiShapeGlyphDataRecord rec = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		BufferedImage img = paint(panel);
		// Until a field is chosen, every point takes the default colour.
		assertEquals(rec.getDefaultColor(), at(img, 100, 100));
		assertEquals(rec.getDefaultColor(), at(img, 20, 180));

		// a colour per CLASS value: points 1 and 3 share one, 2 and 4 the other
		rec.setFieldIndex(1);
		// Draw type 1 gives each value of the chosen field its own colour.
		rec.setSymbolDrawType(1);
		img = paint(panel);
		Color c1 = at(img, 20, 180);
		Color c2 = at(img, 100, 100);
		assertTrue(!c1.equals(c2));
		// Point 3 at (180, 20) has CLASS 1 like point 1, and point 4 at (60, 60) has CLASS 2 like
		// point 2.
		assertEquals(c1, at(img, 180, 20));
		assertEquals(c2, at(img, 60, 60));

		// labels from NAME, right of the symbols
		rec.setLabelFieldIndex(0);
		img = paint(panel);
		// The window x 106..119, y 90..109 lies just right of point 2 at (100, 100), so any black
		// there belongs to its label.
		boolean ink = false;
		for (int x = 106; x < 120; x++) {
			for (int y = 90; y < 110; y++) {
				ink |= at(img, x, y).equals(Color.black);
			}
		}
		assertTrue(ink);

		// a click on point 2 picks it and draws it highlighted
		panel.setMouseAdapter("hec.map.aishape.ShapeSelectAdapter");
		MapCanvas canvas = panel.viewport();
		// A single click of button 1 at (102, 99), a pixel or two from point 2.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 102, 99, 1, false, MouseEvent.BUTTON1));
		ShapeSelectAdapter tool = (ShapeSelectAdapter) panel.getMouseAdapter();
		assertEquals(1, tool.getPicked().size());
		// The index is the record number, which starts at 1, so the second point is 2.
		assertEquals(2, ((AiShapeObject) tool.getPicked().get(0)).getIndex());
		// indexOf > 0 also requires some text before "NAME=B".
		assertTrue(canvas.getToolTipText().indexOf("NAME=B") > 0);
		assertEquals(rec.getHighlightColor(), at(paint(panel), 100, 100));
		// a click on nothing clears it
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 150, 1, false, MouseEvent.BUTTON1));
		// (150, 150) is world (75, 25), away from every point, so the pick is emptied and point 2
		// goes back to its CLASS colour c2.
		assertEquals(c2, at(paint(panel), 100, 100));
	}

	@Test
	public void linesAndPolygonsWrittenReadBackAndDraw() throws Exception {
		// One numeric field, 5 wide with no decimals, shared by the polygon and the line written
		// below.
		AiShapeFieldDescriptor fd = new AiShapeFieldDescriptor("ID", 'N', 5, 0);
		Vector descs = new Vector();
		descs.add(fd);

		WorldRegion ring = new WorldRegion();
		// The first corner is repeated at the end so the ring is closed.
		double[][] corners = {{20, 20}, {20, 80}, {80, 80}, {80, 20}, {20, 20}};
		for (int i = 0; i < corners.length; i++) {
			ring.pts.add(new WorldPt(corners[i][0], corners[i][1]));
		}
		Vector regions = new Vector();
		regions.add(ring);
		AiShapePolygon poly = new AiShapePolygon(1, regions);
		Vector attrs = new Vector();
		// The same attribute record is written into both files.
		attrs.add(new Attribute(1, new Field[] {new Field(Integer.valueOf(7), fd, 1)}));
		poly.setAttribute((Attribute) attrs.get(0));
		Vector shapes = new Vector();
		shapes.add(poly);
		File pf = new File(dir(), "poly.shp");
		// writeData's first argument is the shape type: 5 for polygons here and 3 for lines below,
		// which getMapType reports back after loading.
		assertTrue(new AiShapeMap(new MapIdentifier(pf.getPath())).writeData(5, descs, shapes, attrs));

		WorldLine line = new WorldLine();
		line.pts.add(new WorldPt(10, 50));
		line.pts.add(new WorldPt(90, 50));
		Vector lines = new Vector();
		lines.add(line);
		AiShapeArc arc = new AiShapeArc(1, lines);
		arc.setAttribute((Attribute) attrs.get(0));
		shapes = new Vector();
		shapes.add(arc);
		File lf = new File(dir(), "line.shp");
		assertTrue(new AiShapeMap(new MapIdentifier(lf.getPath())).writeData(3, descs, shapes, attrs));

		MapPanel panel = panel();
		AiShapeGlyph pg = (AiShapeGlyph) panel.addMap(new MapIdentifier(pf.getPath()));
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		assertEquals(5, pg.getMapType());
		AiShapePolygon back = (AiShapePolygon) pg.getShapeObjects().get(0);
		// Reading back both the ID value 7 and the ring's 20..80 extent shows that the data and
		// the geometry both survived the round trip.
		assertEquals(Integer.valueOf(7), back.getAttribute().getField(0).getValue());
		assertEquals(new WorldRect(20, 20, 80, 80), back.getExtent());
		AiShapeGlyphDataRecord prec = (AiShapeGlyphDataRecord) pg.getDataRecord();
		// (100, 70) is world (50, 65), inside the ring, so the fill there shows the default
		// colour.
		assertEquals(prec.getDefaultColor(), at(paint(panel), 100, 70));
		// a click inside the polygon picks it
		assertEquals(1, pg.getShapeObjects(100, 70).size());

		// Hiding the polygon leaves the line alone on the map, so white at (100, 70) shows that a
		// hidden glyph is not painted.
		pg.setShown(false);
		AiShapeGlyph lg = (AiShapeGlyph) panel.addMap(new MapIdentifier(lf.getPath()));
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		assertEquals(3, lg.getMapType());
		BufferedImage img = paint(panel);
		// The line runs along northing 50, which is pixel row 100.
		assertEquals(prec.getDefaultColor(), at(img, 100, 100));
		assertEquals(Color.white, at(img, 100, 70));
		// Picking takes pixel positions: row 101 is one pixel from the line, while row 120 is
		// northing 40, ten units away.
		assertNotNull(lg.getShapeObjects(100, 101));
		assertEquals(1, lg.getShapeObjects(100, 101).size());
		assertEquals(0, lg.getShapeObjects(100, 120).size());
	}

	@Test
	public void aRecordReadBackByTheWorkspaceKeepsTheStyle() throws Exception {
		// Builds a styled record by hand and round-trips it through text, the way a workspace file
		// would store it.
		AiShapeGlyphDataRecord rec = new AiShapeGlyphDataRecord();
		rec.setDefaultColor(Color.magenta);
		rec.setLabelFieldIndex(0);
		rec.setLabelFont(new java.awt.Font("Serif", java.awt.Font.BOLD, 14));
		// a colour of its own for CLASS 2 (points 2 and 4)
		rec.setFieldIndex(1);
		rec.setSymbolDrawType(1);
		// The key is a Field holding CLASS value 2 with no descriptor; the colour set on it is the
		// one points of CLASS 2 are drawn in.
		rec.getDrawingAttribute(new Field(Integer.valueOf(2), null, 2)).setColor(new Color(10, 200, 10));
		java.io.StringWriter text = new java.io.StringWriter();
		java.io.BufferedWriter out = new java.io.BufferedWriter(text);
		rec.write(out);
		// The end marker is written by the caller after the record's own lines, before the text is
		// read back.
		out.write("GlyphDataRecordEnd");
		out.close();
		// the workspace reads every record as a plain one
		hec.map.GlyphDataRecord plain = new hec.map.GlyphDataRecord();
		// The text is read back into a plain GlyphDataRecord, so addMap has to turn it into a
		// shape record.
		plain.read(new java.io.BufferedReader(new java.io.StringReader(text.toString())));

		MapIdentifier id = new MapIdentifier(writePoints().getPath());
		id.setGlyphDataRecord(plain);
		MapPanel panel = panel();
		AiShapeGlyph glyph = (AiShapeGlyph) panel.addMap(id);
		AiShapeGlyphDataRecord back = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		assertEquals(Color.magenta, back.getDefaultColor());
		assertEquals(0, back.getLabelFieldIndex());
		assertEquals(new java.awt.Font("Serif", java.awt.Font.BOLD, 14), back.getLabelFont());
		// The converted record replaces the plain one on the identifier, so the identifier and the
		// glyph share one record from then on.
		assertTrue(id.getGlyphDataRecord() == back);
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		// Point 2 at (100, 100) has CLASS 2, so it takes the colour saved for that value.
		assertEquals(new Color(10, 200, 10), at(paint(panel), 100, 100));
	}

	@Test
	public void aFileThatIsNoShapefileAddsNoLayer() throws Exception {
		// Plain text stored under a .shp name.
		File bad = new File(dir(), "bad.shp");
		java.io.FileWriter w = new java.io.FileWriter(bad);
		w.write("not a shapefile");
		w.close();
		MapPanel panel = panel();
		assertEquals(null, panel.addMap(new MapIdentifier(bad.getPath())));
		// A failed load must leave the panel's glyph list empty rather than holding a layer with
		// no data.
		assertEquals(0, panel.glyphList().size());
	}

	@Test
	public void everyLineTakesTheLineWidth() throws Exception {
		// written as the stream alignment export writes its reaches: one line each, named in Stream_ID C(32)
		AiShapeFieldDescriptor fd = new AiShapeFieldDescriptor("Stream_ID", 'C', 32, 0);
		Vector descs = new Vector();
		descs.add(fd);
		Vector shapes = new Vector();
		Vector attrs = new Vector();
		for (int i = 0; i < 2; i++) {
			WorldLine line = new WorldLine();
			// The lines lie at northings 30 and 70, which are pixel rows 140 and 60.
			line.pts.add(new WorldPt(10, 30 + 40 * i));
			line.pts.add(new WorldPt(90, 30 + 40 * i));
			Vector lines = new Vector();
			lines.add(line);
			AiShapeArc arc = new AiShapeArc(i + 1, lines);
			Attribute attr = new Attribute(i + 1, new Field[] {new Field("Reach " + (i + 1), fd, i + 1)});
			arc.setAttribute(attr);
			attrs.add(attr);
			shapes.add(arc);
		}
		File lf = new File(dir(), "lines2.shp");
		assertTrue(new AiShapeMap(new MapIdentifier(lf.getPath())).writeData(3, descs, shapes, attrs));
		MapPanel panel = panel();
		AiShapeGlyph glyph = (AiShapeGlyph) panel.addMap(new MapIdentifier(lf.getPath()));
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		// Shape objects keep their file order, so index 1 is the second line.
		assertEquals("Reach 2", ((AiShapeObject) glyph.getShapeObjects().get(1)).getAttribute().getField(0).getValue());
		AiShapeGlyphDataRecord rec = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		// A 7-pixel line covers its centre row and three rows on each side, so rows 142 and 62,
		// two rows off centre, fall inside both lines.
		rec.setBorderWidth(7f);
		BufferedImage img = paint(panel);
		// both lines (y 140 and 60) are 7 pixels wide
		assertEquals(rec.getDefaultColor(), at(img, 100, 142));
		assertEquals(rec.getDefaultColor(), at(img, 100, 62));
	}
}
