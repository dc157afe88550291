/*
 * Merges time series onto one sorted list of times. The constructor clones each container and
 * collects every time in a TreeSet. It then walks each series alongside those times to fill that
 * series' column and to record in _index where each cell's value came from. _index decides which
 * cells can be edited and where updateContainers writes each value back, so it has the same shape
 * as _values. Display settings only change how the leading columns read, and each one fires a
 * table event.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.TreeSet;

/**
 * Time series in one table: a row for each time of any series, the ordinate and date / time
 * columns, then a value column a series (empty where a series has no value at the time).
 */
@SuppressWarnings("serial")
public class TimeSeriesDataModel extends DataModel
{
	/** the times of the rows, in minutes */
	protected int[] _times = new int[0];
	/** index in its container of the value in each cell, -1 when none, [series][data row] */
	protected int[][] _index = new int[0][0];
	protected boolean _dateTimeAsTwoColumns = false;
	protected boolean _showTimes = true;
	protected int _dateStyle = 0;
	private HecTime _hecTime = new HecTime();

	public TimeSeriesDataModel(List timeSeries)
	{
		// The TreeSet sorts the times and drops duplicates, so a time shared by several series
		// becomes a single row.
		TreeSet allTimes = new TreeSet();
		int n = timeSeries.size();
		for (int s = 0; s < n; s++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)((TimeSeriesContainer)timeSeries.get(s)).clone();
			_dataContainers.add(tsc);
			for (int i = 0; i < tsc.numberValues; i++)
			{
				allTimes.add(Integer.valueOf(tsc.times[i]));
			}
		}
		_times = new int[allTimes.size()];
		int k = 0;
		for (Object t : allTimes)
		{
			_times[k++] = ((Integer)t).intValue();
		}
		_values = new HecDouble[n][_times.length];
		_index = new int[n][_times.length];
		_columnSet = new int[n];
		for (int s = 0; s < n; s++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_dataContainers.get(s);
			_columnSet[s] = s;
			int i = 0;
			for (int r = 0; r < _times.length; r++)
			{
				// A forward-only merge, which needs each series' times in ascending order. Series
				// times 60 and 180 against rows 60, 120 and 180 give indexes 0, -1 and 1.
				while (i < tsc.numberValues && tsc.times[i] < _times[r])
				{
					i++;
				}
				boolean has = i < tsc.numberValues && tsc.times[i] == _times[r];
				_index[s][r] = has ? i : -1;
				_values[s][r] = has ? newValue(tsc.values[i]) : new HecDouble();
			}
		}
	}

	public void setDateTimeAsTwoColumns(boolean twoColumns)
	{
		_dateTimeAsTwoColumns = twoColumns;
		// A structure change, because the number of leading columns goes between 2 and 3.
		fireTableStructureChanged();
	}

	public void setShowTimes(boolean showTimes)
	{
		_showTimes = showTimes;
		// Only cell text changes, so a data change is enough.
		fireTableDataChanged();
	}

	public void setDateStyle(int style)
	{
		_dateStyle = style;
		fireTableDataChanged();
	}

	/**
	 * The smallest and largest interval, in minutes, of the series; for an irregular series the
	 * smallest and largest spacing of its times.
	 */
	public void getMinMaxIntervals(intContainer minInterval, intContainer maxInterval)
	{
		minInterval.value = Integer.MAX_VALUE;
		maxInterval.value = 0;
		for (int s = 0; s < _dataContainers.size(); s++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_dataContainers.get(s);
			if (tsc.interval > 0)
			{
				minInterval.value = Math.min(minInterval.value, tsc.interval);
				maxInterval.value = Math.max(maxInterval.value, tsc.interval);
			}
			// An irregular series (interval 0 or below) uses the gaps between its times; for
			// example, times 0, 15 and 75 give 15 and 60.
			for (int i = 1; tsc.interval <= 0 && i < tsc.numberValues; i++)
			{
				minInterval.value = Math.min(minInterval.value, tsc.times[i] - tsc.times[i - 1]);
				maxInterval.value = Math.max(maxInterval.value, tsc.times[i] - tsc.times[i - 1]);
			}
		}
		if (minInterval.value == Integer.MAX_VALUE)
		{
			// With no intervals at all, the minimum reported is 0.
			minInterval.value = 0;
		}
	}

	protected int getLeadingColumnCount()
	{
		return _dateTimeAsTwoColumns ? 3 : 2;
	}

	protected String getLeadingColumnName(int column)
	{
		if (column == 0)
		{
			return "Ordinate";
		}
		if (_dateTimeAsTwoColumns)
		{
			return column == 1 ? "Date" : "Time";
		}
		return "Date / Time";
	}

	protected Object getLeadingValueAt(int dataRow, int column)
	{
		if (column == 0)
		{
			return Integer.toString(dataRow + 1);
		}
		// A single HecTime is reused for every cell, so its text is taken right after set.
		_hecTime.set(_times[dataRow]);
		if (column == 2)
		{
			return _hecTime.time();
		}
		// Column 1 shows the date alone when times are hidden or when they have their own column.
		return _showTimes && !_dateTimeAsTwoColumns ? _hecTime.dateAndTime(_dateStyle) : _hecTime.date(_dateStyle);
	}

	protected int getDataRowCount()
	{
		return _times.length;
	}

	protected String getValueColumnName(int valueColumn)
	{
		return (getDefinition(valueColumn, 1) + " " + getDefinition(valueColumn, 2)).trim();
	}

	protected String getUnitsOrType(int valueColumn, boolean units)
	{
		// A value column index is also the container index, since each series has exactly one
		// column.
		TimeSeriesContainer tsc = (TimeSeriesContainer)_dataContainers.get(valueColumn);
		return units ? tsc.units : tsc.type;
	}

	protected boolean hasValue(int valueColumn, int dataRow)
	{
		return _index[valueColumn][dataRow] >= 0;
	}

	public void updateContainers(int[] errorCodes)
	{
		errorCodes[0] = 0;
		for (int s = 0; s < _values.length; s++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_dataContainers.get(s);
			for (int r = 0; r < _times.length; r++)
			{
				if (_index[s][r] >= 0)
				{
					// Cells with a source index write back to that position in the clone.
					tsc.values[_index[s][r]] = _values[s][r].value();
				}
				else if (_values[s][r].isDefined() && errorCodes[0]++ == 0)
				{
					errorCodes[1] = getTableRow(r);
					errorCodes[2] = getLeadingColumnCount() + s;
				}
			}
		}
	}
}
