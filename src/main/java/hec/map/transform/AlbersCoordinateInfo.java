/*
 * Describes an Albers conic system by its two standard parallels, origin and false offsets, all in
 * meters. SHG is recognised purely by value equality with the standard parameter set. The
 * parameters become the PROJ.4 string that CoordinateTransform uses, and the inherited identity
 * toMeters/fromMeters applies because the coordinates are already meters.
 */
package hec.map.transform;

/**
 * Albers equal-area conic coordinates in meters (GRS80 ellipsoid). The Standard Hydrologic Grid
 * (SHG) is the one with standard parallels 29.5 and 45.5 N, origin 23 N 96 W.
 */
public class AlbersCoordinateInfo extends CoordinateInfo {
	double _firstStdParallel;
	double _secondStdParallel;
	double _latitudeOfOrigin;
	double _centralMeridian;
	double _falseEasting;
	double _falseNorthing;

	public AlbersCoordinateInfo(double firstStdParallel, double secondStdParallel,
		double latitudeOfOrigin, double centralMeridian, double falseEasting, double falseNorthing) {
		_firstStdParallel = firstStdParallel;
		_secondStdParallel = secondStdParallel;
		_latitudeOfOrigin = latitudeOfOrigin;
		_centralMeridian = centralMeridian;
		_falseEasting = falseEasting;
		_falseNorthing = falseNorthing;
	}

	public static AlbersCoordinateInfo getSHGCoordinateInfo() {
		// SHG parameters: standard parallels 29.5 and 45.5, origin latitude 23, central meridian
		// -96, no false easting or northing.
		return new AlbersCoordinateInfo(29.5, 45.5, 23.0, -96.0, 0.0, 0.0);
	}

	public boolean isShg() {
		// All six values must match exactly; a false easting of 1, for example, makes the system
		// plain Albers.
		return equals(getSHGCoordinateInfo());
	}

	public String getType() {
		return isShg() ? "SHG" : "Albers";
	}

	public String getUnits() {
		return "m";
	}

	public String getProj4Parameters() {
		// For SHG this gives "+proj=aea +lat_1=29.5 +lat_2=45.5 +lat_0=23.0 +lon_0=-96.0 +x_0=0.0
		// +y_0=0.0 +ellps=GRS80 +units=m".
		return "+proj=aea +lat_1=" + _firstStdParallel + " +lat_2=" + _secondStdParallel
			+ " +lat_0=" + _latitudeOfOrigin + " +lon_0=" + _centralMeridian
			+ " +x_0=" + _falseEasting + " +y_0=" + _falseNorthing + " +ellps=GRS80 +units=m";
	}

	public boolean equals(Object o) {
		if (!(o instanceof AlbersCoordinateInfo)) {
			return false;
		}
		AlbersCoordinateInfo a = (AlbersCoordinateInfo) o;
		return a._firstStdParallel == _firstStdParallel && a._secondStdParallel == _secondStdParallel
			&& a._latitudeOfOrigin == _latitudeOfOrigin && a._centralMeridian == _centralMeridian
			&& a._falseEasting == _falseEasting && a._falseNorthing == _falseNorthing;
	}

	public int hashCode() {
		// Equal objects have equal sums of these three fields, which keeps hashCode consistent
		// with equals.
		return Double.valueOf(_firstStdParallel + _secondStdParallel + _centralMeridian).hashCode();
	}
}
