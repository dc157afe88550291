/*
 * Shows a shapefile's fields against an object type's attributes and builds a new mapping from the
 * user's choices. The constructor fills a combo with the glyph's field descriptors for the naming
 * field. It also fills a two-column table with one row per attribute, whose second column edits
 * through a combo of the field names plus a blank. OK or Cancel records the choice in _canceled
 * and hides the dialog. The caller then reads isCanceled, getNameFieldIndex and getFieldMapModel,
 * and only after OK does getFieldMapModel rebuild the mapping from the table.
 */
package hec.watershed.map.impactArea;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.FieldMapModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

/**
 * Maps the attribute fields of a shapefile to the attributes of the objects an import makes:
 * the field that names each object, and for each attribute the field that holds it (or none).
 * OK gives a new FieldMapModel; Cancel or closing the window leaves the caller's untouched.
 */
public class FieldMappingDialog extends RMAJDialog
{
	/**
	 * The mapping passed in supplies the type name, the attribute names and the fields first
	 * shown, and is handed back unchanged unless OK was pressed.
	 */
	private FieldMapModel _fieldMapModel;

	private AiShapeGlyph _glyph;

	private JComboBox _nameFieldCombo = new JComboBox();

	private RmaJTable _table;

	/**
	 * Starts true, so a dialog closed without either button reads as canceled.
	 */
	private boolean _canceled = true;

	public FieldMappingDialog(Dialog owner, boolean modal, AiShapeGlyph glyph, FieldMapModel fieldMapModel)
	{
		super(owner, modal);
		_glyph = glyph;
		_fieldMapModel = fieldMapModel;
		String typeName = fieldMapModel.getObjectTypeName();
		_table = new RmaJTable(this, new String[] { typeName + " Attribute", "Shapefile Field" });
		buildControls(typeName);
		fillForm();
	}

	private void buildControls(String typeName)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		panel.add(new JLabel(typeName + " Name Field:"), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(_nameFieldCombo, gbc);

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createTitledBorder("Fields:"));
		tablePanel.add(_table.getScrollPane(), BorderLayout.CENTER);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(tablePanel, gbc);
		getContentPane().add(panel, BorderLayout.CENTER);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Runs for both buttons, so an edit still open in a cell ends before the table is
				// read; the event id is the pressed button's bit, and only OK clears _canceled.
				_table.commitEdit(true);
				_canceled = e.getID() != ButtonCmdPanel.OK;
				setVisible(false);
			}
		});
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		_table.getScrollPane().setPreferredSize(new Dimension(400, 180));
	}

	/**
	 * The shapefile's fields in the name combo and the field editor; one row for each attribute,
	 * showing the field it is mapped to now.
	 */
	private void fillForm()
	{
		Vector fieldDescriptors = _glyph.getFieldDescriptors();
		Vector fieldNames = new Vector();
		// The leading blank lets a row be set to no field; getFieldMapModel leaves such rows out
		// of its map.
		fieldNames.add("");
		for (int ii = 0; ii < fieldDescriptors.size(); ii++)
		{
			// The combo holds the descriptors themselves with no blank entry, so its index is the
			// field's position in the glyph's list.
			_nameFieldCombo.addItem(fieldDescriptors.get(ii));
			fieldNames.add(fieldDescriptors.get(ii).toString());
		}
		Vector attrNames = _fieldMapModel.getObjectAttributeNames();
		for (int ii = 0; ii < attrNames.size(); ii++)
		{
			AiShapeFieldDescriptor fd = _fieldMapModel.getFieldDescriptor(attrNames.get(ii));
			Vector row = new Vector(2);
			row.add(attrNames.get(ii));
			row.add(fd == null ? "" : fd.toString());
			_table.appendRow(row);
		}
		// Attribute names stay read-only; only the field column can change.
		_table.setColumnEnabled(false, 0);
		_table.setComboBoxEditor(1, fieldNames);
	}

	/** the index of the field naming the objects in the shapefile's field list, -1 for none */
	public void setNameFieldIndex(int idx)
	{
		// An index past the last field clears the selection instead; idx must be -1 or more, since
		// setSelectedIndex rejects lower values.
		_nameFieldCombo.setSelectedIndex(idx < _nameFieldCombo.getItemCount() ? idx : -1);
	}

	public int getNameFieldIndex()
	{
		return _nameFieldCombo.getSelectedIndex();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * @return the mapping shown: the model given when the dialog was canceled, else a new one
	 */
	public FieldMapModel getFieldMapModel()
	{
		// A canceled dialog hands back the very model given to the constructor.
		if (_canceled)
		{
			return _fieldMapModel;
		}
		Map attrToFieldName = new HashMap();
		for (int ii = 0; ii < _table.getRowCount(); ii++)
		{
			Object field = _table.getCell(ii, 1);
			// Example: rows ("Color", "COLOR") and ("Bank", "") give one entry, Color to COLOR,
			// and Bank gets no field.
			if (field != null && field.toString().length() > 0)
			{
				attrToFieldName.put(_table.getCell(ii, 0), field.toString());
			}
		}
		// The new model keeps the old attribute names and type name but takes the glyph's current
		// field descriptors.
		return new FieldMapModel(_fieldMapModel.getObjectAttributeNames(), _glyph.getFieldDescriptors(),
			attrToFieldName, _fieldMapModel.getObjectTypeName());
	}
}
