/*
 * Marks itself non-opaque so Swing paints what lies beneath; it adds no drawing and no listeners.
 */
package hec.gfx2d;

import javax.swing.JComponent;

/**
 * The transparent glass pane of a plot window; it paints nothing and lets events through to the plot.
 */
public class GhostGlassPane extends JComponent
{
	public GhostGlassPane()
	{
		setOpaque(false);
	}
}
