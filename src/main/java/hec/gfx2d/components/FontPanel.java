/*
 * Edits font family, size, bold, italic and colour, plus a check box that enables minimum and
 * maximum size spinners for font scaling. Every control change goes through actionPerformed or
 * stateChanged to updateSample, which pushes the current font and colour to an attached
 * SamplePanel. Until setSamplePanel is called those updates do nothing. The getters read straight
 * from the controls, so there is no separately stored state.
 */
package hec.gfx2d.components;

import hec.gfx2d.SamplePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.RMAColorComboBox;

/**
 * Font name, size, style and colour, with optional font scaling between a minimum and maximum size.
 */
public class FontPanel extends JPanel implements ActionListener, ChangeListener
{
	/**
	 * Sizes offered in the size combo; since the combo is editable, other sizes can be typed in.
	 */
	private static final Integer[] SIZES = {6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48};
	private JComboBox _nameCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private JComboBox _sizeCombo = new JComboBox(SIZES);
	private JCheckBox _boldCheck = new JCheckBox("Bold");
	private JCheckBox _italicCheck = new JCheckBox("Italic");
	private RMAColorComboBox _colorCombo = new RMAColorComboBox();
	private JCheckBox _scalingCheck = new JCheckBox("Scale font with plot size");
	/**
	 * Both spinners accept whole sizes from 1 to 72 in steps of 1.
	 */
	private JSpinner _minSpin = new JSpinner(new SpinnerNumberModel(6, 1, 72, 1));
	private JSpinner _maxSpin = new JSpinner(new SpinnerNumberModel(14, 1, 72, 1));
	private SamplePanel _samplePanel;

	/**
	 * @param font the starting font, or null for the dialog font
	 */
	public FontPanel(Object font)
	{
		// Labels go in column 0 and controls in column 1. A row whose second cell is null spans
		// both columns, and a weightx equal to the column index lets only column 1 stretch.
		super(new GridBagLayout());
		_sizeCombo.setEditable(true);
		_colorCombo.setAllowsCustomColor(true);
		Component[][] rows = {
			{new JLabel("Font:"), _nameCombo}, {new JLabel("Size:"), _sizeCombo},
			{_boldCheck, _italicCheck}, {new JLabel("Color:"), _colorCombo},
			{_scalingCheck, null}, {new JLabel("Min Size:"), _minSpin}, {new JLabel("Max Size:"), _maxSpin}};
		for (int i = 0; i < rows.length; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				if (rows[i][j] != null)
					add(rows[i][j], new GridBagConstraints(j, i, rows[i][1] == null ? 2 : 1, 1, j, 0,
						GridBagConstraints.NORTHWEST, j == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
						new Insets(2, 5, 2, 5), 0, 0));
			}
		}
		// Defaults are set before listeners are attached, so these calls fire no actionPerformed;
		// updateSample also returns early because no sample panel is attached yet.
		setSelectedFont(font instanceof Font ? (Font)font : new Font("Dialog", Font.PLAIN, 12));
		setFontColor(Color.black);
		setUseFontScaling(false);
		_nameCombo.addActionListener(this);
		_sizeCombo.addActionListener(this);
		_boldCheck.addActionListener(this);
		_italicCheck.addActionListener(this);
		_colorCombo.addActionListener(this);
		_scalingCheck.addActionListener(this);
		_minSpin.addChangeListener(this);
		_maxSpin.addChangeListener(this);
	}

	public void setSamplePanel(SamplePanel samplePanel)
	{
		_samplePanel = samplePanel;
		updateSample();
	}

	public void setSelectedFont(Font font)
	{
		if (font == null)
			return;
		_nameCombo.setSelectedItem(font.getFamily());
		// The combo holds Integers, so the boxed size matches a listed entry; because the combo is
		// editable, a size not in SIZES is still selected.
		_sizeCombo.setSelectedItem(font.getSize());
		_boldCheck.setSelected(font.isBold());
		_italicCheck.setSelected(font.isItalic());
		updateSample();
	}

	public Font getSelectedFont()
	{
		int style = (_boldCheck.isSelected() ? Font.BOLD : 0) | (_italicCheck.isSelected() ? Font.ITALIC : 0);
		int size = 12;
		try
		{
			// The selected item may be an Integer from the list or a String typed by the user, so
			// it is parsed from its text. Anything that is not a whole number, such as "12.5",
			// keeps size 12.
			size = Integer.parseInt(String.valueOf(_sizeCombo.getSelectedItem()).trim());
		}
		catch (NumberFormatException e)
		{
			//keep the default size
		}
		return new Font((String)_nameCombo.getSelectedItem(), style, size);
	}

	public void setFontColor(Color color)
	{
		_colorCombo.setSelectedColor(color);
		updateSample();
	}

	public Color getFontColor()
	{
		return _colorCombo.getSelectedColor();
	}

	public void setUseFontScaling(boolean use)
	{
		_scalingCheck.setSelected(use);
		// The spinners are usable only when scaling is on and the check box itself is enabled, so
		// disabling the panel also disables them.
		_minSpin.setEnabled(use && _scalingCheck.isEnabled());
		_maxSpin.setEnabled(use && _scalingCheck.isEnabled());
	}

	public boolean useFontScaling()
	{
		return _scalingCheck.isSelected();
	}

	public void setMinScalingSize(int size)
	{
		_minSpin.setValue(size);
	}

	public int getMinScalingSize()
	{
		return (Integer)_minSpin.getValue();
	}

	public void setMaxScalingSize(int size)
	{
		_maxSpin.setValue(size);
	}

	public int getMaxScalingSize()
	{
		return (Integer)_maxSpin.getValue();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// This enables only the panel's direct children and then reapplies the scaling rule, so
		// enabling the panel again leaves the spinners off while scaling is unchecked.
		setEnabled(this, enabled);
		setUseFontScaling(useFontScaling());
	}

	private static void setEnabled(Container c, boolean enabled)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			c.getComponent(i).setEnabled(enabled);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// The scaling check box also switches the spinners before the sample is refreshed.
		if (e.getSource() == _scalingCheck)
			setUseFontScaling(_scalingCheck.isSelected());
		updateSample();
	}

	public void stateChanged(ChangeEvent e)
	{
		updateSample();
	}

	private void updateSample()
	{
		if (_samplePanel == null)
			return;
		_samplePanel.setSampleFont(getSelectedFont());
		// A null colour leaves the sample's previous colour.
		if (getFontColor() != null)
			_samplePanel.setSampleColor(getFontColor());
	}
}
