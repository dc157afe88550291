/*
 * setPrintProperties loads the orientation and margins into the controls, and OK builds a new
 * PrintProperties from them and clears the cancel flag. After the dialog closes, callers check
 * isCanceled and then read getPrintProperties. Cancel, or closing the window, leaves the flag true
 * and the properties as they were passed in.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Page orientation and margins (inches) of a printed plot.
 */
public class PageSetupJDialog extends JDialog
{
	private static final String[] MARGINS = {"Left", "Right", "Top", "Bottom"};
	private JRadioButton _portrait = new JRadioButton("Portrait");
	private JRadioButton _landscape = new JRadioButton("Landscape");
	private JSpinner[] _margins = new JSpinner[4];
	/**
	 * Stays true until OK, so closing the window counts as a cancel.
	 */
	private boolean _canceled = true;
	private PrintProperties _printProperties;

	public PageSetupJDialog(Frame owner, boolean modal)
	{
		super(owner, "Page Setup", modal);
		JPanel p = new JPanel(new GridLayout(0, 2, 5, 5));
		ButtonGroup group = new ButtonGroup();
		group.add(_portrait);
		group.add(_landscape);
		p.add(_portrait);
		p.add(_landscape);
		for (int i = 0; i < 4; i++)
		{
			// Each spinner runs from 0 to 4 inches in quarter-inch steps and starts at 1.
			_margins[i] = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 4.0, 0.25));
			p.add(new JLabel(MARGINS[i] + " margin (in):"));
			p.add(_margins[i]);
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK)
					okPressed();
				else
					dispose();
			}
		});
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setPrintProperties(PrintProperties props)
	{
		_printProperties = props;
		(props.getLayout() == PageFormat.PORTRAIT ? _portrait : _landscape).setSelected(true);
		// The order here matches the MARGINS labels and the order setMargins expects.
		Margin m = props.getMargins();
		double[] v = {m.getLeftMargin(), m.getRightMargin(), m.getTopMargin(), m.getBottomMargin()};
		for (int i = 0; i < 4; i++)
			_margins[i].setValue(v[i]);
	}

	public PrintProperties getPrintProperties()
	{
		return _printProperties;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	private void okPressed()
	{
		// A new object is built rather than editing the one passed in, and only its orientation
		// and margins are set.
		PrintProperties props = new PrintProperties();
		props.setLayout(_portrait.isSelected() ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
		double[] v = new double[4];
		for (int i = 0; i < 4; i++)
			v[i] = ((Number)_margins[i].getValue()).doubleValue();
		props.getMargins().setMargins(v);
		_printProperties = props;
		_canceled = false;
		dispose();
	}
}
