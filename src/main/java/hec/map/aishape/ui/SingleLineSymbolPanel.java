/*
 * One-style card for line layers. setData copies the record's default colour, border width and
 * dash pattern into the controls, and saveData writes them back. The dash pattern is stored in the
 * record as a float array, picked through parallel name and pattern tables.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;


/**
 * "One Style" card for lines: every line in one colour, width and dash.
 */
public class SingleLineSymbolPanel extends AbstractAiShapeProperitesPanel {
	static final String[] DASHES = {"Solid", "Dash", "Dot", "Dash Dot"};
	/**
	 * Indexed in parallel with DASHES. A null pattern is solid; the others are on/off lengths, so
	 * {8f, 4f} draws 8 then leaves 4.
	 */
	static final float[][] DASH_PATTERNS = {null, {8f, 4f}, {2f, 3f}, {8f, 3f, 2f, 3f}};

	ColorButton _colorButton = new ColorButton();
	JSpinner _widthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));
	JComboBox _dashCombo = new JComboBox(DASHES);
	AiShapeGlyphDataRecord _record;

	public SingleLineSymbolPanel() {
		setLayout(new GridBagLayout());
		addRow(0, "Color:", _colorButton);
		addRow(1, "Width:", _widthSpinner);
		addRow(2, "Line:", _dashCombo);
	}

	public String getTitle() {
		return "One Style";
	}

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map) {
		_record = record;
		if (record == null) {
			return;
		}
		_colorButton.setColor(record.getDefaultColor());
		_widthSpinner.setValue(Double.valueOf(record.getBorderWidth()));
		int dash = 0;
		// Arrays.equals treats two nulls as equal, so a null style selects Solid. A pattern
		// matching no entry also falls back to Solid at index 0. Example: {2f, 3f} selects index
		// 2, "Dot".
		for (int i = 0; i < DASH_PATTERNS.length; i++) {
			if (java.util.Arrays.equals(DASH_PATTERNS[i], record.getBorderLineStyle())) {
				dash = i;
			}
		}
		_dashCombo.setSelectedIndex(dash);
	}

	public void saveData() {
		if (_record == null) {
			return;
		}
		_record.setDefaultColor(_colorButton.getColor());
		_record.setBorderWidth(((Number) _widthSpinner.getValue()).floatValue());
		// The combo index maps straight back to the pattern, so saving turns any unmatched pattern
		// into the one now shown.
		_record.setBorderLineStyle(DASH_PATTERNS[_dashCombo.getSelectedIndex()]);
	}
}
