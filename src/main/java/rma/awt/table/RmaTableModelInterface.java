/*
 * Table model contract that adds appending a row given as a Vector of cell values.
 */
package rma.awt.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * A table model that rows can be appended to, one Vector of cell values a row.
 */
public interface RmaTableModelInterface extends TableModel
{
	public void addRow(Vector row);
}
