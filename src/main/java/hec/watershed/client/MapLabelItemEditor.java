/*
 * Table cell editor for a combo box whose cell value is the selected index as an Integer rather
 * than the selected item.
 */
package hec.watershed.client;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;

import rma.awt.RMACellEditor;

public class MapLabelItemEditor extends RMACellEditor
{

	/** Creates a new MapLabelItemEditor */
	public MapLabelItemEditor(JComboBox comboBox)
	{
		super(comboBox);
		final JComboBox cbox = comboBox;
		comboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
		this.delegate = new EditorDelegate()
		{
			public void setValue(Object value)
			{
				Integer i = (Integer)value;
				cbox.setSelectedIndex(i);
			}

			public Object getCellEditorValue()
			{
				return new Integer(cbox.getSelectedIndex());
			}

			// Drag events do not select the cell; every other event does.
			public boolean shouldSelectCell(EventObject anEvent)
			{
				if(anEvent instanceof MouseEvent)
				{
					MouseEvent e = (MouseEvent)anEvent;
					return e.getID() != MouseEvent.MOUSE_DRAGGED;
				}
				return true;
			}
		};
		// The delegate listens to the combo box, so picking an entry ends editing.
		cbox.addActionListener(delegate);
	}

}
