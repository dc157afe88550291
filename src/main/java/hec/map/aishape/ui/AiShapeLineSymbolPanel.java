/*
 * Style tab for line shapefiles that switches between a one-style editor and an attribute-value
 * editor. A combo box and a CardLayout share the same two strings, so the text of the selected
 * item is the name of the card shown. Both editors are built once and each receives every setData
 * call. saveData saves only the editor the combo selects and stores the matching draw type, 0 or
 * 1, on the record. setData must come first, because saveData does nothing without a record.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

/**
 * Panel used on the Shapefile Styles tab of the
 * {@link AiShapeFilePropertiesDialog}. This class is used for line shapefiles
 */
public class AiShapeLineSymbolPanel extends AbstractAiShapeProperitesPanel
{

	/**
	 * Each label is both a combo entry and the CardLayout name of its editor; the listener finds a
	 * card only because the two are the same string.
	 */
	public static final String ONE_SYMBOL =  "One Style"; 
	public static final String UNIQUE_SYMBOL = "Attribute Values"; 
		
	RmaJComboBox mDrawingFeatureComboBox = null;
	
	JPanel mPanelContainer = null;
	
	AiShapePropertiesPanel mSingleSymbolPanel = null;
	AiShapePropertiesPanel mUniqueSymbolPanel = null;

	public AiShapeLineSymbolPanel()
	{
		buildComponents();
	}
	
	public void buildComponents()
	{
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("Draw Features using:"));
		panel.setLayout(new GridBagLayout());
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		gbc.insets = RMAInsets.INSETS5505;
		add(panel, gbc);
		
		
		mDrawingFeatureComboBox = new RmaJComboBox();
		mDrawingFeatureComboBox.setModifiable(true);
		RMAListModel model = new RMAListModel(false, new String[]{ONE_SYMBOL, UNIQUE_SYMBOL});
		mDrawingFeatureComboBox.setModel(model);
		
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		gbc.insets = RMAInsets.INSETS0000;
		panel.add(mDrawingFeatureComboBox, gbc);
		
		// Holds one card per editor; only the card named by the combo selection is visible.
		mPanelContainer = new JPanel(new CardLayout());
		
		gbc.gridx=0; 
		gbc.gridy=1; 
		gbc.gridwidth=1; 
		gbc.gridheight=1; 
		gbc.weightx=1.0; 
		gbc.weighty=1.0; 
		gbc.anchor=GridBagConstraints.NORTHWEST; 
		gbc.fill=GridBagConstraints.BOTH; 
		gbc.insets = RMAInsets.INSETS5555; 
		add(mPanelContainer, gbc);
	
		mSingleSymbolPanel = new SingleLineSymbolPanel();
		// The cast requires the editor to be a JPanel so that it can be added as a card.
		mPanelContainer.add(((JPanel)mSingleSymbolPanel),ONE_SYMBOL);
		
		mUniqueSymbolPanel = new UniqueLineSymbolPanel();
		mPanelContainer.add(((JPanel)mUniqueSymbolPanel), UNIQUE_SYMBOL);
		
		((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, UNIQUE_SYMBOL);
		// Starts on the attribute-value editor until setData picks the card from the record's draw
		// type.
		mDrawingFeatureComboBox.setSelectedItem(UNIQUE_SYMBOL);
		
		mDrawingFeatureComboBox.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// The selected text is used directly as the card name; a null selection leaves the
				// current card showing.
				Object obj = mDrawingFeatureComboBox.getSelectedItem();
				
				if (obj == null) return;
				
				 ((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, obj.toString());
			}
		});
	}

	@Override
    public String getTitle()
	{
		return "Style";
	}
	
	AiShapeGlyphDataRecord mGlyphDataRecord = null;

	/* (non-Javadoc)
    * @see hec.map.aishape.ui.AiShapePropertiesPanel#setData(hec.map.aishape.AiShapeGlyphDataRecord, hec.map.aishape.AiShapeMap)
    */
    @Override
    public void setData(AiShapeGlyphDataRecord dataRecord, AiShapeMap aiShapeMap)
    {
    	// Assigned even when null, so after a null record a later saveData returns without saving
    	// either editor.
    	mGlyphDataRecord = dataRecord;
    	if (mGlyphDataRecord != null)
    	{
    		mGlyphDataRecord = dataRecord;
    		
    		// draw type 0 is one style, anything else is attribute values
    		String layoutType = mGlyphDataRecord.getSymbolDrawType() == 0 ? ONE_SYMBOL : UNIQUE_SYMBOL;
    		
    		((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, layoutType);
    		mDrawingFeatureComboBox.setSelectedItem(layoutType);
    	}
    	
    	
    	// Both editors get the data, not just the visible one, so switching styles in the combo
    	// afterwards shows an editor that is already filled.
    	mUniqueSymbolPanel.setData(mGlyphDataRecord, aiShapeMap);
    	mSingleSymbolPanel.setData(mGlyphDataRecord, aiShapeMap);
    }

	
	@Override
    public void saveData()
	{
		if (mGlyphDataRecord == null) return;
		
		Object layoutType = mDrawingFeatureComboBox.getSelectedItem();
		
		// Any selection other than ONE_SYMBOL, including no selection, is saved as type 1 through
		// the attribute-value editor; edits in the hidden editor are not saved.
		int type = 0;
		
		if (ONE_SYMBOL.equals(layoutType))
		{
			type = 0;
			mSingleSymbolPanel.saveData();	
		}
		else
		{
			type = 1;
			mUniqueSymbolPanel.saveData();
		}
		
		if (mGlyphDataRecord != null)
		{
			mGlyphDataRecord.setSymbolDrawType(type);	
		}
	}
}
