/*
 * Holds one point as two public floats that conversion code reads and writes directly.
 */
package hec.heclib.grid;

/**
 * A point in HRAP cell coordinates (or longitude x, latitude y after conversion).
 */
public class HRAP
{
	public float x;
	public float y;

	public HRAP()
	{
	}
}
