/*
 * Opens a shape layer's option dialog from the layer tree, changes its style and labels through
 * the widgets, and applies them. It then checks that the data record and the painted map follow
 * the changes. The record is first set to draw a symbol per value, so the dialog's starting card
 * can be checked against it.
 */
package hec.map.aishape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dssgui.ViewerTestSupport;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeGlyphTest;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

public class AiShapeLayerSelectionTest {

	@Test
	public void styleTabChangesTheDrawing() throws Exception {
		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		panel.doLayout();
		AiShapeGlyph glyph = (AiShapeGlyph) panel.addMap(new MapIdentifier(AiShapeGlyphTest.writePoints().getPath()));
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		AiShapeGlyphDataRecord rec = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		rec.setSymbolDrawType(1);

		JLayerSelectorTreePanel layers = new JLayerSelectorTreePanel(null, panel);
		// The panel holds a single layer, so its selection is the first one in the tree.
		AiShapeLayerSelection sel = (AiShapeLayerSelection) layers.getLayerSelections().get(0);
		sel.showOptionDialog();
		JDialog dlg = sel.getOptionDialog();
		try {
			// Widgets are found by class inside the dialog rather than by position.
			AiShapePointSymbolPanel style = (AiShapePointSymbolPanel) ViewerTestSupport.find(dlg.getContentPane(), AiShapePointSymbolPanel.class, null);
			assertEquals(AiShapePointSymbolPanel.UNIQUE_SYMBOL, style.mDrawingFeatureComboBox.getSelectedItem());
			AiShapeLabelsPanel labels = (AiShapeLabelsPanel) ViewerTestSupport.find(dlg.getContentPane(), AiShapeLabelsPanel.class, null);
			// Item 1 of the label list is NAME, which is field 0, so the list runs one ahead of
			// the field indexes; selecting it gives label field index 0 below.
			assertEquals("NAME", labels.mLabelFieldCombo.getItemAt(1).toString());
			labels.mLabelFieldCombo.setSelectedIndex(1);
			style.mDrawingFeatureComboBox.setSelectedItem(AiShapePointSymbolPanel.ONE_SYMBOL);
			style.mSingleSymbolPanel._colorButton.setColor(Color.red);
			((JButton) ViewerTestSupport.find(dlg.getContentPane(), JButton.class, "Apply")).doClick();
		} finally {
			// The dialog is disposed even when a lookup or a check fails, so it does not stay
			// open.
			dlg.dispose();
		}
		// Apply stored the single-symbol choice as draw type 0 together with the red colour, so
		// point 2 at (100, 100) now paints red.
		assertEquals(0, rec.getSymbolDrawType());
		assertEquals(Color.red, rec.getDefaultColor());
		assertEquals(0, rec.getLabelFieldIndex());
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(img.getGraphics());
		assertEquals(Color.red, new Color(img.getRGB(100, 100)));
	}
}
