/*
 * Holds left, right, top and bottom in that index order, each 1 inch by default; setMargins copies
 * the array, so later changes to the caller's array do not reach it, and the array needs at least
 * four entries or the getters throw.
 */
package hec.gfx2d;

/**
 * Page margins in inches.
 */
public class Margin
{
	private double[] _margins = {1, 1, 1, 1};

	public double getLeftMargin()
	{
		return _margins[0];
	}

	public double getRightMargin()
	{
		return _margins[1];
	}

	public double getTopMargin()
	{
		return _margins[2];
	}

	public double getBottomMargin()
	{
		return _margins[3];
	}

	/**
	 * @param margins left, right, top and bottom in inches
	 */
	public void setMargins(double[] margins)
	{
		_margins = margins.clone();
	}
}
