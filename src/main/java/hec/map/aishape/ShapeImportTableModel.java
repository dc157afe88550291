package hec.map.aishape;

import hec.map.MapPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

/** Abstract class to be used in the shape manager for importing shapes.
 * The subtype that will implement it actually defines the class for mapping
 * the attribute table to a set of shapes.  
 * 1) Update the name column when a field has been set.
 * 2) Check for shapes with the same name.
 * 3) Check for shape errors and link them to shape name.
 * 4) Grab all of the shapes that match the passed name.
 * In addition, this class is responsible for highlighting all of the 
 * appropriate shapes when the user selects a feature table row.
 */
public abstract class ShapeImportTableModel extends AbstractRmaTableModel {
	/** index of the shape name column */
	static public final int NAME_COLUMN = 0;
	static public final int IMPORT_COLUMN = 1;

	private boolean _replaceExisting = false;
	protected RmaJTable _table;
	/**
	 * Highlights are kept so clearHighlights can undo them later.
	 */
	private List<ShapeHighlight> _shapeHighlights = new ArrayList<ShapeHighlight>();

	/** the name of the field of the shapes to group into this set. */
	protected String _nameField;
	/** index of name in the AiShapeFieldDescriptor list. */
	protected int _nameFieldIndex = -1;
	/** The shapes in the map that is being imported. */
	protected AiShapeGlyph _shapeGlyph;
	protected AiShapeMap _shapeMap;
	/**
	 * Keyed by shape name. _shapeImportNames holds the same keys in row order, and clear empties
	 * both together.
	 */
	protected HashMap<String,ShapeImport> _shapeImportHash = new HashMap<String,ShapeImport>();
	/** list of names in shapeImportHash to maintain ordering. */
	protected List<String> _shapeImportNames = new ArrayList<String>();
	private boolean _editingAllowed = true;

	/** constructor */
	public ShapeImportTableModel(RmaJTable table) {
		_table = table;
      // The table may query the model at once. getColumnCount gives 0 until a shape map is set.
      _table.setModel(this);
	   _table.setPopupMenuEnabled(false);
		// Columns are rebuilt later, and fireTableStructureChanged installs this editor again.
		_table.setCheckBoxCellEditor(IMPORT_COLUMN);
	}

