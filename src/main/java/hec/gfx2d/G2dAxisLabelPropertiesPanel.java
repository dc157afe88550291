/*
 * Builds and drives the axis-label page of a label properties editor. It adds a show-label
 * checkbox, a separator, a read-only parameter line and an alignment combo below the inherited
 * label controls. buildControls and addListeners extend the superclass steps. fillPanel copies
 * show-label and alignment from the shared _properties object into the widgets, and savePanel
 * writes them back; each delegates to the superclass first. Both return early while _properties is
 * null, so the properties must be set before filling.
 */
package hec.gfx2d;

import hec.gfx2d.components.CheckBoxPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.awt.EnabledJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;

/**
 Encapsulates the User Interface used
 to modify the Label Properties of an axis label.
 */
public class G2dAxisLabelPropertiesPanel extends LabelPropertiesPanel implements LabelLayoutConstants {
    private CheckBoxPanel _showLabelPanel;
    private JSeparator _topSep;
    private JLabel _paramLabel;
    private JPanel _parameterPanel;
    private RmaJComboBox _alignCombo;
    private EnabledJPanel _alignPanel;

    @Override
    protected void buildControls() {
        // Superclass controls are created before the axis-specific rows, and the
        // GridBagConstraints passed to add below rely on this panel using a GridBagLayout.
        super.buildControls();
        setName("Axis Label");
        _showLabelPanel = new CheckBoxPanel("Show Axis Label");
        // One constraints object is reused for every add. Each block resets the fields it needs,
        // but gridwidth carries over, which is why it is set back to 1 after the separator's span
        // of 2.
        GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        add(_showLabelPanel, gbc);

        _topSep = new JSeparator();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        add(_topSep, gbc);

        _parameterPanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = 1;
        // gridy++ moves from the separator's row 1 to row 2, and the parameter panel sits in
        // column 1, not column 0.
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        add(_parameterPanel, gbc);

        JLabel label = new JLabel("Parameter:");
        gbc.gridx = 0;
        // Coordinates restart at 0 because these constraints apply inside _parameterPanel's own
        // GridBagLayout, not the outer panel.
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _parameterPanel.add(label, gbc);

        _paramLabel = new JLabel("");
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _parameterPanel.add(_paramLabel, gbc);

        _alignPanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = .5;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        add(_alignPanel, gbc);
        label = new JLabel("Alignment:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _alignPanel.add(label, gbc);

        // The combo's index is the stored align value: fillPanel selects _properties.align and
        // savePanel saves getSelectedIndex. The order of LABEL_ALIGN_NAMES therefore fixes what
        // each number means; for example, align 0 selects the first name.
        _alignCombo = new RmaJComboBox(LabelLayoutConstants.LABEL_ALIGN_NAMES);
        _alignCombo.setModifiable(true);
        label.setLabelFor(_alignCombo);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _alignPanel.add(_alignCombo, gbc);


        setAllLabelsCheckVisible(false);

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Registers this panel with the show-label checkbox panel as a component panel;
        // setComponentsEnabled below extends the enable state to the parameter and alignment
        // sub-panels.
        _showLabelPanel.addComponentPanel(this);
    }

    @Override
    public void setComponentsEnabled(boolean b) {
        super.setComponentsEnabled(b);
        _parameterPanel.setEnabled(b);
        _alignPanel.setEnabled(b);
    }

    @Override
    public void fillPanel() {
        if( _properties == null)
            return;
        super.fillPanel();
        // The stored align must be a valid index into LABEL_ALIGN_NAMES for this selection to
        // succeed.
        _alignCombo.setSelectedIndex(_properties.align);
        _showLabelPanel.setSelected(_properties.showLabel);
    }

    @Override
    public boolean savePanel() {
        if( _properties == null)
            return true;
        // With no properties nothing is written, yet true is still returned, so the save is
        // reported as done.
        super.savePanel();
        _properties.showLabel = _showLabelPanel.isSelected();
        _properties.align = _alignCombo.getSelectedIndex();
        return true;
    }

    public void setLabelText( String labelText) {
        // A null label clears the edited text but keeps a placeholder sample so the preview is not
        // blank. Any other string feeds both the edited text and the sample.
        if( labelText == null) {
            this.setText("");
            this.setSampleText("Sample Text");
            return;
        }
        this.setText(labelText);
        this.setSampleText(labelText);
    }

    public String getLabelText() {
        return this.getText();
    }

    public void setParameterText( String prm) {
        // A null parameter shows as a blank parameter line.
        if( prm == null) {
            _paramLabel.setText("");
            return;
        }
        _paramLabel.setText(prm);
    }


}
