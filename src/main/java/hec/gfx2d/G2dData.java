/*
 * Base of every plot data set. Subclasses supply names, curve counts, values and axis labels. The
 * helpers here build curve names, convert missing values to NaN and compose parameter and unit
 * labels. The display-units switch is static and therefore shared by all data sets.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A data set drawn as one or more curves of x and y values.
 */
public abstract class G2dData implements G2dObject
{
	/**
	 * Static, so one setting applies to every data set at once.
	 */
	static boolean _useDisplayUnits = true;
	protected int _unitSystem = 0;

	/**
	 * Whether data are shown in the display unit system (true) or as stored.
	 */
	public static void setUseDisplayUnits(boolean use)
	{
		_useDisplayUnits = use;
	}

	public static boolean getUseDisplayUnits()
	{
		return _useDisplayUnits;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public abstract String getName();

	public abstract int getCurveCount();

	/**
	 * @return the x values of the curve; times are minutes since 31 December 1899
	 */
	public abstract double[] getXValues(int curve);

	/**
	 * @return the y values of the curve, NaN where a value is missing
	 */
	public abstract double[] getYValues(int curve);

	public abstract boolean isTimeSeries();

	public abstract String getXLabel();

	public abstract String getYLabel();

	/**
	 * @return {start, end} in minutes for a data set drawn as a shaded time window, else null
	 */
	public double[] getTimeWindow()
	{
		return null;
	}

	public String getCurveName(int curve)
	{
		// For name "Flow", curve 0 gives "Flow" and curve 2 gives "Flow (3)".
		return curve == 0 ? getName() : getName() + " (" + (curve + 1) + ")";
	}

	/**
	 * Copies the first n values, so n must not exceed the array length; missing markers become NaN
	 * so plotting can skip them.
	 */
	static double[] copyValues(double[] values, int n)
	{
		double[] v = new double[n];
		for (int i = 0; i < n; i++)
		{
			v[i] = TimeSeriesContainer.isMissing(values[i]) ? Double.NaN : values[i];
		}
		return v;
	}

	static String label(String parameter, String units)
	{
		// label("Flow", "cfs") gives "Flow (cfs)", a null parameter gives "cfs", and null or empty
		// units give the parameter alone.
		String s = parameter == null ? "" : parameter;
		if (units != null && units.length() > 0)
			s = s.length() > 0 ? s + " (" + units + ")" : units;
		return s;
	}

	public String toString()
	{
		return getName();
	}
}
