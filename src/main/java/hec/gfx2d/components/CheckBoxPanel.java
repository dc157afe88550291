/*
 * Pairs a check box with any number of ComponentPanels and keeps their enabled state equal to the
 * box's selected state, both when the user clicks it and when it is set from code.
 */
package hec.gfx2d.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A check box that enables or disables the component panels added to it.
 */
public class CheckBoxPanel extends JPanel implements ActionListener
{
	private JCheckBox _checkBox;
	/**
	 * ComponentPanels, in the order they were added.
	 */
	private Vector _panels = new Vector();

	public CheckBoxPanel(String text)
	{
		super(new BorderLayout());
		_checkBox = new JCheckBox(text);
		_checkBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		_checkBox.addActionListener(this);
		add(_checkBox, BorderLayout.WEST);
	}

	public void addComponentPanel(ComponentPanel panel)
	{
		// A panel added later is not updated until the box next changes.
		_panels.add(panel);
	}

	public void setSelected(boolean selected)
	{
		_checkBox.setSelected(selected);
		// enablePanels is called here because JCheckBox.setSelected does not fire an action event,
		// so actionPerformed would not run.
		enablePanels();
	}

	public boolean isSelected()
	{
		return _checkBox.isSelected();
	}

	public void actionPerformed(ActionEvent e)
	{
		enablePanels();
	}

	private void enablePanels()
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			((ComponentPanel)_panels.get(i)).setComponentsEnabled(_checkBox.isSelected());
		}
	}
}
