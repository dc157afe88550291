/*
 * Opens the file and checks that it has the precipitation variable plus the radar position and
 * end-time attributes. It then converts each data level to millimetres, reverses the row order,
 * and places the square on the HRAP cells around the radar's cell. It fills the caller's times
 * array and returns the grid with its statistics updated. The file is closed on every path,
 * including errors.
 */
package hec.heclib.grid;

import hec.gridUtil.model.GridMath;

import java.io.IOException;
import java.util.Date;

import ucar.ma2.Array;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * Reads an HDP file, the hourly digital precipitation array of a weather radar (radar product
 * 81), through the ucar cdm library: a square of HRAP cells centred on the radar's cell, rows
 * from the north. Each cell holds a data level: 0 no precipitation, 255 no data, any other level
 * k an accumulation of MIN_DBA + k * DBA_STEP decibels of a millimetre. The grid covers the hour
 * that ends at the product's end time.
 */
public class HdpGrid
{
	private static final double MIN_DBA = -6.125;
	private static final double DBA_STEP = 0.125;

	/**
	 * @param times set to the grid's start and end times
	 * @return the grid in millimetres
	 */
	public static GridData read(String fileName, Date[] times) throws IOException
	{
		NetcdfFile nc;
		try
		{
			nc = NetcdfFile.open(fileName);
		}
		catch (IOException e)
		{
			// Every open failure gives this same message, so the caller sees one error for both
			// unreadable and foreign files.
			throw new IOException("not an HDP file");
		}
		try
		{
			Variable var = nc.findVariable("PrecipArray_0");
			Attribute lat = nc.findGlobalAttribute("RadarLatitude");
			Attribute lon = nc.findGlobalAttribute("RadarLongitude");
			Attribute end = nc.findGlobalAttribute("time_coverage_end");
			if (var == null || lat == null || lon == null || end == null)
			{
				throw new IOException("not an HDP file");
			}
			int ny = var.getDimension(0).getLength();
			int nx = var.getDimension(1).getLength();
			Array levels = var.read();
			float[] data = new float[nx * ny];
			for (int j = 0; j < ny; j++)
			{
				for (int i = 0; i < nx; i++)
				{
					int k = levels.getInt(j * nx + i);
					// Row j from the north is stored at row ny - 1 - j, so rows run south first.
					// Level 49 gives -6.125 + 6.125 = 0 decibels, which is 1 mm; level 129 gives
					// 10 decibels, which is 10 mm.
					data[(ny - 1 - j) * nx + i] = k == 255 ? -Float.MAX_VALUE
							: k == 0 ? 0f : (float) Math.pow(10, (MIN_DBA + k * DBA_STEP) / 10);
				}
			}
			// HRAP longitudes are degrees west.
			HRAP radar = GridMath.LatLongToHrap(lat.getNumericValue().floatValue(), -lon.getNumericValue().floatValue());
			times[1] = XmrgGrid.parse(end.getStringValue(), "yyyy-MM-dd'T'HH:mm:ss");
			times[0] = new Date(times[1].getTime() - 3600000L);
			HrapInfo info = new HrapInfo();
			// The radar's cell, rounded down, sits in the middle. With radar.x at 400.7 and 131
			// columns, the grid starts at column 400 - 65 = 335.
			info.setCellInfo((int) Math.floor(radar.x) - nx / 2, (int) Math.floor(radar.y) - ny / 2, nx, ny,
					XmrgGrid.HRAP_CELL_SIZE);
			info.setGridTimes(times[0], times[1]);
			info.setParameterInfo("MM", 1);
			GridData grid = new GridData(data, info);
			grid.updateStatistics();
			return grid;
		}
		finally
		{
			nc.close();
		}
	}
}
