/*
 * Wraps a FontChooserPanel in a dialog with OK and Cancel. The constructor builds the dialog and
 * shows it. When the dialog is modal, construction blocks until a button closes it, and
 * getSelectedFont then holds the result. OK stores the panel's font, Cancel stores null, and
 * either button disposes the dialog.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * Dialog for choosing a font. It shows itself when made; getSelectedFont() then gives the font
 * chosen with OK, or null after Cancel.
 */
public class FontChooser extends JDialog
{
	private final FontChooserPanel _panel;
	private Font _selectedFont;

	public FontChooser(Dialog owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		_panel = new FontChooserPanel(font);
		build();
	}

	public FontChooser(Frame owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		_panel = new FontChooserPanel(font);
		build();
	}

	private void build()
	{
		getContentPane().add(_panel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// The event ID is compared with ButtonCmdPanel.OK. Any other button leaves the
				// result null.
				_selectedFont = e.getID() == ButtonCmdPanel.OK ? _panel.getSelectedFont() : null;
				dispose();
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(buttons.getButton("OK"));
		pack();
		setLocationRelativeTo(getOwner());
		// Showing the dialog is the last step, so a modal dialog blocks only after it is fully
		// built.
		setVisible(true);
	}

	/**
	 * @return the chosen font, or null when the dialog was cancelled (or is still open)
	 */
	public Font getSelectedFont()
	{
		return _selectedFont;
	}
}
