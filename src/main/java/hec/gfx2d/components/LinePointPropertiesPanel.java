/*
 * Edits the point-symbol settings of a G2dLineProperties object: symbol style, line and fill
 * colors, size, and one of three drawing modes (automatic, on data points with a skip and offset,
 * or at an interval). Callers construct the panel with a sample component, pass properties to
 * setData, call fillPanel to load the controls, and later call validatePanel and savePanel to
 * write the controls back. While editing, actionPerformed sends each control event to a handler.
 * The handlers repaint the sample and keep the style combo's symbol renderer colored to match the
 * chosen line and fill colors. The custom color entries are shared arrays whose Color slot is
 * replaced when a color chooser's OK listener runs.
 */
package hec.gfx2d.components;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dSymbolRenderer;
import hec.gfx2d.Symbol;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAIntegerField;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.util.RMAIO;

/*
* Panel for displaying advanced properties of line points
 */
public class LinePointPropertiesPanel extends G2dDefaultJPanel
        implements ComponentPanel, ActionListener {
  /**
   * Each custom entry is a {Color, label} pair, the same shape the readers expect, since they cast
   * the selected item to Object[] and take element 0; the OK listeners overwrite element 0 in
   * place, so the identity checks in the change handlers still match this array.
   */
  Object[] pLineCustomColor = {Color.white, "Custom"};
  Object[] pFillCustomColor = {Color.white, "Custom"};
  /**
   * addListeners registers this panel with the checkbox panel through addComponentPanel;
   * isSelected, savePanel and validatePanel read its state to decide whether points are drawn.
   */
  CheckBoxPanel checkBoxPanel = new hec.gfx2d.components.CheckBoxPanel("Draw Points");
  JPanel pointStylePanel = new JPanel(new GridBagLayout());
  JLabel pointStyleLabel = new JLabel("Style:");
  JLabel pointFillColorLabel = new JLabel("Fill Color:");
  JLabel pointLineColorLabel = new JLabel("Line Color:");
  RmaJComboBox pointStyleCombo = new RmaJComboBox();
  RMAColorComboBox pointFillColorCombo = new RMAColorComboBox();
  RMAColorComboBox pointLineColorCombo = new RMAColorComboBox();
  RmaJRadioButton autoSkipRadio = new RmaJRadioButton("Automatic Symbol Drawing");
  RmaJRadioButton drawDataPtsRadio = new RmaJRadioButton("Draw Symbols on Data Points");
  RmaJRadioButton drawIntervalPtsRadio = new RmaJRadioButton("Draw Symbols at Specified Interval");
  RMAIntegerField skipPtsTxt = new RMAIntegerField();
  RMAIntegerField offsetPtsTxt = new RMAIntegerField();
  RMAIntegerField intervalPtsTxt = new RMAIntegerField();
  RMAIntegerField offsetIntervalTxt = new RMAIntegerField();
  JLabel skipPtsLbl = new JLabel("Skip");
  JLabel offsetPtsLbl = new JLabel("Offset");
  JLabel intervalPtsLbl = new JLabel("Interval");
  JLabel offsetIntervalLbl = new JLabel("Offset");
  /**
   * buildControls limits the size to 1 through 45 and starts it at 10.
   */
  RmaIntegerJSpinBox sizeSpinBox = new RmaIntegerJSpinBox();
  JLabel pointSizeLabel = new JLabel("Size:");
  /**
   * Repainted after each style, color, size or mode change so the preview follows the edits.
   */
  private JComponent _samplePanel;
  /**
   * Stays null until setData is called; while it is null, fillPanel does nothing and savePanel
   * returns true.
   */
  private G2dLineProperties _properties;

  /**
   * Controls and models are built before any listener from this panel is attached, so the setup
   * calls in buildControls reach no handler.
   */
  public LinePointPropertiesPanel(JComponent samplePanel) {
    super(new GridBagLayout());
    _samplePanel = samplePanel;
    buildControls();
    addListeners();
  }

  protected void buildControls() {
    // Defaults before any properties are loaded: points are drawn, in data-points mode.
    checkBoxPanel.setSelected(true);
    // The group makes the three drawing modes mutually exclusive.
    ButtonGroup drawPtsGroup = new ButtonGroup();
    drawPtsGroup.add(drawDataPtsRadio);
    drawPtsGroup.add(drawIntervalPtsRadio);
    drawPtsGroup.add(autoSkipRadio);
    drawDataPtsRadio.setSelected(true);
    // The point panel is a grid with the checkbox across both columns in row 0, label/control
    // pairs in rows 2 to 5, and the nested mode panel in row 6.
    pointStylePanel.add(
        checkBoxPanel,
        new GridBagConstraints(
            0,
            0,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 5, 0, 5),
            0,
            0));
    pointStylePanel.add(
        pointStyleLabel,
        new GridBagConstraints(
            0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    pointStylePanel.add(
        pointStyleCombo,
        new GridBagConstraints(
            1,
            2,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5),
            0,
            0));
    pointStylePanel.add(
        pointLineColorLabel,
        new GridBagConstraints(
            0,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    pointStylePanel.add(
        pointLineColorCombo,
        new GridBagConstraints(
            1,
            3,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5),
            0,
            0));
    pointStylePanel.add(
        pointFillColorLabel,
        new GridBagConstraints(
            0,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    pointStylePanel.add(
        pointFillColorCombo,
        new GridBagConstraints(
            1,
            4,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5),
            0,
            0));
    pointStylePanel.add(
        pointSizeLabel,
        new GridBagConstraints(
            0,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    // Fill NONE with ipadx 15 gives the spin box a fixed, slightly widened size instead of
    // stretching with the column.
    pointStylePanel.add(
        sizeSpinBox,
        new GridBagConstraints(
            1,
            5,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5),
            15,
            0));
    sizeSpinBox.setMaximum(45);
    sizeSpinBox.setMinimum(1);
    sizeSpinBox.setValue(10);
    // Radios use a left inset of 15 and their fields use 25, so each field is indented under the
    // mode it belongs to.
    JPanel drawPtsPanel = new JPanel(new GridBagLayout());
    drawDataPtsRadio.setMargin(new Insets(0, 0, 0, 0));
    drawIntervalPtsRadio.setMargin(new Insets(0, 0, 0, 0));
    autoSkipRadio.setMargin(new Insets(0, 0, 0, 0));
    pointStylePanel.add(
        drawPtsPanel,
        new GridBagConstraints(
            0,
            6,
            2,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        autoSkipRadio,
        new GridBagConstraints(
            0,
            0,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        drawDataPtsRadio,
        new GridBagConstraints(
            0,
            1,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        skipPtsLbl,
        new GridBagConstraints(
            0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 25, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        skipPtsTxt,
        new GridBagConstraints(
            1,
            2,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 15),
            0,
            0));
    drawPtsPanel.add(
        offsetPtsLbl,
        new GridBagConstraints(
            0,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 25, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        offsetPtsTxt,
        new GridBagConstraints(
            1,
            3,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 15),
            0,
            0));
    drawPtsPanel.add(
        drawIntervalPtsRadio,
        new GridBagConstraints(
            0,
            4,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        intervalPtsLbl,
        new GridBagConstraints(
            0,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 25, 0, 0),
            0,
            0));
    drawPtsPanel.add(
        intervalPtsTxt,
        new GridBagConstraints(
            1,
            5,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 15),
            0,
            0));
    // The last row takes weighty 1.0, so spare height falls below it and the rows above stay
    // packed at the top.
    drawPtsPanel.add(
        offsetIntervalLbl,
        new GridBagConstraints(
            0,
            6,
            1,
            1,
            0.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(5, 25, 5, 0),
            0,
            0));
    drawPtsPanel.add(
        offsetIntervalTxt,
        new GridBagConstraints(
            1,
            6,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 15),
            0,
            0));
    // Combo items are the Integer indices 0 to numSymbols()-1, drawn by the renderer as symbols;
    // for example, five symbols give items 0 to 4, and savePanel and getSymbolType cast the
    // selection back to Integer.
    Integer[] symbolTypes = new Integer[Symbol.numSymbols()];
    for (int i = 0; i < Symbol.numSymbols(); i++) {
      symbolTypes[i] = new Integer(i);
    }
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel<>(symbolTypes);
    pointStyleCombo.setModel(comboModel);
    // The blue renderer colors are only a starting point; fillPanel and the color handlers replace
    // them.
    pointStyleCombo.setRenderer(new G2dSymbolRenderer(Color.blue, Color.blue));
    // The custom entry is appended after whatever colors the combo already holds.
    pointFillColorCombo.addItem(pFillCustomColor);
    pointLineColorCombo.addItem(pLineCustomColor);
    pointStylePanel.setBorder(new TitledBorder("Point"));
    // The bordered point panel sits in column 1 of this panel, spanning four rows and anchored to
    // the top right.
    add(
        pointStylePanel,
        new GridBagConstraints(
            1,
            0,
            1,
            4,
            1.0,
            1.0,
            GridBagConstraints.NORTHEAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5),
            0,
            0));
  }

  protected void addListeners() {
    pointLineColorCombo.setModifiable(true);
    pointFillColorCombo.setModifiable(true);
    pointStyleCombo.setModifiable(true);
    pointLineColorCombo.addActionListener(this);
    pointFillColorCombo.addActionListener(this);
    pointStyleCombo.addActionListener(this);
    drawDataPtsRadio.addActionListener(this);
    autoSkipRadio.addActionListener(this);
    drawIntervalPtsRadio.addActionListener(this);
    sizeSpinBox.addActionListener(this);
    // Sets the initial enabled state to match the default data-points radio: the skip and offset
    // fields are on, and the interval fields are off.
    drawDataPointsOffsets(true);
    // Typing in the size box repaints the sample at once, without waiting for an action event.
    sizeSpinBox.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent e) {
            _samplePanel.repaint();
          }
        });
    checkBoxPanel.addComponentPanel(this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Dispatch compares the source by identity; the interval radio reuses drawDataPointsOffsets
    // with false, which turns the interval fields on and the skip and offset fields off.
    Object o = e.getSource();
    if (o == pointLineColorCombo) pointLineColorComboChanged();
    else if (o == pointFillColorCombo) pointFillColorComboChanged();
    else if (o == pointStyleCombo) pointStyleComboChanged();
    else if (o == drawDataPtsRadio) drawDataPointsOffsets(true);
    else if (o == autoSkipRadio) drawAutoSkipPoints(true);
    else if (o == drawIntervalPtsRadio) drawDataPointsOffsets(false);
    else if (o == sizeSpinBox) sizeSpinBoxChanged();
  }

  private void pointStyleComboChanged() {
    _samplePanel.repaint();
  }

  private void sizeSpinBoxChanged() {
    _samplePanel.repaint();
  }

  /**
   * Prepare the panel to be shown
   *
   */
  public void fillPanel() {
    // Color listeners are detached while loading, so selecting colors from code runs no change
    // handler; the radios keep their listener, so doClick below still updates which fields are
    // enabled.
    if (_properties == null) return;
    pointFillColorCombo.removeActionListener(this);
    pointLineColorCombo.removeActionListener(this);
    if (_properties.drawPoints()) {
      checkBoxPanel.setSelected(true);
      // If points are drawn but neither the on-points flag nor the auto-skip flag is set, no radio
      // is clicked and the previous radio selection stays.
      if (_properties.getDrawOnPoints()) {
        // doClick selects the radio and fires its action, which runs drawDataPointsOffsets(true).
        drawDataPtsRadio.doClick();
        // Integer.MIN_VALUE is treated as unset and shown as 0.
        int skip =
            _properties.getSkipPoints() == Integer.MIN_VALUE ? 0 : _properties.getSkipPoints();
        int offset =
            _properties.getOffsetPoint() == Integer.MIN_VALUE ? 0 : _properties.getOffsetPoint();
        skipPtsTxt.setText(RMAIO.toTable(skip));
        offsetPtsTxt.setText(RMAIO.toTable(offset));
      } else if (_properties.getAutoSkipPoints()) autoSkipRadio.doClick();
    } else {
      // Only the checkbox changes; the radios and text fields keep their current values.
      checkBoxPanel.setSelected(false);
    }
    // Selection works by Integer equality with the model items, so the symbol type must fall in 0
    // to numSymbols()-1 to match an item.
    pointStyleCombo.setSelectedItem(new Integer(_properties.getSymbolType()));
    sizeSpinBox.setValue((int) _properties.getSymbolSize());
    selectColorItem(pointFillColorCombo, _properties.getPointFillColor());
    selectColorItem(pointLineColorCombo, _properties.getPointLineColor());
    ((G2dSymbolRenderer) pointStyleCombo.getRenderer()).setBackgroundColor(
    		_properties.getPointLineColor());
    ((G2dSymbolRenderer) pointStyleCombo.getRenderer()).setForegroundColor(
    		_properties.getPointFillColor());
    // Listeners are reattached last, so later user changes reach the handlers again.
    pointFillColorCombo.addActionListener(this);
    pointLineColorCombo.addActionListener(this);
  }

  private void pointLineColorComboChanged() {
    // A null selection leaves the renderer and the sample unchanged.
    Object[] item = (Object[]) pointLineColorCombo.getSelectedItem();
    if (item == null) return;
    // The dialog is modal, so setVisible blocks. On OK the listener writes the chooser's color
    // into the custom array's element 0 before item[0] is read below; on cancel no listener runs
    // and the previous custom color (initially white) is used.
    if (item == pLineCustomColor) {
      Dialog dlg =
          JColorChooser.createDialog(
              this,
              "Choose A Color",
              true,
              getColorChooser(),
              new pointLineCustomColorOKListener(),
              null);
      dlg.setVisible(true);
    }
    ((G2dSymbolRenderer) pointStyleCombo.getRenderer()).setBackgroundColor(
        (Color) item[0]);
    pointStyleCombo.repaint();
    _samplePanel.repaint();
  }

  private void pointFillColorComboChanged() {
    // Works like the line color handler, but the chosen color becomes the renderer's foreground.
    Object[] item = (Object[]) pointFillColorCombo.getSelectedItem();
    if (item == null) return;
    if (item == pFillCustomColor) {
      Dialog dlg =
          JColorChooser.createDialog(
              this,
              "Choose A Color",
              true,
              getColorChooser(),
              new pointFillCustomColorOKListener(),
              null);
      dlg.setVisible(true);
    }
    ((G2dSymbolRenderer) pointStyleCombo.getRenderer()).setForegroundColor(
        (Color) item[0]);
    pointStyleCombo.repaint();
    _samplePanel.repaint();
  }

  /**
   * Enable / disable the components of the panel
   *
   */
  public void setComponentsEnabled(boolean enabled) {
    // Every control follows the argument except the interval radio, which is disabled whatever the
    // argument is.
    pointStyleCombo.setEnabled(enabled);
    pointFillColorCombo.setEnabled(enabled);
    pointLineColorCombo.setEnabled(enabled);
    pointStyleLabel.setEnabled(enabled);
    pointFillColorLabel.setEnabled(enabled);
    pointLineColorLabel.setEnabled(enabled);
    autoSkipRadio.setEnabled(enabled);
    drawDataPtsRadio.setEnabled(enabled);
    drawIntervalPtsRadio.setEnabled(false);
    offsetIntervalLbl.setEnabled(enabled);
    offsetIntervalTxt.setEnabled(enabled);
    offsetPtsLbl.setEnabled(enabled);
    offsetPtsTxt.setEnabled(enabled);
    skipPtsLbl.setEnabled(enabled);
    skipPtsTxt.setEnabled(enabled);
    intervalPtsLbl.setEnabled(enabled);
    intervalPtsTxt.setEnabled(enabled);
    pointSizeLabel.setEnabled(enabled);
    sizeSpinBox.setEnabled(enabled);
    // This loop has just enabled the interval fields; when data-points mode is active, clicking
    // its radio again runs drawDataPointsOffsets(true) and disables those fields again.
    if (enabled && drawDataPtsRadio.isSelected()) {
      drawDataPtsRadio.doClick();
    }
    _samplePanel.repaint();
  }

  /**
   * true enables the skip and offset fields and disables the interval fields; false does the
   * reverse, so exactly one group is on.
   */
  private void drawDataPointsOffsets(boolean enabled) {
    skipPtsLbl.setEnabled(enabled);
    skipPtsTxt.setEnabled(enabled);
    offsetPtsLbl.setEnabled(enabled);
    offsetPtsTxt.setEnabled(enabled);
    offsetIntervalLbl.setEnabled(!enabled);
    offsetIntervalTxt.setEnabled(!enabled);
    intervalPtsLbl.setEnabled(!enabled);
    intervalPtsTxt.setEnabled(!enabled);
  }

  /**
   * true disables all four label/field pairs, because automatic mode uses no numbers; the only
   * caller passes true.
   */
  private void drawAutoSkipPoints(boolean enabled) {
    skipPtsLbl.setEnabled(!enabled);
    skipPtsTxt.setEnabled(!enabled);
    offsetPtsLbl.setEnabled(!enabled);
    offsetPtsTxt.setEnabled(!enabled);
    offsetIntervalLbl.setEnabled(!enabled);
    offsetIntervalTxt.setEnabled(!enabled);
    intervalPtsLbl.setEnabled(!enabled);
    intervalPtsTxt.setEnabled(!enabled);
  }

  /**
   * Set the properties of the panel
   * @param prop LineProperties 
   */
  public void setData(G2dLineProperties prop) {
    // Only stores the reference; fillPanel must be called to show it in the controls.
    _properties = prop;
  }

  /**
   * Get the properties of the panel
   * @return LineProperties
   */
  public G2dLineProperties getData() {
    return _properties;
  }

  /**
   * Store the settings in the properties
   * @return boolean true if an error occurs
   */
  public boolean savePanel() {
    // Returns true, the error result, when there are no properties to write into.
    if (_properties == null) return true;
    // Style, colors and size are written whether or not points are drawn; the mode fields below
    // are written only when the checkbox is selected, and otherwise the stored mode flags stay as
    // they were.
    _properties.setDrawPoints(checkBoxPanel.isSelected());
    int symbolType = ((Integer) pointStyleCombo.getSelectedItem()).intValue();
    _properties.setSymbolType(symbolType);
    // Element 0 of the selected {Color, label} pair is the color; for the custom entry it is the
    // last color accepted in the chooser.
    _properties.setSymbolFillColor(
        ((Color) ((Object[]) pointFillColorCombo.getSelectedItem())[0]));
    _properties.setSymbolLineColor(
        ((Color) ((Object[]) pointLineColorCombo.getSelectedItem())[0]));
    _properties.setSymbolSize(sizeSpinBox.getValue());
    if (drawDataPtsRadio.isSelected() && checkBoxPanel.isSelected()) {
      _properties.setAutoSkipPoints(false);
      _properties.setDrawOnPoints(drawDataPtsRadio.isSelected());
      // A parse result of Integer.MIN_VALUE is stored as 0, the same rule fillPanel uses when
      // loading.
      int skip = RMAIO.parseInt(skipPtsTxt.getText());
      int offset = RMAIO.parseInt(offsetPtsTxt.getText());
      _properties.setSkipPoints(skip == Integer.MIN_VALUE ? 0 : skip);
      _properties.setOffsetPoint(offset == Integer.MIN_VALUE ? 0 : offset);
    } else if (drawIntervalPtsRadio.isSelected() && checkBoxPanel.isSelected()) {
      // Interval mode clears both mode flags and resets skip and offset to 0.
      _properties.setDrawOnPoints(false);
      _properties.setAutoSkipPoints(false);
      _properties.setSkipPoints(0);
      _properties.setOffsetPoint(0);
    } else if (autoSkipRadio.isSelected() && checkBoxPanel.isSelected()) {
      _properties.setDrawOnPoints(false);
      _properties.setAutoSkipPoints(true);
    }
    return false;
  }

  /**
   * Validate the contents of the panel
   * @return boolean true if no errors exist
   */
  public boolean validatePanel() {
    // Both fields are checked whichever radio is selected, but only while the checkbox is on. For
    // example, a skip of -3 is rejected, while Integer.MIN_VALUE passes and savePanel later stores
    // it as 0.
    int skip = 0, offset = 0;
    skip = RMAIO.parseInt(skipPtsTxt.getText());
    offset = RMAIO.parseInt(offsetPtsTxt.getText());
    if ((skip < 0) && (skip != Integer.MIN_VALUE) && checkBoxPanel.isSelected()) {
      RMAIO.postError(this, "You cannont skip a negative number of data points");
      // Returns after the first error, so the offset is not checked when the skip has already
      // failed.
      return false;
    }
    if ((offset < 0) && (offset != Integer.MIN_VALUE) && checkBoxPanel.isSelected()) {
      RMAIO.postError(this, "You cannot have a negative data point offset");
      return false;
    }
    return true;
  }

  /**
  	* Returns the symbol size.
  	* @return the symbol size.
  	*/
  public int getPointSize() {
    // Reads the spin box directly, so it reflects unsaved edits.
    int size = sizeSpinBox.getValue();
    return size;
  }

  /**
   * Returns the symbol type.
   * @return the symbol type.
   */
  public int getSymbolType() {
    // Casts the selected model item, which is one of the Integer indices built in buildControls.
    int symbolType = ((Integer) pointStyleCombo.getSelectedItem()).intValue();
    return symbolType;
  }

  /**
   * Returns the symbol fill color.
   * @return the symbol fill color.
   */
  public Color getPointFillColor() {
    // Returns element 0 of the selected pair, so the custom entry gives its most recent accepted
    // color.
    Color pointFColor = ((Color) ((Object[]) pointFillColorCombo.getSelectedItem())[0]);
    return pointFColor;
  }

  /**
   * Returns the symbol line color.
   * @return the symbol line color.
   */
  public Color getPointLineColor() {
    Color pointLColor = ((Color) ((Object[]) pointLineColorCombo.getSelectedItem())[0]);
    return pointLColor;
  }

  /**
   * Reports the checkbox state, meaning whether points are to be drawn.
   */
  public boolean isSelected() {
    return checkBoxPanel.isSelected();
  }

  /**
   * OK action for the fill color dialog: it stores the chooser's color in the shared custom array,
   * and the repaints let the combo and the panel show the new color.
   */
  class pointFillCustomColorOKListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      pFillCustomColor[0] = getColorChooser().getColor();
      pointFillColorCombo.repaint();
      repaint();
    }
  }

  /**
   * Same as the fill listener, but updates the custom line color entry.
   */
  class pointLineCustomColorOKListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      pLineCustomColor[0] = getColorChooser().getColor();
      pointLineColorCombo.repaint();
      repaint();
    }
  }
}
