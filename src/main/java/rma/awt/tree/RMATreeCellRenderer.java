/*
 * Tree cell renderer that lets a DefaultMutableTreeNode's user object decide the cell's look. An
 * Icon is drawn as an icon-only label and a JPanel is used as the cell itself. Anything else, like
 * any value that is not such a node, gets the default rendering.
 */
package rma.awt.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class RMATreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    if (!(value instanceof DefaultMutableTreeNode))
      return super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
                                                leaf, row, hasFocus);


  DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
  Object userObj = node.getUserObject();

  // The Icon case sets up the label by hand instead of calling the superclass, so colour, enabled
  // state, orientation and the selected flag are all set here; clearing the text leaves only the
  // icon.
  if (userObj instanceof Icon)
  {
    if (isSelected)
      setForeground(getTextSelectionColor());
    else
      setForeground(getTextNonSelectionColor());

    setIcon((Icon)userObj);

    setText("");
    setEnabled(tree.isEnabled());
    setComponentOrientation(tree.getComponentOrientation());
    // The inherited selected field chooses the selection background when the label paints.
    selected = isSelected;
    return this;
  }

  // The panel is returned as it is, so it keeps its own colours whether or not the row is
  // selected.
  if (userObj instanceof JPanel)
    return (JPanel)userObj;


    return super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
                                              leaf, row, hasFocus);
  }
}
