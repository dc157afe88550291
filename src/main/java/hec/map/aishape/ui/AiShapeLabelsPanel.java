package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.awt.FontChooserPanel;
import rma.awt.RMAInsets;

/**
 * Panel used on the Shapefile Labels tab of the
 * {@link AiShapeFilePropertiesDialog}
 */
public class AiShapeLabelsPanel extends AbstractAiShapeProperitesPanel
{

	FontChooserPanel mFontPanel;
	
	public AiShapeLabelsPanel()
	{
		buildControls();
	}

	private void buildControls()
	{
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
				
		// The chooser is built with a null argument.
		mFontPanel = new FontChooserPanel(null);
		
 		// This is the only component, so it fills the whole panel and its grid position has no
 		// effect.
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

	AiShapeGlyphDataRecord mRecord = null;

	@Override
	public void saveData()
	{
		if (mRecord != null) mRecord.setLabelFont(mFontPanel.getSelectedFont());
	}

	@Override
	public void setData(AiShapeGlyphDataRecord dataRecord, AiShapeMap aiShapeMap)
	{
		mRecord = dataRecord;
		if (mRecord != null && mRecord.getLabelFont() != null) mFontPanel.setSelectedFont(mRecord.getLabelFont());
	}

}
