/*
 * Adapts a PairedDataContainer to G2dData: every curve shares the container's x ordinates, each
 * curve has its own row of y ordinates, and copyValues is given numberOrdinates for both.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/**
 * Paired data drawn as one curve of y against x per curve of the container.
 */
public class PairedDataSet extends G2dData
{
	protected PairedDataContainer _pairedData;

	public PairedDataSet(PairedDataContainer pdc)
	{
		_pairedData = pdc;
	}

	public String getName()
	{
		return _pairedData.fullName;
	}

	public int getCurveCount()
	{
		return _pairedData.numberCurves;
	}

	public double[] getXValues(int curve)
	{
		// The curve index is not used, because all curves share one set of x ordinates.
		return copyValues(_pairedData.xOrdinates, _pairedData.numberOrdinates);
	}

	public double[] getYValues(int curve)
	{
		return copyValues(_pairedData.yOrdinates[curve], _pairedData.numberOrdinates);
	}

	public String getCurveName(int curve)
	{
		String[] labels = _pairedData.labels;
		// Curve 0 takes the data set name alone, and other curves get the name, a space and their
		// label, e.g. labels {"A","B"} give curve 1 the name "name B"; a missing or empty label
		// falls back to the base naming.
		if (labels != null && curve < labels.length && labels[curve] != null && labels[curve].length() > 0)
			return curve == 0 ? getName() : getName() + " " + labels[curve];
		return super.getCurveName(curve);
	}

	public boolean isTimeSeries()
	{
		return false;
	}

	public String getXLabel()
	{
		return label(null, _pairedData.xunits);
	}

	public String getYLabel()
	{
		return label(null, _pairedData.yunits);
	}
}
