/*
 * Builds a fresh JPopupMenu every time the popup trigger occurs on the canvas, checking both press
 * and release because platforms differ on which event carries the trigger. Layers are listed
 * topmost first, each with a Shown toggle that repaints and a Properties item backed by a
 * JLayerSelection cached per glyph. Tool items install their adapter by class name through
 * MapPanel.setMouseAdapter.
 */
package hec.map;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The map's own popup menu (the popup trigger on the canvas): each layer, to show or hide it
 * and open its properties; the whole map; and the layer tools (elevation, image, shape pick),
 * which replace the current tool.
 */
public class MapPopupMenu extends MouseAdapter {
	/**
	 * Pairs of menu label and MapMouseAdapter class name; if a class cannot be built,
	 * setMouseAdapter returns false and choosing that item changes nothing.
	 */
	static final String[][] TOOLS = {
		{"Elevation", "hec.map.ElevationAdapter"},
		{"Image Tool", "hec.map.image.ImageMouseAdapter"},
		{"Select Shapes", "hec.map.aishape.ShapeSelectAdapter"}
	};

	MapPanel _mapPanel;
	/** the selection of each glyph, kept so its options dialog is made once */
	Hashtable _selections = new Hashtable();

	public MapPopupMenu(MapPanel mapPanel) {
		_mapPanel = mapPanel;
	}

	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			createMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			createMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/** the layer selection of glyph (made on first use) */
	public JLayerSelection getSelection(MapGlyph glyph) {
		JLayerSelection sel = (JLayerSelection) _selections.get(glyph);
		if (sel == null) {
			Window w = SwingUtilities.getWindowAncestor(_mapPanel);
			// A window ancestor that is not a JFrame, or no window at all, passes a null frame.
			JFrame frame = w instanceof JFrame ? (JFrame) w : null;
			sel = JLayerSelectorTreePanel.createSelection(null, frame, _mapPanel, glyph);
			_selections.put(glyph, sel);
		}
		return sel;
	}

	public JPopupMenu createMenu() {
		JPopupMenu menu = new JPopupMenu();
		java.util.List glyphs = _mapPanel.glyphList();
		// Reverse order puts the last-drawn, topmost glyph first in the menu.
		for (int i = glyphs.size() - 1; i >= 0; i--) {
			// Final so the listeners below capture this iteration's glyph.
			final MapGlyph glyph = (MapGlyph) glyphs.get(i);
			JMenu layer = new JMenu(glyph.getName());
			final JCheckBoxMenuItem shown = new JCheckBoxMenuItem("Shown", glyph.isShown());
			shown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					glyph.setShown(shown.isSelected());
					_mapPanel.paintMap();
				}
			});
			layer.add(shown);
			JMenuItem props = new JMenuItem("Properties...");
			// Enabled only when the selection is a subclass, not JLayerSelection itself; this
			// check also creates each layer's selection the first time the menu opens.
			props.setEnabled(getSelection(glyph).getClass() != JLayerSelection.class);
			props.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getSelection(glyph).showOptionDialog();
				}
			});
			layer.add(props);
			menu.add(layer);
		}
		if (glyphs.size() > 0) {
			menu.addSeparator();
		}
		JMenuItem full = new JMenuItem("Zoom to Full Extent");
		full.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_mapPanel.zoomToExtents();
			}
		});
		menu.add(full);
		JMenu tools = new JMenu("Tool");
		for (int i = 0; i < TOOLS.length; i++) {
			// Copied to a final local so each listener keeps its own class name.
			final String adapter = TOOLS[i][1];
			JMenuItem item = new JMenuItem(TOOLS[i][0]);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_mapPanel.setMouseAdapter(adapter);
				}
			});
			tools.add(item);
		}
		menu.add(tools);
		return menu;
	}
}
