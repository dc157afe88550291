/*
 * Pairs a map panel with the map tool panel that works on it, and keeps both in step with the
 * program's open workspace. HecClientFrame adds each mode as a card and calls resetWorkspace on it
 * when a workspace is opened or made. resetWorkspace clears the map, then loads the workspace's
 * maps, extents and grow setting. The ApplicationModule callbacks hand the tool bar back to the
 * frame, and they decline popup and double click handling by returning false.
 */
package hec.client;

import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapToolPanel;

import hec.map.MapIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * One way of working in a client frame: a panel with the map and the mode's map tools beside it.
 * The frame shows one mode at a time. A mode is known by its name (toString).
 */
public class ClientMode extends JPanel implements ApplicationModule
{
	protected HecClientFrame _frame;
	protected MapPanel _mapPanel;
	protected MapToolPanel _mapTools;
	private String _name;

	public ClientMode(HecClientFrame frame, String name)
	{
		super(new BorderLayout());
		_frame = frame;
		_name = name;
		_mapPanel = new MapPanel();
		// The tools are built on this mode's own map panel, so each mode's tools act on its map
		// only.
		_mapTools = new MapToolPanel(_mapPanel);
		add(_mapPanel, BorderLayout.CENTER);
		add(_mapTools, BorderLayout.WEST);
	}

	public MapToolPanel mapTools()
	{
		return _mapTools;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public String getName()
	{
		return _name;
	}

	public String toString()
	{
		return _name;
	}

	/**
	 * Brings the mode up to date with the workspace the program has open now (or none).
	 */
	public void resetWorkspace()
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		_mapPanel.setFileOpener(workspace);
		// Glyphs are removed from a copy of the list, since removing them changes the list being
		// read.
		Vector glyphs = new Vector(_mapPanel.glyphList());
		for (int i = 0; i < glyphs.size(); i++)
		{
			_mapPanel.removeGlyph((MapGlyph) glyphs.elementAt(i));
		}
		// With no workspace the map stays empty and is only repainted.
		if (workspace != null)
		{
			try
			{
				Vector maps = workspace.getData().getMaps();
				for (int i = 0; i < maps.size(); i++)
				{
					MapIdentifier mi = (MapIdentifier) maps.elementAt(i);
					// A map the panel cannot show is reported and skipped, and the others still
					// load.
					if (_mapPanel.addMap(mi) == null)
					{
						_frame.printMessage("Cannot show map " + mi.getPath());
					}
				}
			}
			catch (RemoteException e)
			{
				_frame.printMessage("Cannot get the maps of " + workspace.getName() + ": " + e);
			}
			_mapPanel.setGrowToExtents(workspace.getGrowToExtents());
			_mapPanel.setExtents(workspace.getExtents());
		}
		_mapPanel.paintMap();
	}

	/**
	 * The frame's tool bar, where the mode's buttons go while it is shown.
	 */
	public ToolBarButtonManager getToolBarButtonManager()
	{
		return _frame;
	}

	/**
	 * The map objects of a workspace opened here can be changed by this user.
	 */
	public boolean hasWriteLock(MapGlyph mapglyph)
	{
		return ClientApp.Workspace() != null;
	}

	public boolean objectPopupMenu(NamedType[] q, LocalPt lpt)
	{
		return false;
	}

	public boolean objectPopupMenu(NamedType q, LocalPt lpt)
	{
		return false;
	}

	public boolean objectDoubleClick(NamedType q, LocalPt lpt)
	{
		return false;
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
