/*
 * Walks the glyphs from topmost to bottom. On a left double click, each shown glyph's
 * objectDoubleClick is tried until one accepts. On a single left click, glyphs are asked to select
 * until one returns an object, and without shift every later glyph clears its selection.
 * Popup-trigger releases go to objectPopupMenu in the same way.
 */
package hec.map;

import hec.lang.NamedType;

import java.awt.event.MouseEvent;

/**
 * Select tool: a click selects the object under the cursor in the topmost shown glyph that has
 * one there (shift adds it to that glyph's selection); a double click or the popup trigger hands
 * the object to the glyph.
 */
public class SelectAdapter extends MapMouseAdapter {

	public SelectAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	public static ButtonGifStrings createButtonGifStrings() {
		return new ButtonGifStrings("hec.map.SelectAdapter", "Select", "Images/Select.gif");
	}

	public void mouseClicked(MouseEvent e) {
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		NamedType picked = null;
		for (int i = _mapPanel.glyphList().size() - 1; i >= 0; i--) {
			MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
			if (!glyph.isShown()) {
				continue;
			}
			// With a click count of 2 the selection branches are skipped, so a double click leaves
			// the selection as it is.
			if (pressedButton1(e) && e.getClickCount() == 2) {
				if (glyph.objectDoubleClick(pt, e.getModifiersEx())) {
					return;
				}
			} else if (pressedButton1(e) && picked == null) {
				picked = glyph.objectSelect(pt, e.getModifiersEx());
			} else if (pressedButton1(e) && (e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) == 0) {
				// a plain click leaves only the new object selected
				glyph.clearSelection();
			}
		}
		// A repaint follows every click, even when nothing was hit or another button was used.
		_mapPanel.paintMap();
	}

	public void mouseReleased(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		for (int i = _mapPanel.glyphList().size() - 1; i >= 0; i--) {
			MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
			if (glyph.isShown() && glyph.objectPopupMenu(pt, e.getModifiersEx())) {
				return;
			}
		}
	}
}
