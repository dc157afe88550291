/*
 * Builds and drives the tick page of an axis editor. It has a tick-mark group of checkboxes with a
 * color combo, and a tic-label group with a show checkbox, a font panel and a sample preview.
 * setData stores an AxisProperties reference, fillPanel copies its values into the widgets and
 * savePanel writes them back; both return early while no properties are set. When the properties
 * are an AxisTicsDrawProp, the tic-label group replaces the use-labels checkbox and the color
 * combo, and its font settings are loaded and saved as well. Otherwise that group is hidden.
 */
package hec.gfx2d;

import hec.gfx2d.components.CheckBoxPanel;
import hec.gfx2d.components.ComponentPanel;
import hec.gfx2d.components.FontPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;

public class G2dAxisPropertiesPanel extends DefaultJPanel {
    Object[] _customColor = {Color.white, "custom"};
    JColorChooser _colorChooser;
    JPanel jTickMarkPanel = new JPanel(new GridBagLayout());
    RmaJCheckBox jMajorTicMarkCheckBox = new RmaJCheckBox("Use major tick marks");
    RmaJCheckBox jMinorTicMarkCheckBox = new RmaJCheckBox("Use minor tick marks");
    RmaJCheckBox jUseTicLabelsCheckBox = new RmaJCheckBox("Use tick mark labels");
    RMAColorComboBox jColorCombo = new RMAColorComboBox();
    JLabel jColorLabel = new JLabel("Tic Color");
    private AxisProperties _properties = null;
    private CheckBoxPanel _showTicLabelsCheck;
    private FontPanel _ticLabelFontPanel;
    private SamplePanel _samplePanel;
    private TicLabelsPanel _ticLabelsPanel;

    /**
     * Construct a panel to manage settings that
     * effect the tick marks and tick labels of
     * an axis.
     */
    public G2dAxisPropertiesPanel() {
        super(new GridBagLayout());
        setName("Tics");

        //Make the Main panel which will hold sub panels.
        add(jTickMarkPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        //Add checkboxes and color combo box to jTickMarkPanel
        jTickMarkPanel.add(jMajorTicMarkCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
        jTickMarkPanel.add(jMinorTicMarkCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
        jTickMarkPanel.add(jUseTicLabelsCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
        // The color row gets weighty 1.0, so extra vertical space gathers there and keeps the
        // checkbox rows packed at the top of the group.
        jTickMarkPanel.add(jColorLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 5, 0), 0, 0));
        jTickMarkPanel.add(jColorCombo, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 5, 5), 0, 0));

        //Format the jTickMarkPanel object
        jMajorTicMarkCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jMinorTicMarkCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jUseTicLabelsCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jTickMarkPanel.setBorder(new TitledBorder("Tick Marks"));
        jColorCombo.setModifiable(true);
        // The tic-label group goes into column 1 of the outer panel, beside the tick-mark group in
        // column 0, and shares the extra width and height with it.
        _ticLabelsPanel = new TicLabelsPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        add(_ticLabelsPanel, gbc);

        _showTicLabelsCheck = new CheckBoxPanel("Show Tic Labels");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _ticLabelsPanel.add(_showTicLabelsCheck, gbc);

        _ticLabelFontPanel = new FontPanel(null);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.01;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        _ticLabelsPanel.add(_ticLabelFontPanel, gbc);

        _samplePanel = new SamplePanel();
        _samplePanel.setSampleText("1000");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.05;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _ticLabelsPanel.add(_samplePanel, gbc);
        // Linking the font panel to the sample panel gives it a preview to update. The sample
        // starts with 1000 as its text.
        _ticLabelFontPanel.setSamplePanel(_samplePanel);
        // The show checkbox drives _ticLabelsPanel through its ComponentPanel contract, whose
        // setComponentsEnabled is defined in the inner class below.
        _showTicLabelsCheck.addComponentPanel(_ticLabelsPanel);
        _showTicLabelsCheck.setSelected(false);

        //add component listeners
        jMajorTicMarkCheckBox.addActionListener(this);
        // Matches the enabled state to the initially cleared show checkbox, so the font and sample
        // panels start disabled until fillPanel loads values.
        _ticLabelsPanel.setComponentsEnabled(_showTicLabelsCheck.isSelected());
        // Sizes the panel to its preferred size only after every child has been added, so the size
        // accounts for both groups.
        Dimension d = this.getPreferredSize();
        setSize(d);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Only the major tick checkbox is registered with this listener in the constructor, so
        // events from any other source are ignored.
        if (obj == jMajorTicMarkCheckBox)
            majorTicMarkCheckBox_ActionPerformed();
    }

    /**
     * enable or disable the jUseTicLabelsCheckBox.
     */
    public void majorTicMarkCheckBox_ActionPerformed() {
        boolean selected = jMajorTicMarkCheckBox.isSelected();
        // Tick labels depend on major ticks. Turning major ticks off clears and disables the
        // use-labels checkbox. Turning them on only re-enables it and leaves it cleared.
        if (!selected) {
            jUseTicLabelsCheckBox.setSelected(false);
        }
        jUseTicLabelsCheckBox.setEnabled(selected);
    }


