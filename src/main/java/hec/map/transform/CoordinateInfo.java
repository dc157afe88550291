/*
 * Base of the coordinate systems. Subclasses name their type and units and give PROJ.4 parameters.
 * toMeters and fromMeters default to the identity and are overridden by systems whose units are
 * not PROJ.4 meters. toString shows the type.
 */
package hec.map.transform;

import java.io.Serializable;

/**
 * A coordinate system of map data: its type name and the units of its coordinates.
 */
public abstract class CoordinateInfo implements Serializable {

	public abstract String getType();

	public abstract String getUnits();

	/** the PROJ.4 parameters of the system in meters, or null for plain x, y coordinates */
	public abstract String getProj4Parameters();

	/** a world point of this system in the meters of its PROJ.4 system (into out) */
	public void toMeters(double x, double y, double[] out) {
		// out must have room for at least two values: x goes to index 0, y to index 1.
		out[0] = x;
		out[1] = y;
	}

	/** a point in the meters of the PROJ.4 system in this system's coordinates (into out) */
	public void fromMeters(double x, double y, double[] out) {
		out[0] = x;
		out[1] = y;
	}

	public String toString() {
		return getType();
	}
}
