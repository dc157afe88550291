/*
 * Swing panel that edits the output settings of a GIGrid: DSS file and path, data type, units,
 * parameter, grid type, cell size, and grid extents given either as grid-cell index ranges or as
 * latitude/longitude bounds. The constructor builds every control and only then attaches
 * listeners, which keep the cell-size list matched to the grid type, switch which set of extent
 * fields is visible, and load extents from an HMS grid cell file. fillPanel copies a grid into the
 * controls and keeps it in _grid; savePanel writes the controls back into that kept grid, so
 * fillPanel must run before savePanel.
 */
package hec.gageInterp;

import hec.client.FileChooserFld;
import hec.data.Units;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAListModel;
import rma.awt.RmaImage;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Tab panel whose getTabname label is "Output"; both extent field sets share layout cells and only
 * one set is visible at a time.
 */
public class GIPropsPanel extends GageInterpPanel {
    /**
     * Each label is a number, one space, then "Meters". getCellSize parses the text before the
     * first space, and getCellSizeString matches by prefix, so labels must keep that shape and
     * their order.
     */
    private String[] shgCellSizes = {"10 Meters",
        "20 Meters",
        "50 Meters",
        "100 Meters",
        "200 Meters",
        "500 Meters",
        "1000 Meters",
        "2000 Meters",
        "5000 Meters",
        "10000 Meters"};
    /**
     * The single cell size offered for any grid type other than SHG, including when no grid type
     * is selected.
     */
    private String[] hrapCellSizes = {"4762.5 Meters"};
    /**
     * Pairs the shown label with the code stored on the grid. getDataType matches the code
     * case-insensitively and falls back to the first entry.
     */
    private ComboBoxItem[] _dataTypes = {new ComboBoxItem("Period Cumulative", "PER_CUM"),
            new ComboBoxItem("Period Average", "PER-AVG"),
            new ComboBoxItem("Instantaneous Value", "INST-VAL"),
            new ComboBoxItem("Instantaneous Cumulative", "INST-CUM")};
    /**
     * Starting parameter choices; the combo is editable, so other text may be typed and saved.
     */
    private String[] _paramTypes = {"precip", "airtemp"};

    /**
     * Supplies the file prompt and the reader used by importFromHmsAction.
     */
    private AbstractGIFrame _parent;
    private RmaJComboBox _dataTypeCombo;
    private RmaJComboBox _dataUnitsCombo;
    private RmaJComboBox _paramCombo;
    private RmaJComboBox _gridTypeCombo;
    private RmaJComboBox _cellSizeCombo;
    /**
     * Holds the grid-cell and lat/long field pairs, each pair added to the same cell so that
     * toggling visibility swaps them in place.
     */
    private JPanel _extentsPanel;
    private RmaJRadioButton _gridCellsRadio;
    private RMAIntegerField _maxYGridCellFld;
    private RMAIntegerField _minXGridCellFld;
    private RMAIntegerField _maxXGridCellFld;
    private RMAIntegerField _minYGridCellFld;
    private RmaJRadioButton _latLongRadio;
    private RmaJTextField _maxLatFld;
    private RmaJTextField _minLatFld;
    private RmaJTextField _maxLongFld;
    private RmaJTextField _minLongFld;
    private JButton _importFromHMSBtn;
    private FileChooserFld _dssFileFld;
    private RmaJTextField _dssPathFld;
    private JLabel _gridExtentsLabel;

    /**
     * Set by fillPanel and written by savePanel; null until fillPanel has run.
     */
    private hec.gageInterp.GIGrid _grid;

