/*
 * Keeps HecTime objects in insertion order in a growable list; indexes are zero-based, and element
 * and setElementAt fail outside 0 to numberElements()-1 just as the list does.
 */
package hec.heclib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of times.
 */
public class HecTimeArray
{
	protected List<HecTime> _times = new ArrayList<>();

	public HecTimeArray()
	{
	}

	/**
	 * An array of the given number of undefined times.
	 */
	public HecTimeArray(int size)
	{
		for (int i = 0; i < size; i++)
		{
			// Each slot gets its own new HecTime, so no two slots share one object.
			_times.add(new HecTime());
		}
	}

	public int numberElements()
	{
		return _times.size();
	}

	public HecTime element(int index)
	{
		return _times.get(index);
	}

	public void setElementAt(HecTime time, int index)
	{
		_times.set(index, time);
	}

	public void add(HecTime time)
	{
		_times.add(time);
	}
}
