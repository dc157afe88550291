/*
 * Contract for tree nodes that carry a check box state, a selection mode code and a user object.
 */
package rma.awt.tree;

public interface CheckBoxNode
{
	int SINGLE_SELECTION=0;
	int DIG_IN_SELECTION=4;

	public boolean isSelected();
        public void setSelected(boolean newValue);
	public int getSelectionMode();
	public Object getUserObject();
}
