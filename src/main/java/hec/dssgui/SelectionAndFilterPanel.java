/*
 * Links the catalog table model to the filter row, the search field and the list of selected
 * DataReferences. setCatalog loads the model and calls catalogUpdated, which refills each part's
 * combo box, drops selections no longer in the catalog, then runs search. search applies either
 * the search text or, when that is blank, the part filters, and tells the ListSelection that the
 * shown rows changed. Adding or clearing selections ends in selectionUpdated, which sends a
 * "selectionUpdated" event to the same listener.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The catalog of the main window: a search string and a filter for each pathname part above the
 * catalog table, and below it the list of selected records. Double click on a row, or the Select
 * button, adds the highlighted rows to the selection.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class SelectionAndFilterPanel extends JPanel
{
	protected static final String[] PART_NAMES = { "A", "B", "C", "D", "E", "F" };

	// Receives both "pathnamesShownUpdated" and "selectionUpdated" events; when null, no one is
	// told.
	protected ListSelection _listSelection;
	protected PathnameTableModel _model = new PathnameTableModel();
	protected JTable _table = new JTable(_model);
	protected JTextField _searchField = new JTextField();
	protected JComboBox[] _partFilters = new JComboBox[6];
	protected JLabel[] _partLabels = new JLabel[6];
	// Holds DataReference objects, at most one per pathname string (see addReference).
	protected DefaultListModel _selected = new DefaultListModel();
	protected JList _selectedList = new JList(_selected);
	protected JLabel _selectedLabel = new JLabel("Selected Pathnames");
	// True while catalogUpdated rebuilds the combo boxes, whose events would otherwise run search
	// on half-filled filters; search returns at once while it is set.
	protected boolean _filling;

	public SelectionAndFilterPanel(ListSelection listSelection)
	{
		super(new BorderLayout());
		_listSelection = listSelection;
		// Two rows of seven cells: the labels (Search, then A to F) sit over the search field and
		// the six part filters, added in that order to fill the grid row by row.
		JPanel filters = new JPanel(new GridLayout(2, 7, 4, 0));
		filters.add(new JLabel("Search:"));
		for (int i = 0; i < 6; i++)
		{
			_partLabels[i] = new JLabel(PART_NAMES[i] + ":");
			filters.add(_partLabels[i]);
		}
		filters.add(_searchField);
		for (int i = 0; i < 6; i++)
		{
			_partFilters[i] = new JComboBox();
			// Changing any part filter reruns the search; the search field does so only on Enter,
			// through its action event.
			_partFilters[i].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					search();
				}
			});
			filters.add(_partFilters[i]);
		}
		_searchField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				search();
			}
		});
		add(filters, BorderLayout.NORTH);

		_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Single clicks only highlight rows; a double click adds every highlighted row,
				// not just the clicked one.
				if (e.getClickCount() == 2)
				{
					selectHighlighted();
				}
			}
		});
		JButton select = new JButton("Select");
		select.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectHighlighted();
			}
		});
		JButton clear = new JButton("Clear Selections");
		clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearSelection();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(select);
		buttons.add(clear);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(buttons, BorderLayout.NORTH);
		bottom.add(_selectedLabel, BorderLayout.CENTER);
		JPanel lower = new JPanel(new BorderLayout());
		lower.add(bottom, BorderLayout.NORTH);
		lower.add(new JScrollPane(_selectedList), BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_table), lower);
		// The catalog table gets three quarters of any extra height and the selection list the
		// rest.
		split.setResizeWeight(0.75);
		add(split, BorderLayout.CENTER);
	}

	/**
	 * Shows a new catalog (condensed, or as a list of pathnames) and fills the part filters from it.
	 */
	public void setCatalog(Vector pathnames, CombinedDataManager dataManager, boolean condensed, boolean listView)
	{
		_model.setPathnames(pathnames, dataManager, condensed, listView);
		catalogUpdated();
	}

	public PathnameTableModel getTableModel()
	{
		return _model;
	}

	public JTable getTable()
	{
		return _table;
	}

	/**
	 * Refills the part filters from the catalog, drops selected records no longer in it, and shows
	 * the rows the search and filters keep.
	 */
	public void catalogUpdated()
	{
		_filling = true;
		for (int part = 0; part < 6; part++)
		{
			// The current choice is read before the items are removed, so a filter survives a new
			// catalog when its value is still present.
			Object current = _partFilters[part].getSelectedItem();
			TreeSet<String> values = new TreeSet<String>();
			for (String value : _model.getPathnamePartList(part))
			{
				// TreeSet sorts the values and removes duplicates; an empty part is shown as
				// "(blank)" so it can be told apart from the empty first entry, which means no
				// filter.
				values.add(value.length() == 0 ? "(blank)" : value);
			}
			_partFilters[part].removeAllItems();
			_partFilters[part].addItem("");
			for (String value : values)
			{
				_partFilters[part].addItem(value);
			}
			_partFilters[part].setSelectedItem(current != null && values.contains(current) ? current : "");
		}
		_filling = false;
		// An empty model gives an empty list here instead of a null passed to Arrays.asList.
		java.util.List<String> all = java.util.Arrays.asList(_model.getPathnameList() == null ? new String[0] : _model.getPathnameList());
		// Walks backward so that removing an item does not shift the items not yet checked.
		for (int i = _selected.size() - 1; i >= 0; i--)
		{
			if (!all.contains(((DataReference) _selected.get(i)).pathname()))
			{
				_selected.remove(i);
			}
		}
		// search runs once here, after _filling is cleared, because the combo box events during
		// the refill were ignored.
		search();
		selectionUpdated();
	}

	protected void search()
	{
		if (_filling || _model.getPathnameList() == null)
		{
			return;
		}
		// A non-blank search text takes precedence, and the part filters are then ignored
		// entirely.
		String text = _searchField.getText().trim();
		if (text.length() > 0)
		{
			_model.searchByString(text);
		}
		else
		{
			boolean[] searchPart = new boolean[6];
			String[] parts = new String[6];
			boolean oneIsSet = false;
			for (int i = 0; i < 6; i++)
			{
				Object item = _partFilters[i].getSelectedItem();
				parts[i] = item == null ? "" : item.toString();
				// A filter counts as set only when its item is non-empty; oneIsSet tells the model
				// whether any filter applies at all.
				searchPart[i] = parts[i].length() > 0;
				oneIsSet |= searchPart[i];
			}
			_model.searchByParts(oneIsSet, searchPart, parts);
			_model.fireTableDataChanged();
		}
		if (_listSelection != null)
		{
			_listSelection.update(null, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnamesShownUpdated"));
		}
	}

	public void resetSearchString()
	{
		_searchField.setText("");
		for (JComboBox box : _partFilters)
		{
			if (box.getItemCount() > 0)
			{
				// Index 0 is the empty entry that catalogUpdated adds first, so selecting it
				// clears the filter; boxes with no items, before any catalog, are skipped.
				box.setSelectedIndex(0);
			}
		}
		search();
	}

	public void setColumnNamesForPartsTable(String[] names)
	{
		_model.setColumnNames(names);
	}

	public void setColumnNameForListTable(String name)
	{
		_model.setListColumnName(name);
	}

	public void setPartNamesForFilter(String[] names)
	{
		for (int i = 0; i < 6; i++)
		{
			// When names is given, it must have at least six entries.
			_partLabels[i].setText((names == null ? PART_NAMES[i] : names[i]) + ":");
		}
	}

	/**
	 * Adds the rows highlighted in the catalog table to the selection.
	 */
	public void selectHighlighted()
	{
		DataReferenceSet refs = getHighlightedPathnames();
		for (Object ref : refs)
		{
			addReference((DataReference) ref);
		}
		selectionUpdated();
	}

	/**
	 * The rows highlighted in the catalog table.
	 */
	public DataReferenceSet getHighlightedPathnames()
	{
		DataReferenceSet refs = new DataReferenceSet();
		for (int row : _table.getSelectedRows())
		{
			refs.add(reference(row));
		}
		return refs;
	}

	protected DataReference reference(int row)
	{
		DataReference ref = _model.getCondensedReference(row);
		// A condensed row yields its shared CondensedReference; a plain row gets a new
		// DataReference built from its pathname and the model's file.
		return ref != null ? ref : new DataReference(_model.getPathname(row), _model.getDssFileName());
	}

	protected boolean addReference(DataReference ref)
	{
		// Duplicates are found by exact pathname text; the entry added first stays, and the call
		// returns false.
		for (int i = 0; i < _selected.size(); i++)
		{
			if (((DataReference) _selected.get(i)).pathname().equals(ref.pathname()))
			{
				return false;
			}
		}
		_selected.addElement(ref);
		return true;
	}

	/**
	 * Adds a record of the catalog to the selection by its pathname (case ignored); the pathname
	 * of one of a condensed row's blocks selects that row.
	 * @return false when the catalog has no such pathname
	 */
	public boolean addToSelection(String pathname)
	{
		String[] list = _model.getPathnameList();
		for (int i = 0; list != null && i < list.length; i++)
		{
			// i indexes the full pathname list, not the displayed rows, and _condensed was built
			// in the same order, so list[i] and _condensed[i] describe the same row.
			CondensedReference condensed = _model._condensed == null ? null : _model._condensed[i];
			boolean found = list[i].equalsIgnoreCase(pathname.trim());
			for (int j = 0; !found && condensed != null && j < condensed.getPathnameList().size(); j++)
			{
				// Example: "/A/B/C/01FEB2000/1DAY/F/" matches none of the displayed names, but it
				// is one of the blocks of "/A/B/C/01JAN2000 - 01MAR2000/1DAY/F/", so that row is
				// selected.
				found = condensed.getPathnameList().get(j).equalsIgnoreCase(pathname.trim());
			}
			if (found)
			{
				// Only the first matching row is added; the method still returns true and notifies
				// the listener when that row was already selected.
				addReference(condensed != null ? condensed : new DataReference(list[i], _model.getDssFileName()));
				selectionUpdated();
				return true;
			}
		}
		return false;
	}

	public int getSelectedPathnamesSize()
	{
		return _selected.size();
	}

	public DataReferenceSet getSelectedPathnames()
	{
		// Builds a new set on each call, so changes made by the caller do not alter the selection
		// list.
		DataReferenceSet refs = new DataReferenceSet();
		for (int i = 0; i < _selected.size(); i++)
		{
			refs.add(_selected.get(i));
		}
		return refs;
	}

	public void clearSelection()
	{
		_selected.clear();
		// The table highlight is cleared too, so a later Select adds nothing left over from
		// before.
		_table.clearSelection();
		selectionUpdated();
	}

	protected void selectionUpdated()
	{
		if (_listSelection != null)
		{
			_listSelection.update(null, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionUpdated"));
		}
	}
}
