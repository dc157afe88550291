/*
 * Passes setEnabled down through the component tree, so disabling the panel greys out every
 * control inside it.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose setEnabled enables or disables all the controls inside it
 * (nested panels included).
 */
public class EnabledJPanel extends JPanel
{
	public EnabledJPanel()
	{
		super();
	}

	public EnabledJPanel(LayoutManager layout)
	{
		super(layout);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setChildrenEnabled(this, enabled);
	}

	private static void setChildrenEnabled(Container c, boolean enabled)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setEnabled(enabled);
			// The loop calls setEnabled on a nested EnabledJPanel, and that call already recurses,
			// so it is not walked a second time here.
			if (comps[i] instanceof Container && !(comps[i] instanceof EnabledJPanel))
				setChildrenEnabled((Container)comps[i], enabled);
		}
	}
}
