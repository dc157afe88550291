/*
 * Builds and keeps the layer list of a MapPanel: on every "glyphList" property change it throws
 * away all entries and creates a new selection for each glyph. A static table maps glyph class
 * names to selection class names, and createSelection walks a glyph's class and its superclasses
 * to find one, then builds it by reflection. A tree root keeps one JLayerSelectionNode per entry
 * in the same order as the Swing list, and selections use it through getSelectionNodeFor and
 * nodeChanged.
 */
package hec.map;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The layer list of a map: a JLayerSelection (with its legend) for each glyph of the MapPanel,
 * topmost layer first, kept up to date as layers are added and removed. The selection of a glyph
 * is of the class given for its glyph class (addSelectionMapping), else a plain JLayerSelection.
 */
public class JLayerSelectorTreePanel extends JPanel implements JLayerSelectionParent {
	/**
	 * Static, so a mapping added by any code holds for every panel and every later refresh; the
	 * keys are full class names.
	 */
	static Hashtable _selectionClasses = new Hashtable();

	static {
		// Registered by name only, so the mapped classes are loaded only when a glyph of that
		// class is first shown.
		addSelectionMapping("hec.map.aishape.AiShapeGlyph", "hec.map.aishape.ui.AiShapeLayerSelection");
		addSelectionMapping("hec.map.aidem.AiDemGlyph", "hec.map.aidem.AiDemLayerSelection");
		addSelectionMapping("hec.map.image.ImageGlyphProxy", "hec.map.image.ImageLayerSelection");
	}

	/** A node of the layer list, holding one JLayerSelection. */
	public static class JLayerSelectionNode extends DefaultMutableTreeNode {
		public JLayerSelectionNode(JLayerSelection selection) {
			super(selection);
		}

		public JLayerSelection getLayerSelection() {
			return (JLayerSelection) getUserObject();
		}
	}

	JFrame _frame;
	MapPanel _mapPanel;
	JPanel _list = new JPanel();
	/**
	 * Mirrors the Swing list entry for entry, so getLayerSelections and getSelectionNodeFor see
	 * the same order as the screen.
	 */
	DefaultMutableTreeNode _root = new DefaultMutableTreeNode("Layers");

	public JLayerSelectorTreePanel(JFrame frame, MapPanel mapPanel) {
		super(new BorderLayout());
		_frame = frame;
		_mapPanel = mapPanel;
		_list.setLayout(new BoxLayout(_list, BoxLayout.Y_AXIS));
		JPanel holder = new JPanel(new BorderLayout());
		holder.add(_list, BorderLayout.NORTH);
		add(new JScrollPane(holder), BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder("Layers"));
		// Every change of the map's glyph list rebuilds the whole list.
		mapPanel.addPropertyChangeListener("glyphList", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				refresh();
			}
		});
		refresh();
	}

	public static void addSelectionMapping(String glyphClassName, String selectionClassName) {
		_selectionClasses.put(glyphClassName, selectionClassName);
	}

	JLayerSelection createSelection(MapGlyph glyph) {
		return createSelection(this, _frame, _mapPanel, glyph);
	}

	/** a selection of the class given for the glyph's class (or a superclass), else a plain one */
	public static JLayerSelection createSelection(JLayerSelectionParent parent, JFrame frame, MapPanel mapPanel, MapGlyph glyph) {
		// Starts at the glyph's own class, so a mapping for a subclass wins over one for its
		// superclass.
		Class gc = glyph.getClass();
		while (gc != null) {
			String name = (String) _selectionClasses.get(gc.getName());
			if (name != null) {
				try {
					// A mapped class must have a public constructor taking exactly these four
					// types, in this order.
					Constructor ctor = Class.forName(name).getConstructor(new Class[] {
						JLayerSelectionParent.class, JFrame.class, MapPanel.class, MapGlyph.class});
					return (JLayerSelection) ctor.newInstance(new Object[] {parent, frame, mapPanel, glyph});
				} catch (Exception e) {
					System.out.println("JLayerSelectorTreePanel: " + name + " " + e);
					break;
				}
			}
			gc = gc.getSuperclass();
		}
		return new JLayerSelection(parent, frame, mapPanel, glyph);
	}

	/** builds the list again from the map's glyphs */
	public void refresh() {
		// Both the panel list and the tree are emptied, so they stay parallel after the rebuild.
		_list.removeAll();
		_root.removeAllChildren();
		java.util.List glyphs = _mapPanel.glyphList();
		// Walks glyphList from its end, so the last glyph of the map's list becomes the first
		// entry here.
		for (int i = glyphs.size() - 1; i >= 0; i--) {
			// New selection objects every time, so selections held from before a refresh are no
			// longer in the tree.
			JLayerSelection sel = createSelection((MapGlyph) glyphs.get(i));
			_root.add(new JLayerSelectionNode(sel));
			_list.add(sel);
			if (sel.hasLegend() && sel.getLegendPanel() != null) {
				_list.add(sel.getLegendPanel());
			}
			// A four-pixel gap follows every layer, legend or not.
			_list.add(Box.createVerticalStrut(4));
		}
		revalidate();
		repaint();
	}

	/** the selections, topmost layer first */
	public Vector getLayerSelections() {
		Vector v = new Vector();
		// Reads the tree, not the panel list, which also holds legends and gaps.
		for (int i = 0; i < _root.getChildCount(); i++) {
			v.addElement(((JLayerSelectionNode) _root.getChildAt(i)).getLayerSelection());
		}
		return v;
	}

	public JLayerSelectionNode getSelectionNodeFor(JLayerSelection selection) {
		for (int i = 0; i < _root.getChildCount(); i++) {
			JLayerSelectionNode node = (JLayerSelectionNode) _root.getChildAt(i);
			if (node.getLayerSelection() == selection) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Changing a node just repaints its selection's panel.
	 */
	public void nodeChanged(DefaultMutableTreeNode node) {
		if (node instanceof JLayerSelectionNode) {
			((JLayerSelectionNode) node).getLayerSelection().repaint();
		}
	}
}
