/*
 * Reads the value of each picked point in every grid of a grid set and draws one line per point
 * across those grids. setData fills a points-by-grids array, turning negative infinity and values
 * at or below -Float.MAX_VALUE into NaN, and records the set's current position and name.
 * paintComponent scales the values, draws the position as a vertical line, and draws each point as
 * a polyline that breaks at missing values, which appear as squares on the axis. Every setter
 * repaints.
 */
package hec.gridUtil.client;

import hec.gridUtil.model.GridDataManager;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The summary plot of the data points picked on the map: the value of each point through the
 * grids of the grid set, one line a point, missing values marked along the bottom and the grid on
 * display marked by a vertical line.
 */
public class SummaryPlot extends JPanel
{
	private Color _missingColor = Color.red;
	private Color _dataColor = Color.green;
	private Color _markerColor = Color.black;
	/**
	 * Rows are points and columns are grids. All rows have the same length, so paint takes the
	 * grid count from row 0.
	 */
	private double[][] _values = new double[0][];
	/**
	 * A value of -1 means no marker. The marker is drawn only when the value lies in 0..n-1.
	 */
	private int _position = -1;
	private String _title = "";

	public void setColors(Color missing, Color data, Color marker)
	{
		_missingColor = missing;
		_dataColor = data;
		_markerColor = marker;
		repaint();
	}

	/**
	 * Reads the value of each point (in the grid set's coordinates) in each grid of the set.
	 */
	public void setData(GridDataManager gridSet, Vector points)
	{
		// A null set or an empty point list clears the values but leaves the old position. The
		// points list itself must not be null.
		if (gridSet == null || points.size() == 0)
		{
			_values = new double[0][];
			_title = gridSet == null ? "" : gridSet.getName();
			repaint();
			return;
		}
		int n = gridSet.getPlaySize();
		_values = new double[points.size()][n];
		for (int p = 0; p < points.size(); p++)
		{
			for (int i = 0; i < n; i++)
			{
				float v = gridSet.getGridSet().getValueAtPt((WorldPt) points.get(p), i);
				_values[p][i] = v == Float.NEGATIVE_INFINITY || v <= -Float.MAX_VALUE ? Double.NaN : v;
			}
		}
		_position = gridSet.getCurrentPosition();
		_title = gridSet.getName();
		repaint();
	}

	/** The value of point p in grid i; NaN where missing. */
	public double getValue(int p, int i)
	{
		return _values[p][i];
	}

	public int getPointCount()
	{
		return _values.length;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		int left = 50;
		int bottom = h - 25;
		int top = 20;
		g.setColor(Color.black);
		g.drawString(_title, left, 14);
		g.drawLine(left, top, left, bottom);
		g.drawLine(left, bottom, w - 10, bottom);
		if (_values.length == 0 || _values[0].length == 0)
		{
			g.drawString("Click on the grid to add data points", left + 10, top + 20);
			return;
		}
		int n = _values[0].length;
		double max = 0;
		for (int p = 0; p < _values.length; p++)
		{
			for (int i = 0; i < n; i++)
			{
				if (!Double.isNaN(_values[p][i]))
				{
					max = Math.max(max, _values[p][i]);
				}
			}
		}
		// max starts at 0, so negative values never raise it. If every value is zero, negative or
		// missing, max becomes 1, which keeps the division below from dividing by zero.
		max = max <= 0 ? 1 : max;
		g.drawString(String.valueOf((float) max), 2, top + 5);
		g.drawString("0", 2, bottom);
		// Example: a width of 560 with n = 11 gives (560-10-50)/10 = 50 pixels per grid. With only
		// one grid, dx is 0 and everything sits on the axis.
		double dx = n > 1 ? (double) (w - 10 - left) / (n - 1) : 0;
		if (_position >= 0 && _position < n)
		{
			g.setColor(_markerColor);
			int x = left + (int) (_position * dx);
			g.drawLine(x, top, x, bottom);
		}
		for (int p = 0; p < _values.length; p++)
		{
			int lastX = -1;
			int lastY = -1;
			for (int i = 0; i < n; i++)
			{
				int x = left + (int) (i * dx);
				if (Double.isNaN(_values[p][i]))
				{
					g.setColor(_missingColor);
					g.fillRect(x - 2, bottom - 2, 4, 4);
					// Resetting lastX means no segment is drawn across a missing value.
					lastX = -1;
					continue;
				}
				// Example: with bottom 375, top 20 and a value of half of max, y = 375 - 177 =
				// 198. Negative values fall below the axis.
				int y = bottom - (int) ((bottom - top) * _values[p][i] / max);
				g.setColor(_dataColor);
				if (lastX >= 0)
				{
					g.drawLine(lastX, lastY, x, y);
				}
				g.setColor(_markerColor);
				g.fillRect(x - 1, y - 1, 3, 3);
				g.drawString(Integer.toString(p + 1), x + 2, y - 2);
				lastX = x;
				lastY = y;
			}
		}
	}
}
