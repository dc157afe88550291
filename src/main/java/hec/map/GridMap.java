/*
 * Describes a grid of equal cells by its column and row counts, cell sizes, flat cell values and
 * each cell's world point.
 */
package hec.map;

/**
 * A map of values in a grid of equal cells.
 */
public interface GridMap {

	/** the number of columns */
	public int getAreaWidth();

	/** the number of rows */
	public int getAreaHeight();

	public double getResolutionX();

	public double getResolutionY();

	public float[] getData();

	public WorldPt cellToWorldPt(int row, int col);
}
