package hec.map.aidem;

import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;

/**
 * Base class for an elevation map such as a DEM (digital elevation model).
 */

public abstract class AiDemBaseMap extends MapObject implements GridMap {

	/**
	 * grid cell dimension
	 */
	protected double _cellsize = 1;

	/**
	 * grid data
	 */
	protected float[] _data;

	/**
	 * maximum elevation in the grid
	 */
	protected float _maxElev = -Float.MAX_VALUE;

	/**
	 * minimum elevation in the grid
	 */
	protected float _minElev = Float.MAX_VALUE;

	/**
	 * the southwest corner of the grid
	 */
	protected WorldPt _lowerLeftCorner;

	/**
	 * value to represent a nodata cell
	 */
	protected float _nodata = -9999;

	/**
	 * number of columns
	 */
	protected int _numcol = 0;

	/**
	 * number of rows
	 */
	protected int _numrow = 0;

	/**
	 * Constructs a new object from the file name provided.
	 * @param fileName name of the map header file
	 */
	public AiDemBaseMap(String fileName) {
		// The header and grid data are read later by a subclass's load() or loadHeader(), not
		// here.
		super(fileName);
	}

	/**
	 * Creates new object from a MapIdentifier
	 * @param mapid MapIdentifier for the map
	 */
	public AiDemBaseMap(MapIdentifier mapid) {
		super(mapid);
	}

	/**
	 * Create a blank object.
	 */
	public AiDemBaseMap() {
	}

	/**
	 * Load the map, to be called before drawing or accessing elevations.
	 * @throws java.io.IOException if an i/o error occurs
	 */
	public void load() throws java.io.IOException {
	}

	/**
	 * Unload the map. Any maps that require space like a tin map can run this method to free up some memory before loading another map.
	 */
	public void unload(){
	}

	/**
	 * Get the area height.
	 * @return The number of rows (the height) in the map area.
	 */
	public int getAreaHeight() {

		return _numrow;

	}

	/**
	 * Get the area width.
	 * @return The number of columns (the width) in the map area.
	 */
	public int getAreaWidth() {

		return _numcol;

	}

	/**
	 * Get the distance between two columns (cells) in the easting (x) direction.
	 * @return The easting (x) resolution.
	 */
	public double getResolutionX() {

		return _cellsize;

	}

	/**
	 * Get the distance between two rows (cells) in the northing (y) direction.
	 * @return The northing (y) resolution.
	 */
	public double getResolutionY() {

		return _cellsize;

	}

	/**
	 * Indicates whether or not nodata cells are supported.
	 * @return true if implementation has nodata cells.
	 */
	public boolean supportsNoDataValue() {

		return true;

	}

	/**
	 * The raw data field.
	 * @return An array of data values.
	 */
	public float[] getData() {

		return _data;

	}

	/**
	 * Get the grid cell size.
	 * @return The size of a grid cell as a WorldRect where e,n represent
	 * the size in the easting (x), and northing(y).
	 */
	public WorldRect getGridCellSize() {

		// The cell is anchored at 0,0 so that e and n are the cell size itself.
		WorldRect r = new WorldRect();
		r.w = 0;
		r.s = 0;
		r.e = _cellsize;
		r.n = _cellsize;

		return r;

	}

	/**
	 * Initialize the map class.
	 */
	protected void init() {

		// Clearing _data and _loaded makes the next load() read the file again.
		_data = null;

		_numcol = 0;
		_numrow = 0;
		_cellsize = 1;

		_lowerLeftCorner = null;
		_nodata = -9999;

		_loaded = false;

	}

	/**
	 * Accesses the minimum elevation for z coordinates in the DEM.
	 * @return The minimum elevation.
	 */
	public double getMinimumElevation() {

		// Float.MAX_VALUE marks a range not computed yet. If every cell is nodata or no data is
		// loaded, it stays at that value and the scan runs again on each call.
		if (_minElev == Float.MAX_VALUE) {
			calcMinMax();
		}

		return _minElev;

	}

	/**
	 * Accesses the maximum elevation for z coordinates in the DEM.
	 * @return The maximum elevation.
	 */
	public double getMaximumElevation() {

		if (_maxElev == -Float.MAX_VALUE) {
			calcMinMax();
		}

		return _maxElev;

	}

	/**
	 * calculate the max and min of the elevation data
	 */
	private void calcMinMax() {

		// With no grid loaded, the sentinel values are returned unchanged.
		if (_data == null) {
			return;
		}

		for (int ii = 0; ii < _data.length; ii++) {
			// Nodata cells are left out of the range. The test is exact float equality with
			// _nodata.
			if (_data[ii] != _nodata) {
				if (_minElev > _data[ii]) {
					_minElev = _data[ii];
				}
				if (_maxElev < _data[ii]) {
					_maxElev = _data[ii];
				}
			}
		}
	}

