/*
 * Callback given the CheckBoxNode that was toggled.
 */
package rma.awt.event;

import rma.awt.tree.CheckBoxNode;

/**
 * Told when a check box tree node was toggled.
 */
public interface NodeSelectedListener
{
	public void nodeSelected(CheckBoxNode node);
}
