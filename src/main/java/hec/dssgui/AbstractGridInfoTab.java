/*
 * Base panel for one tab of the grid information window. A subclass hands its layout to this
 * constructor, draws a record's grid in fillPanel, names the tab and prints on request.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of the grid information window. GridInfoFrame makes each registered tab class with its
 * no-argument constructor and fills every tab with the grid shown.
 */
@SuppressWarnings("serial")
public abstract class AbstractGridInfoTab extends JPanel
{
	/**
	 * A subclass still needs its own no-argument constructor that calls this one, since the frame
	 * builds tabs without arguments.
	 */
	public AbstractGridInfoTab(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Shows the grid of a record.
	 */
	public abstract void fillPanel(String pathname, GridData gridData);

	/**
	 * The name on the tab.
	 */
	public abstract String getTabname();

	/**
	 * Prints the tab's contents.
	 * @return true when printing was started
	 */
	public abstract boolean print();
}
