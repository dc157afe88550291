package hec.gui;

import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * A panel editor for one selected item: fillForm shows it in every panel, OK saves the panels
 * into it, and closing a modified form asks whether to save, and stays open when saving fails.
 */
@SuppressWarnings("serial")
public class SelectorPanelEditor extends PanelEditor
{
	private NamedType _item;

	public SelectorPanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if (SelectorPanelEditor.this.windowClosing())
					dispose();
			}
		});
	}

	/**
	 * Shows item in every panel; filling does not count as an edit.
	 */
	public void fillForm(NamedType item)
	{
		_item = item;
		for (int i = 0; i < _panels.size(); i++)
		{
			AbstractEditorPanel panel = _panels.get(i);
			panel.setIgnoreModifiedEvents(true);
			panel.fillPanel(item);
			panel.setIgnoreModifiedEvents(false);
		}
	}

	protected NamedType getEditedItem()
	{
		return _item;
	}

	/**
	 * Clearing the flag clears it in every panel too.
	 */
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if (!modified)
			RMAUtil.setChildrenUnmodified(getContentPane());
	}

	/**
	 * Asks whether to save the edits of a modified form into its item.
	 * @return false when a panel refused to save them, so the form stays open
	 */
	public boolean windowClosing()
	{
		if (!isModified() || _item == null)
			return true;
		int rv = RMAIO.postYesNoWarning(this, "Save changes to " + _item.getName() + "?");
		if (rv == JOptionPane.YES_OPTION)
			return savePanels(_item);
		setModified(false);
		return true;
	}
}
