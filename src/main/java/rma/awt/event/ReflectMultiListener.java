/*
 * Routes Swing action and item events to no-argument methods chosen by event source: add() records
 * source, target and method name, and each event scans those records and hands every match to
 * ReflectListener.invoke. Callers must still register this listener on each source themselves.
 */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * One action/item listener for many sources: each source is bound with add() to a no-argument
 * method of a target, and an event calls the method bound to its source. A combo box calls its
 * method once per choice (on the selection, not on the deselection).
 */
public class ReflectMultiListener implements ActionListener, ItemListener
{
	/**
	 * Each entry is {source, target, methodName}, in that index order; dispatch reads them by
	 * position.
	 */
	private final List<Object[]> _bindings = new ArrayList<Object[]>();

	public ReflectMultiListener()
	{
	}

	/**
	 * @return this listener, to be added to source
	 */
	public ReflectMultiListener add(Object target, Object source, String methodName)
	{
		_bindings.add(new Object[] {source, target, methodName});
		return this;
	}

	private void dispatch(Object source)
	{
		for (int i = 0; i < _bindings.size(); i++)
		{
			Object[] b = _bindings.get(i);
			// Sources are matched by identity, and every binding of one source runs, in the order
			// added.
			if (b[0] == source)
				ReflectListener.invoke(b[1], (String)b[2]);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		dispatch(e.getSource());
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Other item sources, such as check boxes, dispatch on both select and deselect.
		if (e.getSource() instanceof JComboBox && e.getStateChange() != ItemEvent.SELECTED)
			return;
		dispatch(e.getSource());
	}
}
