/*
 * Adds to the label properties tab a Show Title checkbox panel at the top and an alignment combo
 * in grid row 4, then binds them to a G2dTitle.DrawProp. fillPanel and savePanel extend the base
 * class with the alignment index and the drawTitle flag. Both do nothing while no properties are
 * set.
 */
package hec.gfx2d;

import hec.gfx2d.components.CheckBoxPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Title tab: whether the title is drawn, its text, alignment and font.
 */
public class G2dTitlePropertiesPanel extends LabelPropertiesPanel
{
	private CheckBoxPanel _showTitlePanel;
	private JComboBox _alignCombo;
	private JPanel _alignPanel;

	protected void buildControls()
	{
		super.buildControls();
		setName("Title");
		_showTitlePanel = new CheckBoxPanel("Show Title");
		add(_showTitlePanel, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		_alignPanel = new JPanel();
		_alignCombo = new JComboBox(LabelLayoutConstants.LABEL_ALIGN_NAMES);
		_alignPanel.add(new JLabel("Alignment:"));
		_alignPanel.add(_alignCombo);
		add(_alignPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		// The per-label visibility checks of the base panel are hidden.
		setAllLabelsCheckVisible(false);
	}

	protected void addListeners()
	{
		super.addListeners();
		_showTitlePanel.addComponentPanel(this);
	}

	/**
	 * Also covers the alignment combo, which the base panel does not know about.
	 */
	public void setComponentsEnabled(boolean enabled)
	{
		super.setComponentsEnabled(enabled);
		_alignCombo.setEnabled(enabled);
	}

	public void setData(G2dTitle.DrawProp prop)
	{
		super.setData(prop);
	}

	public void fillPanel()
	{
		if (_properties == null)
			return;
		super.fillPanel();
		// The align value is used directly as the combo index, so it must be a valid index into
		// LABEL_ALIGN_NAMES.
		_alignCombo.setSelectedIndex(_properties.align);
		_showTitlePanel.setSelected(((G2dTitle.DrawProp)_properties).drawTitle);
	}

	public boolean savePanel()
	{
		if (_properties == null)
			return true;
		super.savePanel();
		_properties.align = _alignCombo.getSelectedIndex();
		((G2dTitle.DrawProp)_properties).drawTitle = _showTitlePanel.isSelected();
		// Returns true whatever the base panel's save reported.
		return true;
	}
}
