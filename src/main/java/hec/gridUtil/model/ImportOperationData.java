/*
 * Adds the input file list, which starts empty, and the header-date flag to the common operation
 * settings.
 */
package hec.gridUtil.model;

import java.util.Vector;

/**
 * Grid files to import: the files and, for XMRG files, whether the date is in the header (else in the name).
 */
public class ImportOperationData extends GridSetOperationData
{
	public Vector inputFiles = new Vector();
	public boolean dateInHeader;

	public ImportOperationData()
	{
	}
}
