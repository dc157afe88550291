/*
 * Checks that an image map file, a text file of extent keys and an image URL, draws its image
 * inside its world extent on a MapPanel, and that the image mouse tool moves, resizes and rotates
 * the image and writes each change back to that file. Each test installs DirWorkspace through
 * AppDaddy, so files named in a map file are opened from DIR. writeMap builds the map file, paint
 * renders the viewport into a 200 by 200 image, and mouse sends synthetic left-button events to
 * the canvas. The second test shows that an undecodable .sid image gets a MrSidMapGlyph that
 * paints nothing.
 */
package hec.map.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapCanvas;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldRect;
import hec.map.mrsid.MrSidMap;
import hec.map.mrsid.MrSidMapGlyph;
import hec.map.transform.CoordinateInfo;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageGlyphTest {
	static final File DIR = new File("target/image");

	/** a workspace in DIR that opens the files there are */
	static class DirWorkspace implements Workspace {
		/**
		 * Returns null only when mustExist is set and no file is at the path; otherwise it returns
		 * a fresh Identifier whose HecFile points at the same path.
		 */
		public Identifier openFile(Identifier id, boolean mustExist) {
			File f = new File(id.getPath());
			if (mustExist && !f.exists()) {
				return null;
			}
			Identifier out = new Identifier(id.getPath());
			out.setFile(new HecFile(id.getPath()));
			return out;
		}
		public boolean removeMap(MapIdentifier mi) { return false; }
		public boolean addMap(MapIdentifier mi) { return false; }
		public boolean setMapOrder(List l) { return false; }
		public boolean setManagerOrder(List l) { return false; }
		public boolean getGrowToExtents() { return true; }
		public boolean setGrowToExtents(boolean b) { return false; }
		public boolean setExtents(WorldRect wr) { return false; }
		public WorldRect getExtents() { return null; }
		public String getWorkspacePath() { return DIR.getPath(); }
		public String getTitleName() { return "test"; }
		public boolean isModified() { return false; }
		public void setModified(boolean m) { }
		public String getRelativePath(String p) { return p; }
		public CoordinateInfo getCoordSys() { return null; }
		public boolean setCoordSys(CoordinateInfo ci) { return false; }
	}

	/**
	 * Writes the four edges, a rotation of 0.0 and the image URL as key=value lines, replacing any
	 * file of that name.
	 */
	static File writeMap(String name, String url, double w, double n, double e, double s) throws Exception {
		File f = new File(DIR, name);
		FileWriter out = new FileWriter(f);
		out.write("Image West=" + w + "\nImage North=" + n + "\nImage East=" + e + "\nImage South=" + s
			+ "\nRotation=0.0\nImage URL=" + url + "\n");
		out.close();
		return f;
	}

	static BufferedImage paint(MapPanel panel) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(img.getGraphics());
		return img;
	}

	static void mouse(MapCanvas c, int id, int x, int y) {
		// Each event carries the button-1 down mask, a click count of 1 and no popup flag, and
		// goes straight to the canvas through dispatchEvent.
		c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void imageDrawsInItsExtentAndTheImageToolMovesResizesRotatesAndSaves() throws Exception {
		DIR.mkdirs();
		AppDaddy.setWorkspace(new DirWorkspace());
		// left half red, right half blue; a BMP goes through the JAI reader
		BufferedImage pic = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				pic.setRGB(x, y, x < 10 ? Color.red.getRGB() : Color.blue.getRGB());
			}
		}
		ImageIO.write(pic, "bmp", new File(DIR, "pic.bmp"));
		File mapFile = writeMap("photo.map", "pic.bmp", 0, 100, 200, 0);

		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		panel.doLayout();
		ImageGlyphProxy glyph = (ImageGlyphProxy) panel.addMap(new MapIdentifier(mapFile.getPath()));
		// A 200-unit square on a 200-pixel panel gives one unit per pixel with y flipped, so the
		// image (x 0 to 200, y 0 to 100) fills the lower half. Pixel (50,150) is world (50,50), in
		// the red half; (150,150) is world (150,50), blue; (100,50) is world (100,150), above the
		// image, so white.
		panel.setExtents(new WorldRect(0, 0, 200, 200));
		BufferedImage img = paint(panel);
		assertEquals(Color.red, new Color(img.getRGB(50, 150)));
		assertEquals(Color.blue, new Color(img.getRGB(150, 150)));
		assertEquals(Color.white, new Color(img.getRGB(100, 50)));

		glyph.setAdjustmentEnabled(true);
		paint(panel);
		assertTrue(panel.setMouseAdapter("hec.map.image.ImageMouseAdapter"));
		MapCanvas canvas = panel.viewport();
		// the centre handle moves the image 20 units east
		mouse(canvas, MouseEvent.MOUSE_MOVED, 100, 150);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 120, 150);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 120, 150);
		assertEquals(new WorldRect(20, 0, 220, 100), glyph.getMap().getExtent());
		// The new west edge is read from the map file itself, showing the release saved it.
		assertTrue(read(mapFile).indexOf("Image West=20.0") >= 0);

		// the west handle pulls the west edge 10 units further west
		paint(panel);
		// After the move the west edge is at x 20, so the drag starts on that edge at pixel
		// (20,150).
		mouse(canvas, MouseEvent.MOUSE_MOVED, 20, 150);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 10, 150);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 10, 150);
		assertEquals(new WorldRect(10, 0, 220, 100), glyph.getMap().getExtent());

		// the rotation handle turns it
		paint(panel);
		List<DragPoint> pts = glyph.getDragPoints();
		Point rot = null;
		for (int i = 0; i < pts.size(); i++) {
			// Here the drag point whose position is 9 is taken as the rotation handle.
			if (pts.get(i).getPosition() == 9) {
				rot = pts.get(i).getLocation();
			}
		}
		mouse(canvas, MouseEvent.MOUSE_MOVED, rot.x, rot.y);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, rot.x + 50, rot.y + 30);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, rot.x + 50, rot.y + 30);
		double rotation = ((ImageMap) glyph.getMap()).getRotation();
		assertTrue(rotation != 0.0);
		// The file must hold the rotation as the same double printed by string concatenation.
		assertTrue(read(mapFile).indexOf("Rotation=" + rotation) >= 0);
	}

	@Test
	public void aSidImageItCannotDecodeDrawsNothing() throws Exception {
		DIR.mkdirs();
		AppDaddy.setWorkspace(new DirWorkspace());
		FileWriter sid = new FileWriter(new File(DIR, "ortho.sid"));
		sid.write("msid and more");
		sid.close();
		File mapFile = writeMap("ortho.map", "ortho.sid", 0, 100, 200, 0);
		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		panel.doLayout();
		ImageGlyphProxy glyph = (ImageGlyphProxy) panel.addMap(new MapIdentifier(mapFile.getPath()));
		// The .sid URL makes the proxy wrap a MrSidMapGlyph.
		assertTrue(glyph.mImageGlyph instanceof MrSidMapGlyph);
		panel.setExtents(new WorldRect(0, 0, 200, 200));
		BufferedImage img = paint(panel);
		// Pixel (100,150) is world (100,50), inside the image extent, yet stays white.
		assertEquals(Color.white, new Color(img.getRGB(100, 150)));
		// a layer closed before its map was ever loaded unloads nothing
		new MrSidMap(new MapIdentifier(mapFile.getPath())).unload();
	}
}
