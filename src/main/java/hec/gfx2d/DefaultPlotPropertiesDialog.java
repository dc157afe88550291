/*
 * Dialog started from an empty panel array. It then gets a title panel bound to
 * G2dTitle.DEFAULT_PROP and one tic panel per axis bound to Viewport.DEFAULT_TICS[0] and [1].
 * These are shared static defaults, not the settings of any one plot.
 */
package hec.gfx2d;

import java.awt.Frame;

import rma.awt.DefaultJPanel;

/**
 * The title and axis tic settings that new plots start from.
 */
public class DefaultPlotPropertiesDialog extends G2dPropertiesDlg
{
	public DefaultPlotPropertiesDialog(Frame owner, boolean modal)
	{
		super(owner, modal, "Default Plot Properties", new DefaultJPanel[0]);
		G2dTitlePropertiesPanel title = new G2dTitlePropertiesPanel();
		title.setData(G2dTitle.DEFAULT_PROP);
		addPanel(title);
		String[] axes = {"X", "Y"};
		for (int a = 0; a < 2; a++)
		{
			G2dAxisPropertiesPanel tics = new G2dAxisPropertiesPanel();
			tics.setData(Viewport.DEFAULT_TICS[a]);
			tics.setName(axes[a] + " Axis Tics");
			addPanel(tics);
		}
		pack();
	}
}
