/*
 * A Serializable bean of stream, node and junction drawing settings, tagged with the map scale it
 * serves. compareTo orders a collection of them so that the sets for particular scales come first,
 * in ascending order, and the default comes last. The setters store values as given, with no range
 * checks.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.io.Serializable;

/**
 * The drawing properties of a stream alignment for one map scale (-1: the default, for every
 * scale without its own).
 */
public class StreamAlignmentDPData implements Comparable, Serializable
{
	/**
	 * Package-private, so classes of this package read it directly; -1 marks the default set.
	 */
	int _mapScale = -1;
	private boolean _drawTicLabels;
	private boolean _drawTics;
	private boolean _showStreamName = true;
	private boolean _drawNodes = true;
	private boolean _drawJunctions = true;
	/**
	 * Defaults of a new set; the dialog's width spinner also starts at 2.
	 */
	private int _streamWidth = 2;
	private int _ticLength = 4;
	private int _majorTicLength = 8;
	private int _nodeWidth = 6;
	private int _junctionWidth = 8;
	private Color _streamColor = Color.blue;
	private Color _nodeColor = Color.red;
	private Color _nodeOutlineColor = Color.black;
	private Color _junctionColor = Color.green;

	public StreamAlignmentDPData()
	{
	}

	public StreamAlignmentDPData(int scale)
	{
		_mapScale = scale;
	}

	public int getMapScale()
	{
		return _mapScale;
	}

	/**
	 * The default (scale -1) sorts after every scale; the others by ascending scale.
	 */
	public int compareTo(Object o)
	{
		// Example: scales -1, 5000 and 1000 sort to 1000, 5000, -1. Casting throws
		// ClassCastException when o is not a StreamAlignmentDPData.
		int other = ((StreamAlignmentDPData)o)._mapScale;
		if (_mapScale == other)
		{
			return 0;
		}
		if (_mapScale == -1)
		{
			return 1;
		}
		if (other == -1)
		{
			return -1;
		}
		return _mapScale < other ? -1 : 1;
	}

	public boolean isDrawTicLabels() { return _drawTicLabels; }
	public void setDrawTicLabels(boolean b) { _drawTicLabels = b; }
	public boolean isDrawTics() { return _drawTics; }
	public void setDrawTics(boolean b) { _drawTics = b; }
	public boolean isShowStreamName() { return _showStreamName; }
	public void setShowStreamName(boolean b) { _showStreamName = b; }
	public boolean isDrawNodes() { return _drawNodes; }
	public void setDrawNodes(boolean b) { _drawNodes = b; }
	public boolean isDrawJunctions() { return _drawJunctions; }
	public void setDrawJunctions(boolean b) { _drawJunctions = b; }
	public int getStreamWidth() { return _streamWidth; }
	public void setStreamWidth(int i) { _streamWidth = i; }
	public int getTicLength() { return _ticLength; }
	public void setTicLength(int i) { _ticLength = i; }
	public int getMajorTicLength() { return _majorTicLength; }
	public void setMajorTicLength(int i) { _majorTicLength = i; }
	public int getNodeWidth() { return _nodeWidth; }
	public void setNodeWidth(int i) { _nodeWidth = i; }
	public int getJunctionWidth() { return _junctionWidth; }
	public void setJunctionWidth(int i) { _junctionWidth = i; }
	public Color getStreamColor() { return _streamColor; }
	public void setStreamColor(Color c) { _streamColor = c; }
	public Color getNodeColor() { return _nodeColor; }
	public void setNodeColor(Color c) { _nodeColor = c; }
	public Color getNodeOutlineColor() { return _nodeOutlineColor; }
	public void setNodeOutlineColor(Color c) { _nodeOutlineColor = c; }
	public Color getJunctionColor() { return _junctionColor; }
	public void setJunctionColor(Color c) { _junctionColor = c; }
}
