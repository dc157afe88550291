/*
 * Container for paired data; clone copies the ordinate and label arrays so a copy can change
 * without touching the original, and set fills the counts from the arrays.
 */
package hec.io;

/**
 * Paired data: one set of x ordinates and one or more curves of y ordinates (yOrdinates[curve][ordinate]).
 */
public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberOrdinates;
	public int numberCurves;
	public String xunits = "";
	public String yunits = "";
	public String xtype = "";
	public String ytype = "";
	public String[] labels;

	/**
	 * A copy with its own ordinate arrays.
	 */
	public Object clone()
	{
		PairedDataContainer pdc = (PairedDataContainer)super.clone();
		if (xOrdinates != null)
		{
			pdc.xOrdinates = xOrdinates.clone();
		}
		if (yOrdinates != null)
		{
			pdc.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
			{
				// Each curve row is cloned on its own; cloning only the outer array would leave
				// the rows shared.
				pdc.yOrdinates[i] = yOrdinates[i].clone();
			}
		}
		if (labels != null)
		{
			pdc.labels = labels.clone();
		}
		return pdc;
	}

	/**
	 * Sets the ordinates and the counts from them.
	 */
	public void set(double[] xOrdinates, double[][] yOrdinates)
	{
		// The arrays are kept, not copied, and both must be non-null; for 5 x ordinates and 2
		// curves numberOrdinates becomes 5 and numberCurves 2.
		this.xOrdinates = xOrdinates;
		this.yOrdinates = yOrdinates;
		numberOrdinates = xOrdinates.length;
		numberCurves = yOrdinates.length;
	}
}
