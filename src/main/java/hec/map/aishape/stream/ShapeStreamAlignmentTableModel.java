package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.EventQueue;
import java.util.List;

import rma.awt.RmaJTable;

/**
 * Table model for importing shapes into a stream alignment. Adds a column
 * that lets the user reverse the direction of each imported stream.
 */
public class ShapeStreamAlignmentTableModel extends ShapeImportTableModel
{
	/**
	 * Index of the direction check box column; the base columns keep 0 and 1.
	 */
	private final static int REVERSE_COLUMN = 2;

	StreamAlignmentGlyph _streamAlignmentGlyph;

	public ShapeStreamAlignmentTableModel(RmaJTable table)
	{
		super(table);
		// The check box editor is set later on the event queue, after this constructor has
		// returned.
		Runnable doInitialization = new Runnable()
		{
			public void run()
			{
				table.setCheckBoxCellEditor(REVERSE_COLUMN);
			}

		};
		EventQueue.invokeLater(doInitialization);
	}

	@Override
	public boolean importShapes()
	{
		// Zero gap tolerance joins only reaches whose ends meet exactly.
		return importShapes(0.0); // an import was requested without specifying
									// a gap tolerance. default to 0
	}

	@Override
	public ShapeImport buildShapeImport(String name)
	{
		return new OrderedShapeStream(name);
	}

	@Override
	public void fireTableStructureChanged()
	{
		super.fireTableStructureChanged();
		// A structure change can rebuild the table's columns, which drops the editor set on them,
		// so it is set again each time.
		_table.setCheckBoxCellEditor(REVERSE_COLUMN);
	}

	/**
	 * Only import the shapes that are "checked"
	 * 
	 * @see hec.map.aishape.ShapeImport
	 */
	public boolean importShapes(double gapTolerance)
	{
		// Runs in this order: the old reaches go first when replacing, then all checked shapes are
		// added, then the alignment is connected once over the full set.
		clearHighlights(true);
		boolean replaceall = getReplaceExisting();

		if (replaceall) _streamAlignmentGlyph.deleteAll();

		List<String> shapeImportNames = getShapeImportNames();

		for (int ii = 0; ii < shapeImportNames.size(); ii++)
		{
			String streamName = shapeImportNames.get(ii);
			OrderedShapeStream oss = (OrderedShapeStream) getShapeImport(streamName);
			String userName = oss.getUserName();
			// A non-empty user name replaces the shape name as the reach name.
			if (userName != null && userName.length() > 0) streamName = userName;

			if (oss.getImportShapes())
			{
				StreamPolyLine streamPolyLine = oss.getStreamPolyLine();
				// The line is reversed before the element is built, so the reach stores the
				// direction the user chose.
				if (oss.isBackwards()) streamPolyLine.reverseDirection();
				_streamAlignmentGlyph.createElement(streamName, streamPolyLine, 0.0, false);
			}
		}

		_streamAlignmentGlyph.connectAlignment(gapTolerance);

		fillModel();

		return true;
	}

	public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
	{
		_streamAlignmentGlyph = glyph;
	}

	/**
	 * Checks if the shape import currently exist in the alignment
	 * 
	 * @param shapeImport
	 */
	@Override
	public void checkExistance(ShapeImport shapeImport)
	{
		String streamName = shapeImport.getName();
		StreamElement reach = _streamAlignmentGlyph.findReach(streamName);
		// Matching uses the shape's own name, not the user name.
		if (reach != null) shapeImport.addExistsError();
		else
			shapeImport.removeExistsError();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true; // always allow editing, including the direction toggle
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		if (_shapeMap == null) return null;

		switch (columnIndex)
		{
			// we have to handle the direction toggle column because super
			// doesn't know about it.
			case REVERSE_COLUMN:
				return "Reverse Direction";
			default:
				return super.getColumnName(columnIndex);
		}
	}

	@Override
	public int getColumnCount()
	{
		if (_shapeMap == null) return 0;
		// Column 0 is the name, column 1 comes from the base model, and column 2 is the reverse
		// toggle.
		return 3; // includes the direction toggle column
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// A null edit is ignored and leaves the row unchanged.
		if (aValue == null) return;

		String shapeName = _shapeImportNames.get(rowIndex);
		ShapeImport shapeImport = _shapeImportHash.get(shapeName);

		if (columnIndex == REVERSE_COLUMN)
		{
			Boolean bool;
			// Non-Boolean values are parsed as text. Only "true", in any case, means Backward.
			// Anything else means Forward.
			if (aValue instanceof Boolean) bool = (Boolean) aValue;
			else
				bool = Boolean.parseBoolean(aValue.toString());

			String dir = bool ? "Backward" : "Forward";

			((OrderedShapeStream) shapeImport).setDirection(dir);
		}
		else
			if (columnIndex == 0)
			{
				// user name column
				OrderedShapeStream streamImport = (OrderedShapeStream) shapeImport;
				// Empty text clears the user name, so the name column falls back to the shape
				// name.
				if (aValue != null && aValue.toString().length() > 0) streamImport.setUserName(aValue.toString());
				else
					streamImport.setUserName(null);
			}
			else
				super.setValueAt(aValue, rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String shapeName = _shapeImportNames.get(rowIndex);
		OrderedShapeStream shapeImport = (OrderedShapeStream) _shapeImportHash.get(shapeName);

		if (columnIndex == REVERSE_COLUMN) return shapeImport.isBackwards();
		else
			if (columnIndex == 0)
			{
				// user name column, falls back to the shape name
				String name = shapeImport.getUserName();
				if (name == null || name.length() == 0) return shapeName;
				else
					return name;
			}
			else
				return super.getValueAt(rowIndex, columnIndex);
	}

}
