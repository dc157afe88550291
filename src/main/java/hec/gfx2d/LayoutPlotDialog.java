/*
 * Builds a table with one row per plot object of the owner, each showing the viewport number it
 * sits in now; OK turns the edited numbers into a PlotLayout and passes it to configurePlotLayout.
 * The owner must be a G2dDialog, because the constructor casts it.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Puts each data set of a plot window into a viewport (1 is the top one) and lays the plot out again.
 */
public class LayoutPlotDialog extends JDialog
{
	private G2dDialog _plot;
	private Vector _objects;
	private JTable _table;
	/**
	 * Only the viewport column can be edited; declaring it Integer gives a numeric editor that
	 * refuses text that is not a whole number.
	 */
	private DefaultTableModel _model = new DefaultTableModel(new Object[] {"Data Set", "Viewport"}, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return column == 1;
		}

		public Class getColumnClass(int column)
		{
			return column == 1 ? Integer.class : String.class;
		}
	};

	public LayoutPlotDialog(Frame owner, boolean modal)
	{
		super(owner, "Configure Plot Layout", modal);
		_plot = (G2dDialog)owner;
		_objects = _plot.getPlotpanel().getPlotObjects();
		Viewport[] vps = _plot.getPlotpanel().getViewports();
		for (int i = 0; i < _objects.size(); i++)
		{
			// An object found in no viewport's glyphs defaults to 1; if it is found in several,
			// the last one matched wins.
			int viewport = 1;
			for (int v = 0; v < vps.length; v++)
			{
				for (int g = 0; g < vps[v].getGlyphVector().size(); g++)
				{
					if (((G2dGlyph)vps[v].getGlyphVector().get(g)).getG2dObject() == _objects.get(i))
						viewport = v + 1;
				}
			}
			_model.addRow(new Object[] {String.valueOf(_objects.get(i)), viewport});
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK)
					okPressed();
				else
					dispose();
			}
		});
		_table = new JTable(_model);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private void okPressed()
	{
		// An edit still in progress is committed first; if the editor refuses its value, the
		// dialog stays open.
		if (_table.isEditing() && !_table.getCellEditor().stopCellEditing())
			return;
		// The highest number sets the viewport count, e.g. numbers 1 and 3 make three viewports,
		// with an empty Vector for viewport 2.
		int count = 0;
		for (int i = 0; i < _objects.size(); i++)
			count = Math.max(count, viewportAt(i));
		PlotLayout layout = new PlotLayout();
		for (int v = 1; v <= count; v++)
		{
			Vector objs = new Vector();
			for (int i = 0; i < _objects.size(); i++)
			{
				if (viewportAt(i) == v)
					objs.add(_objects.get(i));
			}
			layout.addViewport(objs);
		}
		_plot.configurePlotLayout(layout);
		dispose();
	}

	private int viewportAt(int row)
	{
		Integer value = (Integer)_model.getValueAt(row, 1);
		// A null or a number below 1 becomes 1, e.g. 0 or -2 puts the object in the top viewport.
		return value == null ? 1 : Math.max(1, value);
	}
}
