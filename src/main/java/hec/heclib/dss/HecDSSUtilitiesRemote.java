/*
 * Serves record-file requests from one shared instance. open() maps a cleaned file name to a
 * cached HecDataManager, so later calls reuse the same open file until close() drops it. Grid
 * reads return [GridInfo, GridData] vectors. Grid writes stamp the window times onto the info
 * before storing. Catalog searches filter pathnames by part and by the D-part time. The methods
 * that use _files are synchronized on the instance and call one another, which works because Java
 * monitors are reentrant.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiProgress;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.GridContainer;
import hec.io.TimeSeriesContainer;
import hec.map.transform.AlbersCoordinateInfo;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransform;
import hec.map.transform.PolarStereographicCoordinateInfo;
import hec.server.RemoteWrapper;

import java.io.File;
import java.rmi.RemoteException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The record-file service (DSSManager) of this machine: it keeps the record files it was asked
 * for open, one HecDataManager each, and answers catalogs, grid reads and writes and time-series
 * writes on them.
 */
public class HecDSSUtilitiesRemote implements DSSManager
{
	private static HecDSSUtilitiesRemote _utilities;

	protected final Map<String, HecDataManager> _files = new HashMap<String, HecDataManager>();

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote()
	{
		// Every caller gets the same instance, and so the same cache of open files.
		if (_utilities == null)
		{
			_utilities = new HecDSSUtilitiesRemote();
		}
		return _utilities;
	}

	public DSSManager getRemoteDSSManager()
	{
		return this;
	}

	/** The open manager of a file, or null when the file cannot be opened (or does not exist and must). */
	protected synchronized HecDataManager open(String fileName, boolean mustExist)
	{
		// The key is the trimmed name with .dss added, so "a" and " a.dss" share one manager. Case
		// is kept, so "A.dss" is a separate key.
		String key = cleanDSSFileName(fileName);
		HecDataManager dm = _files.get(key);
		if (dm == null)
		{
			dm = new HecDataManager();
			// A failed open is not cached, so the next call tries again. Readers pass mustExist
			// true and writers pass false.
			if (dm.setDSSFileName(key, mustExist) != 0)
			{
				return null;
			}
			_files.put(key, dm);
		}
		return dm;
	}

	public synchronized Vector getGriddedData(DSSIdentifier dssId)
	{
		HecDataManager dm = open(dssId.getFileName(), true);
		GridContainer gc = new GridContainer();
		// A missing file or an unreadable record gives null, not an empty vector.
		if (dm == null || dm.read(dssId.getDSSPath(), gc) != 0)
		{
			return null;
		}
		Vector v = new Vector();
		// Callers depend on this order: the info at index 0 and the data at index 1.
		v.add(gc.getGridData().getGridInfo());
		v.add(gc.getGridData());
		return v;
	}

