/*
 * On a right-button click or popup trigger over a row, selects that row and shows the
 * PopupTreeNode's menu at the click point. The tree is fixed at construction and must not be null.
 */
package rma.awt.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class PopupNodeListener extends MouseAdapter
{
	JTree _tree;

        public PopupNodeListener(JTree tree)
        {
             if (tree == null)
		throw new NullPointerException("Tree can not be null");

	     _tree = tree;
        }

	public void mouseClicked(MouseEvent e)
	{
            int x = e.getX();
            int y = e.getY();
            // A click off every row gives row -1 and a null path, and is ignored.
            int row = _tree.getRowForLocation(x, y);
            TreePath path = _tree.getPathForRow(row);
            boolean toggle = false;
            if (path != null) {
                Object obj = path.getLastPathComponent();
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {

                    _tree.setSelectionPath(path);
                    if (obj instanceof PopupTreeNode) {
                      PopupTreeNode node = (PopupTreeNode)obj;
                      JPopupMenu popup = node.getPopupMenu();
                      // A node without a menu is only selected.
                      if (popup == null)
                        return;

                      // The menu opens at the click point with no adjustment for the screen edge.
                      popup.show(_tree, e.getX(), e.getY());

                   }
                return;

                }


            }


        }
}
