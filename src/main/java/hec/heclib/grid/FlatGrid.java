/*
 * Converts between a record grid (rows from the south, extents in cells) and the ArcInfo ASCII
 * layout (rows from the north, extents in map units), holding the values in between. fromDssGrid
 * or fromArc fills the fields, and toArc or toDssGrid then reads them. One of the first two must
 * therefore run before either of the others.
 */
package hec.heclib.grid;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * A grid laid out for export: cell values row by row from the top, with its origin and cell
 * size in map units.
 */
public class FlatGrid
{
	protected int _ncols;
	protected int _nrows;
	protected double _xllCorner;
	protected double _yllCorner;
	protected double _cellSize;
	protected float[] _values;
	protected int _precision;

	public FlatGrid()
	{
	}

	/**
	 * @param precision decimals written for each value, negative for all
	 */
	public void fromDssGrid(GridInfo info, GridData data, int precision)
	{
		_ncols = info.getNumberOfCellsX();
		_nrows = info.getNumberOfCellsY();
		_cellSize = info.getCellSize();
		// The map origin is the lower-left cell index times the cell size; for example, cell 4
		// with a size of 500 gives 2000.
		_xllCorner = info.getLowerLeftCellX() * _cellSize;
		_yllCorner = info.getLowerLeftCellY() * _cellSize;
		_precision = precision;
		float[] d = data.getData();
		_values = new float[_ncols * _nrows];
		for (int row = 0; row < _nrows; row++)
		{
			// Record row nrows-1-row goes to export row row. With 3 rows, the record's top row 2
			// becomes the first row exported.
			System.arraycopy(d, (_nrows - 1 - row) * _ncols, _values, row * _ncols, _ncols);
		}
	}

	/**
	 * Writes the grid as ArcInfo ASCII; missing cells become the NODATA value.
	 */
	public void toArc(BufferedWriter out) throws IOException
	{
		out.write("ncols " + _ncols + "\nnrows " + _nrows + "\nxllcorner " + _xllCorner
				+ "\nyllcorner " + _yllCorner + "\ncellsize " + _cellSize + "\nNODATA_value -9999\n");
		for (int row = 0; row < _nrows; row++)
		{
			for (int col = 0; col < _ncols; col++)
			{
				float v = _values[row * _ncols + col];
				String s;
				// Missing cells (-Float.MAX_VALUE or below) and NaN are written as -9999, matching
				// the NODATA_value in the header.
				if (v <= -Float.MAX_VALUE || Float.isNaN(v))
				{
					s = "-9999";
				}
				else if (_precision >= 0)
				{
					// Locale.US keeps a dot as the decimal sign whatever the default locale is.
					s = String.format(java.util.Locale.US, "%." + _precision + "f", v);
				}
				else
				{
					s = Float.toString(v);
				}
				out.write(col == 0 ? s : " " + s);
			}
			out.write('\n');
		}
	}

	/**
	 * Reads an ArcInfo ASCII grid: the header (ncols, nrows, xllcorner or xllcenter, yllcorner
	 * or yllcenter, cellsize, an optional NODATA_value), then the rows from the north.
	 */
	public void fromArc(BufferedReader in) throws IOException
	{
		double noData = -9999;
		boolean center = false;
		StreamTokenizer st = new StreamTokenizer(in);
		st.resetSyntax();
		// Every character above space is a word character, so numbers arrive as sval strings and
		// are parsed with Double.parseDouble rather than by the tokenizer.
		st.wordChars(33, 255);
		st.whitespaceChars(0, 32);
		int count = 0;
		_values = null;
		while (st.nextToken() != StreamTokenizer.TT_EOF)
		{
			if (_values != null)
			{
				double v = Double.parseDouble(st.sval);
				// A value equal to NODATA_value (-9999 when the header gives none) becomes
				// -Float.MAX_VALUE, the missing-cell marker.
				_values[count++] = v == noData ? -Float.MAX_VALUE : (float) v;
				if (count == _values.length)
				{
					// Reading stops after ncols × nrows values; anything after that is ignored.
					break;
				}
				continue;
			}
			String key = st.sval.toLowerCase();
			// The first token starting with a digit, a minus or a dot ends the header. It is
			// pushed back so it becomes the first value.
			if (Character.isDigit(key.charAt(0)) || key.charAt(0) == '-' || key.charAt(0) == '.')
			{
				if (_ncols <= 0 || _nrows <= 0 || _cellSize <= 0)
				{
					throw new IOException("ncols, nrows or cellsize missing");
				}
				_values = new float[_ncols * _nrows];
				st.pushBack();
				continue;
			}
			// Every other key takes the next token as its number; an unknown key is read and
			// dropped.
			st.nextToken();
			double v = Double.parseDouble(st.sval);
			if (key.equals("ncols"))
			{
				_ncols = (int) v;
			}
			else if (key.equals("nrows"))
			{
				_nrows = (int) v;
			}
			else if (key.startsWith("xll"))
			{
				_xllCorner = v;
				center = key.equals("xllcenter");
			}
			else if (key.startsWith("yll"))
			{
				_yllCorner = v;
			}
			else if (key.equals("cellsize"))
			{
				_cellSize = v;
			}
			else if (key.equals("nodata_value"))
			{
				noData = v;
			}
		}
		// Throws when there are too few values or none at all.
		if (_values == null || count < _values.length)
		{
			throw new IOException("grid has " + count + " of " + _ncols * _nrows + " values");
		}
		if (center)
		{
			// When the x origin was given as xllcenter, both origins move back half a cell; for
			// example, 250 with a cellsize of 500 becomes 0.
			_xllCorner -= _cellSize / 2;
			_yllCorner -= _cellSize / 2;
		}
	}

	/**
	 * Fills the cell extents of info from this grid and returns the grid's values, rows from the
	 * south, as a record holds them.
	 */
	public GridData toDssGrid(GridInfo info)
	{
		// The origins become whole cell indices. For example, xllcorner 2000 with a cellsize of
		// 500 gives cell 4, and a corner off the cell lattice is rounded to the nearest cell.
		info.setCellInfo((int) Math.round(_xllCorner / _cellSize), (int) Math.round(_yllCorner / _cellSize),
				_ncols, _nrows, (float) _cellSize);
		float[] d = new float[_ncols * _nrows];
		for (int row = 0; row < _nrows; row++)
		{
			// The rows are flipped back so the record's row 0 is the southern one.
			System.arraycopy(_values, row * _ncols, d, (_nrows - 1 - row) * _ncols, _ncols);
		}
		GridData data = new GridData(d, info);
		// Fills the header's statistics and range table from the new values.
		data.updateStatistics();
		return data;
	}
}
