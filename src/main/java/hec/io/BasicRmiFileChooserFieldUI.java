/*
 * Draws a path field as a text field with a "..." button over its right end. installUI builds the
 * button, ties it to the field's chooser dialog and keeps its enabled state in step through a
 * property listener; uninstallUI removes both again.
 */
package hec.io;

import hec.gui.AbstractFileChooserField;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The look of a path field: a text field with a ... button at its right end that opens the
 * field's file chooser.
 */
public class BasicRmiFileChooserFieldUI extends BasicTextFieldUI
{
	private JButton _ellipsesButton;
	/** keeps the button enabled with its field */
	private PropertyChangeListener _enabledListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			_ellipsesButton.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
		}
	};

	/**
	 * A fresh delegate per component, since each one holds its own button.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new BasicRmiFileChooserFieldUI();
	}

	/**
	 * The field takes the text field colours, fonts and border of the look and feel.
	 */
	protected String getPropertyPrefix()
	{
		return "TextField";
	}

	public void installUI(JComponent c)
	{
		super.installUI(c);
		// The component must be an AbstractFileChooserField, or this cast fails.
		final AbstractFileChooserField field = (AbstractFileChooserField)c;
		_ellipsesButton = new JButton("...");
		_ellipsesButton.setMargin(new Insets(0, 2, 0, 2));
		// Not focusable, so tabbing through the form never stops on the button.
		_ellipsesButton.setFocusable(false);
		_ellipsesButton.setToolTipText("Select a file");
		_ellipsesButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (field.isEnabled())
					field.displayFileChooserDialog();
			}
		});
		_ellipsesButton.setEnabled(field.isEnabled());
		field.addPropertyChangeListener("enabled", _enabledListener);
		field.setLayout(new BorderLayout());
		field.add(_ellipsesButton, BorderLayout.EAST);
		Insets m = field.getMargin();
		// The right margin becomes the button's preferred width so typed text stops short of the
		// button; as a UIResource it is replaced by the look-and-feel margin on the next install
		// rather than growing again.
		field.setMargin(new InsetsUIResource(m.top, m.left, m.bottom, _ellipsesButton.getPreferredSize().width));
	}

	public void uninstallUI(JComponent c)
	{
		c.removePropertyChangeListener("enabled", _enabledListener);
		c.remove(_ellipsesButton);
		_ellipsesButton = null;
		super.uninstallUI(c);
	}
}
