/*
 * The inherited equals and hashCode ignore z.
 */
package hec.map;

/**
 * A world point with a value z (an elevation or a grid value) at it.
 */
public class WorldPt3d extends WorldPt {
	public double z;

	public WorldPt3d(double e, double n, double z) {
		super(e, n);
		this.z = z;
	}
}