	/**
	 * Get the nodata value. Regions with no data do not draw and will return an elevation with the nodata value.
	 * @return A double representing the map's no data value.
	 */
	 public double getNoDataValue() {

		 return _nodata;

	 }

	 /**
	  * transform cell coordinates to world coordinates.
	  * @param row row number
	  * @param col column number
	  * @return WorldPt of southwest corner of cell row,col
	  */
	 public WorldPt cellToWorldPt(int row, int col) {

		 WorldPt pt = new WorldPt();

		 // Row counts up from the south edge here. For example, row 2 with cellsize 10 and a
		 // lower-left northing of 500 gives n = 520. Needs _lowerLeftCorner to be set.
		 pt.e = col * getResolutionX() + _lowerLeftCorner.e;
		 pt.n = row * getResolutionY() + _lowerLeftCorner.n;

		 return pt;

	 }

	 /**
	  * Transform cell index to world coordinates.
	  * @param cellIndex arctool cell index [nRow*nCol]
	  * @return WorldPt of southwest corner of cell
	  */
	 public WorldPt cellToWorldPt(int cellIndex) {

		 // Row-major split. With a width of 10, index 23 gives row 2 and col 3. A width of 0
		 // throws ArithmeticException.
		 int row = cellIndex / getAreaWidth();
		 int col = cellIndex - row * getAreaWidth();
		 return cellToWorldPt(row, col);

	 }

	 /**
	  * Get the elevation at the given points.
	  * @param northing a double array containing northings
	  * @param easting a double array containing eastings
	  * @return Elevations at the location specified by the arrays. The elevation is Float.NEGATIVE_INFINITY if
	  * outside the map and NoDataValue is returned if it is a no data cell.
	  */
	 public float[] getElevation(double[] northing, double[] easting) {

		 // The result length follows northing only, and a null northing gives an empty array.
		 // Easting must be at least as long.
		 float[] elevations = new float[ northing != null ? northing.length : 0 ];
		 // One WorldPt is reused for every point.
		 WorldPt wp = new WorldPt();
		 for (int i=0;i<elevations.length;i++) {
			 wp.e = easting[i];
			 wp.n = northing[i];
			 elevations[i] = getElevation(wp);
		 }
		 return elevations;

	 }

	 /**
	  * Gets the elevation of the terrain from the grid. Returns Float.NEGATIVE_INFINITY
	  * when it is located out of the region of the map grid or not within a neighborhood
	  * of a grid point.
	  * @param pt the WorldPt
	  * @return the calculated terrain elevation at that point.
	  */
	 public float getElevation(WorldPt pt) {

		 if (_data == null || _lowerLeftCorner == null) {
			 return Float.NEGATIVE_INFINITY;
		 }

		 // Points outside the extent are rejected before any index is formed.
		 if (_extent == null || !_extent.contains(pt)) {
			 return Float.NEGATIVE_INFINITY;
		 }
		 int icol = (int) ((pt.e -_lowerLeftCorner.e) / _cellsize);
		 // Data rows are stored with the north row first, so the row offset is counted down from
		 // _numrow.
		 int irow = _numrow - 1 - (int)((pt.n - _lowerLeftCorner.n) / _cellsize);
		 int idx = irow * _numcol + icol;
		 // Indices past the end of the array also report NEGATIVE_INFINITY.
		 if ( idx >= _data.length) return Float.NEGATIVE_INFINITY;
		 return _data[irow * _numcol + icol];

	 }

	 /**
	  * Loads the header of this DEM, which indicates the grid geometry only. If you
	  * call this, it will only load the header and not the grid data. This is designed in such
	  * a way that it uses less memory than its "load" method.
	  * @exception IOException thrown when expected there is data missing
	  * from the grid data file.
	  */
	 public abstract void loadHeader() throws IOException;


	 /**
	  * Gets or loads data values from the source specified by the DataSourceID into the
	  * array. The reading frame is specified by the readFrom index parameter and the readLength
	  * specification.
	  * @param dest the float array into which data values are copied
	  * @param fromin the start index for the copying of values into the float array
	  * @param readFrom the index to read from
	  * @param readLength the length to read
	  * @return true if array was read properly; false otherwise.
	  * @throws IOException thrown if file (or stream) is not found or data is missing.
	  */
	 public abstract boolean fillArray(float[] dest, int fromin, int readFrom, int readLength) throws IOException;

}
