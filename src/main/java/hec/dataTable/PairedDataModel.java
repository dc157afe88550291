/*
 * Table model for paired data. The constructor clones each container and lays out, for each data
 * set, one x column and one column per curve. Every column is padded to the longest x ordinates
 * with undefined HecDouble values. _columnSet gives the data set of each column, and getCurve
 * finds the curve from the column's offset within its set's run of columns. updateContainers
 * writes the table back into the clones and reports values entered in padding rows.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;

import java.util.List;

/**
 * Paired data in one table: the ordinate column, then for each data set its x column and a
 * column a curve.
 */
@SuppressWarnings("serial")
public class PairedDataModel extends DataModel
{
	/**
	 * Row count: the largest xOrdinates length over all data sets.
	 */
	private int _rows = 0;

	public PairedDataModel(List pairedData)
	{
		int columns = 0;
		for (int s = 0; s < pairedData.size(); s++)
		{
			PairedDataContainer pdc = (PairedDataContainer)((PairedDataContainer)pairedData.get(s)).clone();
			_dataContainers.add(pdc);
			columns += 1 + pdc.numberCurves;
			_rows = Math.max(_rows, pdc.xOrdinates.length);
		}
		_values = new HecDouble[columns][_rows];
		_columnSet = new int[columns];
		int c = 0;
		for (int s = 0; s < _dataContainers.size(); s++)
		{
			PairedDataContainer pdc = (PairedDataContainer)_dataContainers.get(s);
			// k of -1 is the x column, then curves 0 upward in order; c counts columns across all
			// sets.
			for (int k = -1; k < pdc.numberCurves; k++, c++)
			{
				double[] ordinates = k < 0 ? pdc.xOrdinates : pdc.yOrdinates[k];
				_columnSet[c] = s;
				for (int r = 0; r < _rows; r++)
				{
					// Rows past this set's ordinates get an undefined HecDouble.
					_values[c][r] = r < ordinates.length ? newValue(ordinates[r]) : new HecDouble();
				}
			}
		}
	}

	/**
	 * The curve shown in a value column, -1 for the x ordinates.
	 */
	private int getCurve(int valueColumn)
	{
		int s = _columnSet[valueColumn];
		int c = valueColumn;
		// Steps back to the first column of the same set, since a set's columns are contiguous.
		// With a set at columns 3 to 5, column 5 gives 5 - 3 - 1 = 1, the second curve, and column
		// 3 gives -1, the x column.
		while (c > 0 && _columnSet[c - 1] == s)
		{
			c--;
		}
		return valueColumn - c - 1;
	}

	protected int getLeadingColumnCount()
	{
		return 1;
	}

	protected String getLeadingColumnName(int column)
	{
		return "Ordinate";
	}

	protected Object getLeadingValueAt(int dataRow, int column)
	{
		return Integer.toString(dataRow + 1);
	}

	protected int getDataRowCount()
	{
		return _rows;
	}

	protected String getValueColumnName(int valueColumn)
	{
		PairedDataContainer pdc = (PairedDataContainer)_dataContainers.get(_columnSet[valueColumn]);
		int curve = getCurve(valueColumn);
		// Part C split at its first "-" names the x and y columns: "STAGE-FLOW" gives STAGE and
		// FLOW.
		String[] names = getDefinition(valueColumn, 2).split("-", 2);
		if (curve < 0)
		{
			return names[0].length() > 0 ? names[0] : "X";
		}
		if (pdc.labels != null && curve < pdc.labels.length && pdc.labels[curve] != null
			&& pdc.labels[curve].length() > 0)
		{
			return pdc.labels[curve];
		}
		// Curves are numbered from 1 only when there are several, as in "FLOW 2".
		return (names.length > 1 ? names[1] : "Y") + (pdc.numberCurves > 1 ? " " + (curve + 1) : "");
	}

	protected String getUnitsOrType(int valueColumn, boolean units)
	{
		PairedDataContainer pdc = (PairedDataContainer)_dataContainers.get(_columnSet[valueColumn]);
		boolean x = getCurve(valueColumn) < 0;
		return units ? (x ? pdc.xunits : pdc.yunits) : (x ? pdc.xtype : pdc.ytype);
	}

	protected boolean hasValue(int valueColumn, int dataRow)
	{
		PairedDataContainer pdc = (PairedDataContainer)_dataContainers.get(_columnSet[valueColumn]);
		// All columns of a set share its x length, so rows beyond it are read-only.
		return dataRow < pdc.xOrdinates.length;
	}

	public void updateContainers(int[] errorCodes)
	{
		errorCodes[0] = 0;
		for (int c = 0; c < _values.length; c++)
		{
			PairedDataContainer pdc = (PairedDataContainer)_dataContainers.get(_columnSet[c]);
			int curve = getCurve(c);
			double[] ordinates = curve < 0 ? pdc.xOrdinates : pdc.yOrdinates[curve];
			for (int r = 0; r < _rows; r++)
			{
				if (r < ordinates.length)
				{
					ordinates[r] = _values[c][r].value();
				}
				else if (_values[c][r].isDefined() && errorCodes[0]++ == 0)
				{
					errorCodes[1] = getTableRow(r);
					errorCodes[2] = 1 + c;
				}
			}
		}
	}
}
