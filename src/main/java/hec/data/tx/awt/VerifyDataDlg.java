/*
 * Shows the series of a TsContainerDataSourceList one at a time in a plot and lets a value be
 * changed by dragging its point up or down. Only the series that were changed are saved. The combo
 * box index is also the index into the data source list and into _changed, so the three must stay
 * aligned. A drag goes from the PlotPanel mouse handler to setValue, which writes the value into
 * the container's values array, flags the series, updates the label and repaints. paintComponent
 * rescales only when no drag is in progress, and Apply saves each flagged series and clears its
 * flag when the save succeeds.
 */
package hec.data.tx.awt;

import hec.data.tx.TsContainerDataSourceList;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Graphical editor of time series: the chosen series is plotted, and a value is changed by
 * dragging its point up or down. Apply writes the changed series back to their sources.
 */
public class VerifyDataDlg extends JDialog
{
	protected TsContainerDataSourceList _dataSourceList;
	protected JComboBox _seriesCombo = new JComboBox();
	protected PlotPanel _plot = new PlotPanel();
	protected JLabel _pointLabel = new JLabel(" ");
	protected ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.APPLY + ButtonCmdPanel.CLOSE);
	/**
	 * One flag per entry of the data source list, sized once from dataSourceList.size(); setValue
	 * sets a flag and apply clears it once a save returns 0.
	 */
	protected boolean[] _changed;

	public VerifyDataDlg(TsContainerDataSourceList dataSourceList)
	{
		setTitle("Verify Data");
		_dataSourceList = dataSourceList;
		_changed = new boolean[dataSourceList.size()];
		for (int i = 0; i < dataSourceList.size(); i++)
		{
			// Items are added in list order, so a combo index is also a list index;
			// getSelectedContainer and setValue rely on that.
			_seriesCombo.addItem(dataSourceList.getContainer(i).fullName);
		}
		_seriesCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A new selection only triggers a repaint; paintComponent reads the selection and
				// rescales for it.
				_plot.repaint();
			}
		});
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Any command other than APPLY closes the dialog, and values not yet applied are
				// not saved by it.
				if (e.getID() == ButtonCmdPanel.APPLY)
				{
					apply();
				}
				else
				{
					dispose();
				}
			}
		});
		JPanel south = new JPanel(new BorderLayout());
		south.add(_pointLabel, BorderLayout.CENTER);
		south.add(_cmdPanel, BorderLayout.EAST);
		getContentPane().add(_seriesCombo, BorderLayout.NORTH);
		getContentPane().add(_plot, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	public TimeSeriesContainer getSelectedContainer()
	{
		int index = _seriesCombo.getSelectedIndex();
		// Null when nothing is selected, as with an empty data source list.
		return index < 0 ? null : _dataSourceList.getContainer(index);
	}

	/**
	 * Gives a value of the chosen series, as a drag of its point does.
	 */
	public void setValue(int index, double value)
	{
		// index is a position in the selected container's times and values arrays, as nearestPoint
		// returns it.
		TimeSeriesContainer tsc = getSelectedContainer();
		tsc.values[index] = value;
		_changed[_seriesCombo.getSelectedIndex()] = true;
		HecTime t = new HecTime();
		t.set(tsc.times[index]);
		// The label shows the point's time through HecTime, then the new value and the units; for
		// example, a drag to 12.5 on a series in cfs ends with "12.5 cfs".
		_pointLabel.setText(t.dateAndTime() + "  " + value + " " + tsc.units);
		_plot.repaint();
	}

	/**
	 * Writes the changed series back.
	 * @return the number that could not be written
	 */
	public int apply()
	{
		int errors = 0;
		// Saves every flagged series, not only the one shown. A series that fails stays flagged,
		// so the next Apply tries it again.
		for (int i = 0; i < _changed.length; i++)
		{
			if (_changed[i])
			{
				if (_dataSourceList.save(_dataSourceList.getContainer(i)) == 0)
				{
					_changed[i] = false;
				}
				else
				{
					errors++;
				}
			}
		}
		if (errors > 0)
		{
			JOptionPane.showMessageDialog(this, errors + " data sets could not be saved.", getTitle(),
				JOptionPane.WARNING_MESSAGE);
		}
		return errors;
	}

	/** Plots the chosen series; dragging a point changes its value. */
	protected class PlotPanel extends JPanel
	{
		/**
		 * Pixels left free on each side; the scale conversions and the frame drawn in
		 * paintComponent both use it.
		 */
		static final int MARGIN = 30;
		/**
		 * Index of the point being dragged, or -1 when there is no drag; while it is set, scale
		 * keeps the current ranges.
		 */
		int _dragIndex = -1;
		double _min, _max;
		/**
		 * Time range, in the units of the container's times, mapped across the plot width.
		 */
		int _first, _last;

		PlotPanel()
		{
			setPreferredSize(new Dimension(600, 350));
			setBackground(Color.white);
			MouseAdapter mouse = new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// The point is picked by horizontal distance only, so a press anywhere above
					// or below a point grabs it; the result is -1 with no selection or an empty
					// series.
					_dragIndex = nearestPoint(e.getX());
				}

				public void mouseDragged(MouseEvent e)
				{
					if (_dragIndex >= 0)
					{
						// The value follows the mouse's y. It can go past the plotted range
						// because the scale stays frozen until release.
						setValue(_dragIndex, toValue(e.getY()));
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					_dragIndex = -1;
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		/** Sets the scales from the series (kept while a point is dragged). */
		void scale(TimeSeriesContainer tsc)
		{
			// Rescaling during a drag would change the mapping from y to value with every new
			// value, so the point would drift away from the cursor.
			if (_dragIndex >= 0)
			{
				return;
			}
			// Missing values are skipped. With no values, or all of them missing, _min stays above
			// _max and the range falls back to 0..1.
			_min = Double.MAX_VALUE;
			_max = -Double.MAX_VALUE;
			for (int i = 0; i < tsc.numberValues; i++)
			{
				if (!TimeSeriesContainer.isMissing(tsc.values[i]))
				{
					_min = Math.min(_min, tsc.values[i]);
					_max = Math.max(_max, tsc.values[i]);
				}
			}
			if (_min > _max)
			{
				_min = 0;
				_max = 1;
			}
			// Pads by a tenth of the span: values 10..30 give 8..32. A flat series, say all 5,
			// gets 1 on each side (4..6), so toY and toValue never divide by zero.
			double pad = _max > _min ? (_max - _min) * 0.1 : 1;
			_min -= pad;
			_max += pad;
			// With no values the time range is 0..1. A single value makes _last equal _first,
			// which is widened by one below, so toX never divides by zero.
			_first = tsc.numberValues > 0 ? tsc.times[0] : 0;
			_last = tsc.numberValues > 0 ? tsc.times[tsc.numberValues - 1] : 1;
			if (_last <= _first)
			{
				_last = _first + 1;
			}
		}

		int toX(int time)
		{
			// The product is computed in long so that a time offset times a pixel width cannot
			// overflow int. For example, _first 0, _last 1440 and width 660 give a plot width of
			// 600, and time 720 maps to 30 + 300 = 330.
			return MARGIN + (int) ((long) (time - _first) * (getWidth() - 2 * MARGIN) / (_last - _first));
		}

		int toY(double value)
		{
			// Screen y grows downward, so _min sits on the bottom margin and _max on the top one.
			return getHeight() - MARGIN - (int) ((value - _min) / (_max - _min) * (getHeight() - 2 * MARGIN));
		}

		double toValue(int y)
		{
			// Inverse of toY. For height 350, _min 0, _max 100 and y 175: (350 - 30 - 175) / 290 *
			// 100 = 50.
			return _min + (double) (getHeight() - MARGIN - y) / (getHeight() - 2 * MARGIN) * (_max - _min);
		}

		int nearestPoint(int x)
		{
			TimeSeriesContainer tsc = getSelectedContainer();
			int nearest = -1;
			for (int i = 0; tsc != null && i < tsc.numberValues; i++)
			{
				// A tie keeps the earlier point, because the test is strict.
				if (nearest < 0 || Math.abs(toX(tsc.times[i]) - x) < Math.abs(toX(tsc.times[nearest]) - x))
				{
					nearest = i;
				}
			}
			return nearest;
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			TimeSeriesContainer tsc = getSelectedContainer();
			if (tsc == null)
			{
				return;
			}
			// The scale is recomputed on every paint, except during a drag.
			scale(tsc);
			g.setColor(Color.gray);
			g.drawRect(MARGIN, MARGIN, getWidth() - 2 * MARGIN, getHeight() - 2 * MARGIN);
			g.drawString(String.valueOf((float) _max), 2, MARGIN - 4);
			g.drawString(String.valueOf((float) _min), 2, getHeight() - MARGIN + 14);
			g.setColor(Color.blue);
			// A px of -1 means there is no previous point to join; a missing value resets it,
			// which leaves a gap in the line.
			int px = -1, py = -1;
			for (int i = 0; i < tsc.numberValues; i++)
			{
				if (TimeSeriesContainer.isMissing(tsc.values[i]))
				{
					px = -1;
					continue;
				}
				int x = toX(tsc.times[i]);
				int y = toY(tsc.values[i]);
				if (px >= 0)
				{
					g.drawLine(px, py, x, y);
				}
				// Draws a 5 by 5 square centred on the point.
				g.fillRect(x - 2, y - 2, 5, 5);
				px = x;
				py = y;
			}
		}
	}
}
