/*
 * Layer-selector entry for a gridded-data map glyph that adds a legend showing the grid's color
 * contour with its maximum and minimum values. The constructor looks up the current mode's
 * "Gridded Data" attribute set and listens to it, or disables the layer checkbox when the mode has
 * no attribute set. While the option dialog is open, an Observer on the grid's data record
 * refreshes the legend and this entry's tree node on the Swing event thread, and closing the
 * dialog removes that Observer. LegendPanel labels the values in precipitation units, converting
 * them from unit system 2 when another system is shown.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.JLayerSelectionParent;
import hec.map.JLayerSelectorTreePanel;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.awt.RMAInsets;
import rma.awt.UnitsComponent;
import rma.util.RMAIO;

/**
 * Class to hold manager specific tasks
 *
 */
public class GridGlyphSelection extends ManagerGlyphSelection {
  /**
   * Created on the first call to getLegendPanel and null until then.
   */
  LegendPanel _legendPanel;
  /**
   * Non-null only between showOptionDialog and closeOptionDialog, which tells closeOptionDialog
   * whether there is an observer to detach.
   */
  private Observer _observer;

  public GridGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph) {
    super(parent, parentFrame, mapPanel, glyph, "Gridded Data");
    ModeDrawingAttributeSet modeDas =
      ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.app().frame().getCurrentMode().toString());
    // Without a mode attribute set, the layer checkbox is disabled and no attribute listener is
    // registered.
    if (modeDas == null) {
      System.out.println("GridGlyphSelection: Failed to find the module drawing attribute set");
      _layerShown.setEnabled(false);
      return;
    } else {
      _modelDas = modeDas.getModelAttributeSet("Gridded Data");
      _modelDas.addAttributeChangedListener(this);
    }

  }
  
  /**
   * Reports a legend, which getLegendPanel supplies.
   */
  public boolean hasLegend(){return true;}

    /**
     * Show the attribute dialog
     */
  public void showOptionDialog() {
    super.showOptionDialog();
    // Make sure the attribute set has created its dialog
    _modelDas.getDrawPropDlg();
    
    // Listen for if a new colorcontour is made show it in the legend
    if (_glyph instanceof GridDataManagerGlyph) {
      final GridDataManagerGlyph glyph = (GridDataManagerGlyph)_glyph;
      final GridDataManager grid = (GridDataManager)glyph.getMap();
      _observer = new Observer() {
        public void update(Observable o, Object arg) {
          // The legend is treated as the first child of this entry's node; with no node or no
          // children the update is skipped.
          JLayerSelectorTreePanel.JLayerSelectionNode myNode = _parent.getSelectionNodeFor(GridGlyphSelection.this);
          if (myNode != null && myNode.getChildCount() > 0) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)myNode.getChildAt(0);
            // invokeLater runs the legend update and the node refresh on the Swing event thread,
            // whichever thread notified the observer.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                  _legendPanel.setDataRecord(grid.getDataRecord());
                  _parent.nodeChanged(node);
                }
              });
          }
        }
      };
      // Attached each time the dialog opens and removed again in closeOptionDialog.
      grid.getDataRecord().addObserver(_observer);
    }
  }
  
  public void closeOptionDialog() {
    super.closeOptionDialog();
    // Stop listening to the grid's data record.
    if (_observer != null) {
      // _observer is set only when the glyph is a GridDataManagerGlyph, so this cast matches the
      // one made in showOptionDialog.
      GridDataManagerGlyph glyph = (GridDataManagerGlyph)_glyph;
      GridDataManager grid = (GridDataManager)glyph.getMap();
      grid.getDataRecord().deleteObserver(_observer);
      _observer = null;
    }
  }
  
  public JPanel getLegendPanel() {
    if (_legendPanel == null) {
        _legendPanel = new LegendPanel();
    }
    // The data record is re-read on every call, so the legend follows the grid's current record.
    _legendPanel.setDataRecord(((GridDataManager)_glyph.getMap()).getDataRecord());
    return _legendPanel;
  }
  
  public String getDisplayUnitsString(int unitSystem) {return "";}
  public void setDisplayUnitsSystem(int unitSystem) {
    // Unit changes are ignored until the legend exists, and setDataRecord applies the current unit
    // system when it does.
    if (_legendPanel != null) {
      _legendPanel.setDisplayUnitsSystem(unitSystem);
      _legendPanel.repaint();
    }
  }
  public void setDisplayScaleFactor(int paramId, double scale) {}
  
  public class LegendPanel extends JPanel implements UnitsComponent {
    ColorContourJPanel _legend = new ColorContourJPanel();
    JLabel _maxLabel;
    JLabel _minLabel;
    ElevationGlyphDataRecord _data;
  
    public LegendPanel() {
        // The contour bar is drawn without a border or tics, and the labels beside it carry the
        // values.
        _legend.setBorder(null);
        _legend.setDrawTics(false);
        setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        // The bar spans both rows on the left, with the maximum label at the top right and the
        // minimum label at the bottom right.
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridheight = 2;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        gbc.fill = java.awt.GridBagConstraints.VERTICAL;
        gbc.insets = RMAInsets.insets(5, 0, 5, 0);
        this.add(_legend, gbc);
        _maxLabel = new JLabel();
        gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        this.add(_maxLabel, gbc);
        _minLabel = new JLabel();
        gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        this.add(_minLabel, gbc);
    }
      
    public boolean isOpaque() {return false;}
  
    public void setDataRecord(ElevationGlyphDataRecord data) {
        _data = data;
        _legend.setDataRecord(data);
        // The labels are refreshed at once in the frame's current unit system.
        setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
    }
  
    public String getDisplayUnitsString(int system) {return "";}
    public void setDisplayUnitsSystem(int unitSystem) {
        // Nothing can be labeled until a data record is set.
        if (_data == 
            null) return;
        // The units string always comes from the precipitation parameter, whatever the grid holds.
        String unitsStr = hec.data.Parameter.getUnitsStringForSystem(hec.data.Parameter.PARAMID_PRECIP, unitSystem);
        // values are stored in unit system 2
        if (unitSystem == 2) {
            _maxLabel.setText(""+_data.getColorContour().getMaxValue()+" "+unitsStr);
            _minLabel.setText(""+_data.getColorContour().getMinValue() + " "+unitsStr);
        } else {
            try {
                // Other systems get values converted from unit system 2 and shortened with
                // RMAIO.setPrecision2(value, 2), while system 2 shows the stored values as they
                // are.
                double value = hec.data.Units.convertUnits(_data.getColorContour().getMaxValue(), hec.data.Parameter.PARAMID_PRECIP, 2, unitSystem);
                _maxLabel.setText(""+RMAIO.setPrecision2(value,2) + " "+unitsStr);
                _maxLabel.repaint();
                value = hec.data.Units.convertUnits(_data.getColorContour().getMinValue(), hec.data.Parameter.PARAMID_PRECIP, 2, unitSystem);
                _minLabel.setText(""+RMAIO.setPrecision2(value,2) + " "+unitsStr);
                _minLabel.repaint();
            } catch (Exception e) {/*Do nothing*/}
        }
    }
    public void setDisplayScaleFactor(int parameterid, double scale) {}
  }

}
