/*
 * Builds the option dialog for an image layer's entry. Its three check boxes start from the
 * current values of the glyph and its data record and write straight back to them on each click;
 * the dialog has no OK or Cancel step.
 */
package hec.map.image;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An image layer in the layer list: its options turn adjustment (the drag points the Image Tool
 * works), outline-only drawing and redrawing while dragging on and off.
 */
public class ImageLayerSelection extends JLayerSelection {

	public ImageLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
		super(parent, parentFrame, mapPanel, glyph);
	}

	/**
	 * Casts the layer's glyph to ImageGlyph and its data record to ImageGlyphDataRecord, so this
	 * works only for layers built that way. The dialog is non-modal and titled with the layer's
	 * name.
	 */
	protected JDialog createOptionDialog() {
		final ImageGlyph glyph = (ImageGlyph) _glyph;
		final ImageGlyphDataRecord rec = (ImageGlyphDataRecord) glyph.getDataRecord();
		JDialog dlg = new JDialog(_parentFrame, glyph.getName(), false);
		// Zero rows means a single column that grows with each added box.
		JPanel panel = new JPanel(new GridLayout(0, 1));
		final JCheckBox adjust = new JCheckBox("Adjust image (Image Tool moves, resizes, rotates)", glyph.isAdjustmentEnabled());
		adjust.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				glyph.setAdjustmentEnabled(adjust.isSelected());
				// Repainted so the drag points appear or vanish at once.
				_mapPanel.paintMap();
			}
		});
		panel.add(adjust);
		final JCheckBox outline = new JCheckBox("Outline only", rec.getDrawImageOutline());
		outline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rec.setDrawImageOutline(outline.isSelected());
				// Repainted so the switch between image and outline shows at once.
				_mapPanel.paintMap();
			}
		});
		panel.add(outline);
		final JCheckBox live = new JCheckBox("Show image while dragging", rec.getShowImageWhileDragging());
		live.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the other two boxes, no repaint: the record ties this setting to drawing
				// during a drag.
				rec.setShowImageWhileDragging(live.isSelected());
			}
		});
		panel.add(live);
		dlg.getContentPane().add(panel);
		dlg.pack();
		return dlg;
	}
}
