/*
 * importFiles resolves a relative output path against the workspace, then reads each input file
 * with the reader for its type. This yields grids with matching start/end pairs, and HRAP grids
 * can be moved to SHG cells. store writes each grid under a pathname built from the parts and
 * times, and widens the overall first and last times. When a grid's span matches a known step,
 * store also records that interval. A failing file is logged and the rest continue.
 * fillOutputGridSet uses what the imports gathered, so it belongs after importFiles.
 */
package hec.gridUtil.model;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.FlatGrid;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HdpGrid;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.NetCdfGrids;
import hec.heclib.grid.XmrgGrid;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Imports grid files into a record file, one grid record each grid, as the import window set
 * out: NetCDF (0), HDP (1), XMRG (2) or ArcInfo ASCII (3) files, the output file and the A, B, C
 * and F parts; the D and E parts are the start and end of each grid.
 */
public class GridImport
{
	public static final int NETCDF = 0;
	public static final int HDP = 1;
	public static final int XMRG = 2;
	public static final int ASCII = 3;

	/**
	 * This array and STEP_NAMES run in parallel by index: 60 minutes pairs with HOUR_TS.
	 */
	private static final int[] STEP_MINUTES = {5, 10, 15, 20, 30, 60, 120, 180, 360, 720, 1440, 10080};
	private static final String[] STEP_NAMES = {GridSet.MINUTES_5_TS, GridSet.MINUTES_10_TS,
			GridSet.MINUTES_15_TS, GridSet.MINUTES_20_TS, GridSet.MINUTES_30_TS, GridSet.HOUR_TS,
			GridSet.TWO_HOUR_TS, GridSet.THREE_HOUR_TS, GridSet.SIX_HOUR_TS, GridSet.TWELVE_HOUR_TS,
			GridSet.DAY_TS, GridSet.WEEK_TS};

	private DSSManager _dssManager;
	private String _workspacePath;
	/**
	 * Errors accumulate across calls and are never cleared.
	 */
	private StringBuffer _errors = new StringBuffer();
	private HecTime _first = new HecTime();
	private HecTime _last = new HecTime();
	/**
	 * Stays "unknown" unless some stored grid's span matches a step.
	 */
	private String _interval = "unknown";

	public GridImport(DSSManager dssManager, String workspacePath)
	{
		_dssManager = dssManager;
		_workspacePath = workspacePath;
	}

	/** What went wrong, a line a file; empty when all went well. */
	public String getErrors()
	{
		return _errors.toString();
	}

	/**
	 * @return the number of grids stored
	 */
	public int importFiles(int type, ImportOperationData data)
	{
		if (!RMAIO.isFullPath(data.dssFile))
		{
			// data.dssFile itself is rewritten, so the pathnames and fillOutputGridSet see the
			// full path.
			data.dssFile = _workspacePath + "/" + data.dssFile;
		}
		int count = 0;
		for (int i = 0; i < data.inputFiles.size(); i++)
		{
			String file = data.inputFiles.get(i).toString();
			try
			{
				List<Date[]> times = new ArrayList<Date[]>();
				// read adds one time pair per grid in the same order, so times.get(j) belongs to
				// grids.get(j).
				Vector<GridData> grids = read(type, file, data, times);
				for (int j = 0; j < grids.size(); j++)
				{
					GridData grid = grids.get(j);
					// A grid read on HRAP cells goes on the SHG cells when the grid type asks for SHG.
					if (grid.getGridInfo() instanceof HrapInfo && "SHG".equalsIgnoreCase(data.pathNames[0]))
					{
						grid = HecDSSUtilitiesRemote.hrapToShg(grid.getGridInfo(), grid.getData());
						if (grid == null)
						{
							// Throwing skips the rest of this file's grids. Grids already stored
							// stay stored and stay counted.
							throw new IOException("cannot put the HRAP grid on SHG cells");
						}
					}
					if (store(grid, times.get(j), data))
					{
						count++;
					}
				}
			}
			catch (IOException e)
			{
				// One line per failing file, named by its file name only.
				_errors.append(RMAIO.getFileFromPath(file)).append(": ").append(e.getMessage()).append('\n');
			}
		}
		return count;
	}

