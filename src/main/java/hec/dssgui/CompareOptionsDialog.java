/*
 * Modal dialog that gathers the settings of a record comparison and holds them in its widgets
 * until the caller reads them after it closes. OK closes the dialog only once the value field
 * parses as a double. Cancel, or closing the window, leaves _canceled true, so callers check
 * isCanceled before using the getters. getValue keeps the number of decimals typed, so the
 * threshold carries the precision the user entered.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Options of a record comparison: drop missing values, keep only the times the records share,
 * and which values the comparison table shows (the compare type, with its value).
 */
@SuppressWarnings("serial")
public class CompareOptionsDialog extends JDialog
{
	/** Compare types, in the order of hec.dataTable.DataModel COMPARE_ALL, COMPARE_ABSOLUTE, COMPARE_PERCENT. */
	public static final String[] COMPARE_TYPES = { "Any difference", "Difference greater than", "Percent difference greater than" };

	protected JCheckBox _ignoreMissing = new JCheckBox("Ignore missing values");
	protected JCheckBox _coincidentTimes = new JCheckBox("Compare coincident times only");
	protected JComboBox<String> _compareType = new JComboBox<String>(COMPARE_TYPES);
	protected JTextField _value = new JTextField("0", 8);
	/**
	 * Starts true, so any close other than a valid OK counts as canceled.
	 */
	protected boolean _canceled = true;

	public CompareOptionsDialog(Window owner)
	{
		// Application modal, so setVisible(true) blocks the caller until dispose.
		super(owner, "Compare Options", ModalityType.APPLICATION_MODAL);
		// Four rows of two cells: each check box is paired with an empty label to keep the grid
		// aligned.
		JPanel panel = new JPanel(new GridLayout(4, 2, 4, 4));
		panel.add(_ignoreMissing);
		panel.add(new JLabel());
		panel.add(_coincidentTimes);
		panel.add(new JLabel());
		panel.add(new JLabel("Compare:"));
		panel.add(_compareType);
		panel.add(new JLabel("Value:"));
		panel.add(_value);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.CANCEL)
				{
					dispose();
					return;
				}
				try
				{
					// Parsed here only as a check; getValue parses the text again when it is read.
					Double.parseDouble(_value.getText().trim());
					_canceled = false;
					dispose();
				}
				catch (NumberFormatException ex)
				{
					// On a bad number the dialog stays open and focus returns to the field.
					_value.requestFocus();
				}
			}
		});
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public boolean getIgnoreMissing()
	{
		return _ignoreMissing.isSelected();
	}

	public boolean getCoincidentTimes()
	{
		return _coincidentTimes.isSelected();
	}

	/**
	 * @return the index of the compare type in COMPARE_TYPES
	 */
	public int getCompareType()
	{
		return _compareType.getSelectedIndex();
	}

	/**
	 * @return the value of the compare type, with the precision it was entered with
	 */
	public HecDouble getValue()
	{
		String text = _value.getText().trim();
		int dot = text.indexOf('.');
		// Decimals are the characters after the first dot: "2.50" gives 4 - 1 - 1 = 2 places, and
		// "3" gives 0.
		return new HecDouble(Double.parseDouble(text), dot < 0 ? 0 : text.length() - dot - 1);
	}
}
