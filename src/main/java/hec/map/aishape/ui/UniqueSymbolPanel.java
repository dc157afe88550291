/*
 * Colours shapes by the values of one attribute field. setData loads the field list and selects
 * the record's field index when it is in range. Each field choice refills the list with that
 * field's distinct values from the map's attributes. Double-clicking a value stores a chosen
 * colour in _colors. saveData writes the field index and those colours into the record, then
 * forgets them.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * "Attribute Values" card: the shapes are coloured by the value of one attribute field. The list
 * shows each value of the chosen field with its colour; a double click changes a colour.
 */
public class UniqueSymbolPanel extends AbstractAiShapeProperitesPanel {
	JComboBox _fieldCombo = new JComboBox();
	JList _valueList = new JList();
	AiShapeGlyphDataRecord _record;
	AiShapeMap _map;
	/** the colours chosen here, by value, until saveData */
	HashMap _colors = new HashMap();

	public UniqueSymbolPanel() {
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel("Field: "), BorderLayout.WEST);
		top.add(_fieldCombo, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(_valueList);
		scroll.setBorder(BorderFactory.createTitledBorder("Values"));
		add(scroll, BorderLayout.CENTER);
		_valueList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// The icon colour comes from getColor, so chosen colours show before they are
				// saved.
				setIcon(new ColorIcon(getColor(value)));
				return this;
			}
		});
		_fieldCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillValues();
			}
		});
		_valueList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && _valueList.getSelectedValue() != null) {
					Object value = _valueList.getSelectedValue();
					Color c = JColorChooser.showDialog(UniqueSymbolPanel.this, value.toString(), getColor(value));
					if (c != null) {
						setColor(value, c);
					}
				}
			}
		});
	}

	public String getTitle() {
		return "Attribute Values";
	}

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map) {
		_record = record;
		_map = map;
		// Colours not yet saved are dropped whenever new data is loaded.
		_colors.clear();
		_fieldCombo.removeAllItems();
		if (map != null) {
			Vector descs = map.getFieldDescriptors();
			for (int i = 0; i < descs.size(); i++) {
				_fieldCombo.addItem(descs.elementAt(i));
			}
			// An index outside the descriptor list leaves the combo on its default choice.
			if (record != null && record.getFieldIndex() >= 0 && record.getFieldIndex() < descs.size()) {
				_fieldCombo.setSelectedIndex(record.getFieldIndex());
			}
		}
		fillValues();
	}

	/** the distinct values of the chosen field */
	void fillValues() {
		Vector values = new Vector();
		int idx = _fieldCombo.getSelectedIndex();
		if (_map != null && idx >= 0) {
			// A LinkedHashSet keeps first-seen order. Field equality is by value, so records
			// holding "A", "B", "A" list A then B.
			LinkedHashSet seen = new LinkedHashSet();
			Vector attrs = _map.getAttributes();
			for (int i = 0; i < attrs.size(); i++) {
				// Records too short for the chosen index give null and are skipped.
				Field f = ((Attribute) attrs.elementAt(i)).getField(idx);
				if (f != null) {
					seen.add(f);
				}
			}
			values.addAll(seen);
		}
		_valueList.setListData(values);
	}

	/** the colour the value has here (chosen, or the record's while the field is unchanged) */
	Color getColor(Object value) {
		Color c = (Color) _colors.get(value);
		// The record's colours are shown only while the combo still holds the record's field.
		// After a field change, unpicked values show light grey.
		if (c == null && _record != null && _fieldCombo.getSelectedIndex() == _record.getFieldIndex()) {
			c = _record.getDrawingAttribute(value).getColor();
		}
		return c == null ? Color.lightGray : c;
	}

	void setColor(Object value, Color c) {
		_colors.put(value, c);
		_valueList.repaint();
	}

	public void saveData() {
		if (_record == null) {
			return;
		}
		if (_fieldCombo.getSelectedIndex() >= 0) {
			// The field index is written before the colours, and only when a field is selected.
			// The colours are then set through getDrawingAttribute for each value.
			_record.setFieldIndex(_fieldCombo.getSelectedIndex());
		}
		java.util.Iterator it = _colors.keySet().iterator();
		while (it.hasNext()) {
			Object value = it.next();
			_record.getDrawingAttribute(value).setColor((Color) _colors.get(value));
		}
		_colors.clear();
	}

	static class ColorIcon implements javax.swing.Icon {
		Color _c;

		ColorIcon(Color c) {
			_c = c;
		}

		public void paintIcon(Component comp, java.awt.Graphics g, int x, int y) {
			g.setColor(_c);
			// The fill is 16 by 12 and the outline covers one more pixel each way, which fits
			// within the reported 18 by 14.
			g.fillRect(x, y, 16, 12);
			g.setColor(Color.black);
			g.drawRect(x, y, 16, 12);
		}

		public int getIconWidth() {
			return 18;
		}

		public int getIconHeight() {
			return 14;
		}
	}
}
