/*
 * Collects the line shapes of one stream and joins them into one polyline by matching end points
 * exactly. validate records NOT_LINE_ERROR or GAP_ERROR through the inherited error list. The
 * user's name and the Backward flag are only stored here, for the code that builds the reach.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.ShapeImport;
import hec.model.StreamPolyLine;

import java.util.List;
import java.util.Vector;

/**
 * The line shapes of one stream, joined end to end into one reach line in their order along the
 * stream; the user may give the reach another name and turn its direction round.
 */
public class OrderedShapeStream extends ShapeImport
{
	public static final String EXISTS_ERROR = "A stream of this name already exists. ";
	public static final String GAP_ERROR = "The lines of this stream do not join end to end. ";
	public static final String NOT_LINE_ERROR = "The shapes of this stream are not lines. ";

	private String _userName;
	private boolean _backwards;

	public OrderedShapeStream(String shapeName)
	{
		super(shapeName);
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String name)
	{
		_userName = name;
	}

	public boolean isBackwards()
	{
		return _backwards;
	}

	/**
	 * @param dir "Backward" turns the reach round; anything else keeps the shapes' direction
	 */
	public void setDirection(String dir)
	{
		// The match is exact and case-sensitive: "backward" or null leaves the direction forward.
		_backwards = "Backward".equals(dir);
	}

	public int getShapeGraphicType()
	{
		return 0;
	}

	public void addExistsError()
	{
		addError(EXISTS_ERROR);
	}

	public void removeExistsError()
	{
		removeError(EXISTS_ERROR);
	}

	/**
	 * Checks that the shapes are lines that join into one.
	 */
	public boolean validate()
	{
		// Both errors are removed first, so a repeat call reports only the current state;
		// EXISTS_ERROR is left as it was.
		removeError(NOT_LINE_ERROR);
		removeError(GAP_ERROR);
		List shapes = getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			if (!(shapes.get(i) instanceof AiShapeArc))
			{
				addError(NOT_LINE_ERROR);
				return false;
			}
		}
		// With no shapes at all this passes, because getStreamPolyLine then returns an empty
		// polyline, not null.
		if (getStreamPolyLine() == null)
		{
			addError(GAP_ERROR);
			return false;
		}
		return true;
	}

	/**
	 * @return the lines of the shapes joined end to end (a line is turned round where its end
	 * meets the joined line's end), in the direction of the first line; null when they do not join
	 */
	public StreamPolyLine getStreamPolyLine()
	{
		Vector lines = new Vector();
		List shapes = getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			AiShapeObject shape = (AiShapeObject)shapes.get(i);
			if (shape instanceof AiShapeArc)
			{
				lines.addAll(((AiShapeArc)shape).getArcLines());
			}
		}
		// Joining is greedy: the first line seeds the polyline. Each pass of the outer loop
		// attaches one remaining line at either end, trying the downstream end first, then the
		// upstream end. Each line is tried both forwards and reversed.
		StreamPolyLine spl = new StreamPolyLine();
		if (lines.size() == 0)
		{
			return spl;
		}
		spl.pts.addAll(((WorldLine)lines.remove(0)).pts);
		while (lines.size() > 0)
		{
			boolean joined = false;
			// The loop stops right after a join. removeElementAt(i) therefore never shifts an
			// element the loop would still visit.
			for (int i = 0; i < lines.size() && !joined; i++)
			{
				Vector pts = ((WorldLine)lines.elementAt(i)).pts;
				WorldPt first = (WorldPt)pts.firstElement();
				WorldPt last = (WorldPt)pts.lastElement();
				if (same(first, spl.getDownstreamPt()))
				{
					// The shared point is already in the polyline, so it is skipped here and in
					// each branch below, which leaves no doubled vertices.
					spl.pts.addAll(pts.subList(1, pts.size()));
					joined = true;
				}
				else if (same(last, spl.getDownstreamPt()))
				{
					// A line A,B,C whose C meets the downstream point appends B then A.
					for (int k = pts.size() - 2; k >= 0; k--)
					{
						spl.pts.addElement(pts.elementAt(k));
					}
					joined = true;
				}
				else if (same(last, spl.getUpstreamPt()))
				{
					spl.pts.addAll(0, pts.subList(0, pts.size() - 1));
					joined = true;
				}
				else if (same(first, spl.getUpstreamPt()))
				{
					for (int k = 1; k < pts.size(); k++)
					{
						// Inserting each point at index 0 reverses the line. For A,B,C with A at
						// the upstream end, this puts C,B in front.
						spl.pts.insertElementAt(pts.elementAt(k), 0);
					}
					joined = true;
				}
				if (joined)
				{
					lines.removeElementAt(i);
				}
			}
			// If a whole pass joins nothing, the remaining lines are disconnected from the
			// polyline, so null is returned even though part of it was built.
			if (!joined)
			{
				return null;
			}
		}
		return spl;
	}

	private static boolean same(WorldPt a, WorldPt b)
	{
		// Exact coordinate equality with no tolerance: ends that differ by any amount do not join.
		return a.e == b.e && a.n == b.n;
	}
}
