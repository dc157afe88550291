/*
 * Handles mouse events on a JTree and tells NodeSelectedListeners when a node is toggled. setTree
 * must be called, directly or through the one-argument constructor, before any event arrives,
 * since every handler reads _tree. On a release, isOverCheckBox decides from the x position
 * whether the check box was hit. A hit flips the node and refreshes the tree; otherwise a right
 * button or popup trigger leads to the menu.
 */
package rma.awt.tree;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.awt.event.NodeSelectedListener;

/**
 * Toggles a CheckBoxNode when the release lands on its check box. On right-click it
 * selects the row and shows the node's popup menu.
 */
public class NodeSelectionListener extends MouseAdapter
{
	protected JTree _tree;
    /**
     * Width of the look and feel's check box icon, read once at construction; it sets the width of
     * the hit area.
     */
    protected int _iconWidth;
    /**
     * Registered NodeSelectedListeners in the order they were added; duplicates are kept.
     */
    protected Vector _nodeListeners;


    public NodeSelectionListener()
    {
        _nodeListeners =new Vector(4);
        Icon icon =UIManager.getIcon("CheckBox.icon");
        _iconWidth=icon.getIconWidth();

    }

	public NodeSelectionListener(JTree tree)
	{
        this();
		setTree(tree);
	}

	public void setTree(JTree tree) { _tree =tree; }

	public void mouseReleased(final MouseEvent e)
	{
            int x = e.getX();
            int y = e.getY();
            // A point off every row gives -1, for which getPathForRow returns null, so the release
            // does nothing.
            int row = _tree.getRowForLocation(x, y);
            TreePath path = _tree.getPathForRow(row);
            boolean toggle = false;
            if (path != null) {
                Rectangle r = _tree.getRowBounds(row);
                Object obj = path.getLastPathComponent();
                // The check box test comes first, so a right-click on the box toggles it rather
                // than opening a menu.
                if (isOverCheckBox(e.getPoint()) && obj instanceof CheckBoxNode)
                {
                    CheckBoxNode node = (CheckBoxNode)obj;
                    boolean isSelected= !node.isSelected();
                    node.setSelected(isSelected);
                    // A DefaultTreeModel is told that the node changed so its row is re-measured;
                    // other models only get the row's rectangle repainted.
                    if (_tree.getModel() instanceof DefaultTreeModel && node instanceof TreeNode)
                        ((DefaultTreeModel)_tree.getModel()).nodeChanged((TreeNode)node);
                    else
                        _tree.repaint(r);
                    // A change to the first row also triggers a full revalidate and repaint of the
                    // tree.
                    if (row == 0) {
                        _tree.revalidate();
                        _tree.repaint();
                    }
                    fireNodeSelected(node);
                }
                else if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {

                    _tree.setSelectionPath(path);
                    JPopupMenu popupMenu = null;
                     // Only PopupTreeNodes supply a menu, and a menu with no items is not shown.
                     if (obj instanceof PopupTreeNode) {
                       PopupTreeNode node = (PopupTreeNode)obj;
                       popupMenu = node.getPopupMenu();
                    }
                    if ( popupMenu != null && popupMenu.getComponentCount() >0) {
                        showPopup(popupMenu, x, y);
                    }
                return;

                }


            }



	}

    private void showPopup(JPopupMenu popupMenu, int x, int y)
    {
        if (popupMenu == null)
            return;
        Dimension dim = popupMenu.getPreferredSize();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrnsiz =  toolkit.getScreenSize();
        Point pt0 = _tree.getLocationOnScreen();

        final int windowsToolBarHeight = 50;
        // The menu moves up when its bottom plus 50 pixels would pass the bottom of the screen.
        // For example, screen height 1080, tree at screen y 600, click y 300 and a menu 200 tall
        // give 1080 - 1150 = -70, so y becomes 230.
        int offset = scrnsiz.height -  (pt0.y + y+ dim.height+windowsToolBarHeight) ;
        if (offset < 0)
            y  += offset;
        popupMenu.show(_tree,x,y);


    }


    public boolean isOverCheckBox(Point p)
    {
    	if (p==null)
    		return false;

    	// A point between rows or below the last row gives -1 and fails the test.
    	int row = _tree.getRowForLocation(p.x, p.y);
    	if(row>=0)
        {
            Rectangle r = _tree.getRowBounds(row);
     		// The hit area runs from the box's left edge (the CheckBoxRenderer draws it east of its
     		// label, getCheckBoxOffset() into the row) to icon width plus 5 pixels. A 13-pixel icon
     		// at x 40 accepts x from 40 to 58.
     		int x0 = r.x + (_tree.getCellRenderer() instanceof CheckBoxRenderer ? ((CheckBoxRenderer)_tree.getCellRenderer()).getCheckBoxOffset().width : 0);
     		return (p.x >= x0) && (p.x<=x0+_iconWidth+5);
        }

        return false;
	}


    protected void fireNodeSelected(CheckBoxNode node)
    {
        // Listeners are called from the last added to the first.
        for (int i = _nodeListeners.size()-1; i >=0; i--)
                ((NodeSelectedListener)_nodeListeners.get(i)).nodeSelected(node);
    }

    public void addNodeSelectedListener(NodeSelectedListener listener)
    {
        // Null is ignored, and adding the same listener twice makes it receive each event twice.
        if (listener == null)
            return;

        _nodeListeners.add(listener);
    }

    public void removeNodeSelectedListener(NodeSelectedListener listener)
    {
          if (listener == null)
            return;

        // Removes only the first matching registration.
        _nodeListeners.remove(listener);
    }
}
