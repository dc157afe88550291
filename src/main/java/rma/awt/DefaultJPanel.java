/*
 * A base panel that reports edits. Subclasses override fillPanel, savePanel and refresh. Any
 * action event this panel gets while registered on a control sets it modified. A change of the
 * flag is passed to RMAUtil: upward when it is set, downward when it is cleared.
 */
package rma.awt;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Base of the property panels (a tab each, titled by getName()): fillPanel loads the data into
 * the controls, savePanel stores it back. The panel listens to its controls' actions and becomes
 * modified on any of them.
 */
public class DefaultJPanel extends JPanel implements ActionListener, Modifiable
{
	private boolean _modified;

	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Loads the data into the controls.
	 */
	public void fillPanel()
	{
	}

	/**
	 * Stores the controls' values.
	 * @return true when saved
	 */
	public boolean savePanel()
	{
		return true;
	}

	/**
	 * Brings the controls up to date with changes made elsewhere.
	 */
	public void refresh()
	{
	}

	/**
	 * Runs only for controls that a subclass has registered this panel on; the class adds itself
	 * to none.
	 */
	public void actionPerformed(ActionEvent e)
	{
		setModified(true);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		// Setting passes this panel to RMAUtil.setParentModified; clearing passes it to
		// setChildrenUnmodified.
		if (modified)
			RMAUtil.setParentModified(this);
		else
			RMAUtil.setChildrenUnmodified(this);
	}
}
