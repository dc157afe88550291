/*
 * A layer selection whose shown flag is kept in step with a model drawing attribute set both ways:
 * ticking the box also sets the set's shown flag, and attributeChanged from the set moves the box
 * and the glyph. The options dialog is the set's own drawing properties dialog instead of a cached
 * JDialog. While _modelDas is null the box only drives the glyph and the option calls do nothing.
 */
package hec.map;

import hec.event.AttributeChangedListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * The layer of a model manager (a data set the workspace manages, such as gridded data): its
 * shown flag follows the "shown" attribute of the model's drawing attribute set (_modelDas, set by
 * the subclass from its mode's set), both ways.
 */
public class ManagerGlyphSelection extends JLayerSelection implements AttributeChangedListener {
	protected ModelDrawingAttributeSet _modelDas;
	protected String _modelName;

	public ManagerGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel,
		MapGlyph glyph, String modelName) {
		super(parent, parentFrame, mapPanel, glyph);
		_modelName = modelName;
		// A second listener beside the base one; the base listener still sets the glyph and
		// repaints.
		_layerShown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_modelDas != null) {
					_modelDas.setShown(_layerShown.isSelected());
				}
			}
		});
	}

	public String getModelName() {
		return _modelName;
	}

	/** the model's set switched itself (or its "shown" attribute): the layer follows */
	public void attributeChanged(String setName, String attributeName, boolean shown) {
		// Only the "shown" attribute moves the box and the glyph; any other attribute change only
		// repaints the map.
		if (ModelDrawingAttributeSet.SHOWN.equals(attributeName)) {
			_layerShown.setSelected(shown);
			// Goes through setShown, so the map identifier and the glyph's ChangeListeners follow
			// too.
			_glyph.setShown(shown);
		}
		_mapPanel.paintMap();
	}

	/** the layer's options are the model set's drawing properties dialog */
	public void showOptionDialog() {
		// No JDialog is kept here; the set shows its own dialog, and nothing opens while _modelDas
		// is null.
		if (_modelDas != null) {
			_modelDas.displayDrawPropDialogClass(_parentFrame, false);
		}
	}

	public void closeOptionDialog() {
		if (_modelDas != null) {
			_modelDas.closeDrawPropDialog();
		}
	}
}
