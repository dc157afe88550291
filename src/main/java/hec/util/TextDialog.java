/*
 * Shows a text container's text in a non-modal monospaced text area. initialize must be called
 * before showing to pick the container and decide whether it may be edited. Closing the window
 * copies the edited text back into that same container; a read-only view never writes back.
 */
package hec.util;

import hec.io.TextContainer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window showing the text of a text record; when editable, the text edited goes back into the
 * record's container as the window closes.
 */
@SuppressWarnings("serial")
public class TextDialog extends JDialog
{
	protected JTextArea _textArea = new JTextArea();
	protected TextContainer _textContainer;

	public TextDialog(Frame owner)
	{
		// Passing false makes the dialog non-modal, so the owner frame stays usable while it is
		// open.
		super(owner, false);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 400);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// The text is written back only when editing was allowed and initialize has run;
				// closing a read-only or never-initialized window leaves the container alone.
				if (_textArea.isEditable() && _textContainer != null)
				{
					// This runs on windowClosing, before the dispose that DISPOSE_ON_CLOSE
					// performs, so the text area still holds the user's text.
					_textContainer.text = _textArea.getText();
				}
			}
		});
	}

	public void initialize(TextContainer textContainer, boolean editable) throws Exception
	{
		// A null container is refused before any field changes, so an earlier container stays
		// attached.
		if (textContainer == null)
		{
			throw new Exception("No text to show");
		}
		_textContainer = textContainer;
		setTitle(textContainer.fullName);
		_textArea.setText(textContainer.text);
		_textArea.setCaretPosition(0);
		_textArea.setEditable(editable);
	}
}
