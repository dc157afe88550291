/*
 * Stores a grid's Albers projection settings on top of the base grid info, and copies them to and
 * from an int array. Flatten writes the base fields first, then twelve words of its own; unflatten
 * reads them back in the same order. Unset values are marked with Integer.MIN_VALUE or
 * -Float.MAX_VALUE.
 */
package hec.heclib.grid;

public class AlbersInfoFlat extends GridInfoFlat {
	
	int _projectionDatum;
	int[] _projectionUnits = new int[3];
	float _firstStandardParallel;
	float _secondStandardParallel;
	float _centralMeridian;
	float _latitudeOfProjectionOrigin;
	float _falseEasting;
	float _falseNorthing;
	float _xCoordOfGridCellZero;
	float _yCoordOfGridCellZero;
	
	
	public AlbersInfoFlat() {
		super();
		_projectionDatum = Integer.MIN_VALUE;
		_firstStandardParallel = -Float.MAX_VALUE;
		_secondStandardParallel = -Float.MAX_VALUE;
		_centralMeridian = -Float.MAX_VALUE;
		_latitudeOfProjectionOrigin = -Float.MAX_VALUE;
		_falseEasting = -Float.MAX_VALUE;
		_falseNorthing = -Float.MAX_VALUE;
		_xCoordOfGridCellZero = -Float.MAX_VALUE;
		_yCoordOfGridCellZero = -Float.MAX_VALUE;
		for (int i=0; i<3; i++) {
			_projectionUnits[i] = 0;
		}
		// Records the total byte size, base plus this class, so callers can size the flat array.
		_infoFlatSize = size();
	}


	public int size() {
		// Twelve added values at 4 bytes each.
		return super.size() + 4*12;
	}
	
	
	public void flatten(int[] array) {
		super.flatten(array);
		// super.size() counts bytes, so dividing by 4 gives the first int index after the base
		// fields; a 200-byte base puts these at 50 through 61.
		int pos = super.size() / 4;
		array[pos++] = _projectionDatum;
		array[pos++] = _projectionUnits[0];
		array[pos++] = _projectionUnits[1];
		array[pos++] = _projectionUnits[2];
		// Floats are stored as raw bits, so intBitsToFloat in unflatten gives back the same value.
		array[pos++] = Float.floatToIntBits(_firstStandardParallel);
		array[pos++] = Float.floatToIntBits(_secondStandardParallel);
		array[pos++] = Float.floatToIntBits(_centralMeridian);
		array[pos++] = Float.floatToIntBits(_latitudeOfProjectionOrigin);
		array[pos++] = Float.floatToIntBits(_falseEasting);
		array[pos++] = Float.floatToIntBits(_falseNorthing);
		array[pos++] = Float.floatToIntBits(_xCoordOfGridCellZero);
		array[pos++] = Float.floatToIntBits(_yCoordOfGridCellZero);
	}
	
	public boolean unflatten(int[] array) {
		boolean ok = super.unflatten(array);
		if (!ok) return false;
		int pos = super.size() / 4;
		// Twelve slots, pos through pos+11, must exist. On failure the base fields read by
		// super.unflatten stay set.
		if ( pos+11 >= array.length ) return false;
		_projectionDatum = array[pos++];
		_projectionUnits[0] = array[pos++];
		_projectionUnits[1] = array[pos++];
		_projectionUnits[2] = array[pos++];
		_firstStandardParallel = Float.intBitsToFloat(array[pos++]);
		_secondStandardParallel = Float.intBitsToFloat(array[pos++]);
		_centralMeridian = Float.intBitsToFloat(array[pos++]);
		_latitudeOfProjectionOrigin = Float.intBitsToFloat(array[pos++]);
		_falseEasting = Float.intBitsToFloat(array[pos++]);
		_falseNorthing = Float.intBitsToFloat(array[pos++]);
		_xCoordOfGridCellZero = Float.intBitsToFloat(array[pos++]);
		_yCoordOfGridCellZero = Float.intBitsToFloat(array[pos++]);
		return true;
	}
	
	public void show() {
	}
	
}
