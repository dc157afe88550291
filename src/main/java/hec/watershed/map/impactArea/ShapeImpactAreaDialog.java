/*
 * A modal dialog for importing impact areas from a polygon shape layer that is shown on the map.
 * The user picks the layer, maps its attribute fields to impact-area properties, flags rows and
 * imports them. The constructor builds the menus and controls, then passes the data list and
 * glyphs both to its own fields and to the table model, which does the row handling and the
 * import. Showing the dialog always refills the model. An import runs the model on a worker thread
 * behind a progress indicator: controls and window closing are turned off first and restored on
 * the Swing thread when the work ends.
 */
package hec.watershed.map.impactArea;

import hec.client.ClientApp;
import hec.client.MoverDialog;
import hec.map.MapGlyph;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.FieldMapModel;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportProgressIndicator;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.watershed.client.StudySystemMapGlyph;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectListener;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Listens to the table's row selection so that selected rows can be passed to the model for
 * highlighting.
 */
public class ShapeImpactAreaDialog extends RMAJDialog implements ListSelectionListener
{
	RmaJTable _table;

	ShapeImpactAreaTableModel _model;

	AiShapeGlyph _glyph;

	StudySystemMapGlyph _studySystemGlyph;

	StreamAlignmentGlyph _streamAlignmentGlyph;

	CommonDataList _impactAreaDataList; // holds the list of ImpactArea objects

	RmaJCheckBox _replaceExistingCheckBox;

	/**
	 * Collects the action listeners for the map-fields button and the checkbox, which are bound by
	 * method-name strings, so those strings must match the public handler methods below.
	 */
	ReflectMultiListener _listener = new ReflectMultiListener();

	RmaJTextField _shapefileNameTxt;

	JButton _mapFieldsButton;

	JMenuBar _menuBar;

	JButton _importButton;

	JButton _cancelButton;
	
	/**
	 * Kept as a field so that importRunning and importDone can block and restore window closing.
	 */
	SymWindow _windowListener;

	public ShapeImpactAreaDialog(JFrame parent, CommonDataList impactAreaDataList, AiShapeGlyph shapeGlyph, StudySystemMapGlyph studySystemGlyph, StreamAlignmentGlyph streamAlignmentGlyph)
	{
		super(parent, true); // modal
		buildMenus();
		buildContent();
		pack();
		Dimension d = getPreferredSize();
		// The packed preferred size becomes the dialog's default size.
		setDefaultSize(d.width, d.height);

		// Starts the checkbox from the model's replace flag; replaceExistingChanged keeps the two
		// in step after that.
		_replaceExistingCheckBox.setSelected(_model.getReplaceExisting());

		setImpactAreaDataList(impactAreaDataList);
		// setShapeGlyph reads the glyph's name and field descriptors, so a null shape glyph cannot
		// be passed here.
		setShapeGlyph(shapeGlyph);
		setStudySystemGlyph(studySystemGlyph);
		setStreamAlignmentGlyph(streamAlignmentGlyph);

		_mapFieldsButton.addActionListener(_listener.add(this, _mapFieldsButton, "mapFieldsAction"));
		_replaceExistingCheckBox.addActionListener(_listener.add(this, _replaceExistingCheckBox, "replaceExistingChanged"));

		// Each selection change goes to valueChanged, which forwards the selected rows to the
		// model.
		_table.getSelectionModel().addListSelectionListener(this);
		
		_windowListener = new SymWindow();
		addWindowListener(_windowListener);
	}

	/**
	 * Lays out a four-column grid: row 0 holds the label, name field and Map Fields button; row 1
	 * the table panel; row 2 the checkbox; row 3 the buttons. Only the table panel has vertical
	 * weight, so it takes up any extra height.
	 */
	private void buildContent()
	{
		getContentPane().setLayout(new GridBagLayout());

		// shapefileNameLabel
		JLabel label = new JLabel("Shapefile Name:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		// shapefileNameTxt
		_shapefileNameTxt = new RmaJTextField();
		// Read-only, because the name always comes from the chosen shape glyph.
		_shapefileNameTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_shapefileNameTxt, gbc);

		// mapFieldsButton
		_mapFieldsButton = new JButton("Map Fields...");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_mapFieldsButton, gbc);


