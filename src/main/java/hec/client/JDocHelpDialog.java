/*
 * Shows HTML help pages in a dialog with a back/forward history. Pages are pushed as HTML text, a
 * file or a URL; each push appends a JDocInfo entry and shows it through fillForm, which sets
 * _currentIndex and enables the Prev/Next buttons. Prev, Next and Alt+Left/Alt+Right move through
 * the same list by index. A clicked link shows a wait cursor and is loaded later on the event
 * thread by PageLoader, which pushes the page as a new entry and then queues itself again to
 * restore the cursor.
 */
package hec.client;

import hec.io.JavaDocParser;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;

/**
 Dialog for java doc help.
*/

public class JDocHelpDialog
	extends RMAJDialog
{

	private JButton _prevButton;
	private JButton _nextButton;
	private JEditorPane _editorPane;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Pages in push order; an entry is removed only when its URL fails to load in fillForm.
	 */
	private List _jDocInfo = new ArrayList();
	/**
	 * Index of the shown entry in _jDocInfo, set only by fillForm; -1 means nothing is shown.
	 */
	private int _currentIndex = -1;

	/**
	 * Create a new Javadoc help dialog.
	 */
	public JDocHelpDialog(Dialog parent)
	{
		super(parent);
		buildControls();
	}

	/**
	 * Create a new Javadoc help dialog.
	 */
	public JDocHelpDialog(Frame parent)
	{
		super(parent);
		buildControls();
	}

	/**
	 * Create the controls for this dialog
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc;

		Action prevAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				prevJavaDoc();
			}
		};
		prevAction.putValue(Action.SMALL_ICON,
			RmaImage.getImageIcon("Images/backbutton.gif"));
		prevAction.putValue(Action.NAME, "Prev");
		prevAction.putValue(Action.SHORT_DESCRIPTION, "Previous Page");

		// Layout rows: buttons in row 0, the scrolling page in row 1 taking all spare space, and
		// the close panel in row 2.
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = .1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(buttonPanel, gbc);

		_prevButton = new JButton(prevAction);
		_prevButton.setVerticalTextPosition(JButton.BOTTOM);
		_prevButton.setHorizontalTextPosition(JButton.CENTER);
		// Reusing one constraints object is fine because GridBagLayout keeps its own copy on each
		// add.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = .1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_prevButton, gbc);

		Action nextAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				nextJavaDoc();
			}
		};
		nextAction.putValue(Action.SMALL_ICON,
			RmaImage.getImageIcon("Images/forwardbutton.gif"));
		nextAction.putValue(Action.NAME, "Next");
		nextAction.putValue(Action.SHORT_DESCRIPTION, "Next Page");

		_nextButton = new JButton(nextAction);
		_nextButton.setVerticalTextPosition(JButton.BOTTOM);
		_nextButton.setHorizontalTextPosition(JButton.CENTER);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_nextButton, gbc);

		_editorPane = new JEditorPane();
		_editorPane.setContentType("text/html");
		_editorPane.setEditable(false);
		// A fresh constraints object, so the weighty of .1 used for the buttons does not carry
		// over to the page.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(new JScrollPane(_editorPane), gbc);

		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		// Reuses the page's constraints, so weightx stays 1 while weighty is reset to 0 and the
		// close panel takes no extra height.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.weighty = 0;
		getContentPane().add(_cmdPanel, gbc);

		_editorPane.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent ev)
			{
				// Only clicks are handled; hover enter and exit events are ignored.
				if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					URL url = ev.getURL();
					if ( url == null)
					{
						// relative link: resolve it against the javadoc home
						String desc = ev.getDescription();
						String jdocHome = JavaDocParser.getJavaDocHome();
						// Strips every leading "../", so "../../hec/io/A.html" becomes
						// "hec/io/A.html" and the URL is "file:" + home + "hec/io/A.html"; the
						// home value must end with a separator for this join to work.
						while(desc.startsWith("../"))
							desc = desc.substring(3);
						String newUrl = "file:" + jdocHome + desc;
						try
						{
							url = new URL(newUrl);
						}
						catch (Exception e)
						{
							System.out.println("error creating URL " + newUrl + 
								" Error:" + e);
							// A link that cannot be turned into a URL is logged and ignored.
							return;
						}
					}
					linkActivated(url);
				}
			}
		});

		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
			{
				// Only command ID 256 hides the dialog; any other ID is ignored.
				switch (e.getID())
				{
				case 256:
					setVisible(false);
					break;
				}
			}
		});

		// Size is set before placement so the dialog is positioned using its final size.
		setSize(500,500);
		setLocationRelativeTo(getParent());

		// accelerators.

  	JComponent contentPane = (JComponent) getContentPane();
  	contentPane.getActionMap().put("prev", prevAction);
		// WHEN_IN_FOCUSED_WINDOW makes the keys work wherever focus is inside the dialog. They
		// call the Actions directly, and the Actions stay enabled when the buttons are disabled.
		// The index checks in prevJavaDoc and nextJavaDoc are therefore what stop the keys at
		// either end of the list.
		InputMap im = contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,Event.ALT_MASK);
		im.put(ks, "prev");
  	contentPane.getActionMap().put("next", nextAction);
		im = contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,Event.ALT_MASK);
		im.put(ks, "next");
	}

	/**
	 Add a java doc to the list of controls.
	*/
	public void pushJDoc(String title, String text)
	{
		// JDocInfo does not override equals, so indexOf in fillForm finds this exact object even
		// if an identical page was pushed before.
		JDocInfo info = new JDocInfo(title, text);
		_jDocInfo.add(info);
		fillForm(info);
	}

	/**
		bring up the next java doc
	*/
	void nextJavaDoc()
	{
		int size = _jDocInfo.size();
		// At the last entry the method only disables Next. For example, with size 3 and index 2,
		// the check 2 >= 2 returns.
		if (_currentIndex >= size -1)
		{
			_nextButton.setEnabled(false);
			return;
		}
		JDocInfo info = (JDocInfo) _jDocInfo.get(_currentIndex +1);
		fillForm(info);
	}

	/**
		bring up the previous java doc
	*/
	void prevJavaDoc()
	{
		int size = _jDocInfo.size();
		// At the first entry, or with nothing shown (-1), the method only disables Prev.
		if (_currentIndex <= 0)
		{
			_prevButton.setEnabled(false);
			return;
		}
		JDocInfo info = (JDocInfo) _jDocInfo.get(_currentIndex -1);
		fillForm(info);
	}

	/**
	 Add a java doc to the list of controls.
	*/
	public void pushJDoc(String title, File htmlFile)
	{
		try
		{
			// If the file cannot be made into a URL, the error is printed and nothing is pushed.
			JDocInfo info = new JDocInfo(title, htmlFile.toURL());
			_jDocInfo.add(info);
			fillForm(info);
		}
		catch(Exception e)
		{
			System.out.println("pushJDoc: Exception " + e);
		}
	}

	public void pushJDoc(String title, URL url)
	{
		JDocInfo info = new JDocInfo(title, url);
		_jDocInfo.add(info);
		fillForm(info);
	}

	/**
		Fill out the dialog.
	*/
	protected void fillForm(JDocInfo info)
	{
		// The previous index is kept so that a failed URL load can fall back to the page shown
		// before.
		int saveIndex = _currentIndex;
		_currentIndex = _jDocInfo.indexOf(info);
		_nextButton.setEnabled(false);
		_prevButton.setEnabled(false);
		// With 1 entry, both buttons stay off. With 3 entries, index 0 enables Next only, index 2
		// enables Prev only, and index 1 enables both.
		if (_currentIndex == 0 && _jDocInfo.size() > 1)
			_nextButton.setEnabled(true);
		else if (_currentIndex == _jDocInfo.size()-1 && 
			_currentIndex != 0)
			_prevButton.setEnabled(true);
		else if (_currentIndex > 0 && _jDocInfo.size() > 1)
		{
			_nextButton.setEnabled(true);
			_prevButton.setEnabled(true);
		}
		setTitle(info.title);
		// Text takes precedence; the URL is loaded only for entries built without text.
		if (info.text != null)
			_editorPane.setText(info.text);
		else
		{
			try
			{
				_editorPane.setPage(info.url);
			}
			catch(IOException ioe)
			{
				System.out.println("fillForm: Error loading URL " + info.url + " Error:" + ioe);
				// The previous entry object is fetched before the failed one is removed, so
				// fillForm can find it again by identity. If there is no previous entry, the index
				// goes back to -1.
				JDocInfo savInfo = saveIndex >= 0 ? (JDocInfo)_jDocInfo.get(saveIndex) : null;
				_jDocInfo.remove(info);
				if (savInfo != null)
					fillForm(savInfo);
				else
					_currentIndex = -1;
			}
		}
	}

	/**
	 * History entry holding a title plus either HTML text or a URL.
	 */
	private class JDocInfo
	{
		JDocInfo(String title, String text)
		{
			this.title = title;
			this.text = text;
		}
		JDocInfo(String title, URL theUrl)
		{
			this.title = title;
			this.url = theUrl;
		}
		public String title;
		public String text;
		public URL url;
	}

	/**
	 * Sets the wait cursor now and defers the load with invokeLater, so the cursor change can be
	 * painted before the page load blocks the event thread.
	 */
	protected void linkActivated(URL url)
	{
		Cursor c = _editorPane.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		_editorPane.setCursor(waitCursor);
		SwingUtilities.invokeLater(new PageLoader(url, c));
	}

	/**
	 * Runs twice. The first pass pushes the page; its finally block clears _url and queues this
	 * runnable again. The second pass sees a null URL and restores the saved cursor after the
	 * pending paint.
	 */
	class PageLoader implements Runnable
	{
		URL _url;
		Cursor _cursor;

		PageLoader(URL url, Cursor cursor)
		{
			_url = url;
			_cursor = cursor;
		}

		public void run()
		{
			if (_url == null)
			{
				// restore the original cursor
				System.out.println("null url");
				_editorPane.setCursor(_cursor);

				Container parent = _editorPane.getParent();
				parent.repaint();
			}
			else
			{
				// Kept so that an exception escaping pushJDoc can put the previous document back.
				// IO failures are already handled inside fillForm.
				Document doc = _editorPane.getDocument();
				try
				{
					// The URL path serves as the window title.
					pushJDoc(_url.getPath(), _url);
				}
				catch (Exception ioe)
				{
					_editorPane.setDocument(doc);
					getToolkit().beep();
					System.out.println("IOException loading" + _url +
						" Error:" + ioe);
				}
				finally
				{
					// schedule the cursor to revert after
					// the paint has happened.
					_url = null;
					SwingUtilities.invokeLater(this);
				}
			}
		}
	}
	/**
	 * Shows an empty dialog owned by a bare frame.
	 */
	public static void main(String[] args)
	{
		Frame foo = new Frame();
		new JDocHelpDialog(foo).setVisible(true);
	}

}
