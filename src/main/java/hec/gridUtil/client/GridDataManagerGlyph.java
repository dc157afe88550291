/*
 * Map layer for one grid set. It owns a single child GridGlyph built on the same manager, and
 * hands drawing, bounds and tool tips to that child. While the child is hidden, the layer draws
 * nothing.
 */
package hec.gridUtil.client;

import hec.gridUtil.model.GridDataManager;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * The map layer of a grid set: it draws the grid of the set's current position through its child
 * GridGlyph, which the map tools find by class.
 */
public class GridDataManagerGlyph extends MapGlyph
{
	private GridGlyph _gridGlyph;

	public GridDataManagerGlyph(MapPanel panel, GridDataManager manager)
	{
		super(panel, manager);
		_gridGlyph = new GridGlyph(panel, manager);
		_gridGlyph.setParentGlyph(this);
		// Listed among the layer's child glyphs as well as held in _gridGlyph.
		_glyphs.add(_gridGlyph);
	}

	public GridGlyph getGridGlyph()
	{
		return _gridGlyph;
	}

	public String getName()
	{
		return ((GridDataManager) _map).getName();
	}

	public void draw(Graphics g, MapScale scale)
	{
		if (_gridGlyph.isShown())
		{
			_gridGlyph.draw(g, scale);
		}
	}

	public WorldRect getBounds()
	{
		return _gridGlyph.getBounds();
	}

	public String getToolTipText(WorldPt wpt, MouseEvent evt)
	{
		return _gridGlyph.getToolTipText(wpt, evt);
	}
}
