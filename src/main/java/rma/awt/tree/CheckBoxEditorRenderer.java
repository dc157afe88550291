/*
 * Renders exactly as CheckBoxRenderer and adds access to the check box, so that CheckBoxEditor can
 * attach its action listener to it.
 */
package rma.awt.tree;

import java.awt.Component;

import javax.swing.JTree;

import rma.awt.RmaJCheckBox;

public class CheckBoxEditorRenderer extends CheckBoxRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {

     Component comp =super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
     return comp;
  }
  public RmaJCheckBox getCheckBox() { return _checkBox;}
}
