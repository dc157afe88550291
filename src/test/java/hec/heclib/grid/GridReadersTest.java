/*
 * Writes small grid files in each format the readers accept (ArcInfo ASCII text, little-endian
 * XMRG, NetCDF and a radar HDP product), reads each one back and checks cell values, lower-left
 * cell, grid type, units and times. Readers that take a Date[2] fill index 0 with the start and
 * index 1 with the end of the hour the grid covers. Missing cells must come back as M. Files go
 * under target/grid-readers, and writeHdp is public and static so other code can lay out an HDP
 * file.
 */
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
	/**
	 * The missing-cell marker every reader here is expected to produce.
	 */
	static final float M = -Float.MAX_VALUE;

	/**
	 * Creates the output folder on first use. The mkdirs result is not checked because it is also
	 * false when the folder already exists.
	 */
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
		// The text lists the northern row "1 2 3" first, but the grid stores rows from the south,
		// so it ends up last; -9999 matches the NODATA value and becomes M.
		assertArrayEquals(new float[] {4, M, 6, 1, 2, 3}, data.getData(), 0f);
		// The lower-left cell is the corner divided by the cell size: 200000 / 2000 = 100 and
		// 400000 / 2000 = 200.
		assertEquals(100, data.getGridInfo().getLowerLeftCellX());
		assertEquals(200, data.getGridInfo().getLowerLeftCellY());
		// The maximum is 6, not -9999, so missing cells are left out of the statistics.
		assertEquals(6f, data.getGridInfo().getMaxValue(), 0f);
	}

	/** A grid with fewer values than its header says is refused. */
	@Test(expected = java.io.IOException.class)
	public void arcInfoAsciiShortOfValues() throws Exception
	{
		// The header promises 2 × 2 = 4 values but only 3 follow, and reading must fail rather
		// than pad.
		new FlatGrid().fromArc(new BufferedReader(new StringReader("ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\ncellsize 1\n1 2 3\n")));
	}

	/** XMRG, little-endian records: hundredths of mm, the hour ending at the valid time. */
	@Test
	public void xmrg() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// This is a Fortran-style record: a byte count of 16 before and after four ints. The first
		// of those ints, 10, is what the reader reports as the lower-left column.
		int[] header = {16, 10, 20, 2, 2, 16};
		for (int i = 0; i < header.length; i++)
		{
			// DataOutputStream writes big-endian, so every int and short is byte-reversed to give
			// the little-endian layout.
			out.writeInt(Integer.reverseBytes(header[i]));
		}
		byte[] second = new byte[66];
		byte[] valid = "2000-01-01 06:00:00".getBytes("US-ASCII");
		// The second record is 66 bytes long and carries the valid time as ASCII starting at byte
		// 38; the rest stays zero.
		System.arraycopy(valid, 0, second, 38, valid.length);
		out.writeInt(Integer.reverseBytes(66));
		out.write(second);
		out.writeInt(Integer.reverseBytes(66));
		// There are two rows of two shorts, each row framed by a count of 4. Values are hundredths
		// of a millimetre: 100 → 1, 250 → 2.5, -1 → missing.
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
		// true takes the time from the record's valid time, not from the file name.
		GridData grid = XmrgGrid.read(f, true, times);
		assertArrayEquals(new float[] {1f, M, 2.5f, 0f}, grid.getData(), 0f);
		assertEquals(410, grid.getGridInfo().getGridType());
		assertEquals(10, grid.getGridInfo().getLowerLeftCellX());
		// 946706400000 ms is 2000-01-01 06:00 UTC, the valid time written above. The start is one
		// hour earlier.
		assertEquals(946706400000L, times[1].getTime());
		assertEquals(3600000L, times[1].getTime() - times[0].getTime());
		// false takes the time from the name instead, which gives an end one hour later:
		// 946710000000.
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
		// Time values are hours after midnight, so steps 1 and 2 end at 01:00 and 02:00.
		t.addAttribute(new Attribute("units", "hours since 2000-01-01 00:00:00"));
		w.addVariable(null, "y", DataType.DOUBLE, "y");
		w.addVariable(null, "x", DataType.DOUBLE, "x");
		Variable p = w.addVariable(null, "precip", DataType.FLOAT, "time y x");
		p.addAttribute(new Attribute("units", "mm"));
		p.addAttribute(new Attribute("_FillValue", -9999f));
		w.create();
		w.write(w.findVariable("time"), Array.factory(new double[] {1, 2}));
		w.write(w.findVariable("y"), Array.factory(new double[] {401000, 403000}));
		// The coordinates are cell centres 2000 apart. x = 201000 has its left edge at 200000,
		// which is cell 100.
		w.write(w.findVariable("x"), Array.factory(new double[] {201000, 203000, 205000}));
		// The y values ascend, so rows come through in written order, and -9999 matches
		// _FillValue.
		w.write(w.findVariable("precip"), Array.factory(DataType.FLOAT, new int[] {2, 2, 3},
				new float[] {1, 2, 3, 4, 5, 6, 7, 8, -9999, 10, 11, 12}));
		w.close();
		List<Date[]> times = new ArrayList<Date[]>();
		Vector<GridData> grids = NetCdfGrids.read(file, times);
		assertEquals(2, grids.size());
		assertArrayEquals(new float[] {7, 8, M, 10, 11, 12}, grids.get(1).getData(), 0f);
		assertEquals(100, grids.get(0).getGridInfo().getLowerLeftCellX());
		// Units are reported in upper case.
		assertEquals("MM", grids.get(0).getGridInfo().getDataUnits());
		// 946688400000 is 01:00 UTC; one hour more gives 02:00, the end of the second step.
		assertEquals(946688400000L + 3600000L, times.get(1)[1].getTime());
	}

	/**
	 * A radar's hourly precipitation array (product 81) as its message sets it out: the header,
	 * the product description (radar at 35.333 N 97.278 W, the hour ending 1 Jan 2000 06:00 UTC)
	 * and one layer of run-length coded rows, from the north.
	 */
	public static File writeHdp(String name, int[][] levels) throws Exception
	{
		// Each row starts with a halfword byte count, 2 per cell, followed by one (1, level) pair
		// per cell. Every run therefore covers a single cell.
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(rows);
		for (int j = 0; j < levels.length; j++)
		{
			r.writeShort(2 * levels[j].length);
			for (int i = 0; i < levels[j].length; i++)
			{
				r.writeByte(1);
				r.writeByte(levels[j][i]);
			}
		}
		// The layer is the 10-byte raster heading written last (17, two zero halfwords, columns,
		// rows) followed by the rows.
		int layer = 10 + rows.size();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The reader counts 1 Jan 1970 as day 1: (10958 − 1) × 86400 + 21600 = 946706400 s, which
		// is 1 Jan 2000 06:00 UTC.
		int days = 10958;
		// This is the 18-byte message header: code, day, seconds, then the total length. That
		// length is 120 bytes of header and description, 16 bytes of symbology heading, and the
		// layer. Two zero ids and a block count of 3 follow.
		out.writeShort(81);
		out.writeShort(days);
		out.writeInt(21600);
		out.writeInt(120 + 16 + layer);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(3);
		// -1 starts the product description. The position follows in thousandths of a degree, with
		// west negative.
		out.writeShort(-1);
		out.writeInt(35333);
		out.writeInt(-97278);
		out.writeShort(1200);
		out.writeShort(81);
		out.writeShort(2);
		out.writeShort(11);
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(days);
		// The first day and seconds pair is 05:55 (21300 s) and the second is 06:00 (21600 s).
		out.writeInt(21300);
		out.writeShort(days);
		out.writeInt(21600);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		// 32 zero bytes fill the fields up to the seven halfword parameters. Those parameters
		// repeat the day and hold 360, which is six hours in minutes.
		out.write(new byte[32]);
		int[] p4to10 = {0, 0, 0, days, 360, 0, 0};
		for (int i = 0; i < p4to10.length; i++)
		{
			out.writeShort(p4to10[i]);
		}
		out.writeShort(0);
		// The offset 60 is counted in halfwords: 120 bytes, exactly where the symbology block
		// begins. The other two offsets are zero.
		out.writeInt(60);
		out.writeInt(0);
		out.writeInt(0);
		// This is the 16-byte symbology heading: divider, block 1, block length 16 + layer, one
		// layer, divider, layer length.
		out.writeShort(-1);
		out.writeShort(1);
		out.writeInt(16 + layer);
		out.writeShort(1);
		out.writeShort(-1);
		out.writeInt(layer);
		out.writeShort(17);
		out.writeShort(0);
		out.writeShort(0);
		// The column count is taken from the first row, so every row must have the same number of
		// levels.
		out.writeShort(levels[0].length);
		out.writeShort(levels.length);
		out.write(rows.toByteArray());
		File f = new File(dir(), name);
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());
		fo.close();
		return f;
	}

	/** HDP: levels in decibels of a millimetre on the HRAP cells round the radar, the hour ending at its end time. */
	@Test
	public void hdp() throws Exception
	{
		// Rows run from the north; level 255 is expected to read as missing.
		File f = writeHdp("dpa.hdp", new int[][] {{0, 49, 255}, {129, 0, 0}});
		Date[] times = new Date[2];
		GridData grid = HdpGrid.read(f.getPath(), times);
		// The southern row comes first: 129 → 10, 0 → 0, 0 → 0. The northern row follows: 0 → 0,
		// 49 → 1, 255 → M.
		assertArrayEquals(new float[] {10f, 0f, 0f, 0f, 1f, M}, grid.getData(), 0.001f);
		assertEquals(410, grid.getGridInfo().getGridType());
		// The longitude is passed positive here. The 3 × 2 grid's lower-left cell is one cell west
		// and one cell south of the radar's HRAP cell.
		HRAP radar = hec.gridUtil.model.GridMath.LatLongToHrap(35.333f, 97.278f);
		assertEquals((int) Math.floor(radar.x) - 1, grid.getGridInfo().getLowerLeftCellX());
		assertEquals((int) Math.floor(radar.y) - 1, grid.getGridInfo().getLowerLeftCellY());
		// The end is 06:00, matching the description, and the start is one hour before.
		assertEquals(946706400000L, times[1].getTime());
		assertEquals(3600000L, times[1].getTime() - times[0].getTime());
	}
}
