/*
 * Keeps each record file as a sorted in-memory map of pathname to stored bytes. Every manager that
 * opened the same canonical path shares that map through a static table, and a user count decides
 * when the map leaves the table. Lookups first refresh the map when the file's modification time
 * or length has changed. Writes encode a container into bytes, put them in the map and rewrite the
 * whole file through a temporary file. setDSSFileName must succeed before any record call; until
 * then those calls give 0, null, empty or -1.
 */
package hec.heclib.dss;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Access to a record file (*.dss): records named by a pathname "/A/B/C/D/E/F/", each holding a
 * time series (regular or irregular), a paired-data curve set, a text or a grid.
 * <p>
 * The file holds, after a marker word, the number of records and then for each record its
 * pathname and its stored bytes. The stored bytes start with the record type code and hold only
 * the data, so identical data gives identical bytes. The whole file is read when opened and
 * written again after each change; managers of the same file in one program share its records.
 */
public class HecDataManager extends HecDSSFileAccess
{
	/**
	 * These type codes are stored as the first int of a record, and read divides them by 100 to
	 * pick the family, so 105 and 115 both count as time series.
	 */
	public static final int REGULAR_TIME_SERIES = 105;
	public static final int IRREGULAR_TIME_SERIES = 115;
	public static final int PAIRED_DATA = 205;
	public static final int TEXT = 300;
	/** Grid records take 400 plus the grid kind: 410 HRAP, 420 Albers. */
	public static final int GRID = 400;

	/**
	 * The first int of every record file; load rejects a file that starts with anything else.
	 */
	private static final int FILE_MARKER = 0x48454352;
	/**
	 * Open files keyed by canonical path. Every change to this table happens inside synchronized
	 * (_openFiles), and an entry stays while its user count is above zero.
	 */
	private static final HashMap<String, RecordFile> _openFiles = new HashMap<String, RecordFile>();

	protected String _dssFileName;
	protected RecordFile _file;
	/**
	 * The time window applies only to time series reads; a side left undefined puts no limit on
	 * that side.
	 */
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	/** The records of one file, shared by the managers that have it open. */
	protected static class RecordFile
	{
		File _path;
		/**
		 * A TreeMap keeps pathnames in string order, which fixes both the order in which save
		 * writes the records and the order in which searchDSSPaths reports them.
		 */
		TreeMap<String, byte[]> _records = new TreeMap<String, byte[]>();
		int _users;
		/**
		 * The modification time and length of the file as last loaded or saved here; refresh
		 * compares them with the file on disk.
		 */
		long _modified, _length;

		/** Reads the file again when another program has written it since it was read or written here. */
		void refresh() throws IOException
		{
			// Any difference means another writer changed the file. The map is replaced rather
			// than merged, so records deleted there also vanish here.
			if (_path.lastModified() != _modified || _path.length() != _length)
			{
				TreeMap<String, byte[]> old = _records;
				_records = new TreeMap<String, byte[]>();
				try
				{
					load();
				}
				catch (IOException e)
				{
					// A failed read puts back the earlier map, so callers keep the last good
					// records instead of a partial set.
					_records = old;
					throw e;
				}
			}
		}

		void load() throws IOException
		{
			try (DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(new FileInputStream(_path))))
			{
				if (in.readInt() != FILE_MARKER)
				{
					throw new IOException(_path + " is not a record file");
				}
				// Each record is stored as a writeUTF pathname, its byte length and its bytes. A
				// short or cut file ends in an EOFException from readInt or readFully.
				for (int n = in.readInt(); n > 0; n--)
				{
					String path = in.readUTF();
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					_records.put(path, b);
				}
			}
			// Taken after the stream has closed, so that refresh does not mistake this read for a
			// change.
			_modified = _path.lastModified();
			_length = _path.length();
		}

