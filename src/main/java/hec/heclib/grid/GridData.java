/*
 * Pairs a flat float array of cell values with its GridInfo. Cells are indexed y * nx + x from the
 * lower-left cell, so getValueAt subtracts the header's lower-left cell before indexing.
 * updateStatistics hands the array to GridInfo.setStatistics, which fills the header's statistics.
 */
package hec.heclib.grid;

import java.io.Serializable;

/**
 * The cell values of a grid, row by row from the lower left cell, with the header that
 * describes them. Missing cells hold -Float.MAX_VALUE.
 */
public class GridData implements Serializable
{
	protected float[] _data;
	protected GridInfo _gridInfo;

	public GridData()
	{
	}

	public GridData(float[] data, GridInfo gridInfo)
	{
		// Holds the given array and header themselves, so later changes to either show here.
		_data = data;
		_gridInfo = gridInfo;
	}

	public float[] getData()
	{
		return _data;
	}

	public GridInfo getGridInfo()
	{
		return _gridInfo;
	}

	void set(float[] data, GridInfo gridInfo)
	{
		_data = data;
		_gridInfo = gridInfo;
	}

	/**
	 * Recomputes the maximum, minimum, mean and range counts of the header from the values.
	 */
	public void updateStatistics()
	{
		if (_gridInfo != null && _data != null)
		{
			_gridInfo.setStatistics(_data);
		}
	}

	/**
	 * The value of the cell at absolute cell indices, or -Float.MAX_VALUE outside the grid.
	 */
	public float getValueAt(int cellX, int cellY)
	{
		int x = cellX - _gridInfo.getLowerLeftCellX();
		int y = cellY - _gridInfo.getLowerLeftCellY();
		int nx = _gridInfo.getNumberOfCellsX();
		// Example: with lower left (10,20) and nx = 5, cell (12,21) gives x = 2 and y = 1, which
		// is index 7. A cell left of or below the grid gives a negative offset and the missing
		// value.
		if (x < 0 || y < 0 || x >= nx || y >= _gridInfo.getNumberOfCellsY() || _data == null)
		{
			return -Float.MAX_VALUE;
		}
		return _data[y * nx + x];
	}
}
