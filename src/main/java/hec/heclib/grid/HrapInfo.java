/*
 * Marks its header as grid type 410, which readRecord turns back into an HrapInfo.
 */
package hec.heclib.grid;

/**
 * Header of a grid on the HRAP (polar stereographic) cell system.
 */
public class HrapInfo extends GridInfo
{
	public HrapInfo()
	{
		_flat._gridType = 410;
	}
}
