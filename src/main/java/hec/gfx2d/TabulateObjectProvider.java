/*
 * Lets a plot object name another object to be tabulated in its place.
 */
package hec.gfx2d;

/**
 * A plot object that hands the plot window the object to tabulate in its place.
 */
public interface TabulateObjectProvider
{
	public Object getTabulateObject();
}
