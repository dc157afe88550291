/*
 * Builds a dialog with a tab pane and an OK/Cancel bar. addPanel adds a panel to _panels and also
 * as a tab, so the order of _panels matches the tab order. OK saves every panel into
 * getEditedItem() and disposes the dialog only when all of them succeed. Cancel disposes without
 * saving. Subclasses override getEditedItem to supply the item the panels save into.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * A dialog showing editor panels as tabs, with OK and Cancel; OK saves every panel and closes.
 */
@SuppressWarnings("serial")
public class PanelEditor extends RMAJDialog
{
	protected JTabbedPane _tabbedPane;
	protected List<AbstractEditorPanel> _panels = new ArrayList<AbstractEditorPanel>();
	protected ButtonCmdPanel _buttonPanel;

	public PanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		buildControls();
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		_tabbedPane = new JTabbedPane();
		getContentPane().add(_tabbedPane, BorderLayout.CENTER);
		_buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		_buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Disposing keeps the panels' values and lets a program that only shows this
				// dialog end.
				if (e.getID() == ButtonCmdPanel.OK)
				{
					if (savePanels(getEditedItem()))
						dispose();
				}
				else
					dispose();
			}
		});
		getContentPane().add(_buttonPanel, BorderLayout.SOUTH);
		registerEscapeKey(true);
	}

	/**
	 * Adds the panel as a tab named by its getTabname().
	 */
	public void addPanel(AbstractEditorPanel panel)
	{
		_panels.add(panel);
		_tabbedPane.addTab(panel.getTabname(), panel);
	}

	/**
	 * @return the item the panels save into; null here, the panels keep their own
	 */
	protected NamedType getEditedItem()
	{
		return null;
	}

	/**
	 * Saves each panel into item, stopping at the first that refuses.
	 * @return true when every panel saved
	 */
	protected boolean savePanels(NamedType item)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			if (!_panels.get(i).savePanel(item))
			{
				// The refusing panel's tab is brought to the front, and the panels after it are
				// not asked.
				_tabbedPane.setSelectedComponent(_panels.get(i));
				return false;
			}
		}
		// Only a complete save clears the dialog's modified flag.
		setModified(false);
		return true;
	}
}
