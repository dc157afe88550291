/*
 * Base panel for plot property editors. It adds a way to show a colour in an RMAColorComboBox, and
 * one lazily created JColorChooser shared by every instance.
 */
package hec.gfx2d.components;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;

/**
 * Base of the plot property panels: colour combo selection and one colour chooser shared by all.
 */
public class G2dDefaultJPanel extends DefaultJPanel
{
	/**
	 * Static, so all panels share this chooser.
	 */
	private static JColorChooser _colorChooser;

	public G2dDefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Selects the entry of the combo holding the colour; a colour not in the list goes into the
	 * combo's "Custom" entry, without the combo's listeners opening the custom colour dialog.
	 */
	public void selectColorItem(RMAColorComboBox combo, Color color)
	{
		// A null colour leaves the combo unchanged.
		if (color == null)
			return;
		Object[] custom = null;
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			Object o = combo.getItemAt(i);
			// Items are expected as Object[] pairs of colour and name, and anything else is
			// skipped.
			if (!(o instanceof Object[]))
				continue;
			Object[] item = (Object[])o;
			if ("Custom".equals(item[1]))
				custom = item;
			else if (color.equals(item[0]))
			{
				combo.setSelectedIndex(i);
				return;
			}
		}
		// With no matching entry and no "Custom" entry, the selection stays as it was.
		if (custom != null)
		{
			// The colour is written into the Custom item itself, so it stays there for later
			// selections.
			custom[0] = color;
			// Listeners are detached only for the one setSelectedItem call and are reattached in
			// the same order.
			ActionListener[] listeners = combo.getActionListeners();
			for (int i = 0; i < listeners.length; i++)
				combo.removeActionListener(listeners[i]);
			combo.setSelectedItem(custom);
			for (int i = 0; i < listeners.length; i++)
				combo.addActionListener(listeners[i]);
		}
	}

	public JColorChooser getColorChooser()
	{
		// Created on the first request and reused afterwards.
		if (_colorChooser == null)
			_colorChooser = new JColorChooser();
		return _colorChooser;
	}
}
