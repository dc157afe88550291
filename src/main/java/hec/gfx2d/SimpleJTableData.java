/*
 * Plot object exposing the paired data container behind a table.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/**
 * A plot object holding the paired data of a table.
 */
public interface SimpleJTableData extends G2dObject
{
	public PairedDataContainer getPairedDataContainer();
}
