/*
 * Every constructor runs init, which adds the item listener that marks the box modified once
 * setModifiable(true) has been called. Item events also come from setSelectedItem in code, so
 * while modifiable, a selection made by the program marks it too.
 */
package rma.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Combo box of the forms. Once setModifiable(true), choosing an item marks it (and its form)
 * modified.
 */
public class RmaJComboBox extends JComboBox implements Modifiable
{
	private boolean _modified;
	private boolean _modifiable;

	public RmaJComboBox()
	{
		super();
		init();
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(Vector items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(ComboBoxModel model)
	{
		super(model);
		init();
	}

	private void init()
	{
		addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A change fires DESELECTED for the old item and SELECTED for the new one; only
				// the second counts, so one choice marks once.
				if (_modifiable && e.getStateChange() == ItemEvent.SELECTED)
					setModified(true);
			}
		});
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * Adds item unless the list already holds an equal one.
	 */
	public void addItemExclusive(Object item)
	{
		// A linear scan with equals, which treats null as equal to null.
		for (int i = 0; i < getItemCount(); i++)
		{
			Object o = getItemAt(i);
			if (o == null ? item == null : o.equals(item))
				return;
		}
		addItem(item);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		// Clearing the flag does not reach the parent.
		if (modified)
			RMAUtil.setParentModified(this);
	}
}