		// shapeTablePanel
		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.setBorder(BorderFactory.createTitledBorder("Shapefile Information:"));

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(tablePanel, gbc);
		_table = new RmaJTable(this)
		{
			// Gives the model's per-cell tooltip first and falls back to the table's default only
			// when the model returns null.
			public String getToolTipText(MouseEvent e)
			{
				Point p = e.getPoint();
				int c = columnAtPoint(p);
				int r = rowAtPoint(p);
				String s = _model.getToolTip(c, r);
				if (s != null)
					return s;
				else
					return super.getToolTipText(e);
			}

			// Clicking a non-editable cell of a row whose import carries a non-empty error string
			// shows that error. The call still goes to super afterwards, so normal editing is
			// unchanged.
			public boolean editCellAt(int row, int column, EventObject e)
			{
				ShapeImport si = _model.getShapeImport(row);
				String errorString = null;
				if (!isCellEditable(row, column) && si != null && (errorString = si.getErrorString()) != null && errorString.length() > 0)
				{
				    JOptionPane.showMessageDialog(this, errorString, "Error!", JOptionPane.ERROR_MESSAGE);
				}
				return super.editCellAt(row, column, e);
			}

		};
		// The table comes first because the model takes it as an argument; the anonymous table
		// reads _model only when an event fires, so it is set by then.
		_model = new ShapeImpactAreaTableModel(_table);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The table's scroll pane is added rather than the bare table, which gives scrolling and
		// column headers.
		tablePanel.add(_table.getScrollPane(), gbc);

