/*
 * Main window of the grid utility. The constructor sizes it, hides the alert and tool panels,
 * installs a single GriddedDataMode, sets the icon and title, and resets the workspace. The mode
 * is kept so that display-unit changes reach it, and the title follows the current workspace name.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import rma.awt.RmaImage;
import rma.awt.RmaJFrame;

public class GridUtilFrame extends HecClientFrame implements ActionListener,
		ItemListener {

	/**
	 * The only mode this frame creates; it is null until createModes runs.
	 */
	private GriddedDataMode _mode;

	/**
	 * GridUtilFrame constructor
	 */
	public GridUtilFrame() {
		setSize(750, 550);
		setAlertPanel(false);
		setToolPanel(false);
		createModes();
		Image image = RmaImage
				.loadURLImage(this, "Images/gridUtil.gif");
		// When the icon image cannot be loaded, the frame and default icons are left unchanged.
		if (image != null) {
			setIconImage(image);
			RmaJFrame.setDefaultIconImage(image);
		}
		setIconMenuEnabled(false);
		setTimeZoneMenuVisible(false);
		setAttributesMenuEnabled(false);
		setAppTitle("HEC-GridUtil");
		updateTitle();
		resetWorkspace();

	}

	/**
	 * Sets the display units system
	 * 
	 * @param unitSystem
	 *            the unit system
	 */
	@Override
	public void setDisplayUnitSystem(int unitSystem) {
		super.setDisplayUnitSystem(unitSystem);
		if (_mode != null) {
			_mode.setDisplayUnitSystem(unitSystem);
		}
	}

	/**
	 * setGridUtilApp
	 * 
	 * @param app
	 *            GridUtil
	 */
	public void setGridUtilApp(GridUtil app) {
		super.setApp(app);
	}

	/**
	 * updateTitle
	 */
	@Override
	public void updateTitle() {
		String caption = "HEC-GridUtil";
		// Without a workspace the title is just HEC-GridUtil; otherwise it becomes HEC-GridUtil
		// followed by " - " and the workspace's title name.
		if (ClientApp.app().Workspace() != null)
			caption += " - " + ClientApp.app().Workspace().getTitleName();
		setTitle(caption);
	}

	/**
	 * actionPerformed
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		if (o instanceof JButton) {
			JButton b = (JButton) o;
		} else if (o instanceof JMenuItem) {
			JMenuItem m = (JMenuItem) o;
		}
	}

	/**
	 * menuSaveAll_Action
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	void menuSaveAll_Action(ActionEvent ae) {
		ClientApp.app().Workspace().saveAllManagers();
	}

	/**
	 * menuItemSave_Action - overridden from HecClientFrame
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	@Override
	protected void menuItemSave_Action(ActionEvent ae) {
		// If saveWorkspace returns false, the title is left as it was.
		if (!ClientApp.app().saveWorkspace())
			return;
		updateTitle();
	}

	/**
	 * createModes
	 */
	void createModes() {
		_mode = new GriddedDataMode(this);
		addMode(_mode);
	}

	@Override
	public void helpAbout() {
		helpAbout("HEC-GridUtil");
	}

	@Override
	protected String getHelpAboutImageFilename() {
		return GridUtil.ABOUT_IMAGE_FILE;
	}
}
