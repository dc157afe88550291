/*
 * Keeps the text given in _template and shows it with its placeholders filled. setText,
 * setLabelFor and setDisplayUnitsSystem each redraw it through showUnits.
 */
package rma.awt;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A label whose text may hold a units placeholder, "%S" or "%L", filled with the units of the
 * UnitsComponent it labels in the display unit system (at first RmaJFrame.getUnitSystem()).
 */
public class RmaJLabel extends JLabel
{
	private String _template;
	private int _unitSystem = RmaJFrame.getUnitSystem();

	public RmaJLabel()
	{
		this("");
	}

	public RmaJLabel(String text)
	{
		super(text);
		// JLabel's constructor already calls this setText before the fields here are set, so it is
		// called again once _unitSystem has its value.
		setText(text);
	}

	public void setText(String text)
	{
		_template = text;
		showUnits();
	}

	public void setLabelFor(Component c)
	{
		super.setLabelFor(c);
		showUnits();
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		showUnits();
	}

	private void showUnits()
	{
		String text = _template;
		// With no UnitsComponent as target the template is shown unchanged, placeholders and all.
		if (text != null && getLabelFor() instanceof UnitsComponent)
		{
			String units = ((UnitsComponent)getLabelFor()).getDisplayUnitsString(_unitSystem);
			// Both placeholders get the same units string.
			text = text.replace("%S", units).replace("%L", units);
		}
		super.setText(text);
	}
}
