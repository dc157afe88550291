/*
 * Holds one impact area's data for the study: its region, colour, stream reach id, bank and three
 * stations. Each of the last five comes with an auto flag. Setters of values mark the area
 * modified, while setters of auto flags do not. Study reads and writes each flag together with its
 * value on one line, and clears the modified mark once a record is read or written.
 */
package hec.watershed.model;

import hec.lang.NamedType;
import hec.map.WorldRegion;

import java.awt.Color;

/**
 * An impact area of a study: its region, colour, the stream reach it lies on with its bank and
 * its beginning, ending and index stations. The auto flags stay on for those values that were
 * not given.
 */
public class ImpactArea extends NamedType
{
	private WorldRegion _region;
	/**
	 * Orange unless a colour is set or read.
	 */
	private Color _color = Color.orange;
	private double _beginStation, _endStation, _indexStation;
	private boolean _autoBeginStation = true, _autoEndStation = true, _autoIndexStation = true;
	private int _bank;
	private boolean _autoBank = true;
	/**
	 * -1 until a stream is set.
	 */
	private int _streamId = -1;
	private boolean _autoStream = true;

	public ImpactArea()
	{
	}

	public ImpactArea(String name)
	{
		super(name);
	}

	/**
	 * @return -1 for a text starting "L" (left), 1 for "R" (right), 0 (both) otherwise
	 */
	public static int getBankConstant(String bank)
	{
		// Examples: "left" gives -1, " r " gives 1, and null, "" or "Both" give 0.
		String b = bank == null ? "" : bank.trim().toUpperCase();
		if (b.startsWith("L"))
		{
			return -1;
		}
		if (b.startsWith("R"))
		{
			return 1;
		}
		return 0;
	}

	public WorldRegion getRegion() { return _region; }
	public void setRegion(WorldRegion region) { _region = region; setModified(true); }
	public Color getColor() { return _color; }
	public void setColor(Color color) { _color = color; setModified(true); }
	public double getBeginStation() { return _beginStation; }
	public void setBeginStation(double d) { _beginStation = d; setModified(true); }
	public double getEndStation() { return _endStation; }
	public void setEndStation(double d) { _endStation = d; setModified(true); }
	public double getIndexStation() { return _indexStation; }
	public void setIndexStation(double d) { _indexStation = d; setModified(true); }
	public boolean isAutoBeginStation() { return _autoBeginStation; }
	/**
	 * Changing an auto flag alone leaves the modified mark as it was.
	 */
	public void setAutoBeginStation(boolean b) { _autoBeginStation = b; }
	public boolean isAutoEndStation() { return _autoEndStation; }
	public void setAutoEndStation(boolean b) { _autoEndStation = b; }
	public boolean isAutoIndexStation() { return _autoIndexStation; }
	public void setAutoIndexStation(boolean b) { _autoIndexStation = b; }
	public int getBank() { return _bank; }
	public void setBank(int bank) { _bank = bank; setModified(true); }
	public boolean isAutoBank() { return _autoBank; }
	public void setAutoBank(boolean b) { _autoBank = b; }
	public int getStreamId() { return _streamId; }
	public void setStreamId(int id) { _streamId = id; setModified(true); }
	public boolean isAutoStream() { return _autoStream; }
	public void setAutoStream(boolean b) { _autoStream = b; }
}
