/*
 * Reads the whole file into memory and detects the byte order from the first length word. It then
 * takes records one after another with record(), which checks each record's leading and trailing
 * length. The first record gives the HRAP origin and size, the valid time comes from the second
 * record or from the file name, and each later record fills one row. The grid, its times and its
 * statistics are set up the same way as in HdpGrid, which also uses parse.
 */
package hec.heclib.grid;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an XMRG file, the hourly precipitation grid of the river forecast centres: records of a
 * sequential binary file, each framed by its length in bytes (either byte order). The first record
 * holds the HRAP origin and size (x, y, columns, rows); the second, in the present layout, the
 * system (2 bytes), the user (8), the saved time (20), the process flag (8), the valid time
 * (20, "yyyy-MM-dd HH:mm:ss"), the greatest value and the version; in the old layout less;
 * then one record a row, from the south, of two-byte values in hundredths of millimetres, below
 * zero where missing. The grid covers the hour that ends at its valid time, which is read from the
 * header or from the file name ("xmrgMMddyyyyHHz" or "xmrgMMddyyHHz").
 */
public class XmrgGrid
{
	/** HRAP cell size at 60 degrees north, in metres */
	public static final float HRAP_CELL_SIZE = 4762.5f;

	/**
	 * Matches eight or ten digits followed by z, ignoring case, at the first place where either
	 * fits. In "xmrg0102200006z", the ten digits 0102200006 match.
	 */
	private static final Pattern NAME_DATE = Pattern.compile("(?i).*?(\\d{8}|\\d{10})z.*");

	/**
	 * @param times set to the grid's start and end times
	 * @return the grid in millimetres
	 */
	public static GridData read(File file, boolean dateInHeader, Date[] times) throws IOException
	{
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
		// The first record holds four ints, so its length word reads 16 in the file's byte order.
		// If reading it big-endian fails, little-endian is tried before giving up.
		if (buf.getInt(0) != 16)
		{
			buf.order(ByteOrder.LITTLE_ENDIAN);
			if (buf.getInt(0) != 16)
			{
				throw new IOException(file.getName() + " is not an XMRG file");
			}
		}
		byte[] header = record(buf);
		ByteBuffer h = ByteBuffer.wrap(header).order(buf.order());
		int xor = h.getInt();
		int yor = h.getInt();
		int maxx = h.getInt();
		int maxy = h.getInt();
		byte[] second = record(buf);
		Date valid = null;
		if (dateInHeader)
		{
			if (second.length < 57)
			{
				throw new IOException(file.getName() + " has no date in its header");
			}
			// The valid time starts at byte 38 (2 + 8 + 20 + 8) and is 19 characters long, which
			// is why the record must hold at least 57 bytes.
			valid = parse(new String(second, 38, 19, "US-ASCII"), "yyyy-MM-dd HH:mm:ss");
		}
		else
		{
			Matcher m = NAME_DATE.matcher(file.getName());
			if (!m.matches())
			{
				throw new IOException(file.getName() + " has no date in its name");
			}
			String d = m.group(1);
			// Ten digits are read as MMddyyyyHH and eight as MMddyyHH; "0102200006" is 2 January
			// 2000 06:00 UTC.
			valid = parse(d, d.length() == 10 ? "MMddyyyyHH" : "MMddyyHH");
		}
		float[] data = new float[maxx * maxy];
		for (int row = 0; row < maxy; row++)
		{
			ByteBuffer r = ByteBuffer.wrap(record(buf)).order(buf.order());
			for (int col = 0; col < maxx; col++)
			{
				short v = r.getShort();
				// A stored 250 becomes 2.5 mm. Any negative value becomes the missing value
				// -Float.MAX_VALUE.
				data[row * maxx + col] = v < 0 ? -Float.MAX_VALUE : v / 100f;
			}
		}
		times[0] = new Date(valid.getTime() - 3600000L);
		times[1] = valid;
		HrapInfo info = new HrapInfo();
		info.setCellInfo(xor, yor, maxx, maxy, HRAP_CELL_SIZE);
		info.setGridTimes(times[0], times[1]);
		info.setParameterInfo("MM", 1);
		GridData grid = new GridData(data, info);
		grid.updateStatistics();
		return grid;
	}

	private static byte[] record(ByteBuffer buf) throws IOException
	{
		// Eight bytes is the least a record can take: the two length words around an empty body.
		if (buf.remaining() < 8)
		{
			throw new IOException("XMRG file ends early");
		}
		int length = buf.getInt();
		// The body plus the trailing length word must fit in the bytes that are left.
		if (length < 0 || length + 4 > buf.remaining())
		{
			throw new IOException("bad XMRG record length " + length);
		}
		byte[] b = new byte[length];
		buf.get(b);
		if (buf.getInt() != length)
		{
			throw new IOException("bad XMRG record end");
		}
		return b;
	}

	/** The UTC time in text, read strictly by the format. */
	static Date parse(String text, String format) throws IOException
	{
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Strict reading refuses values such as month 13 or 30 February instead of rolling them
		// over.
		f.setLenient(false);
		try
		{
			return f.parse(text);
		}
		catch (ParseException e)
		{
			throw new IOException("bad date " + text);
		}
	}
}
