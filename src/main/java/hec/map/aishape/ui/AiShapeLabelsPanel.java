/*
 * Panel that edits how a shapefile layer is labeled: which attribute field supplies the label text
 * and which font draws it. setData fills the field combo from the map's field descriptors, then
 * selects the record's current field and font. saveData writes the font and the chosen field back
 * to that same record. The record is kept from setData, so setData must run before saveData has
 * any effect.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.FontChooserPanel;
import rma.awt.RMAInsets;

/**
 * Panel used on the Shapefile Labels tab of the
 * {@link AiShapeFilePropertiesDialog}
 */
public class AiShapeLabelsPanel extends AbstractAiShapeProperitesPanel
{

	FontChooserPanel mFontPanel;

	/** the field the labels show: "(none)", then the fields of the shapefile */
	JComboBox mLabelFieldCombo;
	
	public AiShapeLabelsPanel()
	{
		buildControls();
	}

	private void buildControls()
	{
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
				
		JPanel fieldPanel = new JPanel(new BorderLayout());
		fieldPanel.add(new JLabel("Label field: "), BorderLayout.WEST);
		mLabelFieldCombo = new JComboBox();
		fieldPanel.add(mLabelFieldCombo, BorderLayout.CENTER);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(fieldPanel, gbc);

		gbc = new GridBagConstraints();
		mFontPanel = new FontChooserPanel(null);
		
 		// The font chooser fills the rest of the panel below the label field.
 		gbc.gridx = 1; 
		gbc.gridy = 1; 
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.INSETS0000;
		add(mFontPanel, gbc);
		
	}

	@Override
	public String getTitle()
	{
		return "Labels";
	}

	/**
	 * Record given to setData; saveData writes nothing while it is null.
	 */
	AiShapeGlyphDataRecord mRecord = null;

	@Override
	public void saveData()
	{
		if (mRecord != null) mRecord.setLabelFont(mFontPanel.getSelectedFont());
		// Combo index 0 is "(none)", so the stored field index is one less than the combo index:
		// selecting combo index 3 stores field 2, and "(none)" stores -1.
		if (mRecord != null) mRecord.setLabelFieldIndex(mLabelFieldCombo.getSelectedIndex() - 1);
	}

	@Override
	public void setData(AiShapeGlyphDataRecord dataRecord, AiShapeMap aiShapeMap)
	{
		mRecord = dataRecord;
		// The combo is emptied and refilled on every call, so it lists only the current map's
		// fields after the "(none)" entry.
		mLabelFieldCombo.removeAllItems();
		mLabelFieldCombo.addItem("(none)");
		for (int i = 0; aiShapeMap != null && i < aiShapeMap.getFieldDescriptors().size(); i++)
		{
			mLabelFieldCombo.addItem(aiShapeMap.getFieldDescriptors().get(i));
		}
		// The stored index is shifted up by one to match the combo positions; an index beyond the
		// last item leaves the selection as the refill left it.
		if (mRecord != null && mRecord.getLabelFieldIndex() + 1 < mLabelFieldCombo.getItemCount())
		{
			mLabelFieldCombo.setSelectedIndex(mRecord.getLabelFieldIndex() + 1);
		}
		// With no stored font, the chooser keeps the font it showed before.
		if (mRecord != null && mRecord.getLabelFont() != null) mFontPanel.setSelectedFont(mRecord.getLabelFont());
	}

}
