/*
 * A cell editor whose editing component is a new decimal field for each instance.
 */
package hec.watershed.client;

import rma.awt.RMACellEditor;
import rma.awt.RMADecimalField;

/**
 * Cell editor of the station columns of the project tables.
 */
public class ProjectDoubleCellEditor extends RMACellEditor
{
	public ProjectDoubleCellEditor()
	{
		super(new RMADecimalField());
	}
}
