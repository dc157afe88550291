package hec.map.aishape.ui;

import hec.map.JLayerSelection;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * RMAJDialog for displaying shape file properties
 * 
 */
public class AiShapeFilePropertiesDialog extends RMAJDialog
{
	/**
	 * Holds all the PropertiesPanels
	 */
	JTabbedPane mTabbedPane;

	/**
	 * List of all the PropertiesPanels
	 */
	List<AiShapePropertiesPanel> mPanelList = null;

	/**
	 * DataRecord associated with the shape file currently associated with this
	 * dialog.
	 */
	AiShapeGlyphDataRecord mDataRecord = null;

	/**
	 * LayerSelection to notify if a GlyphDataRecord has been changed.
	 */
	JLayerSelection mLayerSelection = null;

	/**
	 * Name of the shape file the dialog is displaying
	 */
	JTextField mNameFld;

	/**
	 * buildControls runs here, so an override of createPropertiesPanels is called before the
	 * subclass's own field initializers have run.
	 */
	public AiShapeFilePropertiesDialog(Frame parent, boolean modal, String title)
	{
		super(parent, modal);
		setTitle(title);
		buildControls();
	}

	/**
	 * Used to build all the controls for this dialog
	 */
	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());

		mNameFld = new JTextField();
		mNameFld.setEditable(false);
		getContentPane().add(mNameFld, BorderLayout.NORTH);

		mTabbedPane = new JTabbedPane();

		mPanelList = createPropertiesPanels();

		for (int i = 0; i < mPanelList.size(); i++)
		{
			AiShapePropertiesPanel panel = mPanelList.get(i);
			// Each properties panel must also be a Component, or this cast fails.
			mTabbedPane.add(((Component) panel), panel.getTitle());
		}

		getContentPane().add(mTabbedPane, BorderLayout.CENTER);

		// OK, Cancel and Apply buttons
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.APPLY | ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent event)
			{
				// The ids handled here, 2, 4 and 8, add up to the 14 passed to the button panel.
				switch (event.getID())
				{
					case 2: // apply
						buttonApplyActionPerformed();
						break;
					case 4: // cancel
						buttonCancelActionPerformed();
						break;
					case 8: // ok
						buttonOkActionPerformed();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Used to save all the changes to the DataRecord
	 */
	private void buttonApplyActionPerformed()
	{
		// Panels write into the record before anyone is notified, so observers see the edited
		// values.
		for (int i = 0; mPanelList != null && i < mPanelList.size(); i++)
		{
			AiShapePropertiesPanel panel = mPanelList.get(i);

			panel.saveData();
		}

		if (mDataRecord != null)
		{
			if (mLayerSelection != null)
			{
				// The layer selection receives the record before the notification that carries it.
				mLayerSelection.setDataRecord(mDataRecord);
			}

			mDataRecord.setModified(true);
			mDataRecord.notifyObservers(mLayerSelection);
		}
		setModified(false);
	}

	/**
	 * Applies the changes and hides the dialog
	 */
	private void buttonOkActionPerformed()
	{
		buttonApplyActionPerformed();
		setModified(false);
		setVisible(false);
	}

	/**
	 * Hides the dialog without applying changes
	 */
	private void buttonCancelActionPerformed()
	{
		// No panel saves, so the record keeps its previous values.
		setVisible(false);
	}

	/**
	 * Default method to add more PropertiesPanels. is called when dialog is being created
	 * when {@link #setData} is called the dialog will update it self with the correct data
	 */
	public List<AiShapePropertiesPanel> createPropertiesPanels()
	{
		// Empty by default, so the base dialog shows only the name field and the buttons.
		List<AiShapePropertiesPanel> list = new ArrayList<AiShapePropertiesPanel>();

		return list;
	}

	/**
	 * Used to set the dialog state and pass the data to every properties panel
	 * 
	 * @param dataRecord
	 * @param aiShapeMap
	 */
	public void setData(AiShapeGlyphDataRecord dataRecord, AiShapeMap aiShapeMap)
	{
		// A null map leaves the name field showing its previous text.
		if (aiShapeMap != null) mNameFld.setText(aiShapeMap.getName());
		mDataRecord = dataRecord;

		for (int i = 0; i < mPanelList.size(); i++)
		{
			AiShapePropertiesPanel panel = mPanelList.get(i);
			// Every panel receives the record even when it is null.
			panel.setData(dataRecord, aiShapeMap);
		}

		// Loading data is not an edit, so the dialog starts out unmodified.
		setModified(false);
	}

	/**
	 * Sets the {@link JLayerSelection} that receives the DataRecord when changes are applied
	 * 
	 * @param layerSelection
	 */
	public void setLayerSelection(JLayerSelection layerSelection)
	{
		mLayerSelection = layerSelection;
	}

}
