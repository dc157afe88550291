/*
 * Passes all eleven values straight to the full GridBagConstraints constructor, so one expression
 * builds a component's constraints.
 */
package rma.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints with every value given at once.
 */
public class RmaGridBagConstraints extends GridBagConstraints
{
	public RmaGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
		double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
