/*
 * Gives each properties tab a two-column GridBagLayout row helper: a label on the left and its
 * control on the right.
 */
package hec.map.aishape.ui;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;

/**
 * Base of the panels of the shapefile properties dialog.
 */
public abstract class AbstractAiShapeProperitesPanel extends JPanel implements AiShapePropertiesPanel {

	/**
	 * Adds a label and its control as one row of the panel's GridBagLayout.
	 */
	void addRow(int row, String label, java.awt.Component comp) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		// The same constraints object is reused for the control. It keeps the WEST anchor and
		// insets, but only the control column gets weightx 1, so extra width goes to the controls.
		gbc.insets = RMAInsets.INSETS5505;
		add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(comp, gbc);
	}
}
