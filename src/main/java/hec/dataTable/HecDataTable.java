/*
 * A table component that wraps a DataModel, choosing a TimeSeriesDataModel or a PairedDataModel
 * from the type of the first data set. Display settings are kept in the table's own fields, so
 * they survive the model being replaced. setData builds a new model every time and then reapplies
 * those settings and the editable flag to it. The time series setters store their value here and
 * pass it on only when the current model is a time series one.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import rma.awt.RmaCellRenderer;
import rma.awt.RmaJTable;
import rma.awt.print.PageText;

/**
 * A table of data sets: time series (all in one table, a row a time) or paired data, with their
 * values editable when allowed. Edits are kept in copies of the data containers until
 * updateContainers writes them there (getTableModel().getDataContainers()).
 */
@SuppressWarnings("serial")
public class HecDataTable extends RmaJTable
{
	protected DataModel _model;
	protected PageText _printTitle;
	protected boolean _dateTimeAsTwoColumns = false;
	protected boolean _showTimes = true;
	protected int _dateStyle = 0;
	protected boolean _showFullDefinition = false;

	public HecDataTable(Component parent)
	{
		super(parent);
		setDefaultRenderer(Object.class, new RmaCellRenderer(JLabel.RIGHT));
		// Runs while _model is still null, a case setEditable allows for.
		setEditable(false);
		// Starts with an empty time series model, so _model is set before any setter that reads it
		// is used.
		setData(new Vector(), false, 0);
	}

	/**
	 * Shows time series (TimeSeriesContainer) or paired data (PairedDataContainer), as the first of
	 * the list is. With append the data sets are added to those shown, at position.
	 */
	public void setData(List dataSets, boolean append, int position)
	{
		Vector all = new Vector();
		if (append)
		{
			// Appending first writes the current edits into the model's containers and then takes
			// those containers, so edits made so far carry into the new model.
			updateContainers(new int[3]);
			all.addAll(_model.getDataContainers());
		}
		// position is clamped to 0 through the number of sets already shown; for example, 5 with 2
		// shown inserts at the end.
		all.addAll(Math.min(Math.max(position, 0), all.size()), dataSets);
		// The first data set decides the model type, and the model constructors cast every element
		// to that type.
		boolean paired = all.size() > 0 && all.get(0) instanceof PairedDataContainer;
		DataModel model = paired ? new PairedDataModel(all) : new TimeSeriesDataModel(all);
		// The editable flag is read before the model is replaced and put back on the new model
		// afterwards.
		boolean editable = isEditable();
		_model = model;
		setModel(model);
		// Each stored setting is pushed to the new model. The time series ones fire structure or
		// data events, and a structure event makes the columns again.
		setShowFullDefinition(_showFullDefinition);
		setDateTimeAsTwoColumns(_dateTimeAsTwoColumns);
		setShowTimes(_showTimes);
		setDateStyle(_dateStyle);
		setEditable(editable);
	}

	public void setData(PairedDataContainer pairedData, boolean append, int position)
	{
		setData(Collections.singletonList(pairedData), append, position);
	}

	/**
	 * Widens the date column whenever the columns are made again.
	 */
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		if (getModel() instanceof TimeSeriesDataModel && getColumnCount() > 1)
		{
			// Column 1 is the date / time column of a time series model. Its width is set here
			// because every structure change makes the columns again.
			getColumnModel().getColumn(1).setPreferredWidth(150);
		}
	}

	public DataModel getTableModel()
	{
		return _model;
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		if (_model != null)
		{
			_model.setEditable(editable);
		}
	}

	public void setDateTimeAsTwoColumns(boolean twoColumns)
	{
		_dateTimeAsTwoColumns = twoColumns;
		if (_model instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel)_model).setDateTimeAsTwoColumns(twoColumns);
		}
	}

	public void setDateStyle(int style)
	{
		_dateStyle = style;
		if (_model instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel)_model).setDateStyle(style);
		}
	}

	public void setShowTimes(boolean showTimes)
	{
		_showTimes = showTimes;
		if (_model instanceof TimeSeriesDataModel)
		{
			((TimeSeriesDataModel)_model).setShowTimes(showTimes);
		}
	}

	/**
	 * Shows the pathname parts, units and type of each column in the first rows.
	 */
	public void setShowFullDefinition(boolean show)
	{
		_showFullDefinition = show;
		_model.setShowFullDefinition(show);
	}

	/**
	 * Ends any edit and writes the values into the data containers (see DataModel.updateContainers).
	 */
	public void updateContainers(int[] errorCodes)
	{
		// Any edit in progress is ended before the model writes back, so a value still in the cell
		// editor reaches the model first.
		commitEdit(true);
		_model.updateContainers(errorCodes);
	}

	/**
	 * Shows in red the rows where a data set differs from the base one (see DataModel.compare).
	 * Returns the number of such rows.
	 */
	public int compareDataSets(int compareType, int base, HecDouble value, boolean ignoreMissing)
	{
		// Old colours are cleared first, so rows that no longer differ lose their red.
		clearColors();
		boolean[] differs = _model.compare(compareType, base, value, ignoreMissing);
		int count = 0;
		for (int r = 0; r < differs.length; r++)
		{
			if (differs[r])
			{
				setRowForeground(r, Color.red);
				count++;
			}
		}
		repaint();
		return count;
	}

	public PageText getPrintTitle()
	{
		return _printTitle;
	}

	/**
	 * The title printed above the table.
	 */
	public void setPrintTitle(PageText title)
	{
		_printTitle = title;
		// The print header takes the title's text; a null title gives an empty header.
		getPrintProperties().header = title == null ? "" : title.getText();
	}
}
