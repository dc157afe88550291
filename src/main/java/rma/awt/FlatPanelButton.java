/*
 * A button with no fill or focus ring that shows a raised bevel only while the mouse hovers over
 * it.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A flat tool bar button: its border shows only while the mouse is over it.
 */
public class FlatPanelButton extends JButton
{
	public FlatPanelButton()
	{
		super();
		setFocusPainted(false);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				// A disabled button gets no hover border.
				if (isEnabled())
					setBorder(BorderFactory.createRaisedBevelBorder());
			}

			public void mouseExited(MouseEvent e)
			{
				// The empty border has the same 2-pixel insets as the bevel, so the button keeps
				// its size.
				setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			}
		});
	}
}
