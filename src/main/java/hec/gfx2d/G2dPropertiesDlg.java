/*
 * Shows each property panel in a tab named by the panel's getName, with OK, Apply and Cancel
 * buttons. Panels are filled when they are added, so their data must be set before they go into
 * the dialog. apply saves the panels in tab order and tells the OK listeners only when every save
 * succeeds.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;

/**
 * A tab for each property panel (titled by its name) with OK, Apply and Cancel; OK and Apply save
 * the panels and tell the OK listeners.
 */
public class G2dPropertiesDlg extends JDialog
{
	protected JTabbedPane _tabs = new JTabbedPane();
	private Vector _panels = new Vector();
	private Vector _okListeners = new Vector();

	public G2dPropertiesDlg(Dialog owner, boolean modal, String title, DefaultJPanel[] panels)
	{
		super(owner, title, modal);
		init(panels);
	}

	public G2dPropertiesDlg(Frame owner, boolean modal, String title, DefaultJPanel[] panels)
	{
		super(owner, title, modal);
		init(panels);
	}

	private void init(DefaultJPanel[] panels)
	{
		for (int i = 0; i < panels.length; i++)
			addPanel(panels[i]);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.APPLY | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			// Cancel closes without saving. OK closes only if apply succeeds, and Apply saves but
			// leaves the dialog open.
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.CANCEL)
					dispose();
				else if (apply() && e.getID() == ButtonCmdPanel.OK)
					dispose();
			}
		});
		getContentPane().add(_tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void addPanel(DefaultJPanel panel)
	{
		panel.fillPanel();
		_panels.add(panel);
		_tabs.addTab(panel.getName(), panel);
	}

	public void addOKListener(ActionListener listener)
	{
		_okListeners.add(listener);
	}

	/**
	 * Saves every panel and tells the OK listeners.
	 * @return false when a panel could not be saved
	 */
	public boolean apply()
	{
		// Stops at the first panel that fails. Panels saved before it stay saved, and no listener
		// is told.
		for (int i = 0; i < _panels.size(); i++)
		{
			if (!((DefaultJPanel)_panels.get(i)).savePanel())
				return false;
		}
		for (int i = 0; i < _okListeners.size(); i++)
			((ActionListener)_okListeners.get(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
		return true;
	}
}
