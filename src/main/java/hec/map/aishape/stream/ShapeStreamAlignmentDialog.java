/*
 * Modal dialog. It lists the shown line-type shapefile glyphs. Choosing one loads its fields into
 * the name-field combo. Changing the name field or the replace option refreshes the model through
 * fillModel. Import commits any open cell edit, hands the gap tolerance to the model and saves the
 * alignment when it is a StreamAlignment. It then refreshes the map extents and repaints. Close
 * clears the model's highlights and hides the dialog.
 */
package hec.map.aishape.stream;

import hec.map.MapGlyph;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignment;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

/**
 * Imports stream reaches from a line shapefile shown on the map: the shapes are grouped into
 * reaches by the name field chosen; each row can be renamed, turned round or left out; Import
 * adds the checked reaches to the stream alignment and joins them within the gap tolerance.
 */
public class ShapeStreamAlignmentDialog extends RMAJDialog
{
	private StreamAlignmentGlyph _streamGlyph;
	private JComboBox _shapefileCombo = new JComboBox();
	private JComboBox _fieldCombo = new JComboBox();
	private RmaJTable _table = new RmaJTable(this);
	private ShapeStreamAlignmentTableModel _model;
	private RmaJCheckBox _replaceCheckBox = new RmaJCheckBox("Replace Existing Streams");
	/**
	 * The gap tolerance starts at 0.0. A negative entry is treated as 0 on import.
	 */
	private RMADecimalField _gapTxt = new RMADecimalField(0.0);

	public ShapeStreamAlignmentDialog(Frame parent, StreamAlignmentGlyph streamGlyph)
	{
		super(parent, true);
		setTitle("Import Streams");
		_streamGlyph = streamGlyph;
		_model = new ShapeStreamAlignmentTableModel(_table);
		_model.setStreamAlignmentGlyph(streamGlyph);

		JPanel top = new JPanel(new GridLayout(0, 2, 5, 5));
		top.add(new JLabel("Shapefile:"));
		top.add(_shapefileCombo);
		top.add(new JLabel("Stream Name Field:"));
		top.add(_fieldCombo);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);

		JPanel bottom = new JPanel(new GridLayout(0, 2, 5, 5));
		bottom.add(_replaceCheckBox);
		bottom.add(new JLabel(""));
		bottom.add(new JLabel("Gap Tolerance:"));
		bottom.add(_gapTxt);
		JButton importButton = new JButton("Import");
		JButton closeButton = new JButton("Close");
		bottom.add(importButton);
		bottom.add(closeButton);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		List glyphs = streamGlyph.getMapPanel().glyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			MapGlyph glyph = (MapGlyph)glyphs.get(i);
			// Only shown glyphs of the three arc map types are offered; point and polygon layers
			// are left out.
			if (glyph instanceof AiShapeGlyph && glyph.isShown() && (((AiShapeGlyph)glyph).getMapType() == AiShapeConst.SHAPE_ARC
					|| ((AiShapeGlyph)glyph).getMapType() == AiShapeConst.SHAPE_ARCZ || ((AiShapeGlyph)glyph).getMapType() == AiShapeConst.SHAPE_ARCM))
			{
				_shapefileCombo.addItem(glyph);
			}
		}
		_shapefileCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				shapefileChosen();
			}
		});
		_fieldCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The field index is stored in the model before fillModel, so the table is rebuilt
				// for the new field.
				_model.setNameFieldIndex(_fieldCombo.getSelectedIndex());
				_model.fillModel();
			}
		});
		_replaceCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_model.setReplaceExisting(_replaceCheckBox.isSelected());
				_model.fillModel();
			}
		});
		importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importStreams();
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Highlights are cleared with true before hiding, so the map is not left marked
				// after the dialog closes.
				_model.clearHighlights(true);
				setVisible(false);
			}
		});
		// Called once so the field combo matches the first listed shapefile. With no suitable
		// shapefile the combo stays empty.
		shapefileChosen();
		setSize(500, 400);
		setLocationRelativeTo(parent);
	}

	public ShapeStreamAlignmentTableModel getModel()
	{
		return _model;
	}

	public JComboBox getFieldCombo()
	{
		return _fieldCombo;
	}

	/**
	 * Shows the fields of the shapefile chosen, with the first one naming the streams.
	 */
	private void shapefileChosen()
	{
		// Fields are removed before the null check, so an empty selection also empties the field
		// list.
		AiShapeGlyph glyph = (AiShapeGlyph)_shapefileCombo.getSelectedItem();
		_fieldCombo.removeAllItems();
		if (glyph == null)
		{
			return;
		}
		_model.setShapeGlyph(glyph);
		Vector fields = glyph.getFieldDescriptors();
		for (int i = 0; i < fields.size(); i++)
		{
			_fieldCombo.addItem(fields.elementAt(i));
		}
	}

	/**
	 * Imports the checked reaches, joins the alignment and keeps it in its file.
	 */
	public void importStreams()
	{
		// An empty table produces only a warning; nothing is imported, saved or repainted.
		if (_model.getRowCount() == 0)
		{
			RMAIO.postWarning(this, "There are no streams to import.\nChoose a line shapefile shown on the map.");
			return;
		}
		// A cell still being edited is committed first, so a half-typed name or option counts.
		_table.commitEdit(true);
		_model.importShapes(Math.max(0.0, _gapTxt.getValue()));
		// Other alignment types are left unsaved. A save failure only posts a warning; the map is
		// still refreshed.
		if (_streamGlyph.getStreamAlignment() instanceof StreamAlignment)
		{
			try
			{
				((StreamAlignment)_streamGlyph.getStreamAlignment()).save();
			}
			catch (IOException e)
			{
				RMAIO.postWarning(this, "Cannot save the streams: " + e.getMessage());
			}
		}
		// Extents are updated before the repaint, so newly added reaches fall inside the map's
		// bounds.
		_streamGlyph.getMapPanel().updateExtents();
		_streamGlyph.getMapPanel().paintMap();
	}
}
