/*
 * Holds a levee's data for the study: the stream segments it lies along, its bank, average offset,
 * service year and project flags, and an optional line of its own. Every setter marks the levee
 * modified. Study fills it while reading study.txt and clears the mark afterwards.
 */
package hec.watershed.model;

import hec.lang.NamedType;
import hec.map.WorldLine;

import java.util.List;
import java.util.Vector;

/**
 * A levee of a study: the stream stretches it lies along, its bank (-1 left, 1 right, 0 both),
 * its average offset from the stream, and whether it exists, is a Corps project and from when.
 * A levee that does not follow the stream has a line of its own.
 */
public class Levee extends NamedType
{
	private int _aveOffset;
	/**
	 * Starts on the left bank (-1) until set.
	 */
	private int _bank = -1;
	private boolean _followsStream = true;
	private short _yearInService;
	private boolean _existing;
	private boolean _corpsProject;
	private Vector _streamSegments = new Vector();
	/**
	 * Null unless the levee has points of its own; Study writes points only when it is set.
	 */
	private WorldLine _line;

	public Levee()
	{
	}

	public Levee(String name)
	{
		super(name);
	}

	public int getAveOffset() { return _aveOffset; }
	public void setAveOffset(int offset) { _aveOffset = offset; setModified(true); }
	public int getBank() { return _bank; }
	public void setBank(int bank) { _bank = bank; setModified(true); }
	public boolean getFollowsStream() { return _followsStream; }
	public void setFollowsStream(boolean follows) { _followsStream = follows; setModified(true); }
	public short getYearInService() { return _yearInService; }
	public void setYearInService(short year) { _yearInService = year; setModified(true); }
	public boolean isExisting() { return _existing; }
	public void setIsExisting(boolean existing) { _existing = existing; setModified(true); }
	public boolean isCorpsProject() { return _corpsProject; }
	public void setIsCorpsProject(boolean corps) { _corpsProject = corps; setModified(true); }
	public WorldLine getLine() { return _line; }
	public void setLine(WorldLine line) { _line = line; setModified(true); }

	/**
	 * Returns the live vector, not a copy: Study appends read segments to it directly, and that
	 * does not mark the levee modified.
	 */
	public List<StreamSegmentIdentifier> getStreamSegmentList()
	{
		return _streamSegments;
	}

	/**
	 * The vector is kept as given; its elements must be StreamSegmentIdentifiers, since
	 * getStreamSegmentList hands them out under that type.
	 */
	public void setStreamSegmentList(Vector list)
	{
		_streamSegments = list;
		setModified(true);
	}

	/**
	 * Lists and combos show the levee by its name.
	 */
	public String toString()
	{
		return getName();
	}
}
