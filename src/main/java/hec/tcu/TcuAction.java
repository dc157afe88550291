/*
 * Shows the terms of use in a read-only, scrollable HTML pane inside a plain message dialog. The
 * text is read fresh from the class-path resource on every request, so nothing is cached between
 * dialogs. The program name set through setAppName fills the {0} placeholder, and the dialog is
 * centred on whatever frame setParent last gave.
 */
package hec.tcu;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Shows the program's terms and conditions of use (the resource TermsAndConditions.html beside
 * this class, where {0} stands for the program name) in a dialog over the parent frame.
 */
public class TcuAction extends AbstractAction
{
	public static final String TERMS_RESOURCE = "TermsAndConditions.html";

	private JFrame _parent;
	private String _appName = "";

	public TcuAction()
	{
		super("Terms And Conditions");
		putValue(SHORT_DESCRIPTION, "Show the terms and conditions of use");
	}

	public void setParent(JFrame parent)
	{
		_parent = parent;
	}

	public void setAppName(String appName)
	{
		// A null name is stored as the empty string, so getTermsText can test the length without a
		// null check.
		_appName = appName == null ? "" : appName.trim();
	}

	public void actionPerformed(ActionEvent e)
	{
		JEditorPane pane = new JEditorPane("text/html", getTermsText());
		pane.setEditable(false);
		// The pane starts at the top of the text rather than wherever the caret was left after the
		// text was loaded.
		pane.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setPreferredSize(new Dimension(450, 300));
		JOptionPane.showMessageDialog(_parent, scroll, _appName + " Terms and Conditions",
			JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * @return the terms with the program name filled in
	 */
	public String getTermsText()
	{
		InputStream in = TcuAction.class.getResourceAsStream(TERMS_RESOURCE);
		// A missing resource gives a readable message instead of an exception, and that message
		// goes through no formatting.
		if (in == null)
		{
			return "The terms and conditions of use are missing from this installation.";
		}
		StringBuffer text = new StringBuffer();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// readLine strips line ends, so each line gets a newline back to keep the HTML
				// source's lines apart.
				text.append(line).append('\n');
			}
			reader.close();
		}
		catch (java.io.IOException ioe)
		{
			return "Error reading the terms and conditions: " + ioe;
		}
		// With no name set, {0} reads "This program".
		String name = _appName.length() > 0 ? _appName : "This program";
		// MessageFormat treats a single quote as the start of quoted text, so each one is doubled
		// to make it print literally; without this, an apostrophe in "program's" would stop {0}
		// from being filled in after it.
		return MessageFormat.format(text.toString().replace("'", "''"), new Object[] {name});
	}
}
