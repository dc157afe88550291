/*
 * Contract for header UIs that receive TablePrintProperties before painting a printout.
 */
package rma.awt.table;

/**
 * A header UI that paints for printing and takes the print properties to use.
 */
public interface PrintUI
{
	public void setProperties(TablePrintProperties p);
}
