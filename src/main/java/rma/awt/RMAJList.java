/*
 * A JList built on the list model it is given, with nothing added to it.
 */
package rma.awt;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List of the forms.
 */
public class RMAJList extends JList
{
	public RMAJList(ListModel model)
	{
		super(model);
	}
}
