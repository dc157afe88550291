/*
 * Implements a dialog for extracting a rectangular region of cells from one gridded data set into
 * a new one. Choosing an input grid set in the combo opens its manager through the workspace,
 * stores it in _gridSet and fills the read-only input fields (origin, extent, cell size).
 * Deselecting a grid set unloads its manager. Output origin and extent are entered in cell
 * indices, and each edit is turned into a world rectangle that is drawn on the map. setExtractRect
 * does the reverse, turning a map rectangle into cell indices, so it needs fillForm to have set
 * _gridSet first. OK validates, hides the dialog and starts the extract, and getData then packages
 * the input name, extents and time step.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.ExtractOperationData;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridInfo;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransform;
import hec.map.transform.XYCoordinateInfo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import rma.awt.RMADecimalField;
import rma.awt.RMAIntegerField;
import rma.awt.RmaImage;
import rma.awt.RmaJComboBox;
import rma.util.RMAIO;

/**
 * Relies on okButton, cancelButton, outputPanel, timeWindowPanel and several helpers that are not
 * declared here, so they come from GridSetDialog or its ancestors.
 */
public class ExtractRegionJDialog extends GridSetDialog {
	/**
	 * Set to true by Cancel and to false by OK, but only once validation passes; callers read it
	 * through isCanceled after the dialog closes.
	 */
	boolean _canceled = false;
	/**
	 * Kept in a field so setMaps can detach it while refilling the combo and attach it again
	 * afterwards, so that clearing and adding items does not open or unload grid set managers.
	 */
	ItemListener il;
	/**
	 * May be null; then OK only hides the dialog, and output edits are not drawn on the map.
	 */
	GriddedDataMode _mode = null;

	/**
	 * Holds Identifier items; the item listener casts both the selected and the deselected item to
	 * Identifier.
	 */
	RmaJComboBox inputGridSetCombo;
	/**
	 * The input fields show the selected grid set's values and are set only by fillForm.
	 */
	RMAIntegerField inputOriginEastText;
	RMAIntegerField inputOriginNorthText;
	RMAIntegerField inputExtentEastText;
	RMAIntegerField inputExtentNorthText;
	RMADecimalField inputCellSizeText;

	/**
	 * The output fields are in cell indices, not world units; setModeExtractRect multiplies them
	 * by the cell size.
	 */
	RMAIntegerField outputOriginEastText;
	RMAIntegerField outputOriginNorthText;
	RMAIntegerField outputExtentEastText;
	RMAIntegerField outputExtentNorthText;
        /**
         * Disabled, so its value comes only from fillForm or copyExtents and always matches the
         * input cell size.
         */
        RMADecimalField outputCellSizeText;

        /**
         * The manager last opened by fillForm; null until the first grid set is filled in, and
         * used afterwards by setExtractRect, getData and both coordinate conversions.
         */
        private GridDataManager _gridSet;
	
	public ExtractRegionJDialog(Frame f, boolean modal, GriddedDataMode mode) {
		super(f, modal);
		_mode = mode;

		setSize(500, 500);
		setTitle("Extract Region");
		setLocation();

		// Rows are 0 for the combo, 1 for the extents, 2 for the time window (added by
		// setVisible), 3 for the output panel and 4 for the buttons.
		getContentPane().setLayout( new GridBagLayout() );

		JLabel label = new JLabel("Input Grid Set:");
		label.setDisplayedMnemonic('i');

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(7,5,0,0);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		getContentPane().add(label, gbc);

		inputGridSetCombo = new RmaJComboBox();
		label.setLabelFor(inputGridSetCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,5,0,5);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(inputGridSetCombo, gbc);

		JPanel extentsPanel = buildExtentsPanel();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5,5,0,5);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		getContentPane().add(extentsPanel, gbc);