	public synchronized double[] getGriddedDataMinMax(Vector<DSSIdentifier> dssIds)
	{
		// Starts inverted, so the first counted grid sets both ends.
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < dssIds.size(); i++)
		{
			Vector v = getGriddedData(dssIds.get(i));
			if (v == null)
			{
				continue;
			}
			GridInfo info = (GridInfo) v.get(0);
			// A grid whose maximum is the undefined value -Float.MAX_VALUE is left out of the
			// range.
			if (info.getMaxValue() > -Float.MAX_VALUE)
			{
				min = Math.min(min, info.getMinValue());
				max = Math.max(max, info.getMaxValue());
			}
		}
		// When no grid counted, the range is [0, 0].
		if (min > max)
		{
			min = max = 0;
		}
		return new double[] {min, max};
	}

	public synchronized int storeGriddedData(DSSIdentifier dssId, GridInfo info, GridData data)
	{
		HecDataManager dm = open(dssId.getFileName(), false);
		if (dm == null)
		{
			return -1;
		}
		HecTime start = dssId.getStartTime();
		HecTime end = dssId.getEndTime();
		// Missing or undefined window times are stored as null grid times. This changes the
		// caller's info object itself.
		info.setGridTimes(start != null && start.isDefined() ? start.getJavaDate(0) : null,
			end != null && end.isDefined() ? end.getJavaDate(0) : null);
		// The statistics are recomputed before writing, so the stored min and max match the
		// values.
		GridData stored = new GridData(data.getData(), info);
		stored.updateStatistics();
		GridContainer gc = new GridContainer();
		gc.fullName = dssId.getDSSPath();
		gc.fileName = dssId.getFileName();
		gc.setGridData(stored);
		// Returns the manager's write status. convertHrapToShg counts 0 as success.
		return dm.write(gc);
	}

	public synchronized boolean[] convertHrapToShg(DSSIdentifier outId, Vector<DSSIdentifier> hrapIds, String site,
		RemoteWrapper ui)
	{
		// One flag per input, with at least one element even for an empty list. An entry stays
		// false when its grid cannot be read, converted or written.
		boolean[] done = new boolean[Math.max(1, hrapIds.size())];
		// Progress is reported only when the wrapper holds an RmiProgress. After a
		// RemoteException, reporting stops but the conversion goes on.
		RmiProgress progress = ui != null && ui.getRemote() instanceof RmiProgress ? (RmiProgress) ui.getRemote() : null;
		Vector<String> out = DSSPathname.parseDssPath(outId.getDSSPath());
		// An output pathname that does not split into six parts converts nothing.
		for (int i = 0; i < hrapIds.size() && out != null; i++)
		{
			DSSIdentifier id = hrapIds.get(i);
			Vector v = getGriddedData(id);
			Vector<String> in = DSSPathname.parseDssPath(id.getDSSPath());
			if (v == null || in == null)
			{
				continue;
			}
			GridInfo hrap = (GridInfo) v.get(0);
			GridData shg = hrapToShg(hrap, ((GridData) v.get(1)).getData());
			if (shg == null)
			{
				continue;
			}
			// Builds the SHG pathname. The A part is SHG. The B part is the site, or the output B
			// part when the site is empty. C and F come from the output, and D and E from each
			// input. For input /H/X/PRECIP/D1/E1/N/, output /A/BASIN/PRECIP/D/E/RUN/ and no site,
			// the result is /SHG/BASIN/PRECIP/D1/E1/RUN/.
			String path = "/SHG/" + (site != null && site.length() > 0 ? site : out.get(1)) + "/" + out.get(2) + "/"
					+ in.get(3) + "/" + in.get(4) + "/" + out.get(5) + "/";
			DSSIdentifier shgId = new DSSIdentifier(outId.getFileName(), path);
			// Carries the input's window, so storeGriddedData stamps the same times on the SHG
			// grid.
			shgId.setTimeWindow(id.getStartTime(), id.getEndTime());
			done[i] = storeGriddedData(shgId, shg.getGridInfo(), shg) == 0;
			try
			{
				if (progress != null)
				{
					progress.printMessage((done[i] ? "Converted " : "Cannot write ") + path);
				}
			}
			catch (RemoteException e)
			{
				progress = null;
			}
		}
		return done;
	}

	/**
	 * The HRAP grid on the SHG grid (2 km Albers cells) that covers it: each SHG cell takes the
	 * value of the HRAP cell its centre falls in.
	 */
	public static GridData hrapToShg(GridInfo hrap, float[] data)
	{
		CoordinateInfo hrapCi = PolarStereographicCoordinateInfo.getHRAPCoordinateInfo();
		CoordinateInfo shgCi = AlbersCoordinateInfo.getSHGCoordinateInfo();
		int nx = hrap.getNumberOfCellsX();
		int ny = hrap.getNumberOfCellsY();
		int llx = hrap.getLowerLeftCellX();
		int lly = hrap.getLowerLeftCellY();
		// The sample points are the cell corners along all four edges: 2 times (nx + 1) plus 2
		// times (ny + 1), which is 2(nx + ny) + 4. A 3 by 2 grid gives 8 + 6 = 14 points.
		int n = 2 * (nx + ny) + 4;
		double[] hx = new double[n];
		double[] hy = new double[n];
		int k = 0;
		for (int i = 0; i <= nx; i++)
		{
			hx[k] = llx + i;
			hy[k++] = lly;
			hx[k] = llx + i;
			hy[k++] = lly + ny;
		}
		for (int j = 0; j <= ny; j++)
		{
			hx[k] = llx;
			hy[k++] = lly + j;
			hx[k] = llx + nx;
			hy[k++] = lly + j;
		}
		double[] sx = new double[n];
		double[] sy = new double[n];
		// Only the boundary is projected, to size the output. A non-zero status from the transform
		// gives null.
		if (CoordinateTransform.transform(hx, hy, hrapCi, sx, sy, shgCi) != 0)
		{
			return null;
		}
		double cell = 2000;
		// The edges are snapped outward to whole 2000-unit cells, so a cell index is a coordinate
		// divided by 2000. For x from 3100 to 9100, west is floor(1.55) = 1 and cols is ceil(4.55)
		// - 1 = 4.
		int west = (int) Math.floor(RMAIO.arrayMin(sx) / cell);
		int south = (int) Math.floor(RMAIO.arrayMin(sy) / cell);
		int cols = (int) Math.ceil(RMAIO.arrayMax(sx) / cell) - west;
		int rows = (int) Math.ceil(RMAIO.arrayMax(sy) / cell) - south;
		double[] cx = new double[cols * rows];
		double[] cy = new double[cols * rows];
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < cols; c++)
			{
				// Cell centres, row-major from the south-west cell, in the same order the values
				// array is filled.
				cx[r * cols + c] = (west + c + 0.5) * cell;
				cy[r * cols + c] = (south + r + 0.5) * cell;
			}
		}
		double[] px = new double[cx.length];
		double[] py = new double[cx.length];
		// The HRAP boundary was built in cell units, so flooring a back-projected centre gives its
		// HRAP cell.
		if (CoordinateTransform.transform(cx, cy, shgCi, px, py, hrapCi) != 0)
		{
			return null;
		}
		float[] values = new float[cx.length];
		for (int i = 0; i < values.length; i++)
		{
			// Centres outside the HRAP grid get -Float.MAX_VALUE. Inside it, data is row-major
			// from the lower-left cell, so column 2, row 1 of a 5-wide grid reads data[7].
			int col = (int) Math.floor(px[i]) - llx;
			int row = (int) Math.floor(py[i]) - lly;
			values[i] = col < 0 || row < 0 || col >= nx || row >= ny ? -Float.MAX_VALUE : data[row * nx + col];
		}
		AlbersInfo info = new AlbersInfo();
		// The lower-left cell and the counts are in 2000-unit cells. Units and data type are taken
		// from the HRAP grid.
		info.setCellInfo(west, south, cols, rows, (float) cell);
		info.setParameterInfo(hrap.getDataUnits(), hrap.getDataType());
		GridData grid = new GridData(values, info);
		grid.updateStatistics();
		return grid;
	}

	public synchronized boolean exists(DSSIdentifier dssId)
	{
		HecDataManager dm = open(dssId.getFileName(), true);
		// A recordType of 0, or a file that cannot be opened, gives false.
		return dm != null && dm.recordType(dssId.getDSSPath()) != 0;
	}

	public synchronized Vector searchDSSPaths(DSSIdentifier dssId)
	{
		Vector<String> parts = DSSPathname.parseDssPath(dssId.getDSSPath());
		if (parts == null)
		{
			return searchDSSPaths(dssId, "");
		}
		String[] p = new String[6];
		for (int i = 0; i < 6; i++)
		{
			// Empty parts become wildcards, so /A//PRECIP//1HOUR// searches A, any B, PRECIP, any
			// D, 1HOUR and any F. A pathname that does not split into six parts searches with an
			// empty filter instead.
			p[i] = parts.get(i).length() == 0 ? "*" : parts.get(i);
		}
		return searchDSSPaths(dssId, p[0], p[1], p[2], p[3], p[4], p[5]);
	}

	public synchronized Vector searchDSSPaths(DSSIdentifier dssId, String filter)
	{
		Vector<String> found = new Vector<String>();
		HecDataManager dm = open(dssId.getFileName(), true);
		if (dm == null)
		{
			return found;
		}
		Vector<String> all = new Vector<String>();
		// The filter goes to the manager unchanged. The time window is applied afterwards, to each
		// D part.
		dm.searchDSSPaths(filter, all);
		for (int i = 0; i < all.size(); i++)
		{
			if (inTimeWindow(all.get(i), dssId.getStartTime(), dssId.getEndTime()))
			{
				found.add(all.get(i));
			}
		}
		return found;
	}

	public synchronized Vector searchDSSPaths(DSSIdentifier dssId, String aPart, String bPart, String cPart,
		String dPart, String ePart, String fPart)
	{
		String[] want = {aPart, bPart, cPart, dPart, ePart, fPart};
		// Matches parts against the whole catalog within the time window. A null or "*" part
		// matches anything. Other parts must equal the catalog part ignoring case, so PREC does
		// not match PRECIP.
		Vector all = searchDSSPaths(dssId, "");
		Vector found = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			Vector<String> parts = DSSPathname.parseDssPath(all.get(i).toString());
			boolean match = parts != null;
			for (int k = 0; match && k < 6; k++)
			{
				match = want[k] == null || "*".equals(want[k]) || want[k].equalsIgnoreCase(parts.get(k));
			}
			if (match)
			{
				found.add(all.get(i));
			}
		}
		return found;
	}

	/** A pathname is in the window when its D part (start) lies in it; no window takes all. */
	static boolean inTimeWindow(String pathname, HecTime start, HecTime end)
	{
		// Either end missing or undefined admits every pathname, and so does a D part that does
		// not parse. Both ends of the window are inclusive.
		if (start == null || end == null || !start.isDefined() || !end.isDefined())
		{
			return true;
		}
		Vector<String> parts = DSSPathname.parseDssPath(pathname);
		HecTime t = new HecTime();
		if (parts == null || t.set(parts.get(3)) != 0)
		{
			return true;
		}
		return t.greaterThanEqualTo(start) && t.lessThanEqualTo(end);
	}

	public synchronized String[] getPathnameList(DSSIdentifier dssId, boolean sorted)
	{
		HecDataManager dm = open(dssId.getFileName(), true);
		if (dm == null)
		{
			return null;
		}
		Vector<String> all = new Vector<String>();
		dm.searchDSSPaths("", all);
		String[] paths = all.toArray(new String[all.size()]);
		if (sorted)
		{
			// Sorts in plain string order of whole pathnames, not in time order of the D parts.
			Arrays.sort(paths);
		}
		return paths;
	}

	public synchronized HecTime[] getGridTimeRange(DSSIdentifier dssId)
	{
		HecTime first = new HecTime();
		HecTime last = new HecTime();
		Vector paths = searchDSSPaths(dssId);
		HecDataManager dm = open(dssId.getFileName(), true);
		for (int i = 0; i < paths.size(); i++)
		{
			String path = paths.get(i).toString();
			Vector<String> parts = DSSPathname.parseDssPath(path);
			// Only records with type codes from 400 to 499 take part.
			if (dm.recordType(path) / 100 != 4)
			{
				continue;
			}
			HecTime t = new HecTime();
			if (t.set(parts.get(3)) == 0 && (!first.isDefined() || t.lessThan(first)))
			{
				first.set(t);
			}
			// The end is the E part when present, otherwise the D part.
			String e = parts.get(4).length() > 0 ? parts.get(4) : parts.get(3);
			if (t.set(e) == 0 && (!last.isDefined() || t.greaterThan(last)))
			{
				last.set(t);
			}
		}
		// Both times stay as constructed when no record qualifies.
		return new HecTime[] {first, last};
	}

	public boolean doesDSSFileExist(String fileName)
	{
		return new File(cleanDSSFileName(fileName)).isFile();
	}

	/** The file name with the ".dss" extension it lacks. */
	public String cleanDSSFileName(String fileName)
	{
		// "Basin.DSS" is kept as it is, and "basin" becomes "basin.dss".
		String name = fileName.trim();
		return name.toLowerCase().endsWith(".dss") ? name : name + ".dss";
	}

	public synchronized int numberRecords(String fileName)
	{
		HecDataManager dm = open(fileName, true);
		return dm == null ? 0 : dm.numberRecords();
	}

	public synchronized int copyRecordsInto(String destFile, String sourceFile, Vector<String> pathnames)
	{
		HecDataManager src = open(sourceFile, true);
		HecDataManager dest = open(destFile, false);
		if (src == null || dest == null)
		{
			return -1;
		}
		// Calls the source manager with the destination manager and the cleaned destination name.
		// Returns -1 when either file cannot be opened.
		return src.copyRecordsFrom(dest, cleanDSSFileName(destFile), pathnames);
	}

	public synchronized boolean copyFile(String sourceFile, String destFile)
	{
		// Closing uses the cleaned name, but the copy uses the names as given, so both names must
		// already carry their extension.
		close(destFile);
		try
		{
			Files.copy(new File(sourceFile).toPath(), new File(destFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("copyFile: cannot copy " + sourceFile + " to " + destFile + ": " + e);
			return false;
		}
	}

	public synchronized void close(String fileName)
	{
		// Removing the manager before closing it means a later open starts a new manager.
		HecDataManager dm = _files.remove(cleanDSSFileName(fileName));
		if (dm != null)
		{
			dm.close();
		}
	}

	public synchronized int write(TimeSeriesContainer tsc)
	{
		// The target is the container's fileName, and that file need not exist yet.
		HecDataManager dm = open(tsc.fileName, false);
		return dm == null ? -1 : dm.write(tsc);
	}
}
