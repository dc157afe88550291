/*
 * Checks that NodeSelectionListener, added as a mouse listener on a JTree drawn with
 * CheckBoxRenderer, toggles a CheckBoxNode only when the mouse is released over the check box. It
 * also checks that the listener tells its NodeSelectedListeners which node changed. Node is a
 * minimal CheckBoxNode that keeps its flag in a field and reports single selection.
 */
package rma.awt.tree;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import rma.awt.event.NodeSelectedListener;

public class NodeSelectionListenerTest
{
	static class Node extends DefaultMutableTreeNode implements CheckBoxNode
	{
		boolean _selected;

		Node(String name)
		{
			super(name);
		}

		public boolean isSelected()
		{
			return _selected;
		}

		public void setSelected(boolean selected)
		{
			_selected = selected;
		}

		public int getSelectionMode()
		{
			return SINGLE_SELECTION;
		}
	}

	@Test
	public void clickOnTheBoxTogglesTheNode() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Node root = new Node("root");
				Node leaf = new Node("leaf");
				root.add(leaf);
				JTree tree = new JTree(new DefaultTreeModel(root));
				CheckBoxRenderer renderer = new CheckBoxRenderer();
				tree.setCellRenderer(renderer);
				// The tree is sized and laid out without being shown, so getRowBounds gives real
				// bounds for the leaf in row 1.
				tree.setSize(300, 200);
				tree.doLayout();
				NodeSelectionListener nsl = new NodeSelectionListener(tree);
				final List<CheckBoxNode> told = new ArrayList<CheckBoxNode>();
				nsl.addNodeSelectedListener(new NodeSelectedListener()
				{
					public void nodeSelected(CheckBoxNode node)
					{
						told.add(node);
					}
				});
				tree.addMouseListener(nsl);

				Rectangle r = tree.getRowBounds(1);
				//the box is drawn east of the node's icon
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					r.x + 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				// A release two pixels into the row, before the box, leaves the leaf unselected
				// and no listener is told.
				assertFalse(leaf.isSelected());
				// A release at the renderer's check-box offset plus 6 pixels lands on the box: the
				// leaf is selected and the listener is told once, with that leaf. Dispatching the
				// same release again clears the leaf.
				MouseEvent release = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					r.x + renderer.getCheckBoxOffset().width + 6, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1);
				tree.dispatchEvent(release);
				assertTrue(leaf.isSelected());
				assertEquals(1, told.size());
				assertSame(leaf, told.get(0));
				tree.dispatchEvent(release);
				assertFalse(leaf.isSelected());
			}
		});
	}
}
