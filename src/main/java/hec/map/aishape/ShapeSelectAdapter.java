/*
 * Handles button-1 clicks on the map. Each click drops the previous highlight, pick and tool tip,
 * then scans the shown shapefile glyphs from the end of the glyph list. The first glyph that
 * returns shapes at the click pixel supplies the new pick. The highlight is drawn by its data
 * record's field index with no centre-point graphic. The scan stops there, so lower layers are
 * never consulted.
 */
package hec.map.aishape;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Shape pick tool: a click picks the shapes under the cursor in the topmost shown shapefile layer
 * that has any there; they are highlighted until the next pick, and the canvas tool tip gives the
 * attribute values of the first.
 */
public class ShapeSelectAdapter extends MapMouseAdapter {
	ShapeHighlight _highlight;
	List _picked;

	public ShapeSelectAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	public static ButtonGifStrings createButtonGifStrings() {
		return new ButtonGifStrings("hec.map.aishape.ShapeSelectAdapter", "Select Shapes", "Images/SelectShape.gif");
	}

	/** the shapes of the last pick (null before one) */
	public List getPicked() {
		return _picked;
	}

	public void mouseClicked(MouseEvent e) {
		if (!pressedButton1(e)) {
			return;
		}
		// The old highlight is cleared before any new search, so a click on empty map leaves
		// nothing highlighted, _picked null and no tool tip.
		if (_highlight != null) {
			_highlight.clearHighlight();
			_highlight = null;
		}
		_picked = null;
		_mapCanvas.setToolTipText(null);
		for (int i = _mapPanel.glyphList().size() - 1; i >= 0; i--) {
			Object obj = _mapPanel.glyphList().get(i);
			if (!(obj instanceof AiShapeGlyph) || !((AiShapeGlyph) obj).isShown()) {
				continue;
			}
			AiShapeGlyph glyph = (AiShapeGlyph) obj;
			List shapes = glyph.getShapeObjects(e.getX(), e.getY());
			if (shapes == null || shapes.size() == 0) {
				continue;
			}
			AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) glyph.getDataRecord();
			_picked = shapes;
			_highlight = new ShapeHighlight(shapes, data.getFieldIndex(), data, _mapPanel,
				ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE);
			// Only the first picked shape is described, even when several lie under the cursor.
			_mapCanvas.setToolTipText(describe((AiShapeObject) shapes.get(0), glyph));
			return;
		}
	}

	/** "name=value" of each field of the shape, as html lines */
	static String describe(AiShapeObject shape, AiShapeGlyph glyph) {
		// Example result: "<html>Rivers #3<br>NAME=Elk</html>". A shape without attributes gets
		// only the header line, because getFields then returns an empty array.
		StringBuffer sb = new StringBuffer("<html>" + glyph.getName() + " #" + shape.getIndex());
		Field[] fields = shape.getFields();
		for (int i = 0; i < fields.length; i++) {
			sb.append("<br>" + fields[i].getFieldDescriptor() + "=" + fields[i]);
		}
		return sb.append("</html>").toString();
	}
}
