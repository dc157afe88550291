/*
 * Asks the plot for its table window with tabulate(false); if one comes back, it turns on editing
 * and shows it.
 */
package hec.gfx2d;

import hec.dataTable.HecDataTableFrame;

/**
 * Opens the data of a plot window in an editable table window.
 */
public class EditTabFrame
{
	private HecDataTableFrame _table;

	public EditTabFrame(G2dDialog plot)
	{
		_table = plot.tabulate(false);
		if (_table == null)
			return;
		_table.allowEditing(true);
		_table.setVisible(true);
	}
}
