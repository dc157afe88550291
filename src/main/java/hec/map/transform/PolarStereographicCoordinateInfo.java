/*
 * Describes a north polar stereographic system on a sphere by its true latitude, central meridian
 * and radius, plus a grid made of a unit size and a pole position in units. toMeters and
 * fromMeters convert grid units to and from the PROJ.4 meters, which is how CoordinateTransform
 * handles grid coordinates. HRAP is recognised by exact equality with the standard parameter set.
 */
package hec.map.transform;

/**
 * Polar stereographic coordinates on a sphere. The HRAP grid (Hydrologic Rainfall Analysis
 * Project) is the one true at 60 N with 105 W pointing down, sphere radius 6371.2 km; its
 * coordinates are grid cells of 4762.5 m with the pole at cell (401, 1601).
 */
public class PolarStereographicCoordinateInfo extends CoordinateInfo {
	static final double HRAP_CELL = 4762.5;
	static final double HRAP_POLE_X = 401.0;
	static final double HRAP_POLE_Y = 1601.0;

	double _trueLatitude;
	double _centralMeridian;
	double _radius;
	/** meters per unit and the position of the pole in units (1, 0, 0 for meters) */
	double _unitSize;
	double _poleX;
	double _poleY;

	public PolarStereographicCoordinateInfo(double trueLatitude, double centralMeridian, double radius,
		double unitSize, double poleX, double poleY) {
		_trueLatitude = trueLatitude;
		_centralMeridian = centralMeridian;
		_radius = radius;
		_unitSize = unitSize;
		_poleX = poleX;
		_poleY = poleY;
	}

	public static PolarStereographicCoordinateInfo getHRAPCoordinateInfo() {
		// HRAP parameters: true at 60, central meridian -105, radius 6371200 m, cells of 4762.5 m,
		// pole at cell (401, 1601).
		return new PolarStereographicCoordinateInfo(60.0, -105.0, 6371200.0, HRAP_CELL, HRAP_POLE_X, HRAP_POLE_Y);
	}

	public boolean isHrap() {
		return equals(getHRAPCoordinateInfo());
	}

	public String getType() {
		return isHrap() ? "HRAP" : "Polar Stereographic";
	}

	public String getUnits() {
		// Units are meters only when one unit is one meter; any other size counts as cells.
		return _unitSize == 1.0 ? "m" : "cells";
	}

	public String getProj4Parameters() {
		// The projection is always centred on the north pole (lat_0=90); equal a and b make the
		// figure a sphere.
		return "+proj=stere +lat_0=90 +lat_ts=" + _trueLatitude + " +lon_0=" + _centralMeridian
			+ " +a=" + _radius + " +b=" + _radius + " +units=m";
	}

	public void toMeters(double x, double y, double[] out) {
		// Example for HRAP: cell (402, 1602) lies one cell from the pole on each axis, giving
		// (4762.5, 4762.5) m.
		out[0] = (x - _poleX) * _unitSize;
		out[1] = (y - _poleY) * _unitSize;
	}

	public void fromMeters(double x, double y, double[] out) {
		// This inverts toMeters: (4762.5, 4762.5) m gives back cell (402, 1602).
		out[0] = x / _unitSize + _poleX;
		out[1] = y / _unitSize + _poleY;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PolarStereographicCoordinateInfo)) {
			return false;
		}
		PolarStereographicCoordinateInfo p = (PolarStereographicCoordinateInfo) o;
		return p._trueLatitude == _trueLatitude && p._centralMeridian == _centralMeridian
			&& p._radius == _radius && p._unitSize == _unitSize && p._poleX == _poleX && p._poleY == _poleY;
	}

	public int hashCode() {
		// Equal objects have equal sums of these three fields, which keeps hashCode consistent
		// with equals.
		return Double.valueOf(_trueLatitude + _centralMeridian + _radius).hashCode();
	}
}
