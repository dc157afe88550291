/*
 * Adds a line width control below the attribute-value card. The inherited field and colour
 * handling runs first in both setData and saveData.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * "Attribute Values" card for lines: a colour per value of one field, all lines one width.
 */
public class UniqueLineSymbolPanel extends UniqueSymbolPanel {
	JSpinner _widthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));

	public UniqueLineSymbolPanel() {
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new JLabel("Width: "), BorderLayout.WEST);
		bottom.add(_widthSpinner, BorderLayout.CENTER);
		// The base card fills only NORTH and CENTER of its BorderLayout, so SOUTH is free for the
		// width row.
		add(bottom, BorderLayout.SOUTH);
	}

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map) {
		// The base call runs first because it stores _record, which saveData below relies on.
		super.setData(record, map);
		if (record != null) {
			_widthSpinner.setValue(Double.valueOf(record.getBorderWidth()));
		}
	}

	public void saveData() {
		super.saveData();
		if (_record != null) {
			_record.setBorderWidth(((Number) _widthSpinner.getValue()).floatValue());
		}
	}
}
