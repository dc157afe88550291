package hec.map.transform;

import java.io.Serializable;

/**
 * A coordinate system of map data: its type name and the units of its coordinates.
 */
public abstract class CoordinateInfo implements Serializable {

	public abstract String getType();

	public abstract String getUnits();

	public String toString() {
		return getType();
	}
}