		// Starts the output panel with empty values; fillForm sets it again from the parts of the
		// selected grid set's path.
		outputPanel.setupForExtract("", "", "");

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 2 is left free for the time window panel, which addTimeWindow inserts each time the
		// dialog is shown.
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5,5,0,0);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(outputPanel, gbc);

		JPanel buttonPanel = new JPanel( new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5,0,0,0);
		gbc.anchor = gbc.SOUTHEAST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(buttonPanel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0,0,0,5);
		gbc.anchor = gbc.EAST;
		gbc.fill = gbc.NONE;
		// The OK cell is the only one with a nonzero weight, so it takes all the spare width, and
		// its EAST anchor pushes both buttons to the right edge.
		gbc.weightx = 0.0001;
		buttonPanel.add(okButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = gbc.EAST;
		gbc.fill = gbc.NONE;
		buttonPanel.add(cancelButton, gbc);

	/*
	 * Listeners
	 */
	 okButton.addActionListener(new ActionListener(){
		 public void actionPerformed(ActionEvent e) {
			 // If validation fails the dialog stays open, and isValidData has already shown any
			 // message.
			 if(isValidData()) {
				 _canceled = false;
				 setVisible(false);

				 // The extract starts only after the dialog is hidden, and hiding also removes the
				 // time window panel from the layout.
				 if(_mode != null)
					_mode.extract();
			     }
		 }
	 });

	 cancelButton.addActionListener(new ActionListener(){
		 public void actionPerformed(ActionEvent e) {
			 _canceled = true;
			 setVisible(false);
		 }
	 });

	 // Swing sends DESELECTED for the old item and then SELECTED for the new one, so the previous
	 // grid set's manager is unloaded before the new one is opened by fillForm.
	 il = new ItemListener() {
		 public void itemStateChanged(ItemEvent ie) {
		 	 if(ie.getStateChange() == ItemEvent.DESELECTED) {
		 		 Identifier mapId = (Identifier)ie.getItem();
		 		 // Uses the same "gridUtil" key under which fillForm opened the manager.
		 		 ClientApp.Workspace().unloadManager("gridUtil", mapId);
		 	 }
		 	 else {
			     Identifier mapId = (Identifier)inputGridSetCombo.getSelectedItem();
			     fillForm(mapId);
		 	 }
		 }
	 };

	 inputGridSetCombo.addItemListener(il);

	 setFirstFocusComponent(inputGridSetCombo);
 }

 /**
  * Runs on every show; since AWT removes a child before adding it again, showing the dialog twice
  * leaves only one copy of the panel.
  */
 private void addTimeWindow() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5,5,0,5);
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		getContentPane().add(timeWindowPanel, gbc);
 }

 /**
  * Builds a five-column grid: column 0 holds the row labels, columns 1–2 the input east/north
  * values and columns 3–4 the output east/north values. Rows are headings, separators, east/north
  * labels, origin, extent and cell size.
  */
 JPanel buildExtentsPanel() {
	 Insets insets = new Insets(5,5,0,5);
	 JPanel extentsPanel = new JPanel( new GridBagLayout());
	 extentsPanel.setBorder(new TitledBorder("Extents"));

	 JLabel label = new JLabel("Input");
	 GridBagConstraints gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 0;
	 gbc.insets = new Insets(0,5,0,5);
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("Output");
		 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 0;
	 gbc.insets = new Insets(0,5,0,5);
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 JSeparator separator = new JSeparator();
	 gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 1;
	 gbc.insets = new Insets(0,0,0,5);
	 gbc.gridwidth = 2;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(separator, gbc);

	 separator = new JSeparator();
	 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 1;
	 gbc.gridwidth = 2;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(separator, gbc);

	 label = new JLabel("east");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 2;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("north");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 2;
	 gbc.gridy = 2;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("east");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 2;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("north");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 4;
	 gbc.gridy = 2;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("Origin");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0;
	 gbc.gridy = 3;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("Extent");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0;
	 gbc.gridy = 4;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 label = new JLabel("Cell Size");
	 gbc = new GridBagConstraints();
	 gbc.gridx = 0;
	 gbc.gridy = 5;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(label, gbc);

	 inputOriginEastText = new RMAIntegerField();
	 inputOriginEastText.setEditable(false);
	 inputOriginEastText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 3;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(inputOriginEastText, gbc);

	 inputOriginNorthText = new RMAIntegerField();
	 inputOriginNorthText.setEditable(false);
	 inputOriginNorthText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 2;
	 gbc.gridy = 3;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(inputOriginNorthText, gbc);

	 inputExtentEastText = new RMAIntegerField();
	 inputExtentEastText.setEditable(false);
	 inputExtentEastText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 4;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(inputExtentEastText, gbc);

	 inputExtentNorthText = new RMAIntegerField();
	 inputExtentNorthText.setEditable(false);
	 inputExtentNorthText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 2;
	 gbc.gridy = 4;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(inputExtentNorthText, gbc);

	 inputCellSizeText = new RMADecimalField();
	 inputCellSizeText.setEditable(false);
	 inputCellSizeText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 1;
	 gbc.gridy = 5;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(inputCellSizeText, gbc);

	 // Sits in the input north column on the cell-size row, the one free cell between the input
	 // and output cell sizes.
	 JButton copyButton = new JButton(RmaImage.getImageIcon("Images/forwardbuttonup.gif"));
	 copyButton.setPressedIcon(RmaImage.getImageIcon("Images/forwardbuttondown.gif"));
	 copyButton.setMargin(new Insets(0,0,0,0));
	 copyButton.setBorder(null);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 2;
	 gbc.gridy = 5;
	 gbc.insets = insets;
	 gbc.anchor = gbc.CENTER;
	 gbc.fill = gbc.NONE;
	 gbc.weightx = 1.0;
	 extentsPanel.add(copyButton, gbc);

	 outputOriginEastText = new RMAIntegerField();
	 // The names given here let each field be told apart, though isValidData builds its own
	 // empty-field messages.
	 outputOriginEastText.setName("output origin east");
	 outputOriginEastText.setEmptyOk(false);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 3;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(outputOriginEastText, gbc);

	 outputOriginNorthText = new RMAIntegerField();
	 outputOriginNorthText.setName("output origin north");
	 outputOriginNorthText.setEmptyOk(false);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 4;
	 gbc.gridy = 3;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(outputOriginNorthText, gbc);

	 outputExtentEastText = new RMAIntegerField();
	 outputExtentEastText.setName("output extents east");
	 outputExtentEastText.setEmptyOk(false);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 4;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(outputExtentEastText, gbc);

	 outputExtentNorthText = new RMAIntegerField();
	 outputExtentNorthText.setName("output extents north");
	 outputExtentNorthText.setEmptyOk(false);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 4;
	 gbc.gridy = 4;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 extentsPanel.add(outputExtentNorthText, gbc);

	 outputCellSizeText = new RMADecimalField();
	 outputCellSizeText.setEnabled(false);
	 outputCellSizeText.setDisabledTextColor(Color.black);
	 gbc = new GridBagConstraints();
	 gbc.gridx = 3;
	 gbc.gridy = 5;
	 gbc.insets = insets;
	 gbc.anchor = gbc.NORTHWEST;
	 gbc.fill = gbc.HORIZONTAL;
	 gbc.weightx = 1.0;
	 // Only the last row has a vertical weight, so it takes the spare height of the panel.
	 gbc.weighty = 1.0;
	 extentsPanel.add(outputCellSizeText, gbc);

	 copyButton.addActionListener(new ActionListener(){
		 public void actionPerformed(ActionEvent e) {
			copyExtents();
		 }
	 });

     // Any output field that loses focus redraws the extract rectangle from the current values.
     // Temporary focus loss, such as switching to another window, is ignored, so the map is not
     // redrawn with values the user is still editing.
     FocusListener extentsFL = new FocusListener() {
          public void focusGained(FocusEvent e) {

          }

          public void focusLost(java.awt.event.FocusEvent e) {
              if (e.isTemporary())
                  return;

     		  setModeExtractRect();
          }
     };

	 outputOriginEastText.addFocusListener(extentsFL);
	 outputOriginNorthText.addFocusListener(extentsFL);
	 outputExtentEastText.addFocusListener(extentsFL);
	 outputExtentNorthText.addFocusListener(extentsFL);

	 return extentsPanel;
 }

 public boolean isCanceled() {
	 return _canceled;
 }

 public void clearForm() {
	 outputPanel.clear();
 }

 /**
  * A null manager or identifier selects the first entry instead. Selecting the item that is
  * already selected fires no item event, so fillForm is called directly in that case; the test is
  * by reference identity.
  */
 public void setSelectedGridSet(GridDataManager mgr) {
  	 Identifier id = null;
  	 if(mgr == null || mgr.getIdentifier() == null) {
 	     if(inputGridSetCombo.getItemCount() > 0)
 	         inputGridSetCombo.setSelectedIndex(0);
 		 return;
  	 }
  	 id = mgr.getIdentifier();
 	 if(inputGridSetCombo.getSelectedItem() == id)
 		 fillForm(id);
 	 else 
 		inputGridSetCombo.setSelectedItem(id);
 }

 /**
  * Selecting index 0 happens while the listener is detached, so the form is not filled here. It is
  * filled only by a later setSelectedGridSet or user selection. A null list leaves the combo empty
  * with the listener attached again.
  */
 public void setMaps(Vector gridDataIDList) {
	 clearForm();
	 
	 super.setMaps(gridDataIDList);
	 inputGridSetCombo.removeItemListener(il);
	 inputGridSetCombo.removeAllItems();
	 if(gridDataIDList == null) {
	   inputGridSetCombo.addItemListener(il);
		 return;
 	}
	 
	 for (int i = 0; i < gridDataIDList.size(); i++) {
		 inputGridSetCombo.addItem(gridDataIDList.elementAt(i));
	 }

	 if(gridDataIDList.size() > 0)
		 inputGridSetCombo.setSelectedIndex(0);
	 inputGridSetCombo.addItemListener(il);
 }

 /**
  * A null rectangle clears only the output origin and extent fields. Otherwise the map rectangle
  * is put into the grid's coordinate system, and the manager returns the cells under its
  * south-west and north-east corners. Element 0 of each result goes to east and element 1 to
  * north.
  */
 public void setExtractRect(WorldRect extractRect) {
	 if(extractRect == null) {
		 outputOriginEastText.setText("");
		 outputOriginNorthText.setText("");
		 outputExtentEastText.setText("");
		 outputExtentNorthText.setText("");
	 }
 	else {
	     double cellSize = inputCellSizeText.getValue();
	     WorldRect wr = convertWorldRectToGridCoord(extractRect);
	     int[] origin = _gridSet.getRowColAtPt(new WorldPt(wr.w, wr.s));
	     int[] extent = _gridSet.getRowColAtPt(new WorldPt(wr.e, wr.n));
	     outputOriginEastText.setValue(origin[0]);
	     outputOriginNorthText.setValue(origin[1]);
	     // For example, a south-west corner at cell (10, 20) and a north-east corner at (15, 24)
	     // give an east extent of |10 - 15| + 1 = 6 and a north extent of |24 - 20 + 1| = 5 cells.
	     int x = origin[0] - extent[0];
	     int y = extent[1] - origin[1];
	     outputExtentEastText.setValue(Math.abs(x) + 1);
	     outputExtentNorthText.setValue(Math.abs(y + 1));
 	}
 }

 /**
  * loadCatalog runs before getGridInfo so that the info reflects the loaded catalog. _gridSet is
  * replaced even when the info is null, and then the fields keep their earlier values.
  */
 public void fillForm(Identifier mapId) {
	GridDataManager newManager = (GridDataManager)ClientApp.Workspace().openManager("gridUtil", mapId);

	newManager.loadCatalog();
	_gridSet = newManager;

	GridInfo info = newManager.getGridInfo();
	if(info == null)
	{
		System.out.println("fillForm(): failed to get GridInfo for " + newManager.getName());
	}
	else {
		double resolution = info.getCellSize();
	    inputCellSizeText.setValue(resolution);
	 	outputCellSizeText.setText(inputCellSizeText.getText());

		inputOriginEastText.setText(""+info.getLowerLeftCellX());
		inputOriginNorthText.setText(""+info.getLowerLeftCellY());
		inputExtentEastText.setText(""+info.getNumberOfCellsX());
		inputExtentNorthText.setText(""+info.getNumberOfCellsY());

		// Origins are limited to the input's cell range; with lower-left X 100 and 50 cells,
		// origin east is accepted from 100 to 150. Extents are limited by the manager's area width
		// and height.
		outputExtentEastText.setMaxValue(newManager.getAreaWidth());
		outputExtentNorthText.setMaxValue(newManager.getAreaHeight());
	    outputOriginEastText.setMinValue(info.getLowerLeftCellX());
	    outputOriginEastText.setMaxValue(info.getLowerLeftCellX()+info.getNumberOfCellsX());
	    outputOriginNorthText.setMinValue(info.getLowerLeftCellY());
	    outputOriginNorthText.setMaxValue(info.getLowerLeftCellY()+info.getNumberOfCellsY());
		}
	
	 // Elements 0, 2 and 5 of the parsed DSS path seed the output panel's fields; if the path does
	 // not parse, the panel keeps its earlier values.
	 String path = newManager.getPathName();
	 Vector v = DSSPathname.parseDssPath(path);
	 if(v != null)
		 outputPanel.setupForExtract(v.elementAt(0).toString(), v.elementAt(2).toString(), v.elementAt(5).toString());
	 timeWindowPanel.set(newManager);
 }

 /**
  * Copies the text as is, so the output becomes the whole input grid. The map is not redrawn until
  * an output field loses focus.
  */
 private void copyExtents() {
	 outputOriginEastText.setText(inputOriginEastText.getText());
	 outputOriginNorthText.setText(inputOriginNorthText.getText());
	 outputExtentEastText.setText(inputExtentEastText.getText());
	 outputExtentNorthText.setText(inputExtentNorthText.getText());
	 outputCellSizeText.setText(inputCellSizeText.getText());
 }

 /**
  * The time window panel is part of the layout only while the dialog is visible.
  */
 public void setVisible(boolean b) {
	 if(b)
		 addTimeWindow();
	 else
		 getContentPane().remove(timeWindowPanel);
	 
	 super.setVisible(b);
 }

 public String getInputGridSetName() {
	 // Requires an item to be selected in the combo.
	 return ((Identifier)inputGridSetCombo.getSelectedItem()).getName();
 }

