/*
 * A dialog that asks for a new manager's name and, optionally, a description, and shows the path
 * of the file that name would get. The caller sets the manager type before showing it, because the
 * file path comes from the workspace's getManagerIdentifier for that type, class, name and
 * extension. Every edit to the name updates the file label. OK runs okAction's checks and sets _ok
 * only when they pass, so callers read ok() or getIdentifier() after the modal dialog closes.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Asks for the name (and description) of a new manager of the open workspace, and gives the
 * identifier of its file (ClientWorkspace.getManagerIdentifier).
 */
public class ManagerChooser extends RMAJDialog
{
	/** flag: the name may not be one of a manager of the type */
	public static final long NEW_NAME = 1L;
	/** flag: the manager's file may not exist */
	public static final long NEW_FILE = 2L;

	/**
	 * Bitmask of NEW_NAME and NEW_FILE; with 3, both the name check and the file check apply.
	 */
	private long _flags;
	private String _type;
	private String _className;
	private String _label = "Name";
	private String _ext = "";
	private String _nameFilter;
	private JTextField _nameFld = new JTextField(30);
	private JTextField _descriptionFld = new JTextField(30);
	private JLabel _nameLabel = new JLabel("Name:");
	private JLabel _fileLabel = new JLabel(" ");
	/**
	 * Set only by okAction once every check passes; Cancel resets it to false.
	 */
	private boolean _ok = false;

	/**
	 * @param fields what is asked: 1 the name, 2 also the description, 3 also shows the file
	 * @param flags NEW_NAME, NEW_FILE
	 */
	public ManagerChooser(Dialog parent, boolean modal, int fields, long flags)
	{
		super(parent, modal);
		_flags = flags;
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		panel.add(_nameLabel, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		panel.add(_nameFld, gbc);
		// With fields set to 1 only the name row is built, with 2 the description row is added,
		// and with 3 the file label row is added too.
		if (fields >= 2)
		{
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			panel.add(new JLabel("Description:"), gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			panel.add(_descriptionFld, gbc);
		}
		if (fields >= 3)
		{
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			panel.add(_fileLabel, gbc);
		}
		// Routes the field's own document through setNameDocument so the file label follows every
		// edit from the start.
		setNameDocument(_nameFld.getDocument());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK)
				{
					okAction();
				}
				else
				{
					_ok = false;
					setVisible(false);
				}
			}
		});
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// These strings, and the Enter and Escape registrations, presumably let RMAJDialog tie
		// those keys to the OK and Cancel buttons.
		setOKButtonSearchString("OK");
		setCancelButtonSearchString("Cancel");
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	/**
	 * @param regex what a whole name must match
	 */
	public void setNameFilter(String regex)
	{
		_nameFilter = regex;
	}

	/**
	 * @param doc the document of the name field, e.g. one that takes only file name characters
	 */
	public void setNameDocument(Document doc)
	{
		_nameFld.setDocument(doc);
		// The listener goes onto the new document, so the file label follows the name even after
		// the document is replaced.
		doc.addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				showFile();
			}

			public void removeUpdate(DocumentEvent e)
			{
				showFile();
			}

			public void changedUpdate(DocumentEvent e)
			{
				showFile();
			}
		});
	}

	/**
	 * @param label what the manager is called, e.g. "GridSet"
	 * @param ext the extension of its file
	 */
	public void setManagerType(String type, String className, String label, String ext)
	{
		_type = type;
		_className = className;
		_label = label;
		_ext = ext;
		_nameLabel.setText(label + " Name:");
	}

	public boolean ok()
	{
		return _ok;
	}

	/**
	 * @return the identifier of the new manager's file, with its name and description; null
	 * when the chooser was cancelled
	 */
	public Identifier getIdentifier()
	{
		if (!_ok)
		{
			return null;
		}
		return identifier();
	}

	private Identifier identifier()
	{
		// Builds a fresh identifier on every call; showFile, okAction and getIdentifier each get
		// their own.
		Identifier id = ClientApp.Workspace().getManagerIdentifier(_type, _className, getManagerName(), _ext);
		String description = _descriptionFld.getText().trim();
		// A blank description is stored as null, not as an empty string.
		id.setDescription(description.length() > 0 ? description : null);
		return id;
	}

	private String getManagerName()
	{
		return _nameFld.getText().trim();
	}

	protected void showFile()
	{
		// Until setManagerType has given a type, or while the name is blank or there is no
		// workspace, the label stays a single space so its row keeps its height.
		if (_type != null && getManagerName().length() > 0 && ClientApp.Workspace() != null)
		{
			_fileLabel.setText("File: " + identifier().getPath());
		}
		else
		{
			_fileLabel.setText(" ");
		}
	}

	protected void okAction()
	{
		String msg = null;
		String name = getManagerName();
		// String.matches requires the whole name to match, so with the filter "[A-Za-z0-9_]+" the
		// name "my grid" fails because of its space.
		if (name.length() == 0 || (_nameFilter != null && !name.matches(_nameFilter)))
		{
			msg = "\"" + name + "\" is not a valid " + _label + " name.";
		}
		else if ((_flags & NEW_NAME) != 0 && nameExists(name))
		{
			msg = _label + " " + name + " already exists.";
		}
		else if ((_flags & NEW_FILE) != 0 && new File(identifier().getPath()).exists())
		{
			msg = "The file " + identifier().getPath() + " already exists.";
		}
		if (msg != null)
		{
			// The dialog stays open after a warning, so the user can correct the name.
			JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_ok = true;
		setVisible(false);
	}

	private boolean nameExists(String name)
	{
		Vector ids = ClientApp.Workspace().getManagerIDList(_type, _className);
		for (int i = 0; i < ids.size(); i++)
		{
			// Names are compared ignoring case, so "Grid1" counts as existing when "GRID1" is
			// already a manager of this type and class.
			if (((Identifier) ids.elementAt(i)).getName().equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}
}
