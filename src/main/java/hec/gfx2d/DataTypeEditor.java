/*
 * Frame listing the factory's default line styles beside a line-properties panel. Choosing an
 * entry first saves the panel into the style shown so far and then shows the new one. OK saves and
 * hides the frame, while Close hides it without saving. The list holds the factory's own style
 * objects, not copies.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Edits the default line styles that new curves get in turn.
 */
public class DataTypeEditor extends JFrame
{
	private JList _list = new JList();
	private G2dLinePropertiesPanel _linePanel = new G2dLinePropertiesPanel();
	private int _shown = -1;

	public DataTypeEditor()
	{
		super("Default Line Styles");
		_list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
			{
				// Each entry shows "Line n" (1-based) in the style's colour instead of the
				// object's toString.
				JLabel l = (JLabel)super.getListCellRendererComponent(list, "Line " + (index + 1), index, selected, focus);
				l.setForeground(((G2dLineProperties)value).getLineColor());
				return l;
			}
		});
		_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// If the panel refuses its values, the selection still moves but the panel keeps
				// showing the old style.
				if (!e.getValueIsAdjusting() && _linePanel.savePanel())
					showSelected();
			}
		});
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Close hides at once; OK hides only when the panel's values were accepted.
				if (e.getID() == ButtonCmdPanel.CLOSE || _linePanel.savePanel())
					setVisible(false);
			}
		});
		getContentPane().add(new JScrollPane(_list), BorderLayout.WEST);
		getContentPane().add(_linePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Loads the default line styles.
	 */
	public void fillForm()
	{
		// The panel is detached first; the selection of entry 0 then goes through the list
		// listener, which saves and shows it.
		_linePanel.setData(null);
		_list.setListData(DataTypeFactory.getFactory().getDefaultLineProperties());
		_list.setSelectedIndex(0);
	}

	private void showSelected()
	{
		_shown = _list.getSelectedIndex();
		if (_shown < 0)
			return;
		_linePanel.setData((G2dLineProperties)_list.getSelectedValue());
		_linePanel.fillPanel();
	}
}
