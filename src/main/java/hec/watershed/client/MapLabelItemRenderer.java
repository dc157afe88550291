/*
 * Renders a cell holding an Integer position index as a one-item combo box showing the matching
 * MapLabelItem.POSITION_STRINGS label.
 */
package hec.watershed.client;

import hec.map.MapLabelItem;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import rma.awt.table.ComboBoxRenderer;

public class MapLabelItemRenderer extends ComboBoxRenderer
{

    /** Creates a new MapLabelItemRenderer */
    public MapLabelItemRenderer()
    {
    }

	public Component getTableCellRendererComponent(JTable table, Object value,
                             boolean isSelected, boolean hasFocus,
                             int row, int column)
	{

		JComboBox comp = (JComboBox)super.getTableCellRendererComponent(table, value,
                                                   isSelected, hasFocus,
                                                   row, column);

		// Values that are not Integer keep the superclass rendering unchanged.
		if( !(value instanceof Integer) )
			return comp;

		comp.removeAllItems();
		// The index is used directly, so it must lie within POSITION_STRINGS; for example a value
		// of 2 shows POSITION_STRINGS[2] as the only item.
		String label = MapLabelItem.POSITION_STRINGS[((Integer)value).intValue()];
		comp.setModel(new DefaultComboBoxModel(new String[]{label}));
		comp.setSelectedIndex(0);
		return comp;
	}

}