		void save() throws IOException
		{
			// The data goes to a sibling .tmp file first. A failure while writing leaves the real
			// file untouched, and only a finished file replaces it.
			File tmp = new File(_path.getPath() + ".tmp");
			try (DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(tmp))))
			{
				out.writeInt(FILE_MARKER);
				out.writeInt(_records.size());
				for (String path : _records.keySet())
				{
					byte[] b = _records.get(path);
					out.writeUTF(path);
					out.writeInt(b.length);
					out.write(b);
				}
			}
			Files.move(tmp.toPath(), _path.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Recorded after the move, so this program's own save does not trigger a reload.
			_modified = _path.lastModified();
			_length = _path.length();
		}
	}

	public HecDataManager()
	{
	}

	/**
	 * Opens the record file, creating it when it does not exist.
	 * @return 0, or -1 when it cannot be opened
	 */
	public int setDSSFileName(String fileName)
	{
		return setDSSFileName(fileName, false);
	}

	/**
	 * Opens the record file; when mustExist is false a missing file is created. An empty file (a
	 * temporary file just made) is started as a new record file.
	 * @return 0, or -1 when the file does not exist (and must) or cannot be read or made
	 */
	public int setDSSFileName(String fileName, boolean mustExist)
	{
		// Releases any file held before, so if opening fails below, this manager is left with no
		// file open.
		close();
		File f = new File(fileName);
		if (mustExist && !f.isFile())
		{
			return -1;
		}
		synchronized (_openFiles)
		{
			try
			{
				// Using the canonical path as the key lets different spellings of one file share a
				// single RecordFile.
				String key = f.getCanonicalPath();
				RecordFile rf = _openFiles.get(key);
				if (rf == null)
				{
					rf = new RecordFile();
					rf._path = f;
					// A missing or zero-length file gets a fresh record file written (marker and a
					// count of 0). A non-empty file must start with the marker.
					if (f.isFile() && f.length() > 0)
					{
						rf.load();
					}
					else
					{
						rf.save();
					}
					// The entry is added only after load or save succeeded, so a file that failed
					// to open never stays in the table.
					_openFiles.put(key, rf);
				}
				else
				{
					// A file that is already open is brought up to date instead of being read
					// again from scratch.
					rf.refresh();
				}
				rf._users++;
				_file = rf;
				_dssFileName = fileName;
				return 0;
			}
			catch (IOException e)
			{
				System.out.println("Cannot open record file " + fileName + ": " + e);
				return -1;
			}
		}
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	public boolean fileOpened()
	{
		return _file != null;
	}

	public boolean doesDSSFileExist(String fileName)
	{
		// Only checks for a regular file; it neither opens the file nor looks for the marker.
		return fileName != null && new File(fileName).isFile();
	}

	public void close()
	{
		if (_file == null)
		{
			return;
		}
		synchronized (_openFiles)
		{
			// The last user removes the entry, so the next open reads the file from disk again.
			if (--_file._users == 0)
			{
				_openFiles.values().remove(_file);
			}
		}
		_file = null;
	}

	public int numberRecords()
	{
		if (_file == null)
		{
			return 0;
		}
		// Refreshed first so that the count includes records written by another program.
		refresh();
		return _file._records.size();
	}

	/**
	 * Sets the time window from text holding a start and an end, each a date with or without a
	 * time of day ("01JAN2000 0100 02JAN2000 2400", "01JAN2000 02JAN2000"). An end date without
	 * a time ends at 2400 of that day.
	 * @return 0, or -1 when the text is not two dates
	 */
	public int setTimeWindow(String timeWindow)
	{
		// Splits on runs of spaces and commas. Each date token must be accepted by HecTime.set
		// (returning 0) and may be followed by a time token of one or two digits, an optional
		// colon and two digits, such as 0100 or 1:00.
		String[] tokens = timeWindow.trim().split("[\\s,]+");
		HecTime[] times = {new HecTime(), new HecTime()};
		int t = 0;
		for (int i = 0; i < tokens.length; i++)
		{
			if (t < 2 && times[t].set(tokens[i]) == 0)
			{
				if (i + 1 < tokens.length && tokens[i + 1].matches("\\d{1,2}:?\\d{2}"))
				{
					times[t].setTime(tokens[++i]);
				}
				else if (t == 1 && !times[t].isTimeDefined())
				{
					// Example: "01JAN2000 0100 02JAN2000" gives a start of 01JAN2000 0100 and,
					// since no time follows the second date, an end of 02JAN2000 2400, covering
					// that whole day.
					times[t].setTime("2400");
				}
				t++;
			}
			else
			{
				// Any token that is not a date where one is expected, a third date included,
				// rejects the whole text. The window changes only after both dates have parsed.
				return -1;
			}
		}
		if (t < 2)
		{
			return -1;
		}
		setTimeWindow(times[0], times[1]);
		return 0;
	}

	/**
	 * Limits the time series read to [start, end]; an undefined time leaves that side open.
	 */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime.set(start);
		_endTime.set(end);
	}

	public HecTime startTime()
	{
		return _startTime;
	}

	public HecTime endTime()
	{
		return _endTime;
	}

	/**
	 * The type code of a record: 100-199 time series, 200-299 paired data, 300 text, 400-499
	 * grid; 0 when there is no such record.
	 */
	public int recordType(String pathname)
	{
		byte[] b = record(pathname);
		// Rebuilds the big-endian int that write put first with writeInt. For example, bytes
		// 0,0,0,105 give 105, a regular time series.
		return b == null ? 0 : ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	protected byte[] record(String pathname)
	{
		if (_file == null || pathname == null)
		{
			return null;
		}
		// Refreshed before the lookup so that data written by another program is seen.
		refresh();
		return _file._records.get(pathname);
	}

	/** Brings the records up to date with the file, which another program may have written. */
	protected void refresh()
	{
		try
		{
			_file.refresh();
		}
		catch (IOException e)
		{
			// A failed reread is only reported; lookups go on with the records kept from before.
			System.out.println("Cannot read record file " + _dssFileName + ": " + e);
		}
	}

	/**
	 * Adds to the list the pathnames (in sorted order) that match a filter and returns their
	 * number. The filter is "" for all, a pathname whose parts may hold "*" wildcards
	 * ("/*&#47;LOC/FLOW/*&#47;*&#47;*&#47;"), or parts named by letter ("B=LOC C=FLOW"), those
	 * not named matching anything. Matching ignores case.
	 */
	public int searchDSSPaths(String filter, Vector pathnames)
	{
		if (_file == null)
		{
			return 0;
		}
		refresh();
		Pattern[] parts = filterParts(filter);
		int count = 0;
		for (String path : _file._records.keySet())
		{
			if (matches(parts, path))
			{
				pathnames.add(path);
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns one pattern per part, A to F, with null where the filter sets no limit. An empty
	 * filter therefore gives six nulls and matches every pathname.
	 */
	static Pattern[] filterParts(String filter)
	{
		Pattern[] parts = new Pattern[6];
		if (filter == null || filter.trim().length() == 0)
		{
			return parts;
		}
		// A filter that parses as a full pathname is taken part by part. Otherwise each letter is
		// searched for as LETTER=value, ignoring case, at the start or after a space.
		Vector<String> v = DSSPathname.parseDssPath(filter.trim());
		for (int k = 0; k < 6; k++)
		{
			String p = null;
			if (v != null)
			{
				p = v.get(k);
			}
			else
			{
				java.util.regex.Matcher m = Pattern.compile("(?i)(?:^|\\s)" + (char) ('A' + k) + "=(\\S*)").matcher(filter);
				if (m.find())
				{
					p = m.group(1);
				}
			}
			if (p != null)
			{
				// Quoting the text and turning each * into \E.*\Q makes * the only wildcard. For
				// example, LOC* becomes \QLOC\E.*\Q\E, which matches LOC1 but not XLOC. An empty
				// value such as B= matches only an empty part.
				parts[k] = Pattern.compile(Pattern.quote(p).replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE);
			}
		}
		return parts;
	}

	static boolean matches(Pattern[] parts, String pathname)
	{
		// A stored pathname that does not parse as six parts fails any filter that sets a limit,
		// but passes a filter that sets none.
		Vector<String> v = DSSPathname.parseDssPath(pathname);
		for (int k = 0; k < 6; k++)
		{
			if (parts[k] != null && (v == null || !parts[k].matcher(v.get(k)).matches()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The stored form of a record, two bytes a short (an odd last byte padded with zero); empty
	 * when there is no such record.
	 */
	public short[] readRawShorts(String pathname)
	{
		byte[] b = record(pathname);
		if (b == null)
		{
			return new short[0];
		}
		// Bytes are packed high byte first. For example, 01 02 03 gives the shorts 0x0102 and
		// 0x0300, with the missing low byte left as zero.
		short[] s = new short[(b.length + 1) / 2];
		for (int i = 0; i < b.length; i++)
		{
			s[i / 2] |= (short) ((b[i] & 0xff) << (i % 2 == 0 ? 8 : 0));
		}
		return s;
	}

	/**
	 * Copies records of this file into another manager's file, opening that file (destName)
	 * when it is not open. The progress counters follow the copy.
	 * @return the number of records copied, or -1 when the other file cannot be opened or written
	 */
	public int copyRecordsFrom(HecDataManager dest, String destName, Vector pathnames)
	{
		// dest is opened only when it has no file; an already open dest is used as it is and
		// destName is ignored.
		if (_file == null || (!dest.fileOpened() && dest.setDSSFileName(destName) != 0))
		{
			return -1;
		}
		clearStatus();
		_statusTotal = pathnames.size();
		int count = 0;
		// dest is refreshed once before the loop, so records written there by others are kept in
		// the single save at the end.
		dest.refresh();
		for (Object path : pathnames)
		{
			// Each pathname is looked up in this file. A missing one counts as an error and the
			// copy goes on.
			byte[] b = record(path.toString());
			if (b == null)
			{
				_statusErrors++;
			}
			else
			{
				// Stores the same bytes under the same pathname, replacing any dest record of that
				// name.
				dest._file._records.put(path.toString(), b);
				count++;
			}
			_statusCurrent++;
		}
		// Returns -1 when the final save fails, even though records were put in dest's map.
		return dest.save() == 0 ? count : -1;
	}

	/**
	 * Deletes records; the progress counters follow the deletes.
	 * @return the number of records deleted, or -1 when the file cannot be written
	 */
	public int delete(Vector pathnames)
	{
		if (_file == null)
		{
			return -1;
		}
		clearStatus();
		_statusTotal = pathnames.size();
		int count = 0;
		refresh();
		for (Object path : pathnames)
		{
			// Names that are not present count as errors. The file is saved even when nothing was
			// removed.
			if (_file._records.remove(path.toString()) != null)
			{
				count++;
			}
			else
			{
				_statusErrors++;
			}
			_statusCurrent++;
		}
		return save() == 0 ? count : -1;
	}

	/**
	 * Writes the whole shared file; an IOException is printed and reported as -1.
	 */
	protected int save()
	{
		try
		{
			_file.save();
			return 0;
		}
		catch (IOException e)
		{
			System.out.println("Cannot write record file " + _dssFileName + ": " + e);
			return -1;
		}
	}

	/**
	 * Stores a container under its pathname (fullName), replacing a record of that name.
	 * @return 0, or -1 when no file is open, the pathname is not one of six parts or the file cannot
	 * be written, -2 for an unknown container
	 */
	public int write(DataContainer container)
	{
		// These checks run before any encoding, so a bad pathname or a closed file leaves the file
		// unchanged.
		if (_file == null || DSSPathname.parseDssPath(container.fullName) == null)
		{
			return -1;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			if (container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) container;
				// An interval above zero marks a regular series; zero or below is stored as
				// irregular.
				out.writeInt(tsc.interval > 0 ? REGULAR_TIME_SERIES : IRREGULAR_TIME_SERIES);
				// A null timeZoneID is stored as an empty string, and read turns an empty one back
				// into null.
				writeStrings(out, tsc.units, tsc.type, tsc.timeZoneID);
				out.writeInt(tsc.timeZoneRawOffset);
				out.writeInt(tsc.interval);
				out.writeInt(tsc.numberValues);
				// A flag says whether a quality int follows every value, so read knows the
				// record's layout.
				out.writeBoolean(tsc.quality != null);
				for (int i = 0; i < tsc.numberValues; i++)
				{
					out.writeInt(tsc.times[i]);
					out.writeDouble(tsc.values[i]);
					if (tsc.quality != null)
					{
						out.writeInt(tsc.quality[i]);
					}
				}
			}
			else if (container instanceof PairedDataContainer)
			{
				PairedDataContainer pdc = (PairedDataContainer) container;
				out.writeInt(PAIRED_DATA);
				writeStrings(out, pdc.xunits, pdc.yunits, pdc.xtype, pdc.ytype);
				writeDoubles(out, pdc.xOrdinates);
				out.writeInt(pdc.yOrdinates.length);
				for (int i = 0; i < pdc.yOrdinates.length; i++)
				{
					writeDoubles(out, pdc.yOrdinates[i]);
				}
				// -1 stands for no labels, so read gives back null rather than an empty array.
				out.writeInt(pdc.labels == null ? -1 : pdc.labels.length);
				writeStrings(out, pdc.labels == null ? new String[0] : pdc.labels);
			}
			else if (container instanceof TextContainer)
			{
				out.writeInt(TEXT);
				writeStrings(out, ((TextContainer) container).text);
			}
			else if (container instanceof GridContainer)
			{
				GriddedData.writeRecord(((GridContainer) container).getGridData(), out);
			}
			else
			{
				// -2 is returned before anything reaches the file.
				return -2;
			}
			out.flush();
		}
		catch (IOException e)
		{
			return -1;
		}
		// Refreshed just before the put, so a record another program added since the last read is
		// kept when the whole file is saved.
		refresh();
		_file._records.put(container.fullName, bytes.toByteArray());
		return save();
	}

	/**
	 * Reads a record into a container of its kind; a time series keeps only the values inside
	 * the time window.
	 * @return 0, -1 when there is no such record, -2 when the container does not fit the record
	 */
	public int read(String pathname, DataContainer container)
	{
		byte[] b = record(pathname);
		if (b == null)
		{
			return -1;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		try
		{
			int type = in.readInt();
			// type / 100 picks the family, so 105 and 115 both read as time series and 410 and 420
			// as grids. A container of another kind gets -2 and is left untouched.
			if (type / 100 == 1 && container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) container;
				tsc.units = readString(in);
				tsc.type = readString(in);
				tsc.timeZoneID = readString(in);
				if (tsc.timeZoneID.length() == 0)
				{
					tsc.timeZoneID = null;
				}
				tsc.timeZoneRawOffset = in.readInt();
				tsc.interval = in.readInt();
				int n = in.readInt();
				int[] times = new int[n];
				double[] values = new double[n];
				int[] quality = in.readBoolean() ? new int[n] : null;
				int m = 0;
				// An undefined window side (UNDEFINED_TIME) puts no limit on that side.
				int start = _startTime.value();
				int end = _endTime.value();
				for (int i = 0; i < n; i++)
				{
					// Each value is written at slot m and kept only when m advances, so the next
					// value overwrites a rejected one. With times 10, 20, 30 and a window of 15 to
					// 25, only 20 survives and m = 1.
					times[m] = in.readInt();
					values[m] = in.readDouble();
					if (quality != null)
					{
						quality[m] = in.readInt();
					}
					if ((start == HecTime.UNDEFINED_TIME || times[m] >= start)
						&& (end == HecTime.UNDEFINED_TIME || times[m] <= end))
					{
						m++;
					}
				}
				// The arrays are trimmed to the m values kept.
				tsc.set(java.util.Arrays.copyOf(values, m), java.util.Arrays.copyOf(times, m));
				tsc.quality = quality == null ? null : java.util.Arrays.copyOf(quality, m);
			}
			else if (type / 100 == 2 && container instanceof PairedDataContainer)
			{
				PairedDataContainer pdc = (PairedDataContainer) container;
				pdc.xunits = readString(in);
				pdc.yunits = readString(in);
				pdc.xtype = readString(in);
				pdc.ytype = readString(in);
				double[] x = readDoubles(in);
				double[][] y = new double[in.readInt()][];
				for (int i = 0; i < y.length; i++)
				{
					y[i] = readDoubles(in);
				}
				int nLabels = in.readInt();
				pdc.labels = nLabels < 0 ? null : new String[nLabels];
				for (int i = 0; i < nLabels; i++)
				{
					pdc.labels[i] = readString(in);
				}
				pdc.set(x, y);
			}
			else if (type == TEXT && container instanceof TextContainer)
			{
				((TextContainer) container).text = readString(in);
			}
			else if (type / 100 == 4 && container instanceof GridContainer)
			{
				GridData gridData = new GridData();
				GriddedData.readRecord(type, in, gridData);
				((GridContainer) container).setGridData(gridData);
			}
			else
			{
				return -2;
			}
		}
		catch (IOException e)
		{
			// A record cut short ends in an EOFException and -1; by then the container may hold
			// part of the record.
			return -1;
		}
		// Set only on success, so a failed read leaves fullName and fileName as they were.
		container.fullName = pathname;
		container.fileName = _dssFileName;
		return 0;
	}

	static void writeStrings(DataOutputStream out, String... strings) throws IOException
	{
		for (String s : strings)
		{
			// Each string is stored as an int byte count followed by its UTF-8 bytes rather than
			// through writeUTF, so there is no 65535-byte limit. A null is stored as empty and
			// reads back as an empty string.
			byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
			out.writeInt(b.length);
			out.write(b);
		}
	}

	static String readString(DataInputStream in) throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	static void writeDoubles(DataOutputStream out, double[] values) throws IOException
	{
		// The count comes first so readDoubles knows how many values follow; an empty array stores
		// only 0.
		out.writeInt(values.length);
		for (double v : values)
		{
			out.writeDouble(v);
		}
	}

	static double[] readDoubles(DataInputStream in) throws IOException
	{
		double[] values = new double[in.readInt()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = in.readDouble();
		}
		return values;
	}
}
