/*
 * Style tab for point shapefiles, built like AiShapeLineSymbolPanel: a combo box picks between a
 * one-style editor and an attribute-value editor, shown as cards of one CardLayout keyed by the
 * same strings. setData passes its record and map to both editors and selects the card from the
 * record's draw type. saveData saves the selected editor and stores draw type 0 or 1. Here a null
 * record in setData keeps the previously stored record, and saveData still saves the selected
 * editor when no record is held. A main method shows the panel alone in a frame.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

/**
 * Panel used on the Shapefile Styles tab of the
 * {@link AiShapeFilePropertiesDialog}. This class is used for point shapefiles
 */
public class AiShapePointSymbolPanel extends AbstractAiShapeProperitesPanel
{

	/**
	 * Each label doubles as a combo entry and as the card name of its editor; the combo listener
	 * relies on the two being equal.
	 */
	public static final String ONE_SYMBOL =  "One Style";
	public static final String UNIQUE_SYMBOL = "Attribute Values";
	
	public AiShapePointSymbolPanel()
	{
		buildComponents();
	}
	
	
	RmaJComboBox mDrawingFeatureComboBox = null;
	
	JPanel mPanelContainer = null;
	UniqueSymbolPanel mUniqueSymbolPanel = null;
	SingleSymbolPanel mSingleSymbolPanel = null;
	
	
	private void buildComponents()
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
	
		mSingleSymbolPanel = new SingleSymbolPanel();
		// No cast is needed because the editor types are used directly as components.
		mPanelContainer.add(mSingleSymbolPanel,ONE_SYMBOL);
		
		mUniqueSymbolPanel = new UniqueSymbolPanel();
		mPanelContainer.add(mUniqueSymbolPanel, UNIQUE_SYMBOL);
		
		((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, UNIQUE_SYMBOL);
		// Starts on the attribute-value card until setData reads the record's draw type.
		mDrawingFeatureComboBox.setSelectedItem(UNIQUE_SYMBOL);
		
		mDrawingFeatureComboBox.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// The selected text is used as the card name; a null selection leaves the current
				// card showing.
				Object obj = mDrawingFeatureComboBox.getSelectedItem();
				
				if (obj == null) return;
				
				 ((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, obj.toString());
			}
		});
	}
	
	
	private void initComponents()
	{
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
	@Override
    public String getTitle()
	{
		return "Style";
	}
	
	AiShapeGlyphDataRecord mRecord = null;

	/* (non-Javadoc)
    * @see hec.map.aishape.ui.AiShapePropertiesPanel#setData(hec.map.aishape.AiShapeGlyphDataRecord, hec.map.aishape.AiShapeMap)
    */
    @Override
    public void setData(AiShapeGlyphDataRecord record, AiShapeMap map)
    {
    	// A null record keeps mRecord from an earlier call, so saveData may still write the draw
    	// type to that earlier record.
    	if (record != null)
    	{
    		mRecord = record;
    		
    		// draw type 0 is one style, anything else is attribute values
    		String layoutType = mRecord.getSymbolDrawType() == 0 ? ONE_SYMBOL : UNIQUE_SYMBOL;
    		
    		((CardLayout)mPanelContainer.getLayout()).show(mPanelContainer, layoutType);
    		mDrawingFeatureComboBox.setSelectedItem(layoutType);
    	
    	}
    	
    	// Both editors receive the arguments even when record is null, so whichever editor is
    	// shown later already holds the same data.
    	mUniqueSymbolPanel.setData(record, map);
    	mSingleSymbolPanel.setData(record, map);
    	
    }

	
	@Override
    public void saveData()
	{
		// There is no early return when no record is held, so the chosen editor's saveData runs
		// even without one.
		Object layoutType = mDrawingFeatureComboBox.getSelectedItem();
		
		int type = 0;
		
		// Only the selected editor is saved; anything other than ONE_SYMBOL, including no
		// selection, counts as type 1.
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
		
		if (mRecord != null)
		{
			mRecord.setSymbolDrawType(type);	
		}
		

	}
	
	
	/**
	 * Shows the panel in a frame at screen position 500,500, sized by pack. setData is never
	 * called, so the editors hold no record. The frame keeps Swing's default close action, which
	 * hides it without ending the program.
	 */
	public static void main(String[] args)
	{
		JFrame dialog = new JFrame();
		
		dialog.getContentPane().add(new AiShapePointSymbolPanel(), BorderLayout.CENTER);
		dialog.setLocation(500, 500);
		dialog.pack();
		dialog.setVisible(true);
	}

}
