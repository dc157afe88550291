/*
 * Text field that tracks whether the user has changed it. A listener on its document marks it
 * modified on each insert or remove, which recolours the text and notifies the parent; a
 * "document" property listener moves that listener whenever the model is replaced. Code that loads
 * a value calls setModified(false) afterwards, and clearPerformed empties the field the same way.
 * Focus loss runs validateData, which subclasses can override to add checks, and isValid lets a
 * form run the same check on demand. The document defaults to RMADocument, which the length and
 * uppercase setters need.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.awt.text.RMADocument;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Base text field of the forms. It becomes modified when its text changes, shows changed text in
 * the change colour, checks its contents when focus leaves (validateData, when no InputVerifier
 * does that), and can be cleared with its form.
 * <p>
 * With the AWT Enter-key compatibility on (the default), Enter in the field fires the field's
 * action and goes no further; removeAWTEnterKeyCompatibility() lets Enter reach the dialog.
 */
public class RmaJTextField extends JTextField
	implements FocusListener, Modifiable, FormManagementListener, RMAValidComponent, EditableComponent
{
	/**
	 * Read only in the constructor, so changing it affects fields built afterwards, never existing
	 * ones.
	 */
	private static boolean _awtEnterKeyCompatibility = true;

	// No initializers on fields that the JTextField constructor may already have set.
	private boolean _modified;
	private boolean _emptyOk = true;
	private boolean _trimWhiteSpace;
	private Color _changeColor;
	private Color _normalColor;
	private DocumentListener _docListener;

	public RmaJTextField()
	{
		this(null, null, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, null, columns);
	}

	public RmaJTextField(String text)
	{
		this(null, text, 0);
	}

	public RmaJTextField(String text, int columns)
	{
		this(null, text, columns);
	}

	/**
	 * The listeners are attached after super(), so text given to the constructor, which the
	 * JTextField constructor sets, does not mark the field modified.
	 */
	public RmaJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		_docListener = new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				textEdited();
			}

			public void removeUpdate(DocumentEvent e)
			{
				textEdited();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		};
		getDocument().addDocumentListener(_docListener);
		// setDocument fires this property, so edits to a replacement document still mark the field
		// modified; without it only the first document would be watched.
		addPropertyChangeListener("document", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getOldValue() != null)
					((Document)e.getOldValue()).removeDocumentListener(_docListener);
				if (e.getNewValue() != null)
					((Document)e.getNewValue()).addDocumentListener(_docListener);
			}
		});
		addFocusListener(this);
		if (_awtEnterKeyCompatibility)
		{
			// This action is always enabled, so Enter is consumed here even when the field has no
			// action listener and never reaches the dialog's default button.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "rmaFieldAccept");
			getActionMap().put("rmaFieldAccept", new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					postActionEvent();
				}
			});
		}
	}

	/**
	 * Fields made after this call let Enter pass on to the dialog (its default button) unless
	 * they have action listeners.
	 */
	public static void removeAWTEnterKeyCompatibility()
	{
		_awtEnterKeyCompatibility = false;
	}

	/**
	 * Any change of the text marks the field modified; code that only loads a value calls
	 * setModified(false) afterwards.
	 */
	private void textEdited()
	{
		// Only the first edit after an unmodified state calls setModified, so setParentModified is
		// not called on every keystroke.
		if (!_modified)
			setModified(true);
	}

	public String getText()
	{
		String text = super.getText();
		// Trimming affects every read through getText, validateData included; the document keeps
		// the spaces. Example: "  ab " reads as "ab", and "   " reads as empty.
		return _trimWhiteSpace ? text.trim() : text;
	}

	public void setTrimWhiteSpace(boolean trim)
	{
		_trimWhiteSpace = trim;
	}

	/**
	 * Limits the text to length characters (RMADocument fields).
	 */
	public void setMaxLength(int length)
	{
		// Has no effect when the document is not an RMADocument, such as one passed to the
		// constructor or set later.
		if (getDocument() instanceof RMADocument)
			((RMADocument)getDocument()).setLength(length);
	}

	public void setUppercaseOnly(boolean uppercase)
	{
		// false is ignored, so uppercase cannot be switched off through this method.
		if (uppercase && getDocument() instanceof RMADocument)
			((RMADocument)getDocument()).setUppercase();
	}

	/**
	 * The JTextField constructor calls this when no document is given, so such fields get an
	 * RMADocument.
	 */
	protected Document createDefaultModel()
	{
		return new RMADocument();
	}

	public boolean isEmptyOk()
	{
		return _emptyOk;
	}

	public void setEmptyOk(boolean emptyOk)
	{
		_emptyOk = emptyOk;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * super.setForeground bypasses the override so the change colour is never stored as the normal
	 * colour. Only true is passed to the parent; setting false leaves the parent's state as it is.
	 */
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (_changeColor != null)
			super.setForeground(modified ? _changeColor : _normalColor);
		if (modified)
			RMAUtil.setParentModified(this);
	}

	/**
	 * Edited text is shown in changeColor until the field is set unmodified; null turns it off.
	 */
	public void setChangeColor(Color changeColor)
	{
		// The normal colour is captured only when colouring is first switched on; going from one
		// change colour to another keeps it, and switching off restores it.
		if (_changeColor == null)
			_normalColor = getForeground();
		else if (changeColor == null)
			super.setForeground(_normalColor);
		_changeColor = changeColor;
		if (_changeColor != null && _modified)
			super.setForeground(_changeColor);
	}

	public void setForeground(Color fg)
	{
		// A colour equal to the change colour is not recorded as normal, so a later
		// setModified(false) goes back to the real normal colour.
		if (fg == null || !fg.equals(_changeColor))
			_normalColor = fg;
		super.setForeground(fg);
	}

	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	/**
	 * Empties the field.
	 */
	public void clearPerformed()
	{
		// setText fires document events that mark the field modified, so setModified(false) must
		// come after it for the field to end unmodified.
		setText("");
		setModified(false);
	}

	/**
	 * Shows an error message about the field's contents.
	 */
	public void errorMsg(String message)
	{
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message, "Invalid Entry",
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks the contents: here only that the text is not empty unless empty is allowed.
	 * @param showError whether an error message is shown
	 * @return true when valid
	 */
	protected boolean validateData(boolean showError)
	{
		// With trimming on, text made only of spaces counts as empty here.
		if (getText().length() == 0 && !isEmptyOk())
		{
			if (showError)
			{
				// The focus listener is taken off while the modal message is shown, so the focus
				// moving to the dialog cannot start another check and message.
				removeFocusListener(this);
				errorMsg((getName() != null ? getName() + " " : "") + "Field must not be empty");
				addFocusListener(this);
			}
			return false;
		}
		return true;
	}

	/**
	 * This overload with a boolean argument is separate from Component.isValid().
	 */
	public boolean isValid(boolean showError)
	{
		return validateData(showError);
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		// Skipped when an InputVerifier handles checking, when the focus loss is temporary (for
		// example a window switch), and when the field is read-only or disabled.
		if (getInputVerifier() == null && !e.isTemporary() && isEditable() && isEnabled())
			validateData(true);
	}
}