	/** the name column is not editable, 
	 rest are user settable */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Rows with errors cannot be edited. getImportShapes already returns false for them.
		if(columnIndex > NAME_COLUMN) {
			if(_editingAllowed == false) {
				return false;
			}
			// rowIndex must be a valid row here, because it is not range-checked as in
			// getShapeImport(int).
			String shapeName = (String)_shapeImportNames.get(rowIndex);
			ShapeImport shapeImport = getShapeImport(shapeName);
			if(shapeImport.hasErrors()) {
				return false;
			} else {
				return true;
			}
		} 
		return false;
	}
	
	public ShapeImport getShapeImport(int row) {
		if((row >= 0) && (row < _shapeImportNames.size())) {
			String shapeName = (String)_shapeImportNames.get(row);
	      return getShapeImport(shapeName);
		}
		return null;
	}

	/** setColEnabled */
	public void setColEnabled(boolean tf, int idx) {
		// Only the import column can be switched. Other indexes do nothing.
		if(idx == IMPORT_COLUMN) {
			_editingAllowed = tf;
		}
	}

	/** get the tooltip for the cell */
	public String getToolTip(int col, int row) {
		if((row >= 0) && (row < _shapeImportNames.size())) {
			String name = _shapeImportNames.get(row);
			ShapeImport shapeImport = (ShapeImport)_shapeImportHash.get(name);
			if(shapeImport.hasErrors()) {
				return shapeImport.getErrorString();
			} 
			return null;
		} else {
			return null;
		}
	}
	
	/** get an unmodifiable view of the shape import names used in this model. */
	public List<String> getShapeImportNames() {
		return Collections.unmodifiableList(_shapeImportNames);
	}
	
	/** get the shape import set */
	public ShapeImport getShapeImport(String shapeName) {
		return (ShapeImport)_shapeImportHash.get(shapeName);
	}

	/**
	 * index of field from which to group shapes.
	 * The field located at the given location in the field descriptor list
	 * will be the one used for grouping shapes.
	 */
	public void setNameFieldIndex(int idx) {
		_nameFieldIndex = idx;
		fillModel();
	}
	
	public int getNameFieldIndex() {
		return _nameFieldIndex;
	}
	
	/** return whether or not to replace shapes that exist
	 * with the same name in the attribute table.
	 */
	public boolean getReplaceExisting() {
		return _replaceExisting;
	}
	
	public void setReplaceExisting(boolean tf) {
		// Returns early when unchanged, which skips re-running the existence checks and the table
		// refresh.
		if(_replaceExisting == tf) {
			return;
		}
		_replaceExisting = tf;
		// Replacing allows names that already exist, so their errors are dropped. Otherwise the
		// existence check is run again for each import.
		if(getReplaceExisting()) {
			Iterator i = _shapeImportHash.values().iterator();
			while(i.hasNext()) {
				ShapeImport shapeImport = (ShapeImport)i.next();
				shapeImport.removeExistsError();
			}
		} else {
			Iterator i = _shapeImportHash.values().iterator();
			while(i.hasNext()) {
				ShapeImport shapeImport = (ShapeImport)i.next();
				if(shapeImport == null) {
					continue;
				}
				checkExistance(shapeImport);
			}
		}
		fireTableDataChanged();
	}
	
	/* Returns an attribute value for the cell at <I>columnIndex</I>
	 * and <I>rowIndex</I>.
	 * @param	rowIndex		     the row whose value is to be looked up
	 * @param	columnIndex          the column whose value is to be looked up
	 * @return	the value Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == NAME_COLUMN) {
			return _shapeImportNames.get(rowIndex);
		} else if(columnIndex == IMPORT_COLUMN) {
			String shapeName = _shapeImportNames.get(rowIndex);
			ShapeImport shapeImport = (ShapeImport)_shapeImportHash.get(shapeName);
			// Boxed to Boolean, which matches getColumnClass.
			return shapeImport.getImportShapes();
		}
		return null;
	}

	/* Sets the value in the cell at <I>columnIndex</I> and
	 * <I>rowIndex</I> to <I>aValue</I>.
	 * @param		aValue		 the new value
	 * @param		rowIndex     the row whose value is to be changed
	 * @param		columnIndex the column whose value is to be changed
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// A null value is ignored.
		if(aValue == null) {
			return;
		}
		String shapeName = _shapeImportNames.get(rowIndex);
		ShapeImport shapeImport = (ShapeImport)_shapeImportHash.get(shapeName);
		if(columnIndex == IMPORT_COLUMN) {
			Boolean bool;
			if(aValue instanceof Boolean) {
					bool = (Boolean)aValue;
			} else {
				// Only the text "true", in any case, gives true. Any other text gives false.
				bool = Boolean.valueOf(aValue.toString());
			}
			shapeImport.setImportShapes(bool.booleanValue());
		}
	}
	
	/* Returns the number of rows in the model. A JTable uses this 
	 * method to determine how many rows it should display. This method should be 
	 * quick, as it is called frequently during rendering. 
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		return _shapeImportNames.size();
	}

	/** clear the shape highlights that have been created. */
	public void clearHighlights(boolean clearTableSelection) {
		// With no highlights, this returns before clearing the table selection, even when a clear
		// was requested.
		if(_shapeHighlights.size() < 1) {
			return;
		}
		if(clearTableSelection) {
			_table.clearSelection();
		}
		for(int ii=0; ii<_shapeHighlights.size(); ++ii) {
			ShapeHighlight shapeHighlight = (ShapeHighlight)_shapeHighlights.get(ii);
			shapeHighlight.clearHighlight();
		}
		_shapeHighlights.clear();
	}

	/** add a shape highlight set to be cleared later. */
	public void addShapeHighlight(ShapeHighlight sh) {
		_shapeHighlights.add(sh);
	}

	/**
	 * Notifies all listeners that the table's structure has changed.
	 * The number of columns in the table, and the names and types of
	 * the new columns may be different from the previous state.
	 * If the JTable receives this event and its autoCreateColumnsFromModel
	 * flag is set it discards any table columns that it had and reallocates
	 * default columns in the order they appear in the model. This is the
	 * same as calling setModel(TableModel) on the JTable.
	 *
	 * @see #fireTableDataChanged
	 *
	 */
	public void fireTableStructureChanged()
	{
		super.fireTableStructureChanged();
		// Installs the checkbox editor again on the rebuilt import column.
		_table.setCheckBoxCellEditor(IMPORT_COLUMN);
	}

	/* Returns the name associated with <I>columnIndex</I>.
	 * @param		columnIndex	the column being queried
	 * @return	a string containing the default name of <code>column</code>
	 */
	public String getColumnName(int columnIndex)
	{
		// No headers are given until a shape map is set.
		if(_shapeMap == null) {
			return null;
		}
		switch(columnIndex) {
		case NAME_COLUMN:
			return _nameField;
		case IMPORT_COLUMN:
			return "Import";
		default:
			return null;
		}
	}

	/* Returns the most specific superclass for all the cell values
	 * in the column.
	 * @param	columnIndex	     the index of the column
	 * @return	the common ancestor class of the object values in the model. 
     */
	public Class getColumnClass(int columnIndex) {
		// Column 0 holds names. Every other column is treated as Boolean.
		if(columnIndex == 0) {
			return Object.class;
		} else {
			return Boolean.class;
		}
	}
	
	public void setShapeGlyph(AiShapeGlyph glyph) {
		_shapeGlyph = glyph;
		// glyph must not be null, and its map must be an AiShapeMap.
		_shapeMap = (AiShapeMap)glyph.getMap();
	}
	
	public void setShapeMap(AiShapeMap map) {
		_shapeMap = map;
	}

	/** Returns the number of columns in the model. A 
	 * JTable uses this method to determine how many columns it
	 * should create and display by default. 
	 * @return the number of columns in the model
	 */
	public int getColumnCount() {
		if(_shapeMap == null) {
			return 0;
		} else {
			return 2;
		}
	}
	
	/**
	 * Examines 2 sets of shape import objects to see if there are
	 * any existing ShapeImport object with the same name.
	 * If so, add a flag to each of the ShapeImport objects (via 
	 * ShapeImport.addError()) that indicates it is an existing shape.
	 * Otherwise, clear the flag (ShapeImport.removeError()).
	 */
	public abstract void checkExistance(ShapeImport shapeImport);

	/**
	 * Import the shapes that have been paired together.
	 * @return true on success, false otherwise.
	 */
	public abstract boolean importShapes();

	/** clear table values */
	private void clear() {
		_shapeImportNames.clear();
		_shapeImportHash.clear();
		// Also clears the table selection.
		clearHighlights(true);
	}
	
	/** set all the shapes to import or not import. */
	public void setImportAll(boolean tf) {
		Iterator<ShapeImport> i = _shapeImportHash.values().iterator();
		while(i.hasNext()) {
			ShapeImport shapeImport = i.next();
			shapeImport.setImportShapes(tf);
		}
		fireTableDataChanged();
	}

	public void rowSelected(int[] rows) {
		/** highlight the shapes for each one of the selected rows. */
		clearHighlights(false); //this clears the highlighted shapes on the map.
		for(int ii=0; ii<rows.length; ++ii) {
			String shapeName = _shapeImportNames.get(rows[ii]);
			ShapeImport shapeImport = _shapeImportHash.get(shapeName);
			List shapes = shapeImport.getShapes();
			// Without a glyph nothing is highlighted.
			if(_shapeGlyph == null) {
				return;
			}
			AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_shapeGlyph.getDataRecord();
			int fieldIdx = data.getFieldIndex();
			MapPanel mapPanel = _shapeGlyph.getMapPanel();
			int centerPointGraphic = shapeImport.getShapeGraphicType();
			// No delay is given, so the highlight lasts until clearHighlights.
			ShapeHighlight sh = new ShapeHighlight(shapes, fieldIdx, data, mapPanel, centerPointGraphic);
			addShapeHighlight(sh);
		}
	}

	/** build the appropriate ShapeImport object */
	public abstract ShapeImport buildShapeImport(String shapeName);	

	/**
	 * If the shape File exists, fill in the appropriate table data
	 * to map the attribute table to the shape names.
	 * This must be called from the "main" event thread so as to not 
	 * attempt to update the table while it is being drawn.
	 */
	public void fillModel() {
		clear();
		// _shapeMap must be set. An out-of-range index leaves the model empty.
		if(_nameFieldIndex < 0 || _nameFieldIndex >= _shapeMap.getFieldDescriptors().size()) {
			return;
		}
		_nameField = ((AiShapeFieldDescriptor)_shapeMap.getFieldDescriptors().get(_nameFieldIndex)).toString();
		List shapes = _shapeMap.getShapes();
		int count = shapes.size();
		for(int ii=0; ii<count; ++ii) {
			AiShapeObject shape = (AiShapeObject)shapes.get(ii);
			// Shapes whose name fields give equal strings are grouped into one ShapeImport. A null
			// field would throw here.
			String shapeName = shape.getAttribute().getField(_nameFieldIndex).toString();
			ShapeImport shapeImport = (ShapeImport)_shapeImportHash.get(shapeName);
			if(shapeImport == null) {
				shapeImport = buildShapeImport(shapeName);
				_shapeImportHash.put(shapeName, shapeImport);
				// A name is added only when first seen, so the row list has no duplicates.
				_shapeImportNames.add(shapeName);
			}
			shapeImport.addShape(shape);
		}
		// Sorts only the row order; the hash is unaffected. In natural String order, "b","A","a"
		// becomes "A","a","b".
		Collections.sort(_shapeImportNames);
		Iterator<ShapeImport> i = _shapeImportHash.values().iterator();
		while(i.hasNext()) {
			ShapeImport shapeImport = i.next();
			if(shapeImport == null) {
				continue;
			}
			shapeImport.validate();
			// Existing names count as errors only when not replacing, which matches
			// setReplaceExisting.
			if(!getReplaceExisting()) {
				checkExistance(shapeImport);
			}
		}
		// This is a structure change, not a data change, because the name column header follows
		// _nameField.
		fireTableStructureChanged();
	}
}
