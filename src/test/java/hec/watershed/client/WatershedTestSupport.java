/*
 * The helpers are meant to be used in order: cleanDir empties a directory under target,
 * writeShapefile or studyWithOneReach fills it, and openWorkspace writes basin.wksp there and
 * opens it. openWorkspace replaces the HecWat static app and frame, and tests afterwards reach the
 * open study and menus through them or through watershedMenu.
 */
package hec.watershed.client;

import hec.client.LoginInfo;
import hec.dssgui.ViewerTestSupport;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.wat.client.HecWat;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.Study;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JMenuBar;

/**
 * Small shapefiles and a workspace showing them, opened in the workspace program as File Open
 * does.
 */
public class WatershedTestSupport
{
	/**
	 * Reads xy as x,y pairs in order. An odd-length array throws ArrayIndexOutOfBoundsException on
	 * its last element.
	 */
	public static WorldLine line(double[] xy)
	{
		WorldLine line = new WorldLine();
		for (int i = 0; i < xy.length; i += 2)
		{
			line.pts.addElement(new WorldPt(xy[i], xy[i + 1]));
		}
		return line;
	}

	/**
	 * The region takes the same points as the line. It is not closed by repeating the first point.
	 */
	public static WorldRegion region(double[] xy)
	{
		WorldRegion region = new WorldRegion();
		region.pts.addAll(line(xy).pts);
		return region;
	}

	/**
	 * Writes a shapefile of type 3 (lines) or 5 (polygons); row i of values holds the fields of
	 * shape i.
	 */
	public static void writeShapefile(File shp, int type, String[] fieldNames, Object[] geometry, String[][] values)
	{
		Vector fds = new Vector();
		for (int i = 0; i < fieldNames.length; i++)
		{
			// Every field is declared as character type 'C' with width 20 and no decimals.
			fds.addElement(new AiShapeFieldDescriptor(fieldNames[i], 'C', 20, 0));
		}
		Vector shapes = new Vector();
		Vector attrs = new Vector();
		for (int i = 0; i < geometry.length; i++)
		{
			Field[] fields = new Field[fieldNames.length];
			for (int k = 0; k < fields.length; k++)
			{
				// Record numbers count from 1, and the same i + 1 is used for the field, the
				// attribute and the shape.
				fields[k] = new Field(values[i][k], (AiShapeFieldDescriptor)fds.elementAt(k), i + 1);
			}
			Attribute attr = new Attribute(i + 1, fields);
			Vector parts = new Vector();
			parts.addElement(geometry[i]);
			// Any type other than 3 is written as a polygon, with the single geometry as its only
			// part.
			AiShapeObject shape = type == 3 ? (AiShapeObject)new AiShapeArc(i + 1, parts) : new AiShapePolygon(i + 1, parts);
			shape.setAttribute(attr);
			shapes.addElement(shape);
			attrs.addElement(attr);
		}
		new AiShapeMap(shp.getPath()).writeData(type, fds, shapes, attrs);
	}

	/**
	 * Writes a workspace in dir showing the shapefiles, and opens it in a new workspace program
	 * frame.
	 */
	public static HecWatFrame openWorkspace(File dir, String[] shapefiles) throws Exception
	{
		File file = new File(dir, "basin.wksp");
		FileWriter out = new FileWriter(file);
		out.write("WorkspaceName=basin\n");
		for (int i = 0; i < shapefiles.length; i++)
		{
			// Each layer gets a MapBegin…MapEnd block with Shown=true. The path is the bare file
			// name, since the shapefiles are expected beside basin.wksp in dir.
			out.write("MapBegin\nName=" + shapefiles[i] + "\nPath=" + shapefiles[i] + "\nShown=true\nMapEnd\n");
		}
		out.close();
		// Set here as well, so callers that are not in HecWatTest also keep property files under
		// target.
		System.setProperty("hec.properties.dir", "target/test-props");
		HecWat.setHecWatApp(new HecWat(new LoginInfo()));
		HecWat.setHecWatFrame(new HecWatFrame());
		HecWat.hecWatFrame().setHecWatApp(HecWat.hecWatApp());
		HecWat.hecWatApp().openWorkspace(file.getPath());
		// resetWorkspace runs after the workspace is opened and before the frame is returned.
		HecWat.hecWatFrame().resetWorkspace();
		return HecWat.hecWatFrame();
	}

	/**
	 * Returns the first WatershedMenu in the frame's menu bar, or null if there is none.
	 */
	public static WatershedMenu watershedMenu(HecWatFrame frame)
	{
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
		{
			if (bar.getMenu(i) instanceof WatershedMenu)
			{
				return (WatershedMenu)bar.getMenu(i);
			}
		}
		return null;
	}

	/**
	 * Opens the study of the workspace in dir, gives it one reach from (0,100) to (0,0), named
	 * when name is given, and saves it.
	 */
	public static StreamElement studyWithOneReach(File dir, String name) throws Exception
	{
		Study study = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		StreamPolyLine line = new StreamPolyLine();
		// Copies the points of a WorldLine into a StreamPolyLine, because createReach takes a
		// StreamPolyLine.
		line.pts.addAll(line(new double[] { 0, 100, 0, 0 }).pts);
		StreamElement reach = study.getStreamAlignment().createReach(line, 0.0);
		if (name != null)
		{
			reach.setName(name);
		}
		// Saves the study so that the later openWorkspace and Study.open calls see the reach.
		study.save();
		return reach;
	}

	public static File cleanDir(String name)
	{
		File dir = new File("target/" + name);
		// Removes whatever an earlier run left before the directory is made again.
		ViewerTestSupport.deleteAll(dir);
		dir.mkdirs();
		return dir;
	}
}
