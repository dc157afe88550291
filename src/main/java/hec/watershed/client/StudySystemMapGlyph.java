/*
 * Draws the study's impact areas and levees straight from its lists each time it paints, so it
 * holds no geometry of its own. Levees are drawn either on their own line or along stretches of
 * stream reaches found by id in the stream alignment. Both drawing and hit testing use the same
 * levee lines. The bounds cover only the impact area regions.
 */
package hec.watershed.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the study's impact areas (outlined and lightly filled in their colours, with their
 * names) and its levees (along their stream stretches, or on their own lines).
 */
public class StudySystemMapGlyph extends MapGlyph
{
	private static final Color LEVEE_COLOR = new Color(139, 69, 19);
	private StudyIfc _study;

	public StudySystemMapGlyph(MapPanel mapPanel, StudyIfc study)
	{
		super(mapPanel, null);
		_study = study;
		// The glyph level sets where this glyph sits among the map's glyphs.
		setGlyphLevel(15f);
	}

	public StudyIfc getStudy()
	{
		return _study;
	}

	public String getName()
	{
		return "Study System";
	}

	/**
	 * Makes an impact area of the region and puts it in the study.
	 */
	public ImpactArea createArea(String name, String description, WorldRegion region)
	{
		ImpactArea area = new ImpactArea(name);
		area.setDescription(description);
		area.setRegion(region);
		// The area goes into the study's list in memory only; nothing here saves the study.
		_study.getImpactAreaList().add(area);
		return area;
	}

	public WorldRect getBounds()
	{
		// The bounds are the union of the impact area extents. Areas without a region and all
		// levees are left out, so a study with only levees gives an empty rectangle.
		WorldRect wr = new WorldRect();
		Object[] areas = _study.getImpactAreaList().getObjectArray();
		for (int i = 0; i < areas.length; i++)
		{
			WorldRegion region = ((ImpactArea)areas[i]).getRegion();
			if (region != null)
			{
				wr.add(region.getExtent());
			}
		}
		return wr;
	}

	public void draw(Graphics g, MapScale scl)
	{
		// Nothing is drawn while the glyph is hidden or painting is not allowed.
		if (!_shown || !_paintOk)
		{
			return;
		}
		Object[] areas = _study.getImpactAreaList().getObjectArray();
		for (int i = 0; i < areas.length; i++)
		{
			ImpactArea area = (ImpactArea)areas[i];
			if (area.getRegion() != null)
			{
				Color c = area.getColor();
				boolean selected = containsSelection(area);
				// The fill is the area's own colour made translucent, with alpha 80, or 160 when
				// the area is selected. Selection also switches the outline to the selection
				// colour.
				drawRegion(g, scl, area.getRegion(), true, selected ? SELECTION_COLOR : c,
					new Color(c.getRed(), c.getGreen(), c.getBlue(), selected ? 160 : 80));
				WorldRect wr = area.getRegion().getExtent();
				g.setColor(Color.black);
				// The name is drawn at the centre of the region's bounding box, which can fall
				// outside a region of irregular shape.
				g.drawString(area.getName(), scl.e2x((wr.w + wr.e) / 2), scl.n2y((wr.s + wr.n) / 2));
			}
		}
		Object[] levees = _study.getLeveeList().getObjectArray();
		for (int i = 0; i < levees.length; i++)
		{
			Levee levee = (Levee)levees[i];
			// Whether a levee has its own line picks the width and colour arguments it is drawn
			// with. Both kinds show the selection colour when the levee is selected.
			boolean own = !levee.getFollowsStream() && levee.getLine() != null;
			List<WorldLine> lines = getLines(levee);
			for (int k = 0; k < lines.size(); k++)
			{
				drawLine(g, lines.get(k), scl, own ? 3 : 5, LEVEE_COLOR, own ? null : LEVEE_COLOR,
					containsSelection(levee), SELECTION_COLOR, 6);
			}
		}
	}

	/**
	 * @return the lines the levee is drawn on: its own line, or the stretches of the reaches it
	 * follows
	 */
	private List<WorldLine> getLines(Levee levee)
	{
		List<WorldLine> lines = new ArrayList<WorldLine>();
		// A levee uses its own line only when it does not follow the stream and actually has a
		// line. Otherwise it uses its stream segments, even if it was not marked as following the
		// stream.
		if (!levee.getFollowsStream() && levee.getLine() != null)
		{
			lines.add(levee.getLine());
			return lines;
		}
		List<StreamSegmentIdentifier> segs = levee.getStreamSegmentList();
		for (int k = 0; k < segs.size(); k++)
		{
			StreamSegmentIdentifier ssi = segs.get(k);
			StreamElement se = _study.getStreamAlignment().findReach(ssi.streamId);
			// Segments whose reach id is not in the alignment are skipped and produce no line.
			if (se != null)
			{
				lines.add(se.getLine(ssi.startStation, ssi.endStation));
			}
		}
		return lines;
	}

	/**
	 * @return the levee drawn within 5 pixels of pt, else the impact area pt lies in, or null
	 */
	public NamedType findObject(LocalPt pt)
	{
		// The 5-pixel tolerance is turned into world units by dividing by the map's average
		// world-to-local scale. At 0.5 pixels per world unit, a click within 10 world units of a
		// levee hits it.
		MapScale scl = _mapPanel.scale();
		WorldPt wp = scl.lp2wp(pt);
		Object[] levees = _study.getLeveeList().getObjectArray();
		// Levees are tested before areas and from last to first, the reverse of drawing order, so
		// the item drawn on top wins.
		for (int i = levees.length - 1; i >= 0; i--)
		{
			List<WorldLine> lines = getLines((Levee)levees[i]);
			for (int k = 0; k < lines.size(); k++)
			{
				// Each levee line's points are wrapped in a stream polyline only to use its
				// point-to-line distance.
				StreamPolyLine line = new StreamPolyLine();
				line.pts = lines.get(k).pts;
				if (line.distance(wp, null) <= 5 / scl.getAvgW2LScale())
				{
					return (Levee)levees[i];
				}
			}
		}
		Object[] areas = _study.getImpactAreaList().getObjectArray();
		// A click counts for an area only when it falls inside the area's region, not near its
		// edge.
		for (int i = areas.length - 1; i >= 0; i--)
		{
			ImpactArea area = (ImpactArea)areas[i];
			if (area.getRegion() != null && area.getRegion().contains(wp))
			{
				return area;
			}
		}
		return null;
	}
}
