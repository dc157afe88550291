/*
 * DSS plot object that also exposes its paired data container.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/**
 * A paired data plot object read from a DSS record.
 */
public interface SimpleDSSPairedData extends SimpleDSSData
{
	public PairedDataContainer getPairedDataContainer();
}
