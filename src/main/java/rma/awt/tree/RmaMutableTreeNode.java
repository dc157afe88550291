/*
 * Tree node that keeps a reference to its RmaTreeModel, so that it can ask the model to reload it,
 * and that carries an editable flag.
 */
package rma.awt.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class RmaMutableTreeNode  extends DefaultMutableTreeNode
{
 protected RmaTreeModel _treeModel;

 protected boolean _editable;


 public RmaMutableTreeNode(RmaTreeModel treeModel)
 {
   _treeModel=treeModel;
 }


  /**
   * Leaves the model unset; RmaTreeModel's no-argument constructor links it afterwards with
   * setTreeModel.
   */
  RmaMutableTreeNode() 

  { 
  } 

 void setTreeModel(RmaTreeModel treeModel) { _treeModel =treeModel; }

    public void fireNodeChanged()
   {
	// reload refreshes the view of this node's whole subtree, and it needs the model to be set
	// first.
	_treeModel.reload(this);
   }

   public boolean isEditable() { return _editable; }
   public void setIsEditable(boolean tf) { _editable =tf; }
}