    /**
     * buildControls must come first, because addListeners attaches to components it creates.
     */
    public GIPropsPanel(AbstractGIFrame frame){
        super(new GridBagLayout());
        _parent = frame;
        buildControls();
        addListeners();
    }
    /**
     * The single GridBagConstraints object is reused for every component, so each block resets the
     * fields it depends on. gridwidth, gridheight and ipadx carry over to later blocks until they
     * are set again.
     */
    private void buildControls(){
        int y = 0;
        JPanel propPanel = new JPanel(new GridBagLayout());
        propPanel.setBorder(BorderFactory.createTitledBorder("Properties"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        add(propPanel, gbc);

        int x = 0;
        JLabel label = new JLabel("DSS File:");
        label.setDisplayedMnemonic('D');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(label, gbc);
        _dssFileFld = new FileChooserFld();
        label.setLabelFor(_dssFileFld);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(_dssFileFld, gbc);

        y++;
        label = new JLabel("DSS Path:");
        label.setDisplayedMnemonic('P');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(label, gbc);
        _dssPathFld = new RmaJTextField();
        label.setLabelFor(_dssPathFld);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(_dssPathFld, gbc);

        y++;
        label = new JLabel("Data Type:");
        label.setDisplayedMnemonic('T');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(label, gbc);
        _dataTypeCombo = new RmaJComboBox(_dataTypes);
        label.setLabelFor(_dataTypeCombo);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(_dataTypeCombo, gbc);
        // No selection at first, so the combo stays blank until fillPanel picks the grid's value.
        _dataTypeCombo.setSelectedIndex(-1);

        y++;
        label = new JLabel("Data Units:");
        label.setDisplayedMnemonic('U');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(label, gbc);
        String[] units = Units.getAvailableUnits();
        _dataUnitsCombo = new RmaJComboBox(units);
        // Units come from the shared Units list; the combo is marked modifiable.
        _dataUnitsCombo.setModifiable(true);
        label.setLabelFor(_dataUnitsCombo);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(_dataUnitsCombo, gbc);
        _dataUnitsCombo.setSelectedIndex(-1);

        y++;
        label = new JLabel("Parameter:");
        label.setDisplayedMnemonic('P');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(label, gbc);
        _paramCombo = new RmaJComboBox(_paramTypes);
        _paramCombo.setEditable(true);
        _paramCombo.setModifiable(true);
        label.setLabelFor(_paramCombo);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        propPanel.add(_paramCombo, gbc);
        _paramCombo.setSelectedIndex(-1);

        // Row numbering restarts because geoPanel has its own grid; geoPanel sits in row 1 of this
        // panel, below the Properties section.
        y = 0;
        JPanel geoPanel = new JPanel(new GridBagLayout());
        geoPanel.setBorder(BorderFactory.createTitledBorder("Geometry"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        add(geoPanel, gbc);

        label = new JLabel("Grid Type:");
        label.setDisplayedMnemonic('G');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        geoPanel.add(label, gbc);
        String[] types = {"SHG", "HRAP"};
        _gridTypeCombo = new RmaJComboBox(types);
        label.setLabelFor(_gridTypeCombo);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        geoPanel.add(_gridTypeCombo, gbc);
        _gridTypeCombo.setSelectedIndex(-1);

        y++;
        label = new JLabel("Cell Size:");
        label.setDisplayedMnemonic('C');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        geoPanel.add(label, gbc);
        _cellSizeCombo = new RmaJComboBox();
        label.setLabelFor(_cellSizeCombo);
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        geoPanel.add(_cellSizeCombo, gbc);

        // The extents area goes in row 4 of geoPanel and spans both columns; rows 2 and 3 hold
        // nothing.
        y = 4;
        _extentsPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        geoPanel.add(_extentsPanel, gbc);

        // Columns of _extentsPanel: 0 holds the radio group, x1 the minimum X field, x2 the Y
        // fields and arrow image, and x3 the maximum X field, set out like a compass around the
        // image.
        x = 0;
        int x1 = 1;
        int x2 = 2;
        int x3 = 3;
        // Sub-panel for the extents heading and the two radios, placed in column 0 and spanning
        // rows 4 and 5 of _extentsPanel.
        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(panel, gbc);

        // Inside the sub-panel, rows 0, 1 and 2 hold the heading, the Grid Cells radio and the
        // Lat/Long radio.
        x = 0;
        y = 0;
        _gridExtentsLabel = new JLabel("<html>Grid<br>Extents</html>");
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        panel.add(_gridExtentsLabel, gbc);
        y++;
        _gridCellsRadio = new RmaJRadioButton("Grid Cells");
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 10, 0, 5);
        panel.add(_gridCellsRadio, gbc);
        y++;
        _latLongRadio = new RmaJRadioButton("Lat/Long");
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 10, 0, 5);
        panel.add(_latLongRadio, gbc);


        // Top of the compass: the Maximum Y label in row 2 and its field in row 3.
        y = 2;
        label = new JLabel("<html>Maximum<br>Y</html>");
        label.setDisplayedMnemonic('M');
        gbc.gridx = x2;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(label, gbc);

        y++;
        _maxYGridCellFld = new RMAIntegerField();
        _maxYGridCellFld.setColumns(10);
        label.setLabelFor(_maxYGridCellFld);
        gbc.gridx = x2;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(_maxYGridCellFld, gbc);

        // Lat/long counterpart placed in the same cell as the maximum Y field and hidden;
        // extentsRadioAction swaps the two.
        _maxLongFld = new RmaJTextField();
        _maxLongFld.setColumns(10);
        label.setLabelFor(_maxLongFld);
        gbc.gridx = x2;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(_maxLongFld, gbc);
        _maxLongFld.setVisible(false);


        // Row 4 is the middle of the compass; the 45-pixel top inset moves the side fields down
        // toward the centre of the two-row arrow image.
        y++;
        _minXGridCellFld = new RMAIntegerField();
        _minXGridCellFld.setColumns(10);
        label.setLabelFor(_minXGridCellFld);
        gbc.gridx = x1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_minXGridCellFld, gbc);

        _minLatFld = new RmaJTextField();
        _minLatFld.setColumns(10);
        label.setLabelFor(_minLatFld);
        gbc.gridx = x1;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_minLatFld, gbc);
        _minLatFld.setVisible(false);

        // Label goes in row 5, below the minimum X field.
        y++;
        label = new JLabel("<html>Minimum<br>X</html>");
        label.setDisplayedMnemonic('X');
        gbc.gridx = x1;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.ipadx = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(label, gbc);

        // Back to row 4 for the arrow image, which spans rows 4 and 5. gridheight returns to 1 for
        // the next field.
        y--;
        label = new JLabel(RmaImage.getImageIcon("Images/4arrows.gif"));
        gbc.gridx = x2;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(label, gbc);

        // Right side of the compass, with the same 45-pixel top inset as the left side.
        _maxXGridCellFld = new RMAIntegerField();
        _maxXGridCellFld.setColumns(10);
        label.setLabelFor(_maxXGridCellFld);
        gbc.gridx = x3;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_maxXGridCellFld, gbc);

