/*
 * DefaultTreeModel whose no-argument form starts with an empty RmaMutableTreeNode root that is
 * already linked back to this model; the other constructors pass the given root through without
 * linking it.
 */
package rma.awt.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class RmaTreeModel extends DefaultTreeModel
{
  public RmaTreeModel()
  {
    super(new RmaMutableTreeNode());
   ((RmaMutableTreeNode)getRoot()).setTreeModel(this);
  }

  public RmaTreeModel(TreeNode root)
  {
    super(root);
  }


  public RmaTreeModel(TreeNode root, boolean asksAllowsChildren)
  {
    super(root,  asksAllowsChildren);
  }


  /**
   * Only delegates to the superclass.
   */
  protected void fireTreeNodesChanged(Object source, Object[] path, int[]  childIndicies, Object[] children)
  {

    super.fireTreeNodesChanged(source, path, childIndicies, children);
   }
}
