/*
 * Layer-list entry for a DEM glyph that shares the glyph's AiDemGlyphDataRecord among a legend
 * panel, an on-map colour legend and an options dialog. The dialog's checkboxes write straight
 * into that record, or add and remove the map legend on the map panel. Changes take effect while
 * the dialog stays open.
 */
package hec.map.aidem;

import hec.map.ColorContourJPanel;
import hec.map.ColorContourLegendItem;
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
 * A DEM layer in the layer list: its colour scale is its legend, and its options turn hill
 * shading and the colour legend on the map on and off.
 */
public class AiDemLayerSelection extends JLayerSelection {
	ColorContourJPanel _legend;
	ColorContourLegendItem _mapLegend;

	public AiDemLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
		super(parent, parentFrame, mapPanel, glyph);
		_legend = new ColorContourJPanel();
		// The cast requires the glyph's data record to be an AiDemGlyphDataRecord; any other
		// record throws ClassCastException here.
		_legend.setDataRecord((AiDemGlyphDataRecord) glyph.getDataRecord());
	}

	public boolean hasLegend() {
		return true;
	}

	public JPanel getLegendPanel() {
		return _legend;
	}

	/** the legend drawn over the map (made on first use) */
	public ColorContourLegendItem getMapLegend() {
		// Built lazily and then reused, so the dialog's add and remove calls always act on the
		// same object.
		if (_mapLegend == null) {
			_mapLegend = new ColorContourLegendItem();
			_mapLegend.setColorContour((AiDemGlyphDataRecord) _glyph.getDataRecord());
			_mapLegend.setLegendTitle(_glyph.getName());
			_mapLegend.setBounds(10, 10, 90, 200);
		}
		return _mapLegend;
	}

	protected JDialog createOptionDialog() {
		final AiDemGlyphDataRecord rec = (AiDemGlyphDataRecord) _glyph.getDataRecord();
		JDialog dlg = new JDialog(_parentFrame, _glyph.getName(), false);
		JPanel panel = new JPanel(new GridLayout(0, 1));
		final JCheckBox shading = new JCheckBox("Hill shading", rec.getAspectEnabled());
		shading.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rec.setAspectEnabled(shading.isSelected());
				// Observers of the record are notified, then paintMap redraws the map with shading
				// on or off.
				rec.notifyObservers();
				_mapPanel.paintMap();
			}
		});
		panel.add(shading);
		// Starts unchecked every time a dialog is built, whether or not the legend is already on
		// the map.
		final JCheckBox legend = new JCheckBox("Legend on map", false);
		legend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (legend.isSelected()) {
					_mapPanel.addLegendItem(getMapLegend());
				} else {
					_mapPanel.removeLegendItem(getMapLegend());
				}
			}
		});
		panel.add(legend);
		dlg.getContentPane().add(panel);
		dlg.pack();
		return dlg;
	}
}
