/*
 * Contract for one editor tab. AbstractGIFrame calls getTabname when adding the tab and fillPanel
 * for every new grid. Before writing, it calls savePanel on each tab in order and stops at the
 * first false.
 */
package hec.gageInterp;

import hec.lang.NamedType;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of the gage interpolation editor: fillPanel shows a grid, savePanel stores the edits
 * back into it.
 */
public abstract class GageInterpPanel extends JPanel
{
	public GageInterpPanel(LayoutManager lm)
	{
		super(lm);
	}

	/**
	 * @return the name shown on the panel's tab
	 */
	public abstract String getTabname();

	public abstract void fillPanel(NamedType dobj);

	/**
	 * @return false when the panel could not be saved
	 */
	public abstract boolean savePanel(NamedType dobj);
}
