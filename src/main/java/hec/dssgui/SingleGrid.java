/*
 * Draws a GridData record as filled rectangles, one per cell that has data, coloured by a
 * PrecipColorContour. The constructor fixes the colour range from the grid's GridInfo. getBounds
 * and draw both turn cell indices into world coordinates by multiplying them by the cell size.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.MapGlyph;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;

import rma.util.ColorContour;
import rma.util.PrecipColorContour;

/**
 * One grid record drawn on a map (a preview): each cell with a value is filled with the colour
 * of its value between the grid's least and greatest value; its bounds are the cells times the
 * cell size.
 */
public class SingleGrid extends MapGlyph
{
	private GridData _grid;
	private String _path;
	private ColorContour _contour = new PrecipColorContour();

	public SingleGrid(GridData grid, String path)
	{
		_grid = grid;
		_path = path;
		GridInfo info = grid.getGridInfo();
		// The range is set only when the grid's values spread; for a constant grid the contour
		// keeps its own range.
		if (info.getMaxValue() > info.getMinValue())
		{
			_contour.setMinValue(info.getMinValue());
			_contour.setMaxValue(info.getMaxValue());
		}
	}

	public String getName()
	{
		return _path;
	}

	public WorldRect getBounds()
	{
		GridInfo info = _grid.getGridInfo();
		double cell = info.getCellSize();
		// For example, a lower-left cell x of 10, 5 cells and a cell size of 2000 give x from
		// 20000 to 30000.
		return new WorldRect(info.getLowerLeftCellX() * cell, info.getLowerLeftCellY() * cell,
				(info.getLowerLeftCellX() + info.getNumberOfCellsX()) * cell,
				(info.getLowerLeftCellY() + info.getNumberOfCellsY()) * cell);
	}

	public void draw(Graphics g, MapScale scale)
	{
		GridInfo info = _grid.getGridInfo();
		float[] data = _grid.getData();
		double cell = info.getCellSize();
		int nx = info.getNumberOfCellsX();
		// The data is row-major, with row 0 the bottom row at the lower-left cell y; null data
		// draws nothing.
		for (int row = 0; data != null && row < info.getNumberOfCellsY(); row++)
		{
			double s = (info.getLowerLeftCellY() + row) * cell;
			int y0 = scale.n2y(s + cell);
			int y1 = scale.n2y(s);
			for (int col = 0; col < nx; col++)
			{
				float v = data[row * nx + col];
				// Cells holding -Float.MAX_VALUE or less, or NaN, have no data and are left
				// unpainted.
				if (v <= -Float.MAX_VALUE || Float.isNaN(v))
				{
					continue;
				}
				double w = (info.getLowerLeftCellX() + col) * cell;
				int x0 = scale.e2x(w);
				int x1 = scale.e2x(w + cell);
				g.setColor(new Color(_contour.getRGB(v, 1.0)));
				// Each rectangle is at least one pixel wide and high, so cells smaller than a
				// pixel still show.
				g.fillRect(x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0));
			}
		}
	}
}
