/*
 * One-style card for point and polygon layers. setData copies the record's colour, symbol index,
 * point size and fill index into the controls, and saveData writes them back. Symbol and fill are
 * stored as plain indices into the SYMBOLS and FILLS lists.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;


/**
 * "One Style" card for points and polygons: every shape in one colour, with one symbol and size
 * (points) and one fill (polygons).
 */
public class SingleSymbolPanel extends AbstractAiShapeProperitesPanel {
	static final String[] SYMBOLS = {"Square", "Circle", "Triangle", "Inverted Triangle",
		"Diamond", "Plus", "Cross", "Star"};
	static final String[] FILLS = {"Solid", "None", "Horizontal", "Vertical", "Forward Diagonal",
		"Backward Diagonal", "Cross", "Diagonal Cross"};

	ColorButton _colorButton = new ColorButton();
	JComboBox _symbolCombo = new JComboBox(SYMBOLS);
	JSpinner _sizeSpinner = new JSpinner(new SpinnerNumberModel(8, 1, 64, 1));
	JComboBox _fillCombo = new JComboBox(FILLS);
	AiShapeGlyphDataRecord _record;

	public SingleSymbolPanel() {
		setLayout(new GridBagLayout());
		addRow(0, "Color:", _colorButton);
		addRow(1, "Symbol:", _symbolCombo);
		addRow(2, "Size:", _sizeSpinner);
		addRow(3, "Fill:", _fillCombo);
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
		// floorMod keeps an out-of-range index inside the list. Example: a symbol index of -1
		// shows Star (7), and 9 shows Circle (1). Saving then writes the wrapped index back.
		_symbolCombo.setSelectedIndex(Math.floorMod(record.getSymbolIndex(), SYMBOLS.length));
		// The spinner holds 1 to 64 in steps of 1; the record's size is given to it unchanged.
		_sizeSpinner.setValue(Integer.valueOf(record.getPointSize()));
		_fillCombo.setSelectedIndex(Math.floorMod(record.getFillStyle(), FILLS.length));
	}

	public void saveData() {
		if (_record == null) {
			return;
		}
		_record.setDefaultColor(_colorButton.getColor());
		_record.setSymbolIndex(_symbolCombo.getSelectedIndex());
		_record.setPointSize(((Number) _sizeSpinner.getValue()).intValue());
		_record.setFillStyle(_fillCombo.getSelectedIndex());
	}
}
