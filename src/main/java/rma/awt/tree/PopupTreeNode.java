/*
 * Tree node that supplies its own context menu, which the tree mouse listeners show on a
 * right-click.
 */
package rma.awt.tree;

import javax.swing.JPopupMenu;

public interface PopupTreeNode
{
    public JPopupMenu getPopupMenu();
}
