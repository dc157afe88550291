/*
 * Opens the dataset, picks the grid variable, and derives the cell size, origin and row and column
 * direction from the x and y coordinates. It turns the time coordinate into dates, then builds one
 * grid per time step from a single read of the whole variable. Each grid and its period are
 * appended in step order, so the returned grids and the times list match index for index. The
 * dataset is closed in every case, including failures.
 */
package hec.heclib.grid;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import ucar.ma2.Array;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.VariableDS;
import ucar.nc2.units.DateUnit;

/**
 * Reads the grids of a NetCDF file (through the ucar cdm library): the first data variable laid
 * out (time, y, x) whose x and y have coordinate variables of even spacing in metres.
 * Each time step is one grid, covering the step that ends at its time. A polar stereographic
 * grid mapping gives HRAP grids, any other Albers (SHG) grids. Scale, offset and missing values
 * are applied by the library; missing cells become -Float.MAX_VALUE.
 */
public class NetCdfGrids
{
	/**
	 * @param times gets the start and end time of each grid returned
	 */
	public static Vector<GridData> read(String fileName, List<Date[]> times) throws IOException
	{
		NetcdfDataset nc = NetcdfDataset.openDataset(fileName);
		try
		{
			Variable var = null;
			for (Variable v : nc.getVariables())
			{
				// The first variable in the dataset's order wins if it has three dimensions and
				// its last two have coordinate variables with more than one value.
				if (v.getRank() == 3 && !v.isCoordinateVariable() && coordinate(nc, v, 1) != null
						&& coordinate(nc, v, 2) != null)
				{
					var = v;
					break;
				}
			}
			if (var == null)
			{
				throw new IOException(fileName + " has no grid variable (time, y, x)");
			}
			double[] x = (double[]) coordinate(nc, var, 2).read().get1DJavaArray(double.class);
			double[] y = (double[]) coordinate(nc, var, 1).read().get1DJavaArray(double.class);
			int nx = x.length;
			int ny = y.length;
			// Cells are taken as square, sized by the first x spacing.
			double cell = nx > 1 ? Math.abs(x[1] - x[0]) : Math.abs(y[1] - y[0]);
			// Rows are stored south first, so when y falls from its first value to its second,
			// rows are read in reverse. The same holds for columns when x falls.
			boolean south = ny < 2 || y[1] > y[0];
			boolean west = nx < 2 || x[1] > x[0];
			// The outer edge lies half a cell beyond the lowest centre. For example, x centres at
			// 3000, 5000 and 7000 give a 2000 m cell and a west edge of 2000, so the first cell
			// column is round(2000 / 2000) = 1.
			double west0 = Math.min(x[0], x[nx - 1]) - cell / 2;
			double south0 = Math.min(y[0], y[ny - 1]) - cell / 2;
			boolean hrap = false;
			Attribute mapping = var.findAttribute("grid_mapping");
			if (mapping != null && nc.findVariable(mapping.getStringValue()) != null)
			{
				Attribute name = nc.findVariable(mapping.getStringValue()).findAttribute("grid_mapping_name");
				hrap = name != null && name.getStringValue().startsWith("polar_stereographic");
			}
			// The time coordinate is found by the name of the first dimension, and it must carry a
			// units attribute that DateUnit can read.
			Variable t = nc.findVariable(var.getDimension(0).getShortName());
			if (t == null || t.findAttribute("units") == null)
			{
				throw new IOException(fileName + ": the time of " + var.getShortName() + " has no units");
			}
			DateUnit unit;
			try
			{
				unit = new DateUnit(t.findAttribute("units").getStringValue());
			}
			catch (Exception e)
			{
				throw new IOException(fileName + ": bad time units " + t.findAttribute("units").getStringValue());
			}
			double[] tv = (double[]) t.read().get1DJavaArray(double.class);
			Date[] steps = new Date[tv.length];
			for (int i = 0; i < tv.length; i++)
			{
				steps[i] = unit.makeDate(tv[i]);
			}
			String units = var.getUnitsString() == null ? "" : var.getUnitsString().toUpperCase();
			Vector<GridData> grids = new Vector<GridData>();
			Array all = var.read();
			VariableDS vds = var instanceof VariableDS ? (VariableDS) var : null;
			for (int s = 0; s < steps.length; s++)
			{
				float[] data = new float[nx * ny];
				for (int j = 0; j < ny; j++)
				{
					for (int i = 0; i < nx; i++)
					{
						// Values are laid out as (time, y, x) in row-major order, so step s, row
						// j, column i sits at (s * ny + j) * nx + i.
						double v = all.getDouble((s * ny + j) * nx + i);
						int row = south ? j : ny - 1 - j;
						int col = west ? i : nx - 1 - i;
						boolean missing = Double.isNaN(v) || (vds != null && vds.isMissing(v));
						data[row * nx + col] = missing ? -Float.MAX_VALUE : (float) v;
					}
				}
				// A step covers the gap back to the time before it. The first step uses the gap of
				// the second, and a file with one time gets one hour. For example, times 06:00,
				// 07:00 and 09:00 give 05:00–06:00, 06:00–07:00 and 07:00–09:00.
				long step = steps.length > 1 ? steps[Math.max(s, 1)].getTime() - steps[Math.max(s, 1) - 1].getTime() : 3600000L;
				Date[] period = {new Date(steps[s].getTime() - step), steps[s]};
				GridInfo info = hrap ? new HrapInfo() : new AlbersInfo();
				// The origin is counted in whole cells from coordinate zero, rounded to the
				// nearest cell.
				info.setCellInfo((int) Math.round(west0 / cell), (int) Math.round(south0 / cell), nx, ny, (float) cell);
				info.setGridTimes(period[0], period[1]);
				// Units are stored upper-case, or empty when the variable has none.
				info.setParameterInfo(units, 1);
				GridData grid = new GridData(data, info);
				grid.updateStatistics();
				grids.add(grid);
				times.add(period);
			}
			return grids;
		}
		finally
		{
			nc.close();
		}
	}

	/** The coordinate variable of a dimension of v, counted from the last (2 = x, 1 = y). */
	private static Variable coordinate(NetcdfDataset nc, Variable v, int fromEnd)
	{
		// Variables with fewer than three dimensions have no x and y here.
		if (v.getRank() < 3)
		{
			return null;
		}
		Dimension d = v.getDimension(fromEnd);
		Variable c = nc.findVariable(d.getShortName());
		// A coordinate with a single value is refused, since the cell size needs two.
		return c != null && c.isCoordinateVariable() && c.getSize() > 1 ? c : null;
	}
}
