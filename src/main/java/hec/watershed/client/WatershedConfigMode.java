/*
 * A client mode named "Watershed Setup" that adds the watershed menu to the frame's menu bar and
 * four map tools to its tool bar. When the workspace is reset, the base mode runs first, then the
 * menu opens the workspace's study on the mode's map.
 */
package hec.watershed.client;

import hec.client.ClientMode;
import hec.map.ButtonGifStrings;
import hec.map.PanAdapter;
import hec.map.SelectAdapter;
import hec.map.ZoomInAdapter;
import hec.map.ZoomOutAdapter;
import hec.wat.client.HecWatFrame;

import javax.swing.JToggleButton;

/**
 * The workspace program's mode for setting up the watershed: the map with the zoom in, zoom out,
 * pan and select tools (tool 3, select, is the one the frame starts with).
 */
public class WatershedConfigMode extends ClientMode
{
	private WatershedMenu _watershedMenu = new WatershedMenu(this);

	public WatershedConfigMode(HecWatFrame frame)
	{
		super(frame, "Watershed Setup");
		// The menu goes in just before the last menu already on the bar, rather than being
		// appended at the end.
		frame.getJMenuBar().add(_watershedMenu, frame.getJMenuBar().getMenuCount() - 1);
		addTool(ZoomInAdapter.createButtonGifStrings());
		addTool(ZoomOutAdapter.createButtonGifStrings());
		addTool(PanAdapter.createButtonGifStrings());
		addTool(SelectAdapter.createButtonGifStrings());
	}

	/**
	 * Shows the workspace's maps, then its study with the stream, levee and impact area editors.
	 */
	public void resetWorkspace()
	{
		// The base reset runs first so the mode's map is ready before the menu adds the study
		// glyphs to it.
		super.resetWorkspace();
		_watershedMenu.resetWorkspace();
	}

	private void addTool(ButtonGifStrings bgs)
	{
		// Each tool is a toggle button built from the adapter's icon strings.
		mapTools().addToolButton(new JToggleButton(), bgs);
	}
}
