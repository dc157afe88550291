/*
 * Sorts a Vector in place with a recursive quicksort that uses the middle element as pivot.
 * compare orders mixed element types by class, falling back to their text.
 */
package rma.util;

import java.util.Vector;

/**
 * Sorting helpers.
 */
public class RMASort
{
	/**
	 * Sorts the vector in place with quicksort. Elements that are Comparable to each other are
	 * compared directly; others by their toString text.
	 */
	public static void quickSort(Vector v)
	{
		if (v != null)
			quickSort(v, 0, v.size() - 1);
	}

	private static void quickSort(Vector v, int lo, int hi)
	{
		if (lo >= hi)
			return;
		// The unsigned shift halves the sum without int overflow, even for very large indexes.
		Object pivot = v.elementAt((lo + hi) >>> 1);
		int i = lo, j = hi;
		while (i <= j)
		{
			// The scans stop at elements equal to the pivot, so runs of equal values are still
			// swapped and both indexes keep moving.
			while (compare(v.elementAt(i), pivot) < 0)
				i++;
			while (compare(v.elementAt(j), pivot) > 0)
				j--;
			if (i <= j)
			{
				Object tmp = v.elementAt(i);
				v.setElementAt(v.elementAt(j), i++);
				v.setElementAt(tmp, j--);
			}
		}
		quickSort(v, lo, j);
		quickSort(v, i, hi);
	}

	private static int compare(Object a, Object b)
	{
		// Only two objects of the same class are compared with compareTo. Everything else,
		// including null (as "null"), is ordered by its text, so Integer 10 sorts before the
		// String "9".
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
			return ((Comparable)a).compareTo(b);
		return String.valueOf(a).compareTo(String.valueOf(b));
	}
}
