/*
 * The read-only view a grid layer draws from: naming, times, coordinate info, raw data and grid
 * info, extent and cell sizes, and per-point lookups of elevation and row/column, plus the
 * elevation range.
 */
package hec.gridUtil.model;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.map.GridGlyphDataRecord;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

/**
 * What a grid layer draws from: a grid set at its current position, or a single grid.
 */
public interface GridContainerManager extends MapObjectInterface
{
	String getName();

	String getPathName();

	String getTimeStep();

	HecTime[] getCatalogTimes();

	CoordinateInfo getCoordinateInfo();

	GridGlyphDataRecord getDataRecord();

	GridData getGridData();

	GridInfo getGridInfo();

	float[] getData();

	WorldRect getExtent();

	int getAreaWidth();

	int getAreaHeight();

	double getResolutionX();

	double getResolutionY();

	double getElevation(WorldPt pt);

	int[] getRowColAtPt(WorldPt pt);

	double getMaximumElevation();

	double getMinimumElevation();
}
