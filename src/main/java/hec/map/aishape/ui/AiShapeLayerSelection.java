/*
 * Builds the options dialog for a shapefile layer on first request. It adds the line style tab or
 * the point/polygon style tab by map type, always followed by the Labels tab. The dialog is loaded
 * with the glyph's record and map, and each later showing reloads it first.
 */
package hec.map.aishape.ui;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A shapefile layer in the layer list: its options dialog is the shapefile properties dialog with
 * the Style tab of its kind of shapes (lines, or points and polygons) and the Labels tab.
 */
public class AiShapeLayerSelection extends JLayerSelection {

	public AiShapeLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
		super(parent, parentFrame, mapPanel, glyph);
	}

	protected JDialog createOptionDialog() {
		final AiShapeGlyph glyph = (AiShapeGlyph) _glyph;
		AiShapeFilePropertiesDialog dlg = new AiShapeFilePropertiesDialog(_parentFrame, false,
			"Shapefile Properties") {
			public List<AiShapePropertiesPanel> createPropertiesPanels() {
				List<AiShapePropertiesPanel> list = new ArrayList<AiShapePropertiesPanel>();
				int type = glyph.getMapType();
				// Map types 3, 13 and 23 take the line panel; every other type takes the
				// point/polygon panel.
				if (type == 3 || type == 13 || type == 23) {
					list.add(new AiShapeLineSymbolPanel());
				} else {
					list.add(new AiShapePointSymbolPanel());
				}
				list.add(new AiShapeLabelsPanel());
				return list;
			}
		};
		// Data is set before pack, so the dialog is sized with its lists and fields filled.
		dlg.setData((AiShapeGlyphDataRecord) glyph.getDataRecord(), (AiShapeMap) glyph.getMap());
		dlg.setLayerSelection(this);
		dlg.pack();
		return dlg;
	}

	public void showOptionDialog() {
		// Reloads the existing dialog so edits made elsewhere since it was built are shown. When
		// the dialog does not exist yet, the inherited showOptionDialog is expected to build it
		// through createOptionDialog.
		if (_optionDialog != null) {
			((AiShapeFilePropertiesDialog) _optionDialog).setData(
				(AiShapeGlyphDataRecord) _glyph.getDataRecord(), (AiShapeMap) _glyph.getMap());
		}
		super.showOptionDialog();
	}
}
