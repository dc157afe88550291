/*
 * Keeps the open watershed study and reads and writes its files: the stream alignment through
 * StreamAlignment, and the levees and impact areas as key=value lines in study.txt. open replaces
 * the static open study and the DataListLoader registrations of both lists, then calls load to
 * fill a new study; save writes everything back. In study.txt each object runs from a Begin line
 * carrying its name to an End line. load passes the lines in between to readLevee or
 * readImpactArea, chosen by the type of the current object.
 */
package hec.watershed.model;

import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignment;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.DataListLoader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The watershed study of a workspace, kept in its directory: the stream alignment in
 * streamAlignment.txt, the levees and impact areas in study.txt. The open study's levee and
 * impact area lists are the DataListLoader's lists of those classes.
 */
public class Study implements StudyIfc
{
	public static final String STREAM_FILE = "streamAlignment.txt";
	public static final String STUDY_FILE = "study.txt";

	/**
	 * Shared by the whole program through getOpenStudy; null while no study is open.
	 */
	private static Study _openStudy;

	private String _directory;
	private StreamAlignment _alignment = new StreamAlignment();
	private CommonDataList _levees = new CommonDataList(Levee.class.getName());
	private CommonDataList _impactAreas = new CommonDataList(ImpactArea.class.getName());

	public Study(String directory)
	{
		_directory = directory;
		_alignment.setMapIdentifier(new MapIdentifier(new File(directory, STREAM_FILE).getPath()));
	}

	public static Study getOpenStudy()
	{
		return _openStudy;
	}

	/**
	 * Opens the study kept in the directory (an empty one when it has none yet) as the open study;
	 * null closes the open study.
	 */
	public static Study open(String directory) throws IOException
	{
		// The old study and its lists are dropped before the null check, so a null directory only
		// closes the study.
		_openStudy = null;
		DataListLoader.getDataListLoader().removeCommonDataList(Levee.class.getName());
		DataListLoader.getDataListLoader().removeCommonDataList(ImpactArea.class.getName());
		if (directory == null)
		{
			return null;
		}
		Study study = new Study(directory);
		// Loading happens before anything is registered: if it throws, no study is open and
		// neither list is registered.
		study.load();
		_openStudy = study;
		DataListLoader.getDataListLoader().setCommonDataList(study._levees);
		DataListLoader.getDataListLoader().setCommonDataList(study._impactAreas);
		return study;
	}

	public String getDirectory()
	{
		return _directory;
	}

	public StreamAlignmentIfc getStreamAlignment()
	{
		return _alignment;
	}

	public CommonDataList getLeveeList()
	{
		return _levees;
	}

	public CommonDataList getImpactAreaList()
	{
		return _impactAreas;
	}

	// ------------------------------------------------------------------ reading

