/*
 * Keeps one grid record, named by a record file and a pathname, and reads its data only when
 * needed. Each data getter goes through loaded(), which reads through the DSSManager from
 * getDSSFileManager() on first use. The GridData stays cached until setDssInfo or unload drops it.
 * Extent, size, resolution, min/max and point lookups are all derived from the cached GridInfo;
 * when the grid cannot be read they give 0, an unchanged rectangle or {-1, -1}. The file,
 * pathname, coordinate info and glyph record are persisted by readFile and writeFile. The grid
 * data, negative flag, map identifier and extent are transient and are rebuilt on demand.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.DSSIdentifier;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.PrecipColorContour;
import rma.util.RMAIO;
import rma.util.RGBColorContour;

/**
 * One grid record (a record file and a pathname) kept in the workspace, to be shown on the map
 * and used in the calculator.
 */
public class SingleGridManager extends Manager
		implements Serializable, AsciiSerializable, GridContainerManager
{
	/**
	 * The file name as given. load resolves a relative name against the workspace. An empty name
	 * means there is no grid, and load then does nothing.
	 */
	String _dssFile = "";
	String _dssPath = "";
	/**
	 * An XY coordinate system until setCoordinateInfo replaces it.
	 */
	CoordinateInfo _coordinateInfo = new XYCoordinateInfo();
	/**
	 * Built on the first getDataRecord call while it is null.
	 */
	GridGlyphDataRecord _glyphDataRec;

	/**
	 * Null means the grid has not been read or could not be read, so every getter tries the read
	 * again.
	 */
	private transient GridData _gridData;
	private transient boolean _isNegative = false;
	private transient MapIdentifier _mapId = null;
	/**
	 * One rectangle object that getExtent re-initialises in place. A caller that keeps the
	 * returned object therefore sees later changes to it.
	 */
	private transient WorldRect _extent = new WorldRect();

	public SingleGridManager()
	{
	}

	public void setDssInfo(String dssFile, String dssPath)
	{
		_dssFile = dssFile;
		_dssPath = dssPath;
		// Drops the cached grid so that the next getter reads the new record instead of the old
		// one.
		_gridData = null;
		setModified(true);
	}

	public String getDSSFilename()
	{
		return _dssFile;
	}

	public String getPathName()
	{
		return _dssPath;
	}

	public void setCoordinateInfo(CoordinateInfo ci)
	{
		_coordinateInfo = ci;
		setModified(true);
	}

	public CoordinateInfo getCoordinateInfo()
	{
		return _coordinateInfo;
	}

	public boolean isNegative()
	{
		return _isNegative;
	}

	public void setIsNegative(boolean b)
	{
		_isNegative = b;
	}

	/**
	 * Reads the grid from its record file; a grid that cannot be read leaves the manager without data.
	 */
	public void load()
	{
		DSSManager dssManager = getDSSFileManager();
		// With no service or no file name, _gridData is left as it is. After setDssInfo that is
		// null, so every getter reports no data.
		if (dssManager == null || _dssFile.length() == 0)
		{
			return;
		}
		String file = _dssFile;
		// Without a workspace, or when the name is already a full path, the name is used
		// unchanged.
		if (ClientApp.Workspace() != null && !RMAIO.isFullPath(file))
		{
			file = ClientApp.Workspace().makeAbsolutePath(file);
		}
		try
		{
			Vector v = dssManager.getGriddedData(new DSSIdentifier(file, _dssPath));
			// getGriddedData, as HecDSSUtilitiesRemote builds it, answers with the info at index 0
			// and the data at index 1. A null vector means the record could not be read, and
			// leaves no data.
			_gridData = v == null ? null : (GridData) v.get(1);
		}
		catch (RemoteException re)
		{
			// The error is only printed. The null cache makes hasData false, and the getters
			// return their empty values.
			printErrorMessage("Cannot read grid " + _dssPath + ": " + re);
			_gridData = null;
		}
	}

	public boolean hasData()
	{
		return _gridData != null;
	}

	public void unload()
	{
		_gridData = null;
	}

	/**
	 * While a grid stays unreadable, every call goes to the service again through load.
	 */
	private GridData loaded()
	{
		if (_gridData == null)
		{
			load();
		}
		return _gridData;
	}

	public GridData getGridData()
	{
		return loaded();
	}

	public GridInfo getGridInfo()
	{
		// loaded() runs first, so the read has happened before _gridData is used.
		return loaded() == null ? null : _gridData.getGridInfo();
	}

	public float[] getData()
	{
		return loaded() == null ? null : _gridData.getData();
	}

	public String getTimeStep()
	{
		// Returns the E part (index 4), e.g. 1HOUR for /A/B/C/D/1HOUR/F/. It is empty when the
		// pathname does not split into six parts.
		Vector parts = DSSPathname.parseDssPath(_dssPath);
		return parts == null ? "" : parts.get(4).toString();
	}

	/** The D part as both the first and the last time. */
	public HecTime[] getCatalogTimes()
	{
		HecTime t = new HecTime();
		Vector parts = DSSPathname.parseDssPath(_dssPath);
		if (parts != null)
		{
			// The D part is parsed into t. When the pathname does not split into six parts, t
			// stays as constructed.
			t.set(parts.get(3).toString());
		}
		// The end is a second HecTime object, so the two array entries are not the same object.
		return new HecTime[] {t, new HecTime(t)};
	}

	public WorldRect getExtent()
	{
		GridInfo info = getGridInfo();
		if (info != null)
		{
			// Cell indices times the cell size give world coordinates. A lower-left cell of (10,
			// 20) with 5 by 4 cells of size 2000 spans x from 20000 to 30000 and y from 40000 to
			// 48000.
			double cell = info.getCellSize();
			_extent.init(info.getLowerLeftCellX() * cell, info.getLowerLeftCellY() * cell,
					(info.getLowerLeftCellX() + info.getNumberOfCellsX()) * cell,
					(info.getLowerLeftCellY() + info.getNumberOfCellsY()) * cell);
		}
		// Without a grid, the rectangle keeps what the last successful call set, or its initial
		// value.
		return _extent;
	}

	/**
	 * Has no effect, because getExtent derives the rectangle from the grid info alone.
	 */
	public void setExtent(WorldRect extent)
	{
	}

	public MapIdentifier getMapIdentifier()
	{
		if (_mapId == null)
		{
			// Created from the manager's identifier on the first call, then reused on every later
			// call.
			_mapId = new MapIdentifier(getIdentifier());
			_mapId.setName("Single Grid");
			_mapId.setMapShown(true);
			_mapId.setIsManager(true);
		}
		return _mapId;
	}

	/**
	 * Has no effect, because getMapIdentifier keeps the identifier it built.
	 */
	public void setMapIdentifier(MapIdentifier id)
	{
	}

	public int getAreaWidth()
	{
		GridInfo info = getGridInfo();
		return info == null ? 0 : info.getNumberOfCellsX();
	}

	public int getAreaHeight()
	{
		GridInfo info = getGridInfo();
		return info == null ? 0 : info.getNumberOfCellsY();
	}

	public double getResolutionX()
	{
		GridInfo info = getGridInfo();
		return info == null ? 0 : info.getCellSize();
	}

	public double getResolutionY()
	{
		// Both resolutions come from the single cell size, so cells are treated as square.
		return getResolutionX();
	}

	public double getElevation(WorldPt pt)
	{
		// Looks up the cell under pt through GridSet.getValueAtPt, using this grid's info, data
		// and extent. Negative infinity, meaning no value, is passed on as the double negative
		// infinity.
		float f = GridSet.getValueAtPt(getGridInfo(), getData(), getExtent(), pt);
		return f == Float.NEGATIVE_INFINITY ? Double.NEGATIVE_INFINITY : f;
	}

	public int[] getRowColAtPt(WorldPt pt)
	{
		// Both an unreadable grid and a point outside the extent give {-1, -1}.
		int[] xy = {-1, -1};
		GridInfo info = getGridInfo();
		WorldRect rect = getExtent();
		if (info == null || !rect.contains(pt))
		{
			return xy;
		}
		// The results are absolute cell indices offset by the lower-left cell, not array
		// positions. With a lower-left x of 10, cell size 2000 and pt 4500 east of the west edge,
		// the column is 10 + 2 = 12.
		xy[0] = info.getLowerLeftCellX() + (int) ((pt.e - rect.w) / info.getCellSize());
		xy[1] = info.getLowerLeftCellY() + (int) ((pt.n - rect.s) / info.getCellSize());
		return xy;
	}

	public double getMaximumElevation()
	{
		GridInfo info = getGridInfo();
		// Returns 0 without a grid, which is also a possible real value, so use hasData to tell
		// the two apart.
		return info == null ? 0 : info.getMaxValue();
	}

	public double getMinimumElevation()
	{
		GridInfo info = getGridInfo();
		return info == null ? 0 : info.getMinValue();
	}

	/** The drawing record; a new one takes its colours from the C part, as a grid set's does. */
	public GridGlyphDataRecord getDataRecord()
	{
		if (_glyphDataRec == null)
		{
			_glyphDataRec = new GridGlyphDataRecord();
			// The colours are chosen from the C part. PRECIP or SWE get a precipitation contour, a
			// C part containing TEMP gets an RGB contour, and any other keeps the record's own
			// contour.
			Vector parts = DSSPathname.parseDssPath(_dssPath);
			String cpart = parts == null ? "" : parts.get(2).toString();
			if ("PRECIP".equals(cpart) || "SWE".equals(cpart))
			{
				_glyphDataRec.setColorContour(new PrecipColorContour());
			}
			else if (cpart.indexOf("TEMP") > -1)
			{
				_glyphDataRec.setColorContour(new RGBColorContour());
			}
			// The contour range is set once, when the record is made, and this loads the grid if
			// needed. Without a grid both ends are 0.
			_glyphDataRec.getColorContour().setMinValue(getMinimumElevation());
			_glyphDataRec.getColorContour().setMaxValue(getMaximumElevation());
		}
		return _glyphDataRec;
	}

	public void setDataRecord(GridGlyphDataRecord dataRec)
	{
		_glyphDataRec = dataRec;
		// dataRec must not be null, since it is marked modified straight away.
		_glyphDataRec.setModified(true);
	}

	public boolean readFile(Identifier id)
	{
		HecFile file = id.getFile();
		boolean success;
		try
		{
			BufferedReader input = file.getBufferedReader();
			// Reads the persisted fields back into this object. Only an IOException returns before
			// the modified flag is cleared, so a failed deserialization still leaves the manager
			// unmodified.
			success = new AsciiDeserializer(input).deserializeObject(this);
			input.close();
		}
		catch (IOException e)
		{
			printErrorMessage("Failed to open file " + id.getPath());
			return false;
		}
		setModified(false);
		if (!success)
		{
			printErrorMessage("Failed to correctly read file " + id.getPath());
		}
		return success;
	}

	public boolean writeFile(Identifier id)
	{
		if (getReadOnly())
		{
			return false;
		}
		// A read-only manager writes nothing and reports false. Otherwise Manager's writeFile runs
		// first, then this method writes a System Name line, a blank line and the serialized
		// fields.
		super.writeFile(id);
		HecFile file = id.getFile();
		try
		{
			BufferedWriter out = file.getBufferedWriter();
			out.write("System Name=" + getName());
			out.newLine();
			out.newLine();
			new AsciiSerializer(out).serializeObject(this);
			out.flush();
			out.close();
			file.save();
		}
		catch (IOException e)
		{
			// A failed write leaves the modified flag set, so the edits still count as unsaved.
			printMessage("Failed to open file " + id.getPath());
			return false;
		}
		setModified(false);
		return true;
	}

	public Object getFieldObject(Field fld)
	{
		try
		{
			// Reads the field by reflection. On IllegalAccessException the Manager version is
			// asked instead.
			return fld.get(this);
		}
		catch (IllegalAccessException ex)
		{
			return super.getFieldObject(fld);
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException ex)
		{
			// Both inaccessible fields and values of the wrong type fall back to Manager, which
			// decides the result.
			return super.setFieldObject(fld, fobj);
		}
		catch (IllegalArgumentException ex)
		{
			return super.setFieldObject(fld, fobj);
		}
	}
}
