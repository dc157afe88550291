/*
 * One subbasin's name, fixed at construction, and its list of cells; getCells returns the live
 * list, which GridCellFile fills while reading.
 */
package hec.io;

import java.util.Vector;

/**
 * One basin of a grid cell file: its name and its cells.
 */
public class GridCellFileEntry
{
	private String _basinName;
	private Vector<GridCell> _cells = new Vector<GridCell>();

	/** A cell of a basin: its grid indices and the basin area inside it. */
	public static class GridCell
	{
		public int x;
		public int y;
		public double area;
	}

	public GridCellFileEntry(String basinName)
	{
		_basinName = basinName;
	}

	public String getBasinName()
	{
		return _basinName;
	}

	public Vector<GridCell> getCells()
	{
		return _cells;
	}
}
