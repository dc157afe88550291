/*
 * Checks CoordinateTransform.transform, which fills the output arrays and returns 0 on success. A
 * point goes from SHG (Albers) to HRAP (polar stereographic), is compared with a position worked
 * out by hand, and is carried back to SHG. Plain XY converts to XY but returns -1 when the target
 * is SHG.
 */
package hec.map.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoordinateTransformTest {

	@Test
	public void shgOriginGoesToItsHrapCell() {
		double[] x = {0.0};
		double[] y = {0.0};
		double[] ox = new double[1];
		double[] oy = new double[1];
		CoordinateInfo shg = AlbersCoordinateInfo.getSHGCoordinateInfo();
		CoordinateInfo hrap = PolarStereographicCoordinateInfo.getHRAPCoordinateInfo();
		assertTrue(((AlbersCoordinateInfo) shg).isShg());
		assertEquals(0, CoordinateTransform.transform(x, y, shg, ox, oy, hrap));
		// the SHG origin is 23 N 96 W; on the HRAP sphere it lies r from the pole, 9 degrees east
		// of the 105 W meridian
		double lat = Math.toRadians(23.0);
		// This is the polar stereographic distance from the pole. The sphere radius times cos(lat)
		// is scaled by (1 + sin 60°) / (1 + sin lat), so the scale is exact at 60° latitude.
		double r = 6371200.0 * Math.cos(lat) * (1 + Math.sin(Math.toRadians(60))) / (1 + Math.sin(lat));
		double theta = Math.toRadians(9.0);
		// The expected values put the pole at HRAP cell (401, 1601) with cells 4762.5 units wide.
		// The east offset r·sin θ adds to x, and r·cos θ, which points toward the equator,
		// subtracts from y. The 0.01 tolerance is in cells.
		assertEquals(401 + r * Math.sin(theta) / 4762.5, ox[0], 0.01);
		assertEquals(1601 - r * Math.cos(theta) / 4762.5, oy[0], 0.01);

		// and back
		double[] bx = new double[1];
		double[] by = new double[1];
		assertEquals(0, CoordinateTransform.transform(ox, oy, hrap, bx, by, shg));
		assertEquals(0.0, bx[0], 0.01);
		assertEquals(0.0, by[0], 0.01);
	}

	@Test
	public void plainXYConvertsOnlyToItself() {
		double[] x = {5.0};
		double[] y = {7.0};
		double[] ox = new double[1];
		double[] oy = new double[1];
		assertEquals(0, CoordinateTransform.transform(x, y, new XYCoordinateInfo(), ox, oy, new XYCoordinateInfo()));
		assertEquals(5.0, ox[0], 0);
		// The same XY input aimed at SHG coordinates fails with -1.
		assertEquals(-1, CoordinateTransform.transform(x, y, new XYCoordinateInfo(), ox, oy,
			AlbersCoordinateInfo.getSHGCoordinateInfo()));
	}
}
