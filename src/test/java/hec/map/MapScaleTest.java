/*
 * Checks the map's coordinate types and the MapScale conversions. WorldRect sorts its corners and
 * can intersect another rect. MapScale fits a world rect into a view while keeping its shape, and
 * zoom and pan move the extent that is shown. Each test builds its own MapScale and sets the view
 * rect before the world rect.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapScaleTest {

	@Test
	public void worldRectTakesCornersInEitherOrder() {
		// (w, n, e, s) as the grid dialogs pass it and (w, s, e, n) as the DEM reader does
		WorldRect a = new WorldRect(10, 50, 30, 20);
		WorldRect b = new WorldRect(10, 20, 30, 50);
		assertEquals(a, b);
		assertEquals(10, a.w, 0);
		assertEquals(20, a.s, 0);
		assertEquals(30, a.e, 0);
		assertEquals(50, a.n, 0);
		assertTrue(a.contains(new WorldPt(15, 25)));
		// East 40 to 60 lies wholly east of a's east edge at 30, so there is no overlap and null
		// comes back.
		assertNull(a.getIntersection(new WorldRect(40, 0, 60, 10)));
		assertEquals(new WorldRect(20, 20, 30, 30), a.getIntersection(new WorldRect(20, 0, 60, 30)));
	}

	@Test
	public void scaleKeepsShapeCentresAndFlipsNorth() {
		MapScale scl = new MapScale();
		scl.setViewRect(new LocalRect(0, 0, 200, 100));
		// 100 x 100 world units in a 200 x 100 view: 1 pixel per unit, centred across
		scl.setWorldRect(new WorldRect(0, 0, 100, 100));
		assertEquals(1.0, scl.getAvgW2LScale(), 1e-9);
		// The 100-unit width takes 100 of the 200 pixels and leaves 50 on each side, so easting 0
		// lands at x 50.
		assertEquals(50, scl.e2x(0));
		assertEquals(0, scl.n2y(100));
		assertEquals(100, scl.n2y(0));
		// Traced back: easting = 150 - 50 = 100 and northing = 100 - 25 = 75.
		WorldPt wp = scl.lp2wp(new LocalPt(150, 25));
		assertEquals(100, wp.e, 1e-9);
		assertEquals(75, wp.n, 1e-9);
		WorldRect shown = scl.getWorldRect();
		// The spare width of the view is shown as world too: 200 pixels at 1 unit each, centred on
		// easting 50, run from -50 to 150.
		assertEquals(-50, shown.w, 1e-9);
		assertEquals(150, shown.e, 1e-9);
		// the world rect handed out is a copy
		shown.w = 999;
		assertEquals(-50, scl.getWorldRect().w, 1e-9);
	}

	@Test
	public void zoomAndPan() {
		MapScale scl = new MapScale();
		scl.setViewRect(new LocalRect(0, 0, 100, 100));
		scl.setFullExtent(new WorldRect(0, 0, 100, 100));
		scl.setWorldRect(new WorldRect(0, 0, 100, 100));
		// A factor of 2 halves the 100-unit extent to 50 units around (25, 25), giving 0..50 both
		// ways.
		scl.zoom(2.0, new WorldPt(25, 25));
		assertEquals(2.0, scl.getZoom(), 1e-9);
		assertEquals(new WorldRect(0, 0, 50, 50), scl.getWorldRect());
		// dragging the map 10 pixels right and down shows what lay west and north
		scl.pan(10, 10);
		WorldRect wr = scl.getWorldRect();
		assertEquals(-5, wr.w, 1e-9);
		assertEquals(5, wr.s, 1e-9);
	}
}
