/*
 * Tree cell renderer that draws a CheckBoxNode as a panel holding this label, with its text
 * cleared, in the centre and a check box carrying the node's text on the east side. Other values
 * are drawn as the plain label.
 */
package rma.awt.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import rma.awt.RmaJCheckBox;

public class CheckBoxRenderer extends DefaultTreeCellRenderer
{

        protected JPanel _panel;
        protected RmaJCheckBox _checkBox;

	public CheckBoxRenderer()
	{
        _panel =new JPanel(new BorderLayout(0,0));
		// The panel and check box take their colours from the look and feel's tree keys, and the
		// label is non-opaque so the panel background shows through.
		_panel.setBackground(UIManager.getColor("Tree.textBackground"));
		setOpaque(false);
        _panel.add(this,BorderLayout.CENTER);
		_checkBox =new RmaJCheckBox();
		_checkBox.setForeground(UIManager.getColor("Tree.textForeground"));
		_checkBox.setBackground(UIManager.getColor("Tree.selectionBackground"));
        _panel.add(_checkBox,BorderLayout.EAST);
	}


	public Component getTreeCellRendererComponent(JTree tree,Object value,boolean isSelected,boolean expanded,boolean leaf,int row,boolean hasFocus)
	{
		Component comp = super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
                        leaf, row, hasFocus);

		if (!(value instanceof CheckBoxNode))
			return comp;

		setText("");
		String stringValue=tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		_checkBox.setSelected(((CheckBoxNode)value).isSelected());
		_checkBox.setText(stringValue);
		// The check box paints its selection-colour background only when the row has focus.
		_checkBox.setOpaque(hasFocus);

                return _panel;
	}

        /**
         * Width of the label as last rendered, which is where the check box starts within the row;
         * NodeSelectionListener adds it to the row's x.
         */
        public Dimension getCheckBoxOffset() { return new Dimension(getPreferredSize().width,0);  }
}
