/*
 * Finds grid records in a record file, and writes and reads grid records on a byte stream. The
 * setters keep the search keys in fields that retrieveGriddedData reads: four pathname parts, an
 * optional D part, and start and end times. closeAndClear closes the file and returns those keys
 * to their initial values. writeRecord and readRecord are static and use the same field order; the
 * caller reads the grid type before calling readRecord.
 */
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.shortArrayContainer;
import hec.io.GridContainer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads a grid record of a record file by its A, B, C and F parts and its times, and holds the
 * stored form of grid records: the flat header, then the cell values compressed with zlib.
 */
public class GriddedData
{
	protected HecDataManager _dataManager = new HecDataManager();
	protected String[] _parts = {"", "", "", ""};
	protected String _dPart;
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	public GriddedData()
	{
	}

	/**
	 * @return 0, or -1 when the file cannot be opened (or does not exist and must)
	 */
	public int setDSSFileName(String fileName, boolean mustExist)
	{
		return _dataManager.setDSSFileName(fileName, mustExist);
	}

	public void setGriddedPathnameParts(String aPart, String bPart, String cPart, String fPart)
	{
		_parts = new String[] {aPart, bPart, cPart, fPart};
	}

	/**
	 * The grid read starts (D part) at start and ends (E part) at end; an undefined time
	 * matches any.
	 */
	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		_startTime.set(start);
		_endTime.set(end);
	}

	/**
	 * A D part to match as written, in place of the start time.
	 */
	public void setDPart(String dPart)
	{
		_dPart = dPart;
	}

	/**
	 * Reads the first grid record that matches the parts and times.
	 * @param getData false to read the header only
	 * @param status status[0] is set to 0, or -1 when no record matches
	 * @return the header, or null when no record matches
	 */
	public GridInfo retrieveGriddedData(boolean getData, GridData gridData, int[] status)
	{
		status[0] = -1;
		Vector<String> paths = new Vector<String>();
		_dataManager.searchDSSPaths("", paths);
		for (String path : paths)
		{
			DSSPathname p = new DSSPathname(path);
			// A path is kept only when all of these hold: its record type is in the 400s; its A,
			// B, C and F parts match ignoring case; its D part matches the explicit D part, or
			// else the start time; and its E part matches the end time.
			if (_dataManager.recordType(path) / 100 != 4 || !p.aPart().equalsIgnoreCase(_parts[0])
					|| !p.bPart().equalsIgnoreCase(_parts[1]) || !p.cPart().equalsIgnoreCase(_parts[2])
					|| !p.fPart().equalsIgnoreCase(_parts[3])
					|| (_dPart != null ? !_dPart.equalsIgnoreCase(p.dPart()) : !sameTime(_startTime, p.dPart()))
					|| !sameTime(_endTime, p.ePart()))
			{
				continue;
			}
			GridContainer gc = new GridContainer();
			// A matching record that fails to read (nonzero status) is skipped, and the search
			// goes on to the next path.
			if (_dataManager.read(path, gc) != 0)
			{
				continue;
			}
			GridData read = gc.getGridData();
			// With getData false, the caller's GridData gets the header and null data.
			gridData.set(getData ? read.getData() : null, read.getGridInfo());
			status[0] = 0;
			return read.getGridInfo();
		}
		return null;
	}

	private static boolean sameTime(HecTime time, String part)
	{
		HecTime t = new HecTime();
		// An undefined time matches any part. Otherwise the part must parse as a date and give the
		// same minute count, so "02JAN2000:0600" matches 2 January 2000 06:00 but not 06:01.
		return !time.isDefined() || (t.set(part) == 0 && t.value() == time.value());
	}

	public void closeAndClear()
	{
		_dataManager.close();
		// These are the same values as the field initializers, so the next search starts from
		// empty parts and undefined times.
		_parts = new String[] {"", "", "", ""};
		_dPart = null;
		_startTime.setUndefined();
		_endTime.setUndefined();
	}

	/**
	 * Writes a grid record: its type (400 plus the grid kind), the flat header and the
	 * compressed cell values.
	 */
	public static void writeRecord(GridData gridData, DataOutputStream out) throws IOException
	{
		int[] flat = gridData.getGridInfo().flatten();
		out.writeInt(gridData.getGridInfo().getGridType());
		// After the type come: the header word count, the header words, the cell count, the size
		// value that zcompress reports, the count of compressed shorts, and the shorts themselves.
		// readRecord reads them back in this order.
		out.writeInt(flat.length);
		for (int w : flat)
		{
			out.writeInt(w);
		}
		float[] data = gridData.getData();
		shortArrayContainer compressed = new shortArrayContainer();
		int[] size = new int[1];
		new DataCompression().zcompress(data, data.length, compressed, size);
		out.writeInt(data.length);
		out.writeInt(size[0]);
		out.writeInt(compressed.array.length);
		for (short s : compressed.array)
		{
			out.writeShort(s);
		}
	}

	/**
	 * Reads a grid record (after its type) into gridData.
	 */
	public static void readRecord(int type, DataInputStream in, GridData gridData) throws IOException
	{
		// Type 410 gives an HRAP header and 420 an Albers header. Every other type is read as a
		// plain GridInfo.
		GridInfo info = type == 410 ? new HrapInfo() : type == 420 ? new AlbersInfo() : new GridInfo();
		int[] flat = new int[in.readInt()];
		for (int i = 0; i < flat.length; i++)
		{
			flat[i] = in.readInt();
		}
		// A header shorter than 57 words, or with a size word below 228 bytes, stops the read.
		if (!info._flat.unflatten(flat))
		{
			throw new IOException("bad grid header");
		}
		float[] data = new float[in.readInt()];
		int size = in.readInt();
		short[] compressed = new short[in.readInt()];
		for (int i = 0; i < compressed.length; i++)
		{
			compressed[i] = in.readShort();
		}
		// The cell array was sized from the stored cell count before decompressing into it.
		new DataCompression().zuncompress(compressed, size, data, data.length);
		gridData.set(data, info);
	}
}
