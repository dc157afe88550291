package hec.map;

import static org.junit.Assert.assertTrue;

import hec.map.aidem.AiDemGlyphTest;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ElevationAdapterTest {

	/**
	 * The elevation tool shows the elevation under a click, and the statistics of the cells in
	 * a dragged region.
	 */
	@Test
	public void clickShowsTheElevationAndDragTheRegionsStatistics() throws Exception {
		final MapPanel panel = new MapPanel();
		final JFrame frame = new JFrame("map");
		try {
			// The frame is built and shown on the event thread, and the call waits until that is
			// done.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.getContentPane().add(panel);
					frame.setSize(260, 260);
					frame.setVisible(true);
				}
			});
			// The DEM file comes from AiDemGlyphTest.writeDem.
			panel.addMap(new MapIdentifier(AiDemGlyphTest.writeDem().getPath()));
			assertTrue(panel.setMouseAdapter("hec.map.ElevationAdapter"));
			Robot robot = new Robot();
			// Idle waits around a short sleep give the map time to load and paint before any event
			// is sent.
			robot.waitForIdle();
			Thread.sleep(300);
			robot.waitForIdle();
			MapCanvas canvas = panel.viewport();
			// the south-west cell (elevation 50)
			LocalPt lp = panel.scale().wp2lp(new WorldPt(5, 5));
			// A 40 by 16 box starting 14 pixels above the click point, where the label box is
			// expected.
			int[] wb = mouse(robot, canvas, new LocalPt[] {lp}, new Rectangle(lp.x, lp.y - 14, 40, 16));
			// "50.00" in black on a white box over the coloured DEM
			assertTrue("white " + wb[0], wb[0] > 50);
			assertTrue("black " + wb[1], wb[1] > 10);

			// a region dragged round the whole DEM: its statistics in a box at the region's centre
			panel.paintMap();
			robot.waitForIdle();
			LocalPt[] ring = {panel.scale().wp2lp(new WorldPt(1, 29)), panel.scale().wp2lp(new WorldPt(39, 29)),
				panel.scale().wp2lp(new WorldPt(39, 1)), panel.scale().wp2lp(new WorldPt(1, 1))};
			lp = panel.scale().wp2lp(new WorldPt(20, 15));
			// A 40 by 60 box centred on the region's centre, where the statistics box is expected.
			wb = mouse(robot, canvas, ring, new Rectangle(lp.x - 20, lp.y - 30, 40, 60));
			assertTrue("white " + wb[0], wb[0] > 1200);
			assertTrue("black " + wb[1], wb[1] > 100);
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Presses button 1 at the first point, drags through the others, releases at the last and
	 * counts the white and the black pixels of the canvas in rect: {white, black}.
	 */
	static int[] mouse(Robot robot, final MapCanvas canvas, final LocalPt[] pts, Rectangle rect) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LocalPt last = pts[pts.length - 1];
				// Press and release carry BUTTON1 with a click count of 1; the drags carry
				// NOBUTTON with the button-down mask.
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, pts[0].x, pts[0].y, 1, false, MouseEvent.BUTTON1));
				for (int i = 1; i < pts.length; i++) {
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, pts[i].x, pts[i].y, 0, false, MouseEvent.NOBUTTON));
				}
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK, last.x, last.y, 1, false, MouseEvent.BUTTON1));
			}
		});
		robot.waitForIdle();
		Point at = canvas.getLocationOnScreen();
		BufferedImage shot = robot.createScreenCapture(new Rectangle(at.x + rect.x, at.y + rect.y, rect.width, rect.height));
		int[] wb = new int[2];
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				Color c = new Color(shot.getRGB(x, y));
				if (c.equals(Color.white)) {
					wb[0]++;
				} else if (c.getRed() < 60 && c.getGreen() < 60 && c.getBlue() < 60) {
					wb[1]++;
				}
			}
		}
		return wb;
	}
}
