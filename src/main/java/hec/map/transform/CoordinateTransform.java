/*
 * Static converter between coordinate systems. It refuses a missing system, copies points when the
 * two systems are equal, and refuses a system without PROJ.4 parameters. Otherwise it builds
 * proj4j reference systems from both parameter strings and sends each point through in.toMeters,
 * the proj4j transform and out.fromMeters.
 */
package hec.map.transform;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts points between coordinate systems (the projection math is PROJ.4's, through proj4j).
 */
public class CoordinateTransform {

	private CoordinateTransform() {
	}

	/**
	 * Converts the points inX, inY of system in into outX, outY of system out.
	 * @return 0 when done; -1 when a system is missing or a plain x, y system meets a projected one;
	 * -2 when a point cannot be converted
	 */
	public static int transform(double[] inX, double[] inY, CoordinateInfo in, double[] outX,
		double[] outY, CoordinateInfo out) {
		if (in == null || out == null) {
			return -1;
		}
		// Equal systems are copied point by point, which is the only way two XY systems convert,
		// since they have no parameters; outX and outY must be at least as long as inX.
		if (in.equals(out)) {
			for (int i = 0; i < inX.length; i++) {
				outX[i] = inX[i];
				outY[i] = inY[i];
			}
			return 0;
		}
		// A plain x, y system cannot convert to or from a projected one.
		if (in.getProj4Parameters() == null || out.getProj4Parameters() == null) {
			return -1;
		}
		CRSFactory factory = new CRSFactory();
		CoordinateReferenceSystem src = factory.createFromParameters(in.getType(), in.getProj4Parameters());
		CoordinateReferenceSystem dst = factory.createFromParameters(out.getType(), out.getProj4Parameters());
		org.locationtech.proj4j.CoordinateTransform t = new CoordinateTransformFactory().createTransform(src, dst);
		// One buffer and two coordinates are reused for every point.
		double[] m = new double[2];
		ProjCoordinate a = new ProjCoordinate();
		ProjCoordinate b = new ProjCoordinate();
		try {
			for (int i = 0; i < inX.length; i++) {
				in.toMeters(inX[i], inY[i], m);
				a.x = m[0];
				a.y = m[1];
				t.transform(a, b);
				out.fromMeters(b.x, b.y, m);
				outX[i] = m[0];
				outY[i] = m[1];
			}
		} catch (RuntimeException e) {
			System.out.println("CoordinateTransform: " + e);
			return -2;
		}
		return 0;
	}
}
