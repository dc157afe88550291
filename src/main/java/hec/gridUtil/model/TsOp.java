/*
 * Folds a series of equal-length float grids, cell by cell, into one output array in place. The
 * array passed to calc is both the running state and the result, so the same array must go to
 * every calc and to finalCalc. Per-cell counts decide whether a value is the first one seen. _min
 * is tracked so that RANGE can subtract it at the end.
 */
package hec.gridUtil.model;

/**
 * A cell by cell operation over a series of grids of one shape: accumulation, range, maximum,
 * minimum or mean. initCalc starts a series, calc adds one grid, finalCalc leaves the result
 * in the output grid. Undefined cells (-Float.MAX_VALUE) are skipped; a cell that was never
 * defined stays undefined.
 */
public class TsOp
{
	public static final float UNDEFINED = -Float.MAX_VALUE;

	private static final int ACCUMULATION = 0;
	private static final int RANGE = 1;
	private static final int MAX = 2;
	private static final int MIN = 3;
	private static final int MEAN = 4;

	private final int _function;
	private int[] _count;
	private float[] _min;

	private TsOp(int function)
	{
		_function = function;
	}

	public static TsOp getAccumulationTsOp()
	{
		return new TsOp(ACCUMULATION);
	}

	public static TsOp getRangeTsOp()
	{
		return new TsOp(RANGE);
	}

	public static TsOp getMaxTsOp()
	{
		return new TsOp(MAX);
	}

	public static TsOp getMinTsOp()
	{
		return new TsOp(MIN);
	}

	public static TsOp getMeanTsOp()
	{
		return new TsOp(MEAN);
	}

	public void initCalc()
	{
		// Dropping the arrays makes the next calc allocate new counts sized to its output. A
		// reused TsOp therefore needs initCalc before each new series.
		_count = null;
		_min = null;
	}

	public void calc(float[] in, float[] out)
	{
		if (_count == null)
		{
			_count = new int[out.length];
			_min = new float[out.length];
		}
		for (int i = 0; i < out.length && i < in.length; i++)
		{
			float v = in[i];
			if (v <= UNDEFINED || Float.isNaN(v))
			{
				continue;
			}
			// The first defined value seeds the cell, overwriting whatever out held.
			if (_count[i] == 0)
			{
				out[i] = v;
				_min[i] = v;
			}
			else if (_function == ACCUMULATION || _function == MEAN)
			{
				out[i] += v;
			}
			else if (_function == MIN)
			{
				out[i] = Math.min(out[i], v);
			}
			else
			{
				// RANGE and MAX both keep the maximum here. finalCalc then turns RANGE into
				// maximum minus minimum: the values 3, 7 and 5 give 7 - 3 = 4.
				out[i] = Math.max(out[i], v);
				_min[i] = Math.min(_min[i], v);
			}
			_count[i]++;
		}
	}

	public void finalCalc(float[] out)
	{
		if (out == null)
		{
			return;
		}
		for (int i = 0; i < out.length; i++)
		{
			if (_count == null || _count[i] == 0)
			{
				out[i] = UNDEFINED;
			}
			else if (_function == MEAN)
			{
				// The sum divided by the count: the values 2, 4 and 9 give 15 / 3 = 5.
				out[i] /= _count[i];
			}
			else if (_function == RANGE)
			{
				out[i] -= _min[i];
			}
		}
	}
}
