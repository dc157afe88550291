/*
 * Builds a radio group with one item per legend position; the item matching the panel's current
 * position starts selected, and choosing an item calls moveLegendToPosition. The selection
 * reflects the position only at the time the menu is created.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Makes the View menu's legend location submenu of a plot panel.
 */
public class LegendPanelViewMenuFactory
{
	/**
	 * NAMES and POSITIONS are parallel arrays: the same index is the same choice, so both must
	 * keep the same length.
	 */
	private static final String[] NAMES = {"Bottom", "Right", "Viewport Top Left", "Viewport Top Right", "Separate Window"};
	private static final int[] POSITIONS = {G2dPanel.LEGEND_BOTTOM, G2dPanel.LEGEND_RIGHT, G2dPanel.LEGEND_VIEWPORT_TOP_LEFT,
		G2dPanel.LEGEND_VIEWPORT_TOP_RIGHT, G2dPanel.LEGEND_SEPARATE_WINDOW};

	public JMenu createLegendViewMenu(final G2dPanel panel)
	{
		JMenu menu = new JMenu("Legend Location");
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < NAMES.length; i++)
		{
			final int position = POSITIONS[i];
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(NAMES[i], panel.getLegendPosition() == position);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					panel.moveLegendToPosition(position);
				}
			});
			group.add(item);
			menu.add(item);
		}
		return menu;
	}
}
