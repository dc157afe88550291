/*
 * Maps keys to soft-referenced values under the object's lock, so the collector can reclaim cached
 * values when memory is short. A cleared entry stays in the map until get reaches it.
 */
package rma.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A cache whose values are held by soft references, so the garbage collector may drop them when
 * memory runs short; get then returns null for the dropped key.
 */
public class SoftHashMap
{
	private HashMap<Object, SoftReference<Object>> _map = new HashMap<Object, SoftReference<Object>>();

	public synchronized Object get(Object key)
	{
		SoftReference<Object> ref = _map.get(key);
		if (ref == null)
			return null;
		Object value = ref.get();
		// A cleared reference is removed right away, so later lookups of that key are plain
		// misses.
		if (value == null)
			_map.remove(key);
		return value;
	}

	public synchronized Object put(Object key, Object value)
	{
		SoftReference<Object> old = _map.put(key, new SoftReference<Object>(value));
		// The previous value is returned only if the collector has not yet reclaimed it.
		return old == null ? null : old.get();
	}
}
