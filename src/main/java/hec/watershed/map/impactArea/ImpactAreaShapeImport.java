/*
 * Holds the shapes imported for one impact area, checks that they are all polygons and joins their
 * rings into one WorldRegion. validate and the exists-error methods keep the import's error list
 * in step with the shapes and the name. getRegion lays the region out as Study writes it, with the
 * first ring in pts and the rest in parts.
 */
package hec.watershed.map.impactArea;

import hec.map.WorldRegion;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.ShapeDrawingAttribute;
import hec.map.aishape.ShapeImport;

import java.util.List;
import java.util.Vector;

/**
 * The polygon shapes of one impact area.
 */
public class ImpactAreaShapeImport extends ShapeImport
{
	public static final String EXISTS_ERROR = "An impact area of this name already exists. ";
	public static final String NOT_POLYGON_ERROR = "The shapes of this impact area are not polygons. ";

	public ImpactAreaShapeImport(String shapeName)
	{
		super(shapeName);
	}

	public int getShapeGraphicType()
	{
		return ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE;
	}

	public void addExistsError()
	{
		addError(EXISTS_ERROR);
	}

	public void removeExistsError()
	{
		removeError(EXISTS_ERROR);
	}

	public boolean validate()
	{
		// Cleared first so that an import whose shapes are now all polygons loses the error on the
		// next check; the loop stops at the first shape that is not a polygon.
		removeError(NOT_POLYGON_ERROR);
		List shapes = getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			if (!(shapes.get(i) instanceof AiShapePolygon))
			{
				addError(NOT_POLYGON_ERROR);
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the rings of the impact area's polygons, the first in pts and the others in parts,
	 * or null when it has none
	 */
	public WorldRegion getRegion()
	{
		WorldRegion all = null;
		List shapes = getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			if (!(shapes.get(i) instanceof AiShapePolygon))
			{
				continue;
			}
			Vector regions = ((AiShapePolygon)shapes.get(i)).getRegions();
			for (int k = 0; k < regions.size(); k++)
			{
				WorldRegion region = (WorldRegion)regions.elementAt(k);
				// Rings of fewer than three points are skipped. Example: rings of 5, 2 and 4
				// points give pts holding those 5 points and parts holding the 4-point ring object
				// itself; shapes that are not polygons add nothing.
				if (region.pts.size() > 2 && all == null)
				{
					all = new WorldRegion();
					all.pts.addAll(region.pts);
				}
				else if (region.pts.size() > 2)
				{
					all.parts.addElement(region);
				}
			}
		}
		return all;
	}
}
