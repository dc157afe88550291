/*
 * Plain x, y coordinates with no units and no PROJ.4 parameters; all instances are equal.
 */
package hec.map.transform;

/**
 * Plain x, y coordinates with no projection: they convert to nothing else.
 */
public class XYCoordinateInfo extends CoordinateInfo {

	public XYCoordinateInfo() {
	}

	public String getType() {
		return "XY";
	}

	public String getUnits() {
		return "";
	}

	public String getProj4Parameters() {
		// Without parameters, CoordinateTransform refuses to convert between this system and any
		// other.
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof XYCoordinateInfo;
	}

	public int hashCode() {
		return 1;
	}
}
