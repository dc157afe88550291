/*
 * Holds a short array in a public field that callers may replace.
 */
package hec.heclib.util;

/**
 * A short array handed back through a method argument.
 */
public class shortArrayContainer
{
	public short[] array;
}