		// replaceExistingCheckBox
		_replaceExistingCheckBox = new RmaJCheckBox("Replace Existing Impact Areas");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_replaceExistingCheckBox, gbc);
		
		// buttonPanel
		JPanel buttonControlPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS0000;
		getContentPane().add(buttonControlPanel, gbc);
		
		// importButton
		_importButton = new JButton("Import");
		// The Import button and the File > Import menu item both lead to importShapes.
		_importButton.addActionListener(new ReflectListener(this, "importShapes"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 0);
		buttonControlPanel.add(_importButton, gbc);
		
		// cancelButton
		_cancelButton = new JButton("Cancel");
		_cancelButton.addActionListener(new ReflectListener(this, "cancelAction"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		buttonControlPanel.add(_cancelButton, gbc);

	}
	
	/**
	 * The Help and About items are bound to the application frame, not to this dialog; Close gets
	 * Ctrl+C as its accelerator.
	 */
	private void buildMenus()
	{
        _menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        _menuBar.add(menu);
        JMenuItem menuItem = new JMenuItem("Choose Shapefile", KeyEvent.VK_S);
        menuItem.addActionListener(new ReflectListener(this, "chooseShapefile"));
        menu.add(menuItem);
        menuItem = new JMenuItem("Import", KeyEvent.VK_I);
        menuItem.addActionListener(new ReflectListener(this, "importShapes"));
        menu.add(menuItem);
        menuItem = new JMenuItem("Close", KeyEvent.VK_E);
        menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        menu.add(menuItem);

        menu = new JMenu("Edit");
        menu.setMnemonic('E');
        _menuBar.add(menu);
        menuItem = new JMenuItem("Flag All Impact Areas For Importing", KeyEvent.VK_A);
        menuItem.addActionListener(new ReflectListener(this, "selectAllImport"));
        menu.add(menuItem);
        menuItem = new JMenuItem("Clear All Impact Areas For Importing", KeyEvent.VK_C);
        menuItem.addActionListener(new ReflectListener(this, "clearAllImport"));
        menu.add(menuItem);
        
        menu = new JMenu("Help");
        menu.setMnemonic('H');
        _menuBar.add(menu);
        menuItem = new JMenuItem("Help", KeyEvent.VK_H);
        menuItem.addActionListener(new ReflectListener(ClientApp.frame(), "showHelpPages"));
        menu.add(menuItem);
        menuItem = new JMenuItem("About", KeyEvent.VK_A);
        menuItem.addActionListener(new ReflectListener(ClientApp.frame(), "helpAbout"));
        menu.add(menuItem);
        
        getRootPane().setMenuBar(_menuBar);
	}

	/**
	 * Opens the mapping dialog on the current field map and name field index, with the same
	 * modality as this dialog. Cancelling leaves both unchanged; otherwise both are copied back
	 * into the model.
	 */
	public void mapFieldsAction()
	{

		FieldMapModel fieldMapModel = _model.getFieldMapModel();
		FieldMappingDialog dialog = new FieldMappingDialog(this, isModal(), _glyph, fieldMapModel);
		dialog.setNameFieldIndex(this._model.getNameFieldIndex());
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setTitle("Map Fields");
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;

		int nameFieldIndex = dialog.getNameFieldIndex();
		this._model.setNameFieldIndex(nameFieldIndex);
		_model.setFieldMapModel(dialog.getFieldMapModel());
	}

	public void replaceExistingChanged()
	{
		_model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
	}

	/**
	 * Offers every shown polygon layer from the stream alignment's map panel, with the current
	 * glyph preselected, and only the first chosen entry is used. The method returns at once when
	 * there is no stream alignment glyph; choosing the layer already loaded keeps the form as it
	 * is.
	 */
	public void chooseShapefile()
	{
		if (this._streamAlignmentGlyph == null)
		{
			return;
		}
		List mapGlyphs = _streamAlignmentGlyph.getMapPanel().glyphList();
		Vector avail = new Vector(mapGlyphs.size());
		for (int ii = 0; ii < mapGlyphs.size(); ii++)
		{
			MapGlyph glyph = (MapGlyph) mapGlyphs.get(ii);
			if (glyph instanceof AiShapeGlyph)
			{
				AiShapeGlyph shapeGlyph = (AiShapeGlyph) glyph;
				if (shapeGlyph.isShown() && (shapeGlyph.getMapType() == AiShapeConst.SHAPE_POLYGON))
				    avail.add(shapeGlyph);
			}
		}
		Vector sele = new Vector(1);
		sele.add(this._glyph);
		MoverDialog dialog = new MoverDialog(this, true, "Choose Shapefile");
		dialog.setSelectionType(1);
		dialog.setData(avail, sele);
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		sele = dialog.getSelectedObjectsVector();
		if (sele.size() < 1)
			return;
		AiShapeGlyph seleGlyph = (AiShapeGlyph) sele.get(0);
		this.setShapeGlyph(seleGlyph);
	}

	/**
	 * Only hides the dialog; unlike closeDialog it leaves the model's highlights in place.
	 */
	public void cancelAction()
	{
		setVisible(false);
	}

	public void importShapes()
	{
		// Commits any cell still being edited, so a flag that was just typed counts in the import.
		_table.commitEdit(true);
		int rowCount = _model.getRowCount();
		if (rowCount == 0)
		{
			RMAIO.postWarning(this, "The Impact Area shape table is empty.\nTry mapping fields via the \"Map Fields\" button.");
			return;
		}
		
		// The indicator is packed for its height and then set to a fixed width of 250 pixels.
		final ShapeImportProgressIndicator progress = new ShapeImportProgressIndicator(this);
		progress.pack();
		progress.setSize(250, progress.getHeight());
		// Controls are turned off before the worker starts, so the table and options cannot change
		// while the model reads them.
		importRunning();
		Runnable r = new Runnable()
		{
			public void run()
			{
				_model.importShapes(progress);
				// when it is done the main swing thread will intervene
				Runnable rr = new Runnable()
				{
					public void run()
					{
						importDone();						
					}
				};
				// The model runs off the Swing thread, so importDone is posted back to that thread
				// to touch the components.
				SwingUtilities.invokeLater(rr);
			}
		};
		Thread t = new Thread(r);
		t.start();
		// Shown only after the worker has started; the model calls progress.done when it finishes.
		progress.setVisible(true);
	}
	
	/**
	 * Turns off both buttons, table column 1, the map-fields button, the checkbox and every menu,
	 * then blocks window closing.
	 */
	public void importRunning() 
	{
		_importButton.setEnabled(false);
		_cancelButton.setEnabled(false);
		_model.setColEnabled(false, 1);
		_mapFieldsButton.setEnabled(false);
		_replaceExistingCheckBox.setEnabled(false);
		for (int ii=0; ii<this._menuBar.getMenuCount(); ii++)
		{
		    JMenu menu = (JMenu)_menuBar.getMenu(ii);
		    menu.setEnabled(false);
		}

		_windowListener.preventClose();
	}
	
	/**
	 * Undoes importRunning step by step, then hides the dialog and shows the success message with
	 * no parent, so the message is not tied to the hidden dialog.
	 */
	public void importDone()
	{
		_importButton.setEnabled(true);
		_cancelButton.setEnabled(true);
		_model.setColEnabled(true, 1);
		_mapFieldsButton.setEnabled(true);
		_replaceExistingCheckBox.setEnabled(true);
		for (int ii=0; ii<this._menuBar.getMenuCount(); ii++)
		{
		    JMenu menu = (JMenu)_menuBar.getMenu(ii);
		    menu.setEnabled(true);
		}
		_windowListener.allowClose();
		setVisible(false);

		JOptionPane.showMessageDialog(null, "Impact Areas imported successfully!");
	}

	public void selectAllImport()
	{
		_model.setImportAll(true);
	}

	public void clearAllImport()
	{
		_model.setImportAll(false);
	}

	/**
	 * Clears the map highlights before hiding; the Close menu item and the window-closing handler
	 * both come here.
	 */
	public boolean closeDialog()
	{
		_model.clearHighlights(true);
		setVisible(false);
		return true;
	}

	/**
	 * Each setter here keeps the dialog's copy and the model's copy of its reference the same.
	 */
	private void setImpactAreaDataList(CommonDataList impactAreaDataList)
	{
		_impactAreaDataList = impactAreaDataList;
		_model.setImpactAreaDataList(impactAreaDataList);
	}

	private void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
	{
		_streamAlignmentGlyph = glyph;
		_model.setStreamAlignmentGlyph(glyph);
	}

	private void setStudySystemGlyph(StudySystemMapGlyph glyph)
	{
		_studySystemGlyph = glyph;
		_model.setStudySystemGlyph(glyph);
	}

	/**
	 * Choosing the glyph that is already loaded (equals) returns at once and keeps the current
	 * form, name index and field map. Otherwise the form is cleared and the field map is rebuilt
	 * from the new layer.
	 */
	private void setShapeGlyph(AiShapeGlyph glyph)
	{
		if (_glyph == null || (_glyph != null && _glyph.equals(glyph) == false))
		{
			clearForm();
		}
		else
		{
			return;
		}
		_glyph = glyph;
		this._shapefileNameTxt.setText(_glyph.getName());
		setTitle("Import Impact Areas");
		_model.setShapeGlyph(glyph);
		// see if we can find a good name field
		Vector fieldDescriptors = _glyph.getFieldDescriptors();
		Map fieldDescriptorMap = new HashMap(fieldDescriptors.size());
		int nameFieldIndex = -1;
		// Field names are matched to ID_IMPAREA ignoring case, and a later match replaces an
		// earlier one; for example, descriptors [AREA, Id_ImpArea] give nameFieldIndex 1.
		for (int ii = 0; ii < fieldDescriptors.size(); ii++)
		{
			AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor) fieldDescriptors.get(ii);
			fieldDescriptorMap.put(fieldDescriptor.toString().toUpperCase(), fieldDescriptor);
			if (fieldDescriptor.toString().equalsIgnoreCase("ID_IMPAREA"))
			{
				nameFieldIndex = ii;
			}
		}

		// With no matching field, the model keeps whatever name field index it already had.
		if (nameFieldIndex != -1)
		{
			_model.setNameFieldIndex(nameFieldIndex);
		}

		// make a field map model
		AiShapeFieldDescriptor impactAreaIdField = (AiShapeFieldDescriptor) fieldDescriptorMap.get("ID_IMPAREA");
		Vector additionalObjectAttributes = new Vector();
		// These attribute names must match the keys the table model passes to getField, or the
		// mapped values are never read on import.
		additionalObjectAttributes.add("Description");
		additionalObjectAttributes.add("Color");
		additionalObjectAttributes.add("Stream Name");
		additionalObjectAttributes.add("Beginning stream station");
		additionalObjectAttributes.add("Ending stream station");
		additionalObjectAttributes.add("Index stream station");
		additionalObjectAttributes.add("Stream bank");


		FieldMapModel fieldModel = new FieldMapModel(additionalObjectAttributes, // names of object attributes that can be set
			fieldDescriptors, // list of AiShapeFieldDescriptor objects
			ImpactAreaToShapefile.getDefaultAttrToFieldMap(), // map from object attribute name to AiShapeFieldDescriptor name
			"Impact Area" // name of objects that will be created
		);

		// remember fm
		_model.setFieldMapModel(fieldModel);

	}

	/**
	 * Passes all selected rows, not only the one that changed, so multiple selection highlights as
	 * a group.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		int[] rows = _table.getSelectedRows();
		_model.rowSelected(rows);
	}

	/**
	 * Every show refills the model, so rows and existence errors reflect the current data list;
	 * hiding skips the refill.
	 */
	public void setVisible(boolean b)
	{
		if (b == true)
		{
			_model.fillModel();
		}
		super.setVisible(b);
	} 	
	
	/**
	 * Gates window closing: while an import runs, the close box is ignored both here and by the
	 * default close operation.
	 */
	class SymWindow extends WindowAdapter
	{
		boolean _allowClose = true;
		public void windowClosing(WindowEvent event)
		{
			if (_allowClose == false) return;
			Object object = event.getSource();
			// Reacts only to closing events that come from this dialog.
			if (object == ShapeImpactAreaDialog.this)
				ShapeImpactAreaDialog.this.closeDialog();
		}
		public void preventClose()
		{
			_allowClose = false;
			ShapeImpactAreaDialog.this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}
		public void allowClose()
		{
			_allowClose = true;
			ShapeImpactAreaDialog.this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		}
	}
}