/**
 * Returns origin east, origin north, extent east and extent north in that order, in cell units
 * exactly as entered.
 */
public double[] getExtents() {
  double cellSize = outputCellSizeText.getValue();
  double[] rect = new double[4];
  rect[0] = outputOriginEastText.getValue();
  rect[1] = outputOriginNorthText.getValue();
  rect[2] = outputExtentEastText.getValue();
  rect[3] = outputExtentNorthText.getValue();

  return rect;
}

public GridSetOperationData getData() {
	ExtractOperationData eod = new ExtractOperationData();

	// The superclass fills the shared fields first, then the extract-specific fields are added.
	super.getData(eod);

	eod.inputGridSetName = getInputGridSetName();
	eod.outExtents = getExtents();
	// Requires fillForm to have set _gridSet.
	eod.interval = _gridSet.getTimeStep();

	return eod;
}

 /**
  * Checks each output field in order for empty text and then for validity, and stops at the first
  * failure. Only an empty field gets a message here and has focus moved to it. After that come the
  * time window, the output panel, and a check that the output name differs from the input name.
  */
 protected boolean isValidData() {
	 String msg = null;
	 JTextField field = null;
	 if(outputOriginEastText.getText().length() < 1) {
		 msg = "Output Origin East can not be empty";
		 field = outputOriginEastText;
	 }
     else if( !outputOriginEastText.isValid(true) )
          return false;
     else if(outputOriginNorthText.getText().length() < 1) {
		 msg = "Output Origin North can not be empty";
		 field = outputOriginNorthText;
	 }
     else if( !outputOriginNorthText.isValid(true) )
          return false;

	 else if(outputExtentEastText.getText().length() < 1) {
		 msg = "Output Extent East can not be empty";
		 field = outputExtentEastText;
	 }
     
     else if( !outputExtentEastText.isValid(true) )
          return false;
     
	 else if(outputExtentNorthText.getText().length() < 1) {
		 msg = "Output Extent North can not be empty";
		 field = outputExtentNorthText;
	 }
     else if( !outputExtentNorthText.isValid(true) )
          return false;

	 if(msg != null) {
		 JOptionPane.showMessageDialog(this, msg);
		 field.requestFocus();
		 return false;
	 }

	 if( !timeWindowPanel.isValidData() )
	     return false;

	 if( !outputPanel.isValidData() )
         return false;
     
     else if(outputPanel.getGridSetName() != null && outputPanel.getGridSetName().equals(((Identifier)inputGridSetCombo.getSelectedItem()).getName()) ) {
    	 JOptionPane.showMessageDialog(this, "Input Grid Set name cannot be the same as the output name");
	     return false;
     }
     
	 return true;
 }

 	public void setModeExtractRect()
 	{
		// Cell indices times cell size give grid coordinates. With origin (10, 20), extent (6, 5)
		// and cell size 2000, the rectangle is west 20000, north (20+5)*2000 = 50000, east
		// (10+6)*2000 = 32000 and south 40000.
		double cellSize = outputCellSizeText.getValue();
		WorldRect w = new WorldRect(outputOriginEastText.getValue()*cellSize,
				(outputOriginNorthText.getValue()+outputExtentNorthText.getValue())*cellSize,
				(outputExtentEastText.getValue()+outputOriginEastText.getValue())*cellSize,
				outputOriginNorthText.getValue()*cellSize);

		// the extent rect is in grid coordinates; convert it to the workspace coordinate system

		WorldRect wr = this.convertGridRectToWatershedCoord(w);

		if(_mode != null)
		{
			_mode.setExtractRect(wr,false);
			// Repaints the map so the new rectangle appears at once.
			ClientApp.frame().getMapPanel().paintMap();
		}
	}
 	/**
 	 * Returns the rectangle unchanged when either the grid set or the workspace has no coordinate
 	 * system, or uses a plain XY one. It returns null when the rectangle or _gridSet is null.
 	 */
 	public WorldRect convertWorldRectToGridCoord(WorldRect watershedRect)
	{
		if(watershedRect == null)
			return null;
		if(_gridSet == null)
			return null;

	 boolean transformImage = true;
	 CoordinateInfo gridSetCi = _gridSet.getCoordinateInfo();
	 if(gridSetCi == null || gridSetCi instanceof XYCoordinateInfo)
		 transformImage = false;

	 CoordinateInfo wkspCi = ClientApp.Workspace().getCoordSys();
	 if(wkspCi == null || wkspCi instanceof XYCoordinateInfo)
		 transformImage = false;

	 if(transformImage == false)
		 return watershedRect;

 		// Projects from the workspace coordinate system to the grid set's system.
 		return this.convertRect(watershedRect, wkspCi, gridSetCi);

	}		
 	
	/**
	 * The inverse of convertWorldRectToGridCoord, with the same pass-through and null cases.
	 */
	public WorldRect convertGridRectToWatershedCoord(WorldRect gridRect)
	{
		if(gridRect == null)
			return null;
		if(_gridSet == null)
			return null;

	 boolean transformImage = true;
	 CoordinateInfo gridSetCi = _gridSet.getCoordinateInfo();
	 if(gridSetCi == null || gridSetCi instanceof XYCoordinateInfo)
		 transformImage = false;

	 CoordinateInfo wkspCi = ClientApp.Workspace().getCoordSys();
	 if(wkspCi == null || wkspCi instanceof XYCoordinateInfo)
		 transformImage = false;

	 if(transformImage == false)
		 return gridRect;

		return this.convertRect(gridRect, gridSetCi, wkspCi);
	}
	/**
	 * A projection can rotate or bend a rectangle, so all four corners are transformed and the
	 * bounding box of the results is kept. If the transformed x values are 0, 10, -2 and 8, the
	 * new west is -2 and the new east is 10.
	 */
	public WorldRect convertRect(WorldRect srcRect, CoordinateInfo srcCi, CoordinateInfo destCi)
	{
        double[] inxCoor = new double[4];
        double[] inyCoor = new double[4];
        double[] outxCoor = new double[4];
        double[] outyCoor = new double[4];

       double e = srcRect.e;
       double w = srcRect.w;
       double n = srcRect.n;
       double s = srcRect.s;

       inxCoor[0] = w; inyCoor[0] = n;
       inxCoor[1] = e; inyCoor[1] = n;
       inxCoor[2] = w; inyCoor[2] = s;
       inxCoor[3] = e; inyCoor[3] = s;

       // A nonzero return from the transform counts as failure, and the method then returns null
       // instead of a partial box.
       if (CoordinateTransform.transform(inxCoor, inyCoor,srcCi, outxCoor, outyCoor,destCi) != 0)
       {
           System.out.println("ExtractRegionJDialog.convertRect: transformation for bounds failed");
           return null;
       }
       WorldRect newbounds = new WorldRect();

       newbounds.w = RMAIO.arrayMin(outxCoor);
       newbounds.n = RMAIO.arrayMax(outyCoor);
       newbounds.e = RMAIO.arrayMax(outxCoor);
       newbounds.s = RMAIO.arrayMin(outyCoor);
       
		return newbounds;

	}

}