        _maxLatFld = new RmaJTextField();
        _maxLatFld.setColumns(10);
        label.setLabelFor(_maxLatFld);
        gbc.gridx = x3;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_maxLatFld, gbc);
        _maxLatFld.setVisible(false);

        // Row 5, below the maximum X field.
        y++;
        label = new JLabel("<html>Maximum<br>X</html>");
        label.setDisplayedMnemonic('a');
        gbc.gridx = x3;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.ipadx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(label, gbc);


        // The bottom of the compass sits under the image: y moves 5 to 7 for the label, then back
        // to 6 for the field, so the field is above its label.
        x = 2;
        y += 2;
        label = new JLabel("<html>Minimum<br>Y</html>");
        label.setDisplayedMnemonic('a');
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(label, gbc);

        y--;
        _minYGridCellFld = new RMAIntegerField();
        _minYGridCellFld.setColumns(10);
        label.setLabelFor(_minYGridCellFld);
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(_minYGridCellFld, gbc);

        _minLongFld = new RmaJTextField();
        _minLongFld.setColumns(10);
        label.setLabelFor(_minLongFld);
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(_minLongFld, gbc);
        _minLongFld.setVisible(false);

        // Row 8 is below the compass; the button spans columns 0 and 1.
        y += 2;
        _importFromHMSBtn = new JButton("Import From HMS");
        _importFromHMSBtn.setMnemonic('I');
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _extentsPanel.add(_importFromHMSBtn, gbc);

        // No grid type is selected yet, so getSelectedItem is null, the SHG test fails, and the
        // combo starts with the HRAP list.
        setCellSizeComboValues();

        // Grouping makes the radios exclusive. Neither starts selected, so the grid-cell fields
        // show and the lat/long fields stay hidden until a choice is made.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_gridCellsRadio);
        bg.add(_latLongRadio);

    }
    /**
     * Wires the grid type combo, both extent radios and the import button to the handlers below.
     */
    protected void addListeners(){
        _gridTypeCombo.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                // A selection change sends a DESELECTED event for the old item and a SELECTED
                // event for the new one; returning on the first rebuilds the cell-size list only
                // once.
                if (e.getStateChange() == ItemEvent.DESELECTED) return;
                setCellSizeComboValues();
            }
        });
        _gridCellsRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                extentsRadioAction(true);
            }
        });
        _latLongRadio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                extentsRadioAction(false);
            }
        });
        _importFromHMSBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                importFromHmsAction();
            }
        });
    }
    /**
     * Shows the four grid-cell fields and hides the four lat/long fields, or the reverse.
     * revalidate is needed because visibility changes alter the layout.
     */
    protected void extentsRadioAction(boolean isGridCells){
        _minXGridCellFld.setVisible(isGridCells);
        _minYGridCellFld.setVisible(isGridCells);
        _maxXGridCellFld.setVisible(isGridCells);
        _maxYGridCellFld.setVisible(isGridCells);

        _minLatFld.setVisible(!isGridCells);
        _minLongFld.setVisible(!isGridCells);
        _maxLongFld.setVisible(!isGridCells);
        _maxLatFld.setVisible(!isGridCells);
        _extentsPanel.revalidate();
    }
    /**
     * Prompts for a file through the parent and returns quietly if none is chosen, if the reader
     * cannot be opened, or if the importer returns null.
     */
    protected void importFromHmsAction(){
        File f = _parent.getFile(null);
        if (f == null) return;
        BufferedReader reader = null;
        try{
            reader = _parent.getBufferedReader(f.getAbsolutePath());
        }
        catch(IOException e){
            System.out.println("importFromHmsAction:IOException " + e);
            return;
        }
        // The array is read as [minX, minY, maxX, maxY].
        int[] gridExtents =  ImportHMSGridCellFile.importFile(reader);
        if (gridExtents == null) return;
        // doClick selects the Grid Cells radio and fires its action, so the fields being filled
        // are the visible ones.
        _gridCellsRadio.doClick(0);
        _minXGridCellFld.setValue(gridExtents[0]);
        _minYGridCellFld.setValue(gridExtents[1]);
        _maxXGridCellFld.setValue(gridExtents[2]);
        _maxYGridCellFld.setValue(gridExtents[3]);
    }
    /**
     * Swaps in a new model, so any earlier cell-size selection is lost. SHG, in any letter case,
     * gets the SHG list; anything else, including null, gets the HRAP list.
     */
    protected void setCellSizeComboValues(){
        String gridType = (String)_gridTypeCombo.getSelectedItem();
        if ("SHG".equalsIgnoreCase(gridType)){
            RMAListModel model = new RMAListModel(false, shgCellSizes);
            _cellSizeCombo.setModel(model);
        }
        else{
            RMAListModel model = new RMAListModel(false, hrapCellSizes);
            _cellSizeCombo.setModel(model);
        }
    }
    /**
     * Label for this panel's tab.
     */
    public String getTabname(){
        return "Output";
    }

    /**
     * dobj is cast to GIGrid, so other NamedType subclasses fail here. Grid type is set before
     * cell size so the item listener has already loaded the matching list. The upper-cased type
     * matches the "SHG" and "HRAP" entries, and an HRAP grid always shows entry 0, "4762.5
     * Meters".
     */
    public void fillPanel(NamedType dobj) {
        _grid = (GIGrid)dobj;
        _dataTypeCombo.setSelectedItem(getDataType(_grid));
        _dataUnitsCombo.setSelectedItem(Units.getUnitsForAlias(_grid.getOutUnits()));
        _paramCombo.setSelectedItem(_grid.getOutParam());
        _gridTypeCombo.setSelectedItem(_grid.getGridType().toUpperCase());
        if ("SHG".equalsIgnoreCase(_grid.getGridType()))
            _cellSizeCombo.setSelectedItem(getCellSizeString(_grid));
        else
            _cellSizeCombo.setSelectedIndex(0);
        // extent type 1 = grid cells, otherwise lat/long bounds
        if (_grid.getExtentType() == 1){
            // Maximum fields are origin plus count, X with rows and Y with columns. For example,
            // originX 100 and 50 rows show 100 and 150; savePanel takes 150 - 100 = 50 rows back.
            _gridCellsRadio.doClick(0);
            _minXGridCellFld.setValue(_grid.getOriginX());
            _maxXGridCellFld.setValue(_grid.getOriginX() + _grid.getGridRows());
            _minYGridCellFld.setValue(_grid.getOriginY());
            _maxYGridCellFld.setValue(_grid.getOriginY() + _grid.getGridCols());
        }
        else {
            // Any extent type other than 1 is treated as lat/long, and the stored bound strings
            // are shown as they are.
            _latLongRadio.doClick();
            _minLongFld.setText(_grid.getLongBoundsMin());
            _minLatFld.setText(_grid.getLatBoundsMin());
            _maxLongFld.setText(_grid.getLongBoundsMax());
            _maxLatFld.setText(_grid.getLatBoundsMax());
        }
        _dssFileFld.setText(_grid.getOutDssFile());
        _dssPathFld.setText(_grid.getOutDssPath());
    }
    /**
     * Returns the first label that begins with the text of the grid's cell size, so list order
     * decides ties: 200 matches "200 Meters" before "2000 Meters". Without a match it falls back
     * to index 7, "2000 Meters".
     */
    protected String getCellSizeString(GIGrid grid){
        String s = String.valueOf(grid.getCellSize());
        for (int i=0; i<shgCellSizes.length; i++)
            if (shgCellSizes[i].startsWith(s))
                return shgCellSizes[i];
        return shgCellSizes[7];
    }
    /**
     * Parses the number before the first space, so "500 Meters" gives 500. A null label or a label
     * with no space gives 0, and unparsable text gives the parseInt default of 0.
     */
    protected int getCellSize(String cellSize){
        if (cellSize == null) return 0;
        int idx = cellSize.indexOf(" ");
        if (idx > -1){
            String cs = cellSize.substring(0, idx);
            return RMAIO.parseInt(cs, 0);
        }
        return 0;
    }
    /**
     * Looks up the entry whose code matches the grid's output data type in any letter case; a null
     * or unknown type gives "Period Cumulative".
     */
    protected ComboBoxItem getDataType(GIGrid grid){
        String s = grid.getOutDataType();
        for (int i=0; i<_dataTypes.length; i++)
            if (_dataTypes[i].getDataValue().equalsIgnoreCase(s))
                return _dataTypes[i];
        return _dataTypes[0];
    }
    /**
     * Writes into the grid kept by fillPanel, not into dobj, and always returns true. Values go in
     * as selected or typed, with no range checks.
     */
    public boolean savePanel(NamedType dobj){
        ComboBoxItem item = (ComboBoxItem)_dataTypeCombo.getSelectedItem();
        _grid.setOutDataType(item.getDataValue());
        _grid.setOutUnits((String)_dataUnitsCombo.getSelectedItem());
        _grid.setOutParam((String)_paramCombo.getSelectedItem());
        _grid.setGridType((String)_gridTypeCombo.getSelectedItem());
        _grid.setCellSize(getCellSize((String)_cellSizeCombo.getSelectedItem()));
        if (_gridCellsRadio.isSelected()){
            _grid.setOriginX(_minXGridCellFld.getValue());
            _grid.setOriginY(_minYGridCellFld.getValue());
            int rows = _maxXGridCellFld.getValue() - _minXGridCellFld.getValue();
            _grid.setGridRows(rows);
            int cols = _maxYGridCellFld.getValue() - _minYGridCellFld.getValue();
            _grid.setGridCols(cols);
        }
        // Extent type 1 means grid cells: rows are max X minus min X and columns are max Y minus
        // min Y, the inverse of fillPanel.
        if (_gridCellsRadio.isSelected()){
            _grid.setExtentType(1);
            _grid.setOriginX(_minXGridCellFld.getValue());
            _grid.setOriginY(_minYGridCellFld.getValue());
            int rows = _maxXGridCellFld.getValue() - _minXGridCellFld.getValue();
            _grid.setGridRows(rows);
            int cols = _maxYGridCellFld.getValue() - _minYGridCellFld.getValue();
            _grid.setGridCols(cols);
        }
        else {
            // Type 2 means lat/long, with the four bounds stored as the raw field text.
            _grid.setExtentType(2);
            _grid.setLongBoundsMin(_minLongFld.getText());
            _grid.setLatBoundsMin(_minLatFld.getText());
            _grid.setLongBoundsMax(_maxLongFld.getText());
            _grid.setLatBoundsMax(_maxLatFld.getText());
        }
        // The DSS file is taken from the chooser field's path, and the DSS path as typed.
        _grid.setOutDssFile(_dssFileFld.getPath());
        _grid.setOutDssPath(_dssPathFld.getText());
        return true;
    }
}
