/*
 * A centred JLabel in the bold form of the label's own default font, for headings that sit among
 * menu items.
 */
package rma.awt;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A title in a popup menu: a bold label that cannot be chosen.
 */
public class RMAJMenuLabel extends JLabel
{
	public RMAJMenuLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
