/*
 * Holds the per-user tab panels in the order they were added and passes each call on to every one
 * of them. clear, fillPanel and undo raise the _clearing flag for their duration, so anything told
 * of a field change can ask isClearing() whether the program made it.
 */
package hec.client;

import hec.security.PasswordEntry;

import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * The tabs of the Users panel for the selected user. While the tabs are cleared or filled,
 * isClearing() is true, so what the tabs' fields report then does not count as an edit.
 */
public class UserPanelTabbedPane extends JTabbedPane
{
	/**
	 * Kept beside the tabs so the calls below reach the panels in the order they were added.
	 */
	private Vector _panels = new Vector();
	private boolean _clearing = false;

	public UserPanelTabbedPane()
	{
		super();
	}

	public void addUserPanel(AbstractUserPanel panel)
	{
		_panels.addElement(panel);
		addTab(panel.getTabName(), panel);
	}

	private AbstractUserPanel panel(int i)
	{
		return (AbstractUserPanel) _panels.elementAt(i);
	}

	public void setAuthType(int authType)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			panel(i).setAuthType(authType);
		}
	}

	public boolean isClearing()
	{
		return _clearing;
	}

	public void clear()
	{
		_clearing = true;
		try
		{
			for (int i = 0; i < _panels.size(); i++)
			{
				panel(i).clear();
			}
		}
		finally
		{
			// Reset in finally so that an exception from one panel cannot leave the flag on.
			_clearing = false;
		}
	}

	public void setEditable(boolean editable)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			panel(i).setEditable(editable);
		}
	}

	public void fillPanel(PasswordEntry pe)
	{
		_clearing = true;
		try
		{
			for (int i = 0; i < _panels.size(); i++)
			{
				panel(i).fillPanel(pe);
			}
		}
		finally
		{
			_clearing = false;
		}
	}

	public void savePanel(PasswordEntry pe)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			panel(i).savePanel(pe);
		}
	}

	public void undo(PasswordEntry pe)
	{
		_clearing = true;
		try
		{
			for (int i = 0; i < _panels.size(); i++)
			{
				panel(i).undo(pe);
			}
		}
		finally
		{
			_clearing = false;
		}
	}

	public void setAccountDisabled(boolean disabled)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			panel(i).setAccountDisabled(disabled);
		}
	}
}
