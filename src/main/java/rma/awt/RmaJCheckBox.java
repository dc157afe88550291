/*
 * A JCheckBox that is also Modifiable: its action listener sets the flag on a user click, and
 * setModified(true) passes the change up through RMAUtil.setParentModified.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Check box of the forms: a click on it marks it (and its form) modified.
 */
public class RmaJCheckBox extends JCheckBox implements Modifiable
{
	private boolean _modified;

	public RmaJCheckBox()
	{
		// setSelected from code fires no action event, so it leaves the flag as it was.
		this(null, false);
	}

	public RmaJCheckBox(String text)
	{
		this(text, false);
	}

	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setModified(true);
			}
		});
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		// Clearing the flag does not reach the parent.
		if (modified)
			RMAUtil.setParentModified(this);
	}
}
