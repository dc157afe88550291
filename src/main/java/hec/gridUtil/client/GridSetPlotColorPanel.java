/*
 * Lets the user pick three summary-plot colors (missing data, data and marker), which are kept as
 * named application properties. The constructor lays out one label and color combo per row.
 * fillPanel loads the saved names into the combos, falling back to red, green and black when a
 * property is unset or empty. savePanel writes the selections back and asks the current
 * GriddedDataMode to redo its plot.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;

public class GridSetPlotColorPanel extends DefaultJPanel {
	private RMAColorComboBox _missingDataCombo;

	private RMAColorComboBox _dataCombo;

	private RMAColorComboBox _markerCombo;

	public GridSetPlotColorPanel() {
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	protected void buildControls() {

		setName("Summary Plot");
		// MISSING DATA COLOR
		JLabel label = new JLabel("Missing Data Color:");
		// setLabelFor below ties this mnemonic to the combo, so the mnemonic key moves focus to
		// the missing-data color.
		label.setDisplayedMnemonic('M');
		// Every row follows the same pattern: column 0 holds the label at natural size, and column
		// 1 holds the combo, which takes all extra width through weightx 1 and horizontal fill.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		add(label, gbc);

		_missingDataCombo = new RMAColorComboBox();
		label.setLabelFor(_missingDataCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_missingDataCombo, gbc);

		// DATA COLOR
		label = new JLabel("Data Color:");
		label.setDisplayedMnemonic('D');
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		add(label, gbc);

		_dataCombo = new RMAColorComboBox();
		label.setLabelFor(_dataCombo);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_dataCombo, gbc);

		// MARKER COLOR
		label = new JLabel("Marker Color:");
		label.setDisplayedMnemonic('C');
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		add(label, gbc);

		_markerCombo = new RMAColorComboBox();
		label.setLabelFor(_markerCombo);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		// Only this last row has vertical weight, so spare height collects below it and the three
		// rows stay packed at the top.
		gbc.weighty = 0.01;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_markerCombo, gbc);
	}

	protected void addListeners() {
	}

	@Override
	public void fillPanel() {
		String missingClr = ClientApp.app().getAppProp(
				"SummaryPlot.MissingColor");
		// Null and empty strings both mean no saved color.
		if (missingClr == null || missingClr.length() == 0) {
			missingClr = "red";
		}

		String dataClr = ClientApp.app().getAppProp("SummaryPlot.DataColor");
		if (dataClr == null || dataClr.length() == 0) {
			dataClr = "green";
		}

		String markerClr = ClientApp.app().getAppProp("SummaryPlot.MarkerColor");
		if (markerClr == null || markerClr.length() == 0) {
			markerClr = "black";
		}

		_missingDataCombo.setSelectedColorName(missingClr);
		_dataCombo.setSelectedColorName(dataClr);
		_markerCombo.setSelectedColorName(markerClr);
	}

	@Override
	public boolean savePanel() {
		ClientApp.app().putAppProp("SummaryPlot.MissingColor",
				_missingDataCombo.getSelectedColorName());
		ClientApp.app().putAppProp("SummaryPlot.DataColor",
				_dataCombo.getSelectedColorName());
		ClientApp.app().putAppProp("SummaryPlot.MarkerColor",
				_markerCombo.getSelectedColorName());

		// After the names are stored, the current mode reruns its plot-data action, but only if it
		// is a GriddedDataMode, so the new colors can be used.
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof GriddedDataMode) {
			((GriddedDataMode) mode).selectPlotDataAction();
		}
		// Always reports success; no selection is rejected.
		return true;
	}
}
