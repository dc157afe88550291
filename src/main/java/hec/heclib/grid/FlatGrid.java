package hec.heclib.grid;

import java.io.BufferedWriter;
import java.io.IOException;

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
		_xllCorner = info.getLowerLeftCellX() * _cellSize;
		_yllCorner = info.getLowerLeftCellY() * _cellSize;
		_precision = precision;
		float[] d = data.getData();
		_values = new float[_ncols * _nrows];
		for (int row = 0; row < _nrows; row++)
		{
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
				if (v <= -Float.MAX_VALUE || Float.isNaN(v))
				{
					s = "-9999";
				}
				else if (_precision >= 0)
				{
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
}