	public void load() throws IOException
	{
		_alignment.load();
		File file = new File(_directory, STUDY_FILE);
		if (!file.exists())
		{
			// A missing study.txt leaves both lists empty, which is how a new study starts.
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		try
		{
			NamedType obj = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				String key = RMAIO.getType(line, "=");
				String val = RMAIO.getParam(line, "=");
				// Keys are tested in this order; a line outside any Begin and End, or with a key
				// the readers do not know, is ignored.
				if (key.equals("LeveeBegin"))
				{
					obj = new Levee(val);
					_levees.add(obj);
				}
				else if (key.equals("ImpactAreaBegin"))
				{
					obj = new ImpactArea(val);
					_impactAreas.add(obj);
				}
				else if (key.endsWith("End"))
				{
					// The setters used while reading mark the object modified, so the mark is
					// cleared once its record is complete.
					if (obj != null)
					{
						obj.setModified(false);
					}
					obj = null;
				}
				else if (obj instanceof Levee)
				{
					readLevee((Levee)obj, key, val);
				}
				else if (obj instanceof ImpactArea)
				{
					readImpactArea((ImpactArea)obj, key, val);
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private void readLevee(Levee levee, String key, String val)
	{
		if (key.equals("Description"))
			levee.setDescription(val);
		else if (key.equals("Bank"))
			levee.setBank(RMAIO.parseInt(val));
		else if (key.equals("AveOffset"))
			levee.setAveOffset(RMAIO.parseInt(val));
		else if (key.equals("FollowsStream"))
			levee.setFollowsStream(Boolean.parseBoolean(val));
		else if (key.equals("YearInService"))
			levee.setYearInService((short)RMAIO.parseInt(val));
		else if (key.equals("Existing"))
			levee.setIsExisting(Boolean.parseBoolean(val));
		else if (key.equals("CorpsProject"))
			levee.setIsCorpsProject(Boolean.parseBoolean(val));
		else if (key.equals("Segment"))
		{
			// Example: "3,100.0,250.5" gives stream 3 from station 100.0 to 250.5.
			String[] parts = val.split(",");
			StreamSegmentIdentifier ssi = new StreamSegmentIdentifier();
			ssi.streamId = RMAIO.parseInt(parts[0]);
			ssi.startStation = RMAIO.parseDouble(parts[1]);
			ssi.endStation = RMAIO.parseDouble(parts[2]);
			levee.getStreamSegmentList().add(ssi);
		}
		else if (key.equals("Pt"))
		{
			// The line is created at the first point, so a levee with no Pt lines keeps none.
			if (levee.getLine() == null)
				levee.setLine(new WorldLine());
			levee.getLine().pts.addElement(parsePt(val));
		}
	}

	private void readImpactArea(ImpactArea area, String key, String val)
	{
		// The value is split once here for the flag-and-value keys. Example:
		// "BeginStation=false,1200.0" turns the auto flag off and sets the station to 1200.0.
		String[] parts = val.split(",");
		if (key.equals("Description"))
			area.setDescription(val);
		else if (key.equals("Color"))
			area.setColor(new Color(RMAIO.parseInt(val), true));
		else if (key.equals("BeginStation"))
		{
			area.setAutoBeginStation(Boolean.parseBoolean(parts[0]));
			area.setBeginStation(RMAIO.parseDouble(parts[1]));
		}
		else if (key.equals("EndStation"))
		{
			area.setAutoEndStation(Boolean.parseBoolean(parts[0]));
			area.setEndStation(RMAIO.parseDouble(parts[1]));
		}
		else if (key.equals("IndexStation"))
		{
			area.setAutoIndexStation(Boolean.parseBoolean(parts[0]));
			area.setIndexStation(RMAIO.parseDouble(parts[1]));
		}
		else if (key.equals("Bank"))
		{
			area.setAutoBank(Boolean.parseBoolean(parts[0]));
			area.setBank(RMAIO.parseInt(parts[1]));
		}
		else if (key.equals("Stream"))
		{
			area.setAutoStream(Boolean.parseBoolean(parts[0]));
			area.setStreamId(RMAIO.parseInt(parts[1]));
		}
		else if (key.equals("Ring"))
			area.getRegion().parts.addElement(new WorldRegion());
		else if (key.equals("Pt"))
		{
			if (area.getRegion() == null)
				area.setRegion(new WorldRegion());
			// Points fill the outer ring until the first Ring line, then the latest part. Example:
			// Pt, Pt, Pt, Ring=, Pt, Pt, Pt gives three outer points and one part of three. A Ring
			// line relies on earlier Pt lines having created the region.
			Vector rings = area.getRegion().parts;
			(rings.isEmpty() ? area.getRegion() : (WorldRegion)rings.lastElement()).pts.addElement(parsePt(val));
		}
	}

	private static WorldPt parsePt(String s)
	{
		String[] parts = s.split(",");
		// Expects "e,n"; example: "512.5,88.0" gives e 512.5 and n 88.0.
		return new WorldPt(RMAIO.parseDouble(parts[0]), RMAIO.parseDouble(parts[1]));
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Writes the stream alignment, the levees and the impact areas to the study's directory.
	 */
	public void save() throws IOException
	{
		// Creates the directory of a study not yet saved before any file is written into it.
		new File(_directory).mkdirs();
		_alignment.save();
		// study.txt is rewritten whole, levees first and impact areas after.
		BufferedWriter out = new BufferedWriter(new FileWriter(new File(_directory, STUDY_FILE)));
		try
		{
			Object[] levees = _levees.getObjectArray();
			for (int i = 0; i < levees.length; i++)
			{
				writeLevee(out, (Levee)levees[i]);
			}
			Object[] areas = _impactAreas.getObjectArray();
			for (int i = 0; i < areas.length; i++)
			{
				writeImpactArea(out, (ImpactArea)areas[i]);
			}
		}
		finally
		{
			out.close();
		}
	}

	private void writeLevee(BufferedWriter out, Levee levee)
	{
		RMAIO.fout(out, "LeveeBegin=" + levee.getName());
		// A null description is written as empty, so it reads back as an empty string.
		RMAIO.fout(out, "Description=" + (levee.getDescription() == null ? "" : levee.getDescription()));
		RMAIO.fout(out, "Bank=" + levee.getBank());
		RMAIO.fout(out, "AveOffset=" + levee.getAveOffset());
		RMAIO.fout(out, "FollowsStream=" + levee.getFollowsStream());
		RMAIO.fout(out, "YearInService=" + levee.getYearInService());
		RMAIO.fout(out, "Existing=" + levee.isExisting());
		RMAIO.fout(out, "CorpsProject=" + levee.isCorpsProject());
		for (int i = 0; i < levee.getStreamSegmentList().size(); i++)
		{
			StreamSegmentIdentifier ssi = levee.getStreamSegmentList().get(i);
			RMAIO.fout(out, "Segment=" + ssi.streamId + "," + ssi.startStation + "," + ssi.endStation);
		}
		if (levee.getLine() != null)
		{
			writePts(out, levee.getLine().pts);
		}
		RMAIO.fout(out, "LeveeEnd");
		// Clearing the mark here means a saved levee counts as unchanged.
		levee.setModified(false);
	}

	private void writeImpactArea(BufferedWriter out, ImpactArea area)
	{
		RMAIO.fout(out, "ImpactAreaBegin=" + area.getName());
		RMAIO.fout(out, "Description=" + (area.getDescription() == null ? "" : area.getDescription()));
		RMAIO.fout(out, "Color=" + area.getColor().getRGB());
		RMAIO.fout(out, "BeginStation=" + area.isAutoBeginStation() + "," + area.getBeginStation());
		RMAIO.fout(out, "EndStation=" + area.isAutoEndStation() + "," + area.getEndStation());
		RMAIO.fout(out, "IndexStation=" + area.isAutoIndexStation() + "," + area.getIndexStation());
		RMAIO.fout(out, "Bank=" + area.isAutoBank() + "," + area.getBank());
		RMAIO.fout(out, "Stream=" + area.isAutoStream() + "," + area.getStreamId());
		if (area.getRegion() != null)
		{
			writePts(out, area.getRegion().pts);
			for (int i = 0; i < area.getRegion().parts.size(); i++)
			{
				// An empty Ring line opens each part before its points, which is the layout
				// readImpactArea expects.
				RMAIO.fout(out, "Ring=");
				writePts(out, ((WorldRegion)area.getRegion().parts.elementAt(i)).pts);
			}
		}
		RMAIO.fout(out, "ImpactAreaEnd");
		area.setModified(false);
	}

	private void writePts(BufferedWriter out, Vector pts)
	{
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt p = (WorldPt)pts.elementAt(i);
			// Written as e then n, the order parsePt reads them.
			RMAIO.fout(out, "Pt=" + p.e + "," + p.n);
		}
	}
}
