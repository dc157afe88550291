/*
 * A panel with one check box for a map glyph: ticking the box sets the glyph shown or hidden and
 * redraws the MapPanel, and a double click opens the layer's options dialog. The dialog comes from
 * createOptionDialog on first use and is kept in _optionDialog, so later calls show the same
 * dialog again. Subclasses override createOptionDialog, hasLegend and getLegendPanel.
 * setDataRecord hands a new record to the glyph, tells the parent list that the node changed, and
 * repaints this panel and the map.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * One layer (glyph) in the map's layer list: a check box shows or hides it, and a double click
 * opens its options dialog (createOptionDialog, given by the layer kinds that have one). A layer
 * may show a legend under its name.
 */
public class JLayerSelection extends JPanel {
	/**
	 * May be null; setDataRecord then skips the node update and only repaints.
	 */
	protected JLayerSelectionParent _parent;
	protected JFrame _parentFrame;
	protected MapPanel _mapPanel;
	protected MapGlyph _glyph;
	protected JCheckBox _layerShown;
	protected JDialog _optionDialog;

	public JLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
		super(new BorderLayout());
		_parent = parent;
		_parentFrame = parentFrame;
		_mapPanel = mapPanel;
		_glyph = glyph;
		setOpaque(false);
		// The box takes the glyph's name and its current shown flag, so it matches the layer when
		// the panel is built.
		_layerShown = new JCheckBox(glyph.getName(), glyph.isShown());
		_layerShown.setOpaque(false);
		_layerShown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_glyph.setShown(_layerShown.isSelected());
				_mapPanel.paintMap();
			}
		});
		_layerShown.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only the second click of a double click opens the dialog; single clicks reach
				// the box's normal toggle.
				if (e.getClickCount() == 2) {
					showOptionDialog();
				}
			}
		});
		add(_layerShown, BorderLayout.NORTH);
	}

	public MapGlyph getGlyph() {
		return _glyph;
	}

	/** gives the glyph the record (after its options were applied) and redraws the map */
	public void setDataRecord(GlyphDataRecord record) {
		_glyph.setDataRecord(record);
		if (_parent != null) {
			// The node is looked up each time because the parent may have rebuilt its list; a
			// selection it no longer holds gets no node and no update.
			JLayerSelectorTreePanel.JLayerSelectionNode node = _parent.getSelectionNodeFor(this);
			if (node != null) {
				_parent.nodeChanged(node);
			}
		}
		repaint();
		_mapPanel.paintMap();
	}

	/** the layer's options dialog, or null for a layer without options */
	protected JDialog createOptionDialog() {
		return null;
	}

	public void showOptionDialog() {
		// createOptionDialog runs once and its dialog is cached; a null result means no options,
		// and then creation is tried again on every later call.
		if (_optionDialog == null) {
			_optionDialog = createOptionDialog();
		}
		if (_optionDialog != null) {
			_optionDialog.setLocationRelativeTo(_parentFrame);
			_optionDialog.setVisible(true);
		}
	}

	public void closeOptionDialog() {
		if (_optionDialog != null) {
			_optionDialog.setVisible(false);
		}
	}

	public JDialog getOptionDialog() {
		return _optionDialog;
	}

	public boolean hasLegend() {
		return false;
	}

	public JPanel getLegendPanel() {
		return null;
	}
}
