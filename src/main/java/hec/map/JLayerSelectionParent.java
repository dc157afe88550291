/*
 * Lets a layer selection find its own node in its holder and report that node changed, so the
 * holder can redraw that entry.
 */
package hec.map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds the layer selections of a map (JLayerSelectorTreePanel) and is told when one changes.
 */
public interface JLayerSelectionParent {

	public JLayerSelectorTreePanel.JLayerSelectionNode getSelectionNodeFor(JLayerSelection selection);

	public void nodeChanged(DefaultMutableTreeNode node);
}
