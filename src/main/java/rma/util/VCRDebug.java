/*
 * Holds one global flag that code reads to decide whether to trace; it starts off.
 */
package rma.util;

/**
 * Switch for the trace output of the grid playback (VCR) code.
 */
public class VCRDebug
{
	public static boolean debug = false;
}
