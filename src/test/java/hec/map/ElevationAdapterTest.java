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

	@Test
	public void clickShowsTheElevationUnderTheCursor() throws Exception {
		final MapPanel panel = new MapPanel();
		final JFrame frame = new JFrame("map");
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.getContentPane().add(panel);
					frame.setSize(260, 260);
					frame.setVisible(true);
				}
			});
			panel.addMap(new MapIdentifier(AiDemGlyphTest.writeDem().getPath()));
			assertTrue(panel.setMouseAdapter("hec.map.ElevationAdapter"));
			Robot robot = new Robot();
			robot.waitForIdle();
			Thread.sleep(300);
			robot.waitForIdle();
			final MapCanvas canvas = panel.viewport();
			// the south-west cell (elevation 50)
			final LocalPt lp = panel.scale().wp2lp(new WorldPt(5, 5));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, lp.x, lp.y, 1, false, MouseEvent.BUTTON1));
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK, lp.x, lp.y, 1, false, MouseEvent.BUTTON1));
				}
			});
			robot.waitForIdle();
			Point at = canvas.getLocationOnScreen();
			BufferedImage shot = robot.createScreenCapture(new Rectangle(at.x + lp.x, at.y + lp.y - 14, 40, 16));
			int white = 0;
			int black = 0;
			for (int x = 0; x < shot.getWidth(); x++) {
				for (int y = 0; y < shot.getHeight(); y++) {
					Color c = new Color(shot.getRGB(x, y));
					if (c.equals(Color.white)) {
						white++;
					} else if (c.getRed() < 60 && c.getGreen() < 60 && c.getBlue() < 60) {
						black++;
					}
				}
			}
			// "50.00" in black on a white box over the coloured DEM
			assertTrue("white " + white, white > 50);
			assertTrue("black " + black, black > 10);
		} finally {
			frame.dispose();
		}
	}
}
