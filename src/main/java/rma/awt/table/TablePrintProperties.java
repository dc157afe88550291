/*
 * Plain mutable settings read by printing code; fields are public and set directly, defaulting to
 * empty text with gridlines and header backgrounds on.
 */
package rma.awt.table;

/**
 * What a table printout shows: the text above and below the table (lines split on "\n"), and how
 * the cells and headings are drawn.
 */
public class TablePrintProperties
{
	public String header = "";
	public String footer = "";
	public boolean printGridlines = true;
	/** plain black on white: no header or cell backgrounds */
	public boolean asciiPrint = false;
	public boolean printHeaderBackground = true;

	public TablePrintProperties()
	{
	}
}
