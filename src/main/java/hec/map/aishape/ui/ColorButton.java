/*
 * A button whose background shows its colour. Clicking it opens a colour chooser, and cancelling
 * keeps the current colour.
 */
package hec.map.aishape.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour; pressing it lets the user choose another.
 */
class ColorButton extends JButton {
	Color _color = Color.black;

	ColorButton() {
		setPreferredSize(new Dimension(40, 20));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(ColorButton.this, "Color", _color);
				// The chooser returns null on cancel, so the colour is left unchanged.
				if (c != null) {
					setColor(c);
				}
			}
		});
	}

	void setColor(Color c) {
		// Null becomes black, so getColor never returns null.
		_color = c == null ? Color.black : c;
		setBackground(_color);
	}

	Color getColor() {
		return _color;
	}
}
