/*
 * Keeps reaches, nodes and junctions in three vectors. A node points at its reach and carries a
 * station on it; a junction holds one downstream reach and a list of upstream reaches. Connecting
 * works on line ends: a reach's downstream end joins another reach within a threshold, and any
 * junction already near that point is reused. Every edit marks the alignment modified and notifies
 * the ModifiableListeners. save and load run write and read against the file named by the map
 * identifier; reaches are referred to by integer index in that text.
 */
package hec.map.streamAlignment;

import hec.event.ModifiableListener;
import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import rma.util.RMAIO;

/**
 * The stream network of a study: its reaches (StreamElements), the nodes on them and the
 * junctions where they meet. A reach's line runs from its upstream end to its downstream end.
 * It is read from and written to the text block StreamAlignmentBegin ... StreamAlignmentEnd,
 * which holds the drawing properties too.
 */
public class StreamAlignment extends NamedType implements StreamAlignmentIfc
{
	private Vector _elements = new Vector();
	private Vector _nodes = new Vector();
	private Vector _junctions = new Vector();
	private MapIdentifier _mapId;
	/**
	 * Cached bounding rectangle; null means getExtent rebuilds it. Adding, deleting, clearing and
	 * reading reaches reset it to null.
	 */
	private WorldRect _extent;
	/**
	 * Read only by isLocked; any non-zero value counts as locked.
	 */
	private int _locked;
	private EventListenerList _listeners = new EventListenerList();

	public StreamAlignment()
	{
		super("Stream Alignment");
	}

	// ------------------------------------------------------------------ listeners, state

	public void addModifiableListener(ModifiableListener ml)
	{
		_listeners.add(ModifiableListener.class, ml);
	}

	public void removeModifiableListener(ModifiableListener ml)
	{
		_listeners.remove(ModifiableListener.class, ml);
	}

	public void setModified(boolean val)
	{
		super.setModified(val);
		// Field initializers run after the superclass constructor, so a setModified call made
		// during that constructor finds _listeners still null.
		if (_listeners == null)
		{
			return;
		}
		ModifiableListener[] ls = _listeners.getListeners(ModifiableListener.class);
		for (int i = 0; i < ls.length; i++)
		{
			ls[i].modifiedChanged(this, val);
		}
	}

	/**
	 * @param newValue non-zero locks the reaches against changes
	 * @return true when the lock changed
	 */
	public boolean setLocked(int newValue)
	{
		// Compares raw values, so going from 2 to 1 returns true although both mean locked.
		boolean changed = _locked != newValue;
		_locked = newValue;
		return changed;
	}

	public boolean isLocked()
	{
		return _locked != 0;
	}

	public StreamAlignmentProps getDrawProp()
	{
		return StreamAlignmentDrwPro.getInstance();
	}

	// ------------------------------------------------------------------ lists

