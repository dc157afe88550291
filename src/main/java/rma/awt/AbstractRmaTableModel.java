/*
 * Base for Swing table models that keep their rows in their own structures.
 */
package rma.awt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;

/**
 * Base of table models that keep their rows in their own structures. Rows cannot be appended as
 * Vectors unless a subclass says how.
 */
public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	/**
	 * Throws on every call until a subclass overrides it with its own way of turning a Vector into
	 * a row.
	 */
	public void addRow(Vector row)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not take rows");
	}
}
