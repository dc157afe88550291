/*
 * A base dialog with keyboard shortcuts and a modified flag. When a subclass registers them, Enter
 * clicks the showing, enabled button whose label equals the OK search string, falling back to the
 * root pane's default button. Escape clicks the button with the cancel label, or hides the dialog
 * when there is none. findButton searches the content pane depth-first, and clearForm walks it the
 * same way to empty every FormManagementListener. The static getModalDialog finds the modal
 * RMAJDialog that is currently showing.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import rma.lang.Modifiable;

/**
 * Base dialog of the forms: Enter clicks the button labelled with the OK search string, Escape
 * the one labelled with the cancel search string (or hides the dialog), setLocation() centres it
 * on its parent, and it keeps a modified flag for its controls.
 */
public class RMAJDialog extends JDialog implements Modifiable
{
	private boolean _modified;
	private String _okSearchString = "OK";
	private String _cancelSearchString = "Cancel";

	public RMAJDialog()
	{
		this((Frame)null, false);
	}

	public RMAJDialog(Frame parent)
	{
		this(parent, false);
	}

	public RMAJDialog(Dialog parent)
	{
		this(parent, false);
	}

	public RMAJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public RMAJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	/**
	 * @return the showing modal RMAJDialog opened last, or null when none is showing
	 */
	public static JDialog getModalDialog()
	{
		Window[] windows = Window.getWindows();
		// Scans Window.getWindows() from the end and returns the first showing, modal RMAJDialog
		// it finds.
		for (int i = windows.length - 1; i >= 0; i--)
		{
			if (windows[i] instanceof RMAJDialog && windows[i].isShowing() && ((RMAJDialog)windows[i]).isModal())
				return (JDialog)windows[i];
		}
		return null;
	}

	/**
	 * Centres the dialog on its parent window (on the screen when the parent is not showing).
	 */
	public void setLocation()
	{
		// An overload with no arguments that centres the dialog on its parent.
		setLocationRelativeTo(getParent());
	}

	/**
	 * The dialog cannot be made smaller than width x height.
	 */
	public void setDefaultSize(int width, int height)
	{
		// Sets only the minimum size; the dialog's current size is left unchanged.
		setMinimumSize(new Dimension(width, height));
	}

	public void setOKButtonSearchString(String text)
	{
		_okSearchString = text;
	}

	public void setCancelButtonSearchString(String text)
	{
		_cancelSearchString = text;
	}

	/**
	 * The constructors register neither key, so the shortcuts work only after a subclass calls
	 * registerEnterKey(true) or registerEscapeKey(true).
	 */
	protected void registerEnterKey(boolean register)
	{
		registerKey(KeyEvent.VK_ENTER, register, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AbstractButton b = findButton(getContentPane(), _okSearchString);
				// If no button has the OK label, Enter clicks the root pane's default button; with
				// neither, Enter does nothing.
				if (b == null)
					b = getRootPane().getDefaultButton();
				if (b != null)
					b.doClick();
			}
		});
	}

	protected void registerEscapeKey(boolean register)
	{
		registerKey(KeyEvent.VK_ESCAPE, register, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AbstractButton b = findButton(getContentPane(), _cancelSearchString);
				// If no button has the cancel label, Escape hides the dialog and does not dispose
				// it.
				if (b != null)
					b.doClick();
				else
					setVisible(false);
			}
		});
	}

	private void registerKey(int key, boolean register, ActionListener action)
	{
		KeyStroke ks = KeyStroke.getKeyStroke(key, 0);
		if (register)
			getRootPane().registerKeyboardAction(action, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		else
			getRootPane().unregisterKeyboardAction(ks);
	}

	/**
	 * @return the showing, enabled button labelled text, or null
	 */
	private static AbstractButton findButton(Container c, String text)
	{
		// A null search string finds no button, so Enter uses the default button and Escape only
		// hides the dialog.
		if (text == null)
			return null;
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// The label must match exactly, and the button must be showing and enabled. The first
			// match in component order wins.
			if (comps[i] instanceof AbstractButton && text.equals(((AbstractButton)comps[i]).getText())
				&& comps[i].isShowing() && comps[i].isEnabled())
				return (AbstractButton)comps[i];
			if (comps[i] instanceof Container)
			{
				AbstractButton b = findButton((Container)comps[i], text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/**
	 * Empties every form control of the dialog and marks it unmodified.
	 */
	public void clearForm()
	{
		clearControls(getContentPane());
		setModified(false);
	}

	private static void clearControls(Container c)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			// A FormManagementListener clears itself, and its children are not cleared separately;
			// other containers are searched further.
			if (comps[i] instanceof FormManagementListener)
				((FormManagementListener)comps[i]).clearPerformed();
			else if (comps[i] instanceof Container)
				clearControls((Container)comps[i]);
		}
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		// Only this dialog's flag changes; nothing is passed on to its controls.
		_modified = modified;
	}
}
