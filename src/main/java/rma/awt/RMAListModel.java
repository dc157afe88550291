/*
 * Keeps its items in one Vector and serves JList through AbstractListModel and combo boxes through
 * MutableComboBoxModel. Every add and remove goes through insertElementAt or removeElementAt, so
 * listeners always get the matching interval event. A sorted model puts each added item where a
 * binary search with ORDER says, which holds only while the Vector is already in ORDER. The
 * selected item is kept apart from the list and cleared when that same object is removed.
 */
package rma.awt;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * List model for JList, JComboBox and RmaJComboBox. A sorted model keeps its items in order
 * (Comparable items by compareTo, others by their text) as they are added; insertElementAt
 * still puts an item where it is told. As with DefaultComboBoxModel, the first item becomes the
 * selected one when the model is filled.
 */
public class RMAListModel extends AbstractListModel implements MutableComboBoxModel
{
	/**
	 * Uses compareTo only when both items are Comparable and of the same class; anything else is
	 * compared by its text, ignoring case, and null reads as "null". So Integer 10 against String
	 * "9" compares "10" with "9" and sorts 10 first.
	 */
	private static final Comparator ORDER = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof Comparable && o2 != null && o1.getClass() == o2.getClass())
				return ((Comparable)o1).compareTo(o2);
			return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
		}
	};

	private final Vector _items = new Vector();
	private final boolean _sorted;
	private Object _selectedItem;

	public RMAListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RMAListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		// Items go straight into the Vector with no events, since nothing listens yet, and are
		// sorted once at the end rather than placed one by one.
		for (int i = 0; items != null && i < items.length; i++)
			_items.add(items[i]);
		if (_sorted)
			Collections.sort(_items, ORDER);
		if (!_items.isEmpty())
			_selectedItem = _items.get(0);
	}

	public RMAListModel(boolean sorted, Collection items)
	{
		this(sorted);
		if (items != null)
			addAll(items);
	}

	public int getSize()
	{
		return _items.size();
	}

	public Object getElementAt(int index)
	{
		return _items.get(index);
	}

	public int size()
	{
		return _items.size();
	}

	public Object elementAt(int index)
	{
		return _items.get(index);
	}

	public Object get(int index)
	{
		return _items.get(index);
	}

	public boolean contains(Object item)
	{
		return _items.contains(item);
	}

	public int indexOf(Object item)
	{
		return _items.indexOf(item);
	}

	public Enumeration elements()
	{
		return _items.elements();
	}

	public Object[] toArray()
	{
		return _items.toArray();
	}

	public void addElement(Object item)
	{
		// Unsorted models append at the end.
		int index = _items.size();
		if (_sorted)
		{
			// A negative result means not found and encodes -(insertion point) - 1: with [a, c],
			// adding b gives -2, so index 1. An equal item already present returns its own index,
			// so the new one goes before it.
			index = Collections.binarySearch(_items, item, ORDER);
			if (index < 0)
				index = -index - 1;
		}
		insertElementAt(item, index);
	}

	public void addAll(Collection items)
	{
		for (Object item : items)
			addElement(item);
	}

	public void insertElementAt(Object item, int index)
	{
		_items.insertElementAt(item, index);
		fireIntervalAdded(this, index, index);
		// Selects only the first item put into an empty model that has no selection, as
		// DefaultComboBoxModel does; a null item never becomes the selection.
		if (_items.size() == 1 && _selectedItem == null && item != null)
			setSelectedItem(item);
	}

	public void removeElement(Object item)
	{
		int index = _items.indexOf(item);
		if (index >= 0)
			removeElementAt(index);
	}

	public void removeElementAt(int index)
	{
		Object item = _items.remove(index);
		// The selection is compared by identity, not equals.
		if (item == _selectedItem)
			_selectedItem = null;
		fireIntervalRemoved(this, index, index);
	}

	public void removeAllElements()
	{
		int size = _items.size();
		_items.clear();
		_selectedItem = null;
		// An empty model sends no event, since 0 to -1 is no interval.
		if (size > 0)
			fireIntervalRemoved(this, 0, size - 1);
	}

	public void clear()
	{
		removeAllElements();
	}

	public Object getSelectedItem()
	{
		return _selectedItem;
	}

	public void setSelectedItem(Object item)
	{
		// Setting the current selection again sends no event; a change is reported with index -1,
		// -1, the form the combo box models use for a selection change.
		if (item == null ? _selectedItem == null : item.equals(_selectedItem))
			return;
		_selectedItem = item;
		fireContentsChanged(this, -1, -1);
	}
}
