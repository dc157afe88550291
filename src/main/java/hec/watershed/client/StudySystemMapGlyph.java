package hec.watershed.client;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.StreamElement;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;

import java.awt.Color;
import java.awt.Graphics;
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
		_study.getImpactAreaList().add(area);
		return area;
	}

	public WorldRect getBounds()
	{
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
				drawRegion(g, scl, area.getRegion(), true, c, new Color(c.getRed(), c.getGreen(), c.getBlue(), 80));
				WorldRect wr = area.getRegion().getExtent();
				g.setColor(Color.black);
				g.drawString(area.getName(), scl.e2x((wr.w + wr.e) / 2), scl.n2y((wr.s + wr.n) / 2));
			}
		}
		Object[] levees = _study.getLeveeList().getObjectArray();
		for (int i = 0; i < levees.length; i++)
		{
			Levee levee = (Levee)levees[i];
			if (!levee.getFollowsStream() && levee.getLine() != null)
			{
				drawLine(g, levee.getLine(), scl, 3, LEVEE_COLOR, null);
				continue;
			}
			List<StreamSegmentIdentifier> segs = levee.getStreamSegmentList();
			for (int k = 0; k < segs.size(); k++)
			{
				StreamSegmentIdentifier ssi = segs.get(k);
				StreamElement se = _study.getStreamAlignment().findReach(ssi.streamId);
				if (se != null)
				{
					WorldLine line = se.getLine(ssi.startStation, ssi.endStation);
					drawLine(g, line, scl, 5, LEVEE_COLOR, LEVEE_COLOR);
				}
			}
		}
	}
}