	private Vector<GridData> read(int type, String file, ImportOperationData data, List<Date[]> times)
		throws IOException
	{
		Vector<GridData> grids = new Vector<GridData>();
		if (type == NETCDF)
		{
			// A single NetCDF file may yield many grids, and the reader fills their times.
			return NetCdfGrids.read(file, times);
		}
		if (type == XMRG)
		{
			Date[] t = new Date[2];
			grids.add(XmrgGrid.read(new File(file), data.dateInHeader, t));
			times.add(t);
			return grids;
		}
		if (type == ASCII)
		{
			FlatGrid flat = new FlatGrid();
			BufferedReader in = new BufferedReader(new FileReader(file));
			try
			{
				flat.fromArc(in);
			}
			finally
			{
				in.close();
			}
			String a = data.pathNames[0] == null ? "" : data.pathNames[0].toUpperCase();
			// A grid type part starting with HRAP gives HRAP cells. Anything else, including null,
			// gives Albers.
			GridInfo info = a.startsWith("HRAP") ? (GridInfo) new HrapInfo() : new AlbersInfo();
			grids.add(flat.toDssGrid(info));
			// ASCII grids carry no times, so every ASCII file gets the window's start and end.
			Date start = data.absStartTime == null ? null : data.absStartTime.getJavaDate(0);
			Date end = data.absEndTime != null && data.absEndTime.isDefined() ? data.absEndTime.getJavaDate(0) : null;
			times.add(new Date[] {start, end});
			return grids;
		}
		// Any other type number, not only HDP, ends up here.
		Date[] t = new Date[2];
		grids.add(HdpGrid.read(file, t));
		times.add(t);
		return grids;
	}

	private boolean store(GridData grid, Date[] period, ImportOperationData data)
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// A null time leaves the HecTime undefined, and null is then passed for that part of the
		// pathname.
		if (period[0] != null)
		{
			start.set(period[0], 0);
		}
		if (period[1] != null)
		{
			end.set(period[1], 0);
		}
		GridInfo info = grid.getGridInfo();
		// Units and data type are replaced only when units are given.
		if (data.units != null && data.units.length() > 0)
		{
			info.setParameterInfo(data.units, data.dataType);
		}
		DSSIdentifier id = new DSSIdentifier(data.dssFile,
				GridMath.getPathname(data, start.isDefined() ? start : null, end.isDefined() ? end : null));
		id.setTimeWindow(start, end);
		try
		{
			// Any non-zero status counts as a failure, and the grid is not counted.
			if (_dssManager.storeGriddedData(id, info, grid) != 0)
			{
				_errors.append("Cannot store ").append(id.getDSSPath()).append('\n');
				return false;
			}
		}
		catch (RemoteException e)
		{
			_errors.append("Cannot store ").append(id.getDSSPath()).append(": ").append(e).append('\n');
			return false;
		}
		// The first stored grid sets both bounds. Later grids only widen them.
		if (!_first.isDefined() || start.lessThan(_first))
		{
			_first.set(start);
		}
		if (!_last.isDefined() || end.greaterThan(_last))
		{
			_last.set(end);
		}
		if (end.isDefined() && start.isDefined())
		{
			// Example: a start of 12:00 and an end of 13:00 gives 60 minutes, which maps to
			// HOUR_TS. The last matching grid decides the interval.
			long minutes = (end.getTimeInMillis() - start.getTimeInMillis()) / 60000L;
			for (int i = 0; i < STEP_MINUTES.length; i++)
			{
				if (STEP_MINUTES[i] == minutes)
				{
					_interval = STEP_NAMES[i];
				}
			}
		}
		return true;
	}

	/** Points an output grid set at the grids imported: the record file, the parts and their times. */
	public void fillOutputGridSet(ImportOperationData data, GridDataManager output)
	{
		Vector files = new Vector();
		files.add(data.dssFile);
		// The output set points at the single record file, with the overall first and last times
		// and the interval found.
		output.setMapInfo(files, GridSet.getPathnameFromParts(data.pathNames), _first, _last, _interval);
	}
}
