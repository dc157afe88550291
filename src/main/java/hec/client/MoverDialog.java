/*
 * Moves objects between two list models, Available and Selected, through four arrow buttons that
 * all call move(). setData loads both models and resets the result. The OK/Cancel panel only hides
 * the dialog and records which button ended it, and the caller then reads isCanceled() and
 * getSelectedObjectsVector(). setSelectionType changes how move() treats Selected and how the
 * Available list and add-all button behave.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Chooses objects by moving them between an Available and a Selected list; OK keeps the
 * Selected list, Cancel or closing the window discards it.
 */
@SuppressWarnings("serial")
public class MoverDialog extends RMAJDialog
{
	/** any number of objects may be selected */
	public static final int MULTIPLE_SELECTION = 0;
	/** at most one object may be selected; moving another one in puts the first one back */
	public static final int SINGLE_SELECTION = 1;

	private int _selectionType = MULTIPLE_SELECTION;
	private DefaultListModel _availModel = new DefaultListModel();
	private DefaultListModel _selectedModel = new DefaultListModel();
	private JList _availList = new JList(_availModel);
	private JList _selectedList = new JList(_selectedModel);
	private JButton _addAllButton;
	private JButton _removeAllButton;
	/**
	 * setData also resets it to true, so each filling reads as canceled until OK is pressed.
	 */
	private boolean _canceled = true;

	public MoverDialog(Dialog parent, boolean modal, String title)
	{
		super(parent, modal);
		setTitle(title);
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		// One GridBagConstraints is reused for the three cells; each later cell changes only
		// gridx, weightx and fill, so gridy 0 and the insets carry over.
		JPanel panel = new JPanel(new GridBagLayout());
		JScrollPane sp = new JScrollPane(_availList);
		sp.setBorder(BorderFactory.createTitledBorder("Available"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.INSETS5505;
		panel.add(sp, gbc);

		// With fill NONE and weightx 0 this column keeps its preferred width, while the two lists
		// share the extra space.
		JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 5));
		JButton addButton = new JButton(">");
		JButton removeButton = new JButton("<");
		_addAllButton = new JButton(">>");
		_removeAllButton = new JButton("<<");
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(_addAllButton);
		buttons.add(_removeAllButton);
		gbc.gridx = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(buttons, gbc);

		sp = new JScrollPane(_selectedList);
		sp.setBorder(BorderFactory.createTitledBorder("Selected"));
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(sp, gbc);
		getContentPane().add(panel, BorderLayout.CENTER);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Any button other than OK counts as a cancel; the dialog is only hidden, so its
				// models stay readable afterwards.
				_canceled = e.getID() != ButtonCmdPanel.OK;
				setVisible(false);
			}
		});
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_availList, _availModel, _selectedModel, false);
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_selectedList, _selectedModel, _availModel, false);
			}
		});
		_addAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_availList, _availModel, _selectedModel, true);
			}
		});
		_removeAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				move(_selectedList, _selectedModel, _availModel, true);
			}
		});
	}

	/**
	 * Moves the chosen rows, or every row when all is true, from one model to the end of the
	 * other.
	 */
	private void move(JList fromList, DefaultListModel from, DefaultListModel to, boolean all)
	{
		int[] idx = fromList.getSelectedIndices();
		if (all)
		{
			idx = new int[from.size()];
			for (int i = 0; i < idx.length; i++)
				idx[i] = i;
		}
		// Removes from the highest index down so the lower indices stay valid; the moved objects
		// therefore arrive in reverse order, e.g. selected rows 1 and 3 of [a,b,c,d] arrive as d
		// then b.
		for (int i = idx.length - 1; i >= 0; i--)
		{
			Object o = from.remove(idx[i]);
			// Runs once per moved object: Selected is emptied back onto the end of Available
			// before the object is added, which is how one-object mode keeps only the newest
			// choice.
			if (to == _selectedModel && _selectionType == SINGLE_SELECTION)
			{
				for (int j = 0; j < _selectedModel.size(); j++)
					_availModel.addElement(_selectedModel.get(j));
				_selectedModel.clear();
			}
			to.addElement(o);
		}
	}

	/**
	 * @param type MULTIPLE_SELECTION or SINGLE_SELECTION
	 */
	public void setSelectionType(int type)
	{
		_selectionType = type;
		// Add-all is switched off in single mode, and the Available list then takes one row at a
		// time, so > moves one object.
		_addAllButton.setEnabled(type != SINGLE_SELECTION);
		_availList.setSelectionMode(type == SINGLE_SELECTION ? javax.swing.ListSelectionModel.SINGLE_SELECTION
			: javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * @param avail the objects to choose from
	 * @param selected the objects chosen to start with; they are not listed as available
	 */
	public void setData(Vector avail, Vector selected)
	{
		_canceled = true;
		_availModel.clear();
		_selectedModel.clear();
		for (int i = 0; i < avail.size(); i++)
		{
			// An available object equal to one in selected is left out of Available; e.g. avail
			// [A,B,C] and selected [B,null] give Available [A,C] and Selected [B].
			if (selected == null || !selected.contains(avail.get(i)))
				_availModel.addElement(avail.get(i));
		}
		// A null selected means nothing starts chosen; null entries are skipped, and selected
		// objects are listed even when avail does not hold them.
		if (selected != null)
		{
			for (int i = 0; i < selected.size(); i++)
			{
				if (selected.get(i) != null)
					_selectedModel.addElement(selected.get(i));
			}
		}
	}

	/**
	 * @return true unless the dialog was closed with OK
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	public Vector getSelectedObjectsVector()
	{
		// A new Vector in display order, so changing it leaves the dialog's lists as they are.
		Vector v = new Vector(_selectedModel.size());
		for (int i = 0; i < _selectedModel.size(); i++)
			v.add(_selectedModel.get(i));
		return v;
	}
}
