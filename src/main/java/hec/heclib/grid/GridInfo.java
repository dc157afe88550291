/*
 * Wraps a GridInfoFlat whose fields hold the header in stored form. Getters read those fields,
 * turning packed strings and minute counts into text, and setters write them. set and copy move
 * every field through the int array from flatten, and AlbersInfo supplies its own flat form.
 * setStatistics, reached through GridData.updateStatistics, derives max, min, mean and the range
 * table from the cell values. Two headers are equal when they describe the same cells, whatever
 * their times, units or values.
 */
package hec.heclib.grid;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * The header of a grid record: grid type (410 HRAP, 420 Albers), times, units and data type,
 * the cell extents and the statistics of the data. The values are kept in their stored (flat)
 * form.
 */
public class GridInfo implements Serializable
{
	protected GridInfoFlat _flat;

	public GridInfo()
	{
		this(new GridInfoFlat());
	}

	protected GridInfo(GridInfoFlat flat)
	{
		_flat = flat;
	}

	/**
	 * A new info of the same class holding the same values.
	 */
	public static GridInfo copy(GridInfo info)
	{
		try
		{
			// Needs a no-argument constructor in the runtime class (AlbersInfo has one) so that
			// the copy keeps the subclass and its flat form. A class without one ends in
			// IllegalStateException.
			GridInfo c = info.getClass().getDeclaredConstructor().newInstance();
			c.set(info);
			return c;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	int[] flatten()
	{
		// The array holds _flat.size() / 4 ints, which GridInfoFlat.flatten then fills.
		int[] array = new int[_flat.size() / 4];
		_flat.flatten(array);
		return array;
	}

	public void set(GridInfo info)
	{
		// Copies by flattening info and unflattening the result into this header.
		_flat.unflatten(info.flatten());
	}

	public int getGridType()
	{
		return _flat._gridType;
	}

	public float getCellSize()
	{
		return _flat._cellSize;
	}

	public int getDataType()
	{
		return _flat._dataType;
	}

	public String getDataUnits()
	{
		return GridInfoFlat.unpackString(_flat._dataUnits);
	}

	public int getLowerLeftCellX()
	{
		return _flat._lowerLeftCellX;
	}

	public int getLowerLeftCellY()
	{
		return _flat._lowerLeftCellY;
	}

	public int getNumberOfCellsX()
	{
		return _flat._numberOfCellsX;
	}

	public int getNumberOfCellsY()
	{
		return _flat._numberOfCellsY;
	}

	public float getMaxValue()
	{
		return _flat._maxDataValue;
	}

	public float getMinValue()
	{
		return _flat._minDataValue;
	}

	public float getMeanValue()
	{
		return _flat._meanDataValue;
	}

	public int getRangeNum()
	{
		return _flat._numberOfRanges;
	}

	public float[] getRangeLimitTable()
	{
		return _flat._rangeLimitTable;
	}

	/**
	 * For each range limit, the number of cells equal to or above it (the first limit counts
	 * every cell, missing ones included).
	 */
	public int[] getNumEqual()
	{
		// Returns the header's own array, so changes to it change the header.
		return _flat._numberEqualOrExceedingRangeLimit;
	}

	/**
	 * "ddMMMyyyy:HHmm to ddMMMyyyy:HHmm" (UTC), or just the time of a grid with no start.
	 */
	public String getTimePeriod()
	{
		// Integer.MIN_VALUE marks an unset time, which is what setGridTimes stores for a null
		// date.
		if (_flat._startTime == Integer.MIN_VALUE)
		{
			return formatTime(_flat._endTime);
		}
		return formatTime(_flat._startTime) + " to " + formatTime(_flat._endTime);
	}

	static String formatTime(int minutes)
	{
		if (minutes == Integer.MIN_VALUE)
		{
			return "";
		}
		// Times are minutes since 1970 UTC. The 60000L makes the product long, because minutes *
		// 60000 in int arithmetic overflows past about 35,791 minutes. For example, 1440 gives
		// 02JAN1970:0000.
		return formatDate(new Date(minutes * 60000L));
	}

	static String formatDate(Date date)
	{
		SimpleDateFormat f = new SimpleDateFormat("ddMMMyyyy:HHmm", java.util.Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Upper-cased because MMM gives month names such as Jan.
		return f.format(date).toUpperCase();
	}

	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_flat._lowerLeftCellX = lowerLeftCellX;
		_flat._lowerLeftCellY = lowerLeftCellY;
		_flat._numberOfCellsX = numberOfCellsX;
		_flat._numberOfCellsY = numberOfCellsY;
		_flat._cellSize = cellSize;
	}

	/**
	 * A null start or end leaves that time unset.
	 */
	public void setGridTimes(Date start, Date end)
	{
		// floorDiv rounds down to the whole minute, also before 1970: -30000 ms gives -1, not 0.
		_flat._startTime = start == null ? Integer.MIN_VALUE : (int) Math.floorDiv(start.getTime(), 60000L);
		_flat._endTime = end == null ? Integer.MIN_VALUE : (int) Math.floorDiv(end.getTime(), 60000L);
	}

	public void setDataUnits(String units)
	{
		GridInfoFlat.packString(units, _flat._dataUnits);
	}

	public void setDataType(int dataType)
	{
		_flat._dataType = dataType;
	}

	public void setParameterInfo(String units, int dataType)
	{
		setDataUnits(units);
		setDataType(dataType);
	}

	/**
	 * Sets the statistics and the range table from the cell values (missing cells are
	 * -Float.MAX_VALUE or below zero infinity): limit 0 takes every cell, limit 1 is the least
	 * value, the others split the span up to the greatest value evenly.
	 */
	void setStatistics(float[] data)
	{
		// Only the first numberOfCellsX × numberOfCellsY values count, or fewer when data is
		// shorter.
		int n = Math.min(data.length, _flat._numberOfCellsX * _flat._numberOfCellsY);
		int count = 0;
		double sum = 0;
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < n; i++)
		{
			float v = data[i];
			// Cells at -Float.MAX_VALUE or below (so negative infinity too) and NaN are left out
			// of the count, sum, min and max.
			if (v > -Float.MAX_VALUE && !Float.isNaN(v))
			{
				count++;
				sum += v;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		GridInfoFlat f = _flat;
		Arrays.fill(f._rangeLimitTable, 0f);
		Arrays.fill(f._numberEqualOrExceedingRangeLimit, 0);
		// Limit 0 is the lowest float, so every cell, missing ones included, counts in range 0.
		f._rangeLimitTable[0] = -Float.MAX_VALUE;
		if (count == 0)
		{
			f._maxDataValue = f._minDataValue = f._meanDataValue = -Float.MAX_VALUE;
			// With no valid cell, the statistics take the missing marker and only range 0 is used.
			f._numberOfRanges = 1;
		}
		else
		{
			f._maxDataValue = max;
			f._minDataValue = min;
			f._meanDataValue = (float) (sum / count);
			// With a spread there are 10 ranges whose limits 1 to 9 step evenly from min to max;
			// for example, min 0 and max 8 give limits 0, 1, ..., 8. When all values are the same
			// there are 2 ranges, limit 1 is that value, and the divisor falls back to 1.
			f._numberOfRanges = max > min ? 10 : 2;
			for (int r = 1; r < f._numberOfRanges; r++)
			{
				f._rangeLimitTable[r] = min + (max - min) * (r - 1) / (f._numberOfRanges - 2 > 0 ? f._numberOfRanges - 2 : 1);
			}
		}
		for (int i = 0; i < n; i++)
		{
			for (int r = 0; r < f._numberOfRanges; r++)
			{
				// Counts are cumulative: a cell is counted in every range whose limit it reaches.
				// Missing and NaN cells reach only range 0.
				if (r == 0 || data[i] >= f._rangeLimitTable[r])
				{
					f._numberEqualOrExceedingRangeLimit[r]++;
				}
			}
		}
	}

	public void show()
	{
		StringWriter s = new StringWriter();
		BufferedWriter out = new BufferedWriter(s);
		show(out);
		try
		{
			// The writer wraps a StringWriter, so the IOException that flush declares is ignored.
			out.flush();
		}
		catch (IOException e)
		{
		}
		System.out.print(s);
	}

	public void show(BufferedWriter out)
	{
		PrintWriter p = new PrintWriter(out);
		p.println("Grid Type:     " + getGridType());
		p.println("Time Period:   " + getTimePeriod());
		p.println("Data Units:    " + getDataUnits());
		p.println("Data Type:     " + getDataType());
		p.println("Lower Left Cell: " + getLowerLeftCellX() + ", " + getLowerLeftCellY());
		p.println("Number of Cells: " + getNumberOfCellsX() + " x " + getNumberOfCellsY());
		p.println("Cell Size:     " + getCellSize());
		p.println("Max Value:     " + getMaxValue());
		p.println("Min Value:     " + getMinValue());
		p.println("Mean Value:    " + getMeanValue());
		p.flush();
	}

	public void showRanges(BufferedWriter out)
	{
		PrintWriter p = new PrintWriter(out);
		p.println("Range Limit\tCells Equal or Exceeding");
		for (int r = 0; r < getRangeNum(); r++)
		{
			p.println(getRangeLimitTable()[r] + "\t" + getNumEqual()[r]);
		}
		p.flush();
	}

	/**
	 * Grids are equal when they lie on the same cells: same kind, lower left cell, cell counts and
	 * cell size (their times, units and values may differ).
	 */
	public boolean equals(Object o)
	{
		// Compares the class too, so an AlbersInfo never equals a plain GridInfo with the same
		// cells.
		return o != null && o.getClass() == getClass() && Arrays.equals(cells(), ((GridInfo) o).cells());
	}

	public int hashCode()
	{
		// Built from the same fields as equals, so equal headers hash alike.
		return Arrays.hashCode(cells());
	}

	private int[] cells()
	{
		// Cell size is compared by its float bits, so 0.0 and -0.0 differ while NaN equals NaN.
		return new int[] {getGridType(), getLowerLeftCellX(), getLowerLeftCellY(), getNumberOfCellsX(),
				getNumberOfCellsY(), Float.floatToIntBits(getCellSize())};
	}
}