	public Vector getElementVector()
	{
		return _elements;
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	public Vector getJunctionVector()
	{
		return _junctions;
	}

	public StreamElement getReach(int index)
	{
		return (StreamElement)_elements.elementAt(index);
	}

	public StreamJunction getJunction(int index)
	{
		return (StreamJunction)_junctions.elementAt(index);
	}

	public int getNextLineIndex()
	{
		// One more than the largest index, so a new index never repeats a live one even after
		// deletions: indexes 1 and 4 give 5, and no reaches give 1.
		int max = 0;
		for (int i = 0; i < _elements.size(); i++)
		{
			max = Math.max(max, getReach(i).getIndex());
		}
		return max + 1;
	}

	public String getNextDefaultElementName()
	{
		// Starts at the count plus one and steps past names in use: with "Reach 1", "Reach 2" and
		// "Reach 4", it tries "Reach 4", finds it taken and returns "Reach 5".
		int n = _elements.size() + 1;
		while (findReach("Reach " + n) != null)
		{
			n++;
		}
		return "Reach " + n;
	}

	// ------------------------------------------------------------------ creating and deleting

	public StreamElement newStreamElement()
	{
		StreamElement se = new StreamElement(getNextLineIndex(), getNextDefaultElementName());
		_elements.addElement(se);
		_extent = null;
		setModified(true);
		return se;
	}

	public StreamNode newStreamNode(StreamElement se)
	{
		// The node gets no station here; connectNode sets one.
		StreamNode sn = new StreamNode(se);
		_nodes.addElement(sn);
		setModified(true);
		return sn;
	}

	public void deleteStreamNode(StreamNode sn)
	{
		if (_nodes.removeElement(sn))
		{
			setModified(true);
		}
	}

	public StreamJunction newStreamJunction()
	{
		StreamJunction sj = new StreamJunction();
		// The number follows the current count; existing names are not checked.
		sj.setName("Junction " + (_junctions.size() + 1));
		_junctions.addElement(sj);
		setModified(true);
		return sj;
	}

	/**
	 * Makes a reach of the line and joins it to the reaches it meets within toler.
	 */
	public StreamElement createReach(StreamPolyLine spline, double toler)
	{
		// The line must be set before connectReach, because join reads the line's end points.
		StreamElement se = newStreamElement();
		se.setLine(spline);
		connectReach(se, toler);
		return se;
	}

	public boolean deleteReach(String name)
	{
		StreamElement se = findReach(name);
		if (se == null)
		{
			return false;
		}
		// Must run while the reach is still in _elements, because removeReachFromJunction finds it
		// again by name.
		removeReachFromJunction(name, true);
		// Walks backwards so removing an entry does not shift an entry not yet visited.
		for (int i = _nodes.size() - 1; i >= 0; i--)
		{
			if (((StreamNode)_nodes.elementAt(i)).getStreamElement() == se)
			{
				_nodes.removeElementAt(i);
			}
		}
		_elements.removeElement(se);
		_extent = null;
		setModified(true);
		return true;
	}

	public boolean deleteAll()
	{
		// Reports whether there were reaches, but marks the alignment modified either way.
		boolean had = _elements.size() > 0;
		_elements.removeAllElements();
		_nodes.removeAllElements();
		_junctions.removeAllElements();
		_extent = null;
		setModified(true);
		return had;
	}

	/**
	 * Takes the reach out of every junction; a junction left with fewer than two reaches is
	 * deleted when deleteJunc.
	 */
	public boolean removeReachFromJunction(String reachName, boolean deleteJunc)
	{
		// An unknown name leaves se null, so nothing matches and false is returned.
		StreamElement se = findReach(reachName);
		boolean found = false;
		// Backwards for the same reason as in deleteReach: removeElementAt shifts later entries.
		for (int i = _junctions.size() - 1; i >= 0; i--)
		{
			StreamJunction sj = getJunction(i);
			if (se != null && sj.contains(se))
			{
				sj.removeReach(se);
				found = true;
				if (deleteJunc && sj.getReachCount() < 2)
				{
					_junctions.removeElementAt(i);
				}
			}
		}
		if (found)
		{
			setModified(true);
		}
		return found;
	}

	// ------------------------------------------------------------------ finding

	public StreamElement findReach(String name)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			// Returns the first reach with that name; reaches without a name never match.
			if (getReach(i).getName() != null && getReach(i).getName().equals(name))
			{
				return getReach(i);
			}
		}
		return null;
	}

	public StreamElement findReach(int id)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			// Returns the first reach whose index matches, or null; read relies on this to resolve
			// ids, where -1 finds nothing unless a reach has that index.
			if (getReach(i).getIndex() == id)
			{
				return getReach(i);
			}
		}
		return null;
	}

	public StreamElement findReach(WorldPt wPt, double toler)
	{
		return findReach(wPt, toler, null);
	}

	/**
	 * @return the reach nearest to wpt within toler, other than se
	 */
	public StreamElement findReach(WorldPt wpt, double toler, StreamElement se)
	{
		StreamElement best = null;
		// Starting from toler keeps out reaches farther away. Because the test uses <=, the last
		// reach among equals wins: with toler 10 and distances 7, 3 and 3, the third reach is
		// returned.
		double bestDist = toler;
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement reach = getReach(i);
			double d = reach.getLine().distance(wpt, null);
			if (reach != se && d <= bestDist)
			{
				best = reach;
				bestDist = d;
			}
		}
		return best;
	}

	public StreamElement findNearestReach(WorldPt pt, WorldPt prevPT)
	{
		return findNearestReach(pt, prevPT, null);
	}

	/**
	 * @return the reach nearest to pt (on a tie, the one nearer to prevPT when given);
	 * nearestDistance[0] gets its distance
	 */
	public StreamElement findNearestReach(WorldPt pt, WorldPt prevPT, double[] nearestDistance)
	{
		StreamElement best = null;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement reach = getReach(i);
			double d = reach.getLine().distance(pt, null);
			// A strict < keeps the first reach among equals unless prevPT is given and another
			// reach lies closer to it. With no reaches, null is returned and nearestDistance[0]
			// gets Double.MAX_VALUE.
			if (d < bestDist || (d == bestDist && prevPT != null && best != null
				&& reach.getLine().distance(prevPT, null) < best.getLine().distance(prevPT, null)))
			{
				best = reach;
				bestDist = d;
			}
		}
		if (nearestDistance != null && nearestDistance.length > 0)
		{
			nearestDistance[0] = bestDist;
		}
		return best;
	}

	public StreamNode findStreamNode(StreamElement se, WorldPt location, double toler)
	{
		// Takes the nearest node on the reach first and only then applies the tolerance, so a
		// farther node is never returned.
		StreamNode sn = findNearestStreamNode(se, location);
		if (sn != null && distance(sn.getLocation(), location) <= toler)
		{
			return sn;
		}
		return null;
	}

	public StreamNode findNearestStreamNode(StreamElement se, WorldPt location)
	{
		StreamNode best = null;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < _nodes.size(); i++)
		{
			StreamNode sn = (StreamNode)_nodes.elementAt(i);
			// Nodes are matched to the reach by identity; a null se matches nodes that have no
			// reach.
			if (sn.getStreamElement() == se && distance(sn.getLocation(), location) < bestDist)
			{
				best = sn;
				bestDist = distance(sn.getLocation(), location);
			}
		}
		return best;
	}

	/**
	 * @param elevation the station along the element
	 * @return the nearest node of the element downstream of (below) that station
	 */
	public StreamNode findDownstreamNode(StreamElement element, double elevation)
	{
		StreamNode best = null;
		for (int i = 0; i < _nodes.size(); i++)
		{
			StreamNode sn = (StreamNode)_nodes.elementAt(i);
			// Picks the largest station strictly below the given one: with stations 0, 100 and 250
			// and a value of 150, it returns the node at 100. A node exactly at the value is
			// skipped.
			if (sn.getStreamElement() == element && sn.getStation() < elevation
				&& (best == null || sn.getStation() > best.getStation()))
			{
				best = sn;
			}
		}
		return best;
	}

	/**
	 * @param elevation the station along the element
	 * @return the nearest node of the element upstream of (above) that station
	 */
	public StreamNode findUpstreamNode(StreamElement element, double elevation)
	{
		StreamNode best = null;
		for (int i = 0; i < _nodes.size(); i++)
		{
			StreamNode sn = (StreamNode)_nodes.elementAt(i);
			// Picks the smallest station strictly above the given one: stations 0, 100 and 250
			// with 150 give the node at 250.
			if (sn.getStreamElement() == element && sn.getStation() > elevation
				&& (best == null || sn.getStation() < best.getStation()))
			{
				best = sn;
			}
		}
		return best;
	}

	public StreamJunction findStreamJunction(StreamElement se, WorldPt location, double toler)
	{
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction sj = getJunction(i);
			// Returns the first junction within toler, not the nearest one; a null se accepts any
			// junction.
			if ((se == null || sj.contains(se)) && distance(sj.getLocation(), location) <= toler)
			{
				return sj;
			}
		}
		return null;
	}

	/**
	 * Describes the stretches between the selected nodes that lie on one reach, and puts their
	 * reaches in selectedSegs and the junctions at their ends in selectedJuncs.
	 */
	public String getStreamSegmentsByNodes(Vector selectedNodes, Vector selectedSegs, Vector selectedJuncs)
	{
		StringBuffer sb = new StringBuffer();
		// Every pair of selected nodes on the same reach adds one line with the lower station
		// first, so three nodes on one reach give three lines and nodes on different reaches give
		// none. The caller's vectors are appended to, without duplicates.
		for (int i = 0; i < selectedNodes.size(); i++)
		{
			StreamNode a = (StreamNode)selectedNodes.elementAt(i);
			for (int j = i + 1; j < selectedNodes.size(); j++)
			{
				StreamNode b = (StreamNode)selectedNodes.elementAt(j);
				StreamElement se = a.getStreamElement();
				if (se != null && se == b.getStreamElement())
				{
					if (!selectedSegs.contains(se))
					{
						selectedSegs.addElement(se);
					}
					sb.append(se.getName()).append(": ").append(RMAIO.toTable(Math.min(a.getStation(), b.getStation())))
						.append(" - ").append(RMAIO.toTable(Math.max(a.getStation(), b.getStation()))).append("\n");
				}
			}
		}
		// Adds every junction that touches any reach collected above, whether or not a selected
		// node lies near it.
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction sj = getJunction(i);
			for (int k = 0; k < selectedSegs.size(); k++)
			{
				if (sj.contains((StreamElement)selectedSegs.elementAt(k)) && !selectedJuncs.contains(sj))
				{
					selectedJuncs.addElement(sj);
				}
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ connecting

	/**
	 * Joins every reach to the reaches it meets: all junctions are made anew.
	 */
	public void connectAlignment(double threshold)
	{
		// Cleared first, so repeated runs build the junctions afresh instead of adding to them.
		_junctions.removeAllElements();
		for (int i = 0; i < _elements.size(); i++)
		{
			connectReach(getReach(i), threshold);
		}
		setModified(true);
	}

	/**
	 * Joins the reach at its ends: the downstream end of one reach that lies within threshold of
	 * the upstream end of, or of a point on, another reach flows into that reach there.
	 */
	public void connectReach(StreamElement reach, double threshold)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement other = getReach(i);
			if (other != reach)
			{
				// Both directions are tried, because either reach may flow into the other.
				join(reach, other, threshold);
				join(other, reach, threshold);
			}
		}
	}

	/**
	 * Joins up (flowing in by its downstream end) to down, when they meet within threshold.
	 */
	private void join(StreamElement up, StreamElement down, double threshold)
	{
		WorldPt end = up.getLine().getDownstreamPt();
		// A line with no points yields no end point, and the pair is skipped.
		if (end == null || down.getLine().getUpstreamPt() == null)
		{
			return;
		}
		// When up ends at down's downstream end but not at its upstream end, the two reaches end
		// together and no junction is made. With threshold 5, an end 2 from down's downstream
		// point and 50 from its upstream point is skipped.
		if (distance(end, down.getLine().getDownstreamPt()) <= threshold
			&& distance(end, down.getLine().getUpstreamPt()) > threshold)
		{
			return;
		}
		// The end must also lie within threshold of some point of down's line.
		if (down.getLine().distance(end, null) > threshold)
		{
			return;
		}
		// Any junction near the end is reused, whatever its reaches, so several reaches meeting at
		// one place share one junction.
		StreamJunction sj = findStreamJunction(null, end, threshold);
		if (sj == null)
		{
			sj = newStreamJunction();
			// A new point, so the junction does not share the line's point object.
			sj.setLocation(new WorldPt(end.e, end.n));
		}
		sj.addUpstreamReach(up);
		// The first downstream reach set stays, and a reach already upstream here never becomes
		// the downstream one.
		if (sj.getDownstreamReach() == null && !sj.getUpstreamReaches().contains(down))
		{
			sj.setDownstreamReach(down);
		}
	}

	/**
	 * Puts the node on the reach at its nearest point, when that lies within threshold.
	 */
	public boolean connectNode(StreamElement reach, StreamNode node, double threshold)
	{
		WorldPt loc = node.getLocation();
		// Returns false, and leaves the node unchanged, when there is no reach, the node has no
		// location, or the reach is too far.
		if (reach == null || loc == null || reach.getLine().distance(loc, null) > threshold)
		{
			return false;
		}
		double station = reach.getStation(loc);
		node.setStreamElement(reach);
		node.setStation(station);
		setModified(true);
		return true;
	}

	/**
	 * Moves each junction to the downstream end of the first reach flowing into it.
	 */
	public void updateJunctionLocations()
	{
		// Junctions with no upstream reach keep their location, and this does not mark the
		// alignment modified.
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction sj = getJunction(i);
			if (sj.getUpstreamReaches().size() > 0)
			{
				WorldPt end = ((StreamElement)sj.getUpstreamReaches().firstElement()).getLine().getDownstreamPt();
				sj.setLocation(new WorldPt(end.e, end.n));
			}
		}
	}

	private static double distance(WorldPt a, WorldPt b)
	{
		if (a == null || b == null)
		{
			// A missing point counts as infinitely far, so tolerance tests fail and nearest
			// searches pass it over. Otherwise the distance is Euclidean: a difference of 3 east
			// and 4 north gives 5.
			return Double.MAX_VALUE;
		}
		return Math.hypot(a.e - b.e, a.n - b.n);
	}

	// ------------------------------------------------------------------ map object

	public WorldRect getExtent()
	{
		// Built from every point of every reach line; setExtent(null) forces a rebuild.
		if (_extent == null)
		{
			_extent = new WorldRect();
			for (int i = 0; i < _elements.size(); i++)
			{
				StreamPolyLine line = getReach(i).getLine();
				for (int k = 0; k < line.pts.size(); k++)
				{
					_extent.add((WorldPt)line.pts.elementAt(k));
				}
			}
		}
		return _extent;
	}

	public void setExtent(WorldRect extent)
	{
		_extent = extent;
	}

	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	public void setMapIdentifier(MapIdentifier id)
	{
		_mapId = id;
	}

	/**
	 * Reads the alignment from the file of its map identifier, when there is one.
	 */
	public void load() throws IOException
	{
		// A missing map id, path or file returns quietly and leaves the current contents; read
		// replaces them.
		if (_mapId == null || _mapId.getPath() == null || !new java.io.File(_mapId.getPath()).exists())
		{
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(_mapId.getPath()));
		try
		{
			read(in);
		}
		finally
		{
			in.close();
		}
	}

	public void unload()
	{
	}

	/**
	 * Writes the alignment to the file of its map identifier.
	 */
	public void save() throws IOException
	{
		if (_mapId == null)
		{
			return;
		}
		// Parent directories are created first so that the FileWriter can open the file.
		java.io.File dir = new java.io.File(_mapId.getPath()).getAbsoluteFile().getParentFile();
		dir.mkdirs();
		BufferedWriter out = new BufferedWriter(new FileWriter(_mapId.getPath()));
		try
		{
			write(out);
		}
		finally
		{
			out.close();
		}
		// Reached only when write succeeds; an IOException leaves the modified flag set.
		setModified(false);
	}

	// ------------------------------------------------------------------ text form

	/**
	 * Writes the block: Reach=index|name|downstream station, then its Pt=e,n lines, ReachEnd;
	 * Junction=name|e,n|downstream id|upstream ids; Node=name|reach id|station; the drawing
	 * properties.
	 */
	public void write(BufferedWriter out) throws IOException
	{
		RMAIO.fout(out, "StreamAlignmentBegin");
		// Reaches come first so that read can resolve the reach ids in the Junction and Node
		// lines; each reach's Pt lines follow its Reach line.
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement se = getReach(i);
			RMAIO.fout(out, "Reach=" + se.getIndex() + "|" + se.getName() + "|" + se.getDownstreamStation());
			StreamPolyLine line = se.getLine();
			for (int k = 0; k < line.pts.size(); k++)
			{
				WorldPt p = (WorldPt)line.pts.elementAt(k);
				RMAIO.fout(out, "Pt=" + p.e + "," + p.n);
			}
			RMAIO.fout(out, "ReachEnd");
		}
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction sj = getJunction(i);
			StringBuffer sb = new StringBuffer("Junction=" + sj.getName() + "|" + sj.getLocation().e + "," + sj.getLocation().n + "|");
			// -1 stands for a junction with no downstream reach.
			sb.append(sj.getDownstreamReach() == null ? -1 : sj.getDownstreamReach().getIndex()).append("|");
			for (int k = 0; k < sj.getUpstreamReaches().size(); k++)
			{
				// Upstream ids are comma-separated; a junction with none ends with an empty field
				// after the last |.
				sb.append(k > 0 ? "," : "").append(((StreamElement)sj.getUpstreamReaches().elementAt(k)).getIndex());
			}
			RMAIO.fout(out, sb.toString());
		}
		for (int i = 0; i < _nodes.size(); i++)
		{
			StreamNode sn = (StreamNode)_nodes.elementAt(i);
			RMAIO.fout(out, "Node=" + sn.getName() + "|" + sn.getStreamElement().getIndex() + "|" + sn.getStation());
		}
		// The drawing properties write their own block, which read hands back to getDrawProp when
		// it meets StreamAlignDrawPropBegin.
		getDrawProp().write(out);
		RMAIO.fout(out, "StreamAlignmentEnd");
	}

	/**
	 * Reads a block written by write, up to StreamAlignmentEnd; what it held before is dropped.
	 */
	public void read(BufferedReader in) throws IOException
	{
		// Everything is cleared first, so read replaces rather than merges.
		_elements.removeAllElements();
		_nodes.removeAllElements();
		_junctions.removeAllElements();
		_extent = null;
		StreamElement se = null;
		String line;
		// Stops at the end marker or at end of input.
		while ((line = in.readLine()) != null && !line.startsWith("StreamAlignmentEnd"))
		{
			String key = RMAIO.getType(line, "=");
			// The -1 limit keeps trailing empty fields: "Junction=J1|10.0,20.0|-1|" splits into
			// four parts with parts[3] empty.
			String[] parts = RMAIO.getParam(line, "=").split("\\|", -1);
			// Tested before the key, because the draw property reader consumes the lines of its
			// own block.
			if (line.startsWith("StreamAlignDrawPropBegin"))
			{
				getDrawProp().read(in);
			}
			else if (key.equals("Reach"))
			{
				se = new StreamElement(Integer.parseInt(parts[0]), parts[1]);
				se.setDownstreamStation(RMAIO.parseDouble(parts[2]));
				_elements.addElement(se);
			}
			else if (key.equals("Pt") && se != null)
			{
				// Pt lines attach to the last reach read; a Pt line before any Reach line is
				// ignored.
				se.getLine().pts.addElement(parsePt(parts[0]));
			}
			else if (key.equals("Junction"))
			{
				StreamJunction sj = new StreamJunction();
				sj.setName(parts[0]);
				sj.setLocation(parsePt(parts[1]));
				sj.setDownstreamReach(findReach(Integer.parseInt(parts[2])));
				String[] ups = parts[3].length() == 0 ? new String[0] : parts[3].split(",");
				for (int k = 0; k < ups.length; k++)
				{
					sj.addUpstreamReach(findReach(Integer.parseInt(ups[k])));
				}
				_junctions.addElement(sj);
			}
			else if (key.equals("Node"))
			{
				// An unknown reach id gives a node whose reach is null.
				StreamNode sn = new StreamNode(findReach(Integer.parseInt(parts[1])));
				sn.setName(parts[0]);
				sn.setStation(RMAIO.parseDouble(parts[2]));
				_nodes.addElement(sn);
			}
		}
		// Reaches and the alignment now match the file, so all are marked unmodified.
		for (int i = 0; i < _elements.size(); i++)
		{
			getReach(i).setModified(false);
		}
		setModified(false);
	}

	private static WorldPt parsePt(String s)
	{
		// Splits at the first comma into east and north; a string with no comma makes substring
		// throw StringIndexOutOfBoundsException.
		int comma = s.indexOf(',');
		return new WorldPt(Double.parseDouble(s.substring(0, comma)), Double.parseDouble(s.substring(comma + 1)));
	}
}
