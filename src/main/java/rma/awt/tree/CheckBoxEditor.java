/*
 * Tree cell editor that shows a CheckBoxNode as the same panel CheckBoxRenderer draws and writes
 * check box clicks back into the node. getTreeCellEditorComponent records the node and the tree.
 * The check box's action listener then uses them to set the node's selection, repaint, and tell a
 * DefaultTreeModel that the node changed. getCellEditorValue returns the node's user object.
 */
package rma.awt.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import rma.awt.RmaJCheckBox;

public class CheckBoxEditor extends AbstractCellEditor   implements TreeCellEditor
{
	protected CheckBoxEditorRenderer _renderer;
	protected RmaJCheckBox _checkBox;
	protected CheckBoxNode _node;
	protected JTree _tree;

	public CheckBoxEditor()
	{
		// The check box belongs to this editor's own renderer, so the listener added below sees
		// every toggle made in the editing component.
		_renderer =new CheckBoxEditorRenderer();
		_checkBox =_renderer.getCheckBox();
		_checkBox.addActionListener(new ActionListener()
	        {
	        	public void actionPerformed(ActionEvent e)
	        	{
	        		// No node is recorded before the first getTreeCellEditorComponent call, so
	        		// clicks made then are ignored.
	        		if (_node != null)
	        		{
            				boolean isSelected =_checkBox.isSelected();
            				_node.setSelected(isSelected);
            				_tree.repaint();
            				TreeModel model =_tree.getModel();
            				// nodeChanged makes the model fire a change event so the row is
            				// re-measured; other models only get the repaint above.
            				if (model instanceof DefaultTreeModel && _node instanceof TreeNode)
            					((DefaultTreeModel)model).nodeChanged((TreeNode)_node);
            			}
	        	}
	        });
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
        {
        	// A value that is not a CheckBoxNode leaves the earlier node in place.
        	if (value instanceof CheckBoxNode)
        		_node =(CheckBoxNode)value;
        	_tree =tree;
        	// hasFocus is passed as true, which makes the check box opaque while it is being
        	// edited.
        	return _renderer.getTreeCellRendererComponent(tree,value,isSelected,expanded, leaf, row, true);
        }

	public Object getCellEditorValue() {
	    if (_node == null)
	        return null;

		return _node.getUserObject(); }
}