    /**
     * This only stores the reference. The widgets change when fillPanel is called afterwards, and
     * savePanel writes into this same object.
     */
    public void setData(AxisProperties ap) {
        _properties = ap;
    }

    @Override
    public void fillPanel() {
        if (_properties == null)
            return;

        jColorCombo.removeActionListener(this);
        jMajorTicMarkCheckBox.setSelected(_properties.showMajorTics());
        jMinorTicMarkCheckBox.setSelected(_properties.showMinorTics());
        jUseTicLabelsCheckBox.setSelected(_properties.showTicLabels());
        // For the drawing subtype, the tic-label group takes over. Its show checkbox holds
        // showTicLabels and the font panel's color holds axisTicColor, while the use-labels
        // checkbox, the color combo and its label are hidden.
        if (_properties instanceof AxisTicsDrawProp) {
            AxisTicsDrawProp props = (AxisTicsDrawProp) _properties;
            _ticLabelFontPanel.setSelectedFont(props.getFont());
            _ticLabelFontPanel.setFontColor(props.axisTicColor);
            _ticLabelFontPanel.setUseFontScaling(props.useFontScaling());
            _ticLabelFontPanel.setMinScalingSize(props.minFontSize);
            _ticLabelFontPanel.setMaxScalingSize(props.maxFontSize);
            _showTicLabelsCheck.setSelected(_properties.showTicLabels());
            this.jUseTicLabelsCheckBox.setVisible(false);
            this._ticLabelsPanel.setVisible(true);
            this.jColorCombo.setVisible(false);
            this.jColorLabel.setVisible(false);
            // GridBagLayout skips invisible components, so the hidden color row no longer absorbs
            // slack. Giving the minor checkbox weighty 1.0 keeps the visible rows top-aligned.
            // getConstraints returns a copy, so setConstraints is needed to apply the change.
            GridBagLayout layout = (GridBagLayout) this.jTickMarkPanel.getLayout();
            GridBagConstraints gbc = layout.getConstraints(this.jMinorTicMarkCheckBox);
            gbc.weighty = 1.0;
            layout.setConstraints(this.jMinorTicMarkCheckBox, gbc);
        } else {
            _ticLabelsPanel.setVisible(false);
        }
        // The combo receives the axis tic color in both branches, even when it is hidden.
        Color c = _properties.getAxisTicColor();
        jColorCombo.setSelectedColor(c);
        // Updates the font and sample enablement to match the show-labels value just loaded.
        _ticLabelsPanel.setComponentsEnabled(_showTicLabelsCheck.isSelected());
    }

    public void refresh() {
    }

    @Override
    public boolean savePanel() {
        if (_properties == null)
            return true;
        // Major ticks gate tick labels here. With major ticks off, showTicLabels is saved as false
        // whatever the use-labels checkbox shows.
        if (jMajorTicMarkCheckBox.isSelected()) {
            _properties.setShowMajorTics(true);
            _properties.setShowTicLabels(jUseTicLabelsCheckBox.isSelected());
        } else {
            _properties.setShowMajorTics(false);
            _properties.setShowTicLabels(false);
        }
        _properties.setShowMinorTics(jMinorTicMarkCheckBox.isSelected());
        _properties.setAxisTicColor(jColorCombo.getSelectedColor());
        // The subtype branch runs after the common writes, so its values win. For example, with
        // major ticks off and Show Tic Labels checked, showTicLabels is first saved false, then
        // true.
        if (_properties instanceof AxisTicsDrawProp) {
            AxisTicsDrawProp p = (AxisTicsDrawProp) _properties;
            p.setFont(_ticLabelFontPanel.getSelectedFont());
            // axisTicColor is written straight from the font panel, after setAxisTicColor has
            // already received the combo's color.
            p.axisTicColor = _ticLabelFontPanel.getFontColor();
            p.useFontScaling = _ticLabelFontPanel.useFontScaling();
            p.minFontSize = _ticLabelFontPanel.getMinScalingSize();
            p.maxFontSize = _ticLabelFontPanel.getMaxScalingSize();
            _properties.setShowTicLabels(_showTicLabelsCheck.isSelected());

        }
        return true;
    }

    /**
     * Backs the Show Tic Labels checkbox. Enabling or disabling it toggles only the font and
     * sample panels and leaves the checkbox inside it usable, so labels can be switched back on.
     */
    private class TicLabelsPanel extends JPanel implements ComponentPanel {


        public TicLabelsPanel() {
            super(new GridBagLayout());
            this.setBorder(BorderFactory.createTitledBorder("Tic Labels"));
        }

        @Override
        public void setComponentsEnabled(boolean b) {
            G2dAxisPropertiesPanel.this._ticLabelFontPanel.setEnabled(b);
            G2dAxisPropertiesPanel.this._samplePanel.setEnabled(b);
        }

    }

}
