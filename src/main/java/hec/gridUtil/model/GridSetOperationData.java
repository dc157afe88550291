/*
 * Holds the settings one grid-set operation runs with, as public fields that a dialog fills in and
 * the operation reads. Subclasses add the fields for their own kind of operation.
 */
package hec.gridUtil.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * What a grid-set operation is asked to do, filled by its dialog: the time window, the output
 * record file, pathname parts (A, B, C, F), units and data type, and the output grid set.
 */
public class GridSetOperationData implements Serializable
{
	public HecTime absStartTime;
	public HecTime absEndTime;
	public String relStartTime;
	/**
	 * This flag starts true. The other flags start false and the object fields start null, except
	 * pathNames, which starts as four null slots.
	 */
	public boolean isAbsoluteTime = true;
	public String dssFile;
	public boolean createOutputGridSet;
	public String outputGridSet;
	/** A, B, C and F parts of the output pathnames */
	public String[] pathNames = new String[4];
	public String units;
	/** index of the data type (PER-AVER, PER-CUM, INST-VAL, INST-CUM, FREQ) */
	public int dataType;
	/** dssFile is a directory of monthly files */
	public boolean useCWMSFilename;

	public GridSetOperationData()
	{
	}
}
