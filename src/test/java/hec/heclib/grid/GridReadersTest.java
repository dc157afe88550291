package hec.heclib.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * The grid files the import window offers, each read into a grid record.
 */
public class GridReadersTest
{
	static final float M = -Float.MAX_VALUE;

	static File dir()
	{
		File d = new File("target/grid-readers");
		d.mkdirs();
		return d;
	}

	/** ArcInfo ASCII: rows from the north become rows from the south; NODATA is missing. */
	@Test
	public void arcInfoAscii() throws Exception
	{
		FlatGrid grid = new FlatGrid();
		grid.fromArc(new BufferedReader(new StringReader(
				"ncols 3\nnrows 2\nxllcorner 200000\nyllcorner 400000\ncellsize 2000\nNODATA_value -9999\n1 2 3\n4 -9999 6\n")));
		GridData data = grid.toDssGrid(new AlbersInfo());
		assertArrayEquals(new float[] {4, M, 6, 1, 2, 3}, data.getData(), 0f);
		assertEquals(100, data.getGridInfo().getLowerLeftCellX());
		assertEquals(200, data.getGridInfo().getLowerLeftCellY());
		assertEquals(6f, data.getGridInfo().getMaxValue(), 0f);
	}

	/** A grid with fewer values than its header says is refused. */
	@Test(expected = java.io.IOException.class)
	public void arcInfoAsciiShortOfValues() throws Exception
	{
		new FlatGrid().fromArc(new BufferedReader(new StringReader("ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\ncellsize 1\n1 2 3\n")));
	}

	/** XMRG, little-endian records: hundredths of mm, the hour ending at the valid time. */
	@Test
	public void xmrg() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[] header = {16, 10, 20, 2, 2, 16};
		for (int i = 0; i < header.length; i++)
		{
			out.writeInt(Integer.reverseBytes(header[i]));
		}
		byte[] second = new byte[66];
		byte[] valid = "2000-01-01 06:00:00".getBytes("US-ASCII");
		System.arraycopy(valid, 0, second, 38, valid.length);
		out.writeInt(Integer.reverseBytes(66));
		out.write(second);
		out.writeInt(Integer.reverseBytes(66));
		short[][] rows = {{100, -1}, {250, 0}};
		for (int r = 0; r < 2; r++)
		{
			out.writeInt(Integer.reverseBytes(4));
			out.writeShort(Short.reverseBytes(rows[r][0]));
			out.writeShort(Short.reverseBytes(rows[r][1]));
			out.writeInt(Integer.reverseBytes(4));
		}
		File f = new File(dir(), "xmrg0101200007z");
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());
		fo.close();
		Date[] times = new Date[2];
		GridData grid = XmrgGrid.read(f, true, times);
		assertArrayEquals(new float[] {1f, M, 2.5f, 0f}, grid.getData(), 0f);
		assertEquals(410, grid.getGridInfo().getGridType());
		assertEquals(10, grid.getGridInfo().getLowerLeftCellX());
		assertEquals(946706400000L, times[1].getTime());
		assertEquals(3600000L, times[1].getTime() - times[0].getTime());
		XmrgGrid.read(f, false, times);
		assertEquals("date from the name", 946710000000L, times[1].getTime());
	}

	/** NetCDF (time, y, x): one grid a time step, the fill value missing. */
	@Test
	public void netCdf() throws Exception
	{
		String file = new File(dir(), "precip.nc").getPath();
		NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, file);
		w.addDimension(null, "time", 2);
		w.addDimension(null, "y", 2);
		w.addDimension(null, "x", 3);
		Variable t = w.addVariable(null, "time", DataType.DOUBLE, "time");
		t.addAttribute(new Attribute("units", "hours since 2000-01-01 00:00:00"));
		w.addVariable(null, "y", DataType.DOUBLE, "y");
		w.addVariable(null, "x", DataType.DOUBLE, "x");
		Variable p = w.addVariable(null, "precip", DataType.FLOAT, "time y x");
		p.addAttribute(new Attribute("units", "mm"));
		p.addAttribute(new Attribute("_FillValue", -9999f));
		w.create();
		w.write(w.findVariable("time"), Array.factory(new double[] {1, 2}));
		w.write(w.findVariable("y"), Array.factory(new double[] {401000, 403000}));
		w.write(w.findVariable("x"), Array.factory(new double[] {201000, 203000, 205000}));
		w.write(w.findVariable("precip"), Array.factory(DataType.FLOAT, new int[] {2, 2, 3},
				new float[] {1, 2, 3, 4, 5, 6, 7, 8, -9999, 10, 11, 12}));
		w.close();
		List<Date[]> times = new ArrayList<Date[]>();
		Vector<GridData> grids = NetCdfGrids.read(file, times);
		assertEquals(2, grids.size());
		assertArrayEquals(new float[] {7, 8, M, 10, 11, 12}, grids.get(1).getData(), 0f);
		assertEquals(100, grids.get(0).getGridInfo().getLowerLeftCellX());
		assertEquals("MM", grids.get(0).getGridInfo().getDataUnits());
		assertEquals(946688400000L + 3600000L, times.get(1)[1].getTime());
	}
}
