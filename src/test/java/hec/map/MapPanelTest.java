/*
 * Builds a MapPanel with one test glyph covering 0 to 100 in world coordinates and checks the tool
 * buttons. It checks zoom in, pan, zoom out and a failed tool change against the world rect they
 * leave. It then checks that painting the canvas draws the glyph once while it is shown and not at
 * all once it is hidden.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.IOException;

import org.junit.Test;

public class MapPanelTest {

	/**
	 * A map with a fixed extent; load only marks it loaded.
	 */
	static class BoxMap extends MapObject {
		BoxMap(WorldRect wr) {
			super(new MapIdentifier("box.map"));
			_extent = wr;
		}

		public void load() throws IOException {
			_loaded = true;
		}
	}

	static class BoxGlyph extends MapGlyph {
		int _draws = 0;

		BoxGlyph(MapPanel p, MapObjectInterface m) {
			super(p, m);
		}

		/**
		 * Counts its draws and fills its extent in local coordinates.
		 */
		public void draw(Graphics g, MapScale scl) {
			_draws++;
			LocalRect lr = scl.wr2lr(_map.getExtent());
			g.fillRect(lr.l, lr.t, lr.width(), lr.height());
		}
	}

	private static void send(MapCanvas c, int id, int x, int y, int clicks) {
		MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(),
			MouseEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
		c.dispatchEvent(e);
	}

	@Test
	public void toolsPanZoomAndRepaint() {
		MapPanel panel = new MapPanel();
		panel.setSize(100, 100);
		panel.doLayout();
		MapCanvas canvas = panel.viewport();
		// The view rect matches the canvas, so 100 pixels span the 100 world units.
		panel.scale().setViewRect(new LocalRect(0, 0, canvas.getWidth(), canvas.getHeight()));
		BoxGlyph glyph = new BoxGlyph(panel, new BoxMap(new WorldRect(0, 0, 100, 100)));
		panel.addGlyph(glyph);
		assertEquals(new WorldRect(0, 0, 100, 100), panel.getExtents());

		MapToolSet tools = new MapToolSet();
		tools.addMapTool(SelectAdapter.createButtonGifStrings());
		tools.addMapTool(ZoomInAdapter.createButtonGifStrings());
		tools.addMapTool(ZoomOutAdapter.createButtonGifStrings());
		tools.addMapTool(PanAdapter.createButtonGifStrings());
		// PanAdapter is added twice, yet only 4 buttons result.
		tools.addMapTool(PanAdapter.createButtonGifStrings());
		MapToolPanel toolPanel = new MapToolPanel(panel);
		toolPanel.addMapTools(tools);
		assertEquals(4, toolPanel.getToolButtonCount());

		toolPanel.selectButton(1);
		assertTrue(panel.getMouseAdapter() instanceof ZoomInAdapter);
		// Local (25,75) is world (25,25), with y flipped, and zooming in halves the view around it
		// to 0 to 50.
		send(canvas, MouseEvent.MOUSE_PRESSED, 25, 75, 1);
		send(canvas, MouseEvent.MOUSE_RELEASED, 25, 75, 1);
		assertEquals(new WorldRect(0, 0, 50, 50), panel.scale().getWorldRect());

		toolPanel.selectButton(3);
		assertTrue(panel.getMouseAdapter() instanceof PanAdapter);
		send(canvas, MouseEvent.MOUSE_PRESSED, 50, 50, 1);
		// At half a world unit per pixel, a drag of -20 and +20 pixels moves the view by 10 in
		// each world axis, to 10 to 60.
		send(canvas, MouseEvent.MOUSE_DRAGGED, 30, 70, 1);
		assertEquals(new WorldRect(10, 10, 60, 60), panel.scale().getWorldRect());

		toolPanel.selectButton(2);
		// A double click with zoom out brings the view back to the full 0 to 100.
		send(canvas, MouseEvent.MOUSE_CLICKED, 50, 50, 2);
		assertEquals(new WorldRect(0, 0, 100, 100), panel.scale().getWorldRect());

		// a tool whose class is missing keeps the current one
		assertFalse(panel.setMouseAdapter("hec.map.NoSuchAdapter"));
		assertTrue(panel.getMouseAdapter() instanceof ZoomOutAdapter);

		glyph._draws = 0;
		canvas.paint(new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(1, glyph._draws);
		// A hidden glyph is skipped, so the count stays 1.
		glyph.setShown(false);
		canvas.paint(new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(1, glyph._draws);
	}
}
