/*
 * Plot object that can report the DSS record identifier it came from.
 */
package hec.gfx2d;

import hec.io.DSSIdentifier;

/**
 * A plot object read from a record of a DSS file.
 */
public interface SimpleDSSData extends G2dObject
{
	public DSSIdentifier getDSSIdentifer();
}
