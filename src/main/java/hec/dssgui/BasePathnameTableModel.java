package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of DSS pathnames. Each pathname is split into six parts. A separate
 * index list records which pathnames are currently shown, so searches can narrow the rows without
 * rebuilding the parts.
 */
abstract class BasePathnameTableModel extends AbstractTableModel {
    
    protected String[][] _pathnameParts;

    protected String[] _pathnameList = null;

    protected CombinedDataManager _dataManager;

    /**
     * Both arrays have seven slots. _maxLengths[0] is the width of the row-number column and slots
     * 1 to 6 belong to the six parts, while _partPositions receives the part boundaries from
     * parsePathname.
     */
    int[] _partPositions = new int[7], _maxLengths = new int[7];

    /**
     * Only the first _pathnamesDisplayedSize entries are meaningful; each holds an index into the
     * full pathname list. Entries past that count are left over from earlier searches.
     */
    int[] _pathnamesDisplayed;

    int _pathnamesDisplayedSize = 0;

    public BasePathnameTableModel() {
        super();
    }

    /**
     * returns the data manager used for reading in data
     */
    public CombinedDataManager getDataManager() {
        return _dataManager;
    }

    /**
     * return the file name of the data
     */
    public String getDssFileName() {
        return _dataManager.DSSFileName();
    }

    /**
     * Number of rows it will display
     */
    public int getRowCount() {
        // Stays at 0 until buildList has split the pathnames.
        if (_pathnameParts == null) {
            return 0;
        }
        // the _pathnamesDisplayedSize could have been changed by searchByString or searchByParts
        return _pathnamesDisplayedSize;
    }
    
    /**
     * same as getRowCount
     */
    public int size() {
        return getRowCount();
    }

    /**
     * Gets the complete pathname list.  Use this when performing a
     * search.
     * 
     * @return The complete list of pathnames.
     */
    public String[] getPathnameList() {
        return _pathnameList;
    }

    /**
     * This sets the pathname list.
     * @param pathnameList Pathname list to be displayed.
     */
    public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager) {
        _pathnameList = pathnameList;
        _dataManager = dataManager;
        // The parts and display index are not rebuilt here, so buildList must be called after
        // setting a list.
        if (_pathnameList.length == 0) {
            _pathnamesDisplayedSize = 0;
        }
    }

    /**
     * Number of pathnames that are currently being displayed.  This
     * is a subset of the total pathname list.
     * 
     * @return Number of pathnames being displayed.
     */
    public int getPathnamesDisplayedSize() {
        return _pathnamesDisplayedSize;
    }

    /**
     * Length of the list of indices for pathnames being displayed.
     * 
     * @return Length of list of indices for pathnames being displayed.
     */
    public int getPathnameListLength() {
        if (_pathnamesDisplayed == null) {
            return 0;
        } else {
            return _pathnamesDisplayed.length;
        }
    }

    /**
     * Returns the pathname index for the pathname that is
     * current being displayed.
     * 
     * @param part
     * @return Index of pathname that is currently being displayed.
     */
    public int getPathnamesDisplayed(int part) {
        // An out-of-range request returns 0, which is also the index of the first pathname.
        if (_pathnamesDisplayed != null && _pathnamesDisplayed.length > part) {
            return _pathnamesDisplayed[part];
        }
        return 0;
    }

    /**
     * Gets one part of the pathnames for all the pathnames in the list.
     * For example if the pathnames contained <b>/A/B/C/D/E/F/</b>, this method
     * would return the list of A parts or B parts or C parts etc.
     * @param part The part of the pathname.
     * @return List of one part of the pathname for all the pathnames in the list.
     */
    public String[] getPathnamePartList(int part) {
        if (_pathnameParts == null) {
            return new String[0];
        }
        // Returns the model's own array, so changes made by the caller show up in the table; part
        // runs from 0 to 5.
        return _pathnameParts[part];
    }

    /**
     * Gets the max length of each part of the pathname.
     * @return Max length of each part.  This is used for formatting.
     */
    public int[] getMaxLengths() {
        return _maxLengths;
    }

    /**
     * Gets a part of a pathname for the pathname specified by numb.
     * ** NOTE **: the numb index goes against the full list of pathnames
     * and not just the ones being displayed.
     * 
     * @param numb Pathname number.
     * @param part Part of the pathname.  For example, if the pathname was 
     * <b>/A/B/C/D/E/F/</b>, then 0 would return "A", 1 would return "B", etc.
     * @return Part of the pathname.
     */
    public String getPathnamePart(int numb, int part) {
        // part runs from 0 to 5.
        return _pathnameParts[part][numb];
    }

    /**
     * Build the list.  Can be used to reset the list if the pathname list had
     * changed.
     */
    public void buildList() {
        int pathname, number = _pathnameList.length;
        _pathnamesDisplayedSize = number;
        // Sized to the full list so that any search result fits without reallocating.
        _pathnamesDisplayed = new int[number];
        for (int part = 0; part < 7; part++) {
            _maxLengths[part] = 0;
        }
        _pathnameParts = new String[6][number];
        for (pathname = 0; pathname < number; pathname++) {
            _pathnamesDisplayed[pathname] = pathname;
            String thePathname = _pathnameList[pathname];
            DSSPathname.parsePathname(thePathname, _partPositions);
            for (int part = 0; part < 6; part++) {
                // The length includes the separator after the part, so it is one more than the
                // stored text. A part of length 0 or 1 is stored as "".
                int length = _partPositions[part + 1] - _partPositions[part];
                if (length > 0) {
                    _pathnameParts[part][pathname] = thePathname
                            .substring(_partPositions[part], _partPositions[part + 1] - 1);
                } else {
                    _pathnameParts[part][pathname] = "";
                }
                // max lengths are offset by 1; index 0 is the row number column
                if (length > _maxLengths[part + 1]) {
                    _maxLengths[part + 1] = length;
                }
            }
        }
        // Width of the largest row number, e.g. 1234 pathnames gives 4.
        _maxLengths[0] = Integer.toString(number).length();
        fireTableStructureChanged();
    }

    /**
     * Applies a pathname search to the pathnames.  A search would
     * be to display only the pathnames of interest.
     * 
     * @param search String to search for in all the pathnames.
     * @return Boolean value indicating if something was found.
     */
    public boolean searchByString(String search) {
        boolean foundSome = true;
        // An empty search restores every pathname in original order.
        if (search.length() == 0) {
            _pathnamesDisplayedSize = _pathnameParts[0].length;
            for (int numb = 0; numb < _pathnamesDisplayedSize; numb++) {
                _pathnamesDisplayed[numb] = numb;
            }
        } else {
            // Only the first pathname decides the case. The search string is not upper-cased, so
            // it has to be given in upper case to match in that mode.
            boolean uppercase = false; // pathnames not starting with "/" are searched in upper case
            if (_pathnameList.length > 0) {
                String path = _pathnameList[0];
                if (!path.startsWith("/")) {
                    uppercase = true;
                }
            }
            _pathnamesDisplayedSize = 0;
            for (int numb = 0; numb < _pathnameList.length; numb++) {
                String path = _pathnameList[numb];
                if (uppercase) {
                    path = path.toUpperCase();
                }
                if (path.indexOf(search) > -1) {
                    _pathnamesDisplayed[_pathnamesDisplayedSize++] = numb;
                }
            }
            // When nothing matches, the full list is shown again and false is returned.
            if (_pathnamesDisplayedSize == 0) {
                foundSome = false;
                _pathnamesDisplayedSize = _pathnameParts[0].length;
                for (int numb = 0; numb < _pathnamesDisplayedSize; numb++) {
                    _pathnamesDisplayed[numb] = numb;
                }
            }
        }
        fireTableStructureChanged();
        return foundSome;
    }

    /**
     * Applies a pathname search using the list of individual pathname parts. 
     * 
     * @param oneIsSet A boolean determined by the <b>isSet</b> values in <b>searchPart</b>.
     * @param searchPart A boolean array flagging which parts to search for.
     * @param parts String array for the parts.
     */
    public void searchByParts(boolean oneIsSet, boolean[] searchPart, String[] parts) {
        // With no part selected, every pathname is shown.
        if (!oneIsSet) {
            _pathnamesDisplayedSize = _pathnameParts[0].length;
            for (int numb = 0; numb < _pathnamesDisplayedSize; numb++) {
                _pathnamesDisplayed[numb] = numb;
            }
        } else {
            _pathnamesDisplayedSize = 0;
            // A pathname is kept only when every selected part matches exactly, with case counted.
            // Both arrays must hold at least six entries, and an empty result leaves zero rows,
            // unlike searchByString.
            for (int numb = 0; numb < _pathnameParts[0].length; numb++) {
                boolean foundOne = true;
                for (int part = 0; part < 6; part++) {
                    if (searchPart[part]) { //ignore part if not set to search for it
                        String part2 = parts[part];
                        // "(blank)" is how an empty part is asked for.
                        if (part2.equals("(blank)")) {
                            part2 = "";
                        }
                        if (!part2.equals(_pathnameParts[part][numb])) {
                            //this is not it
                            foundOne = false;
                            break;
                        }
                    }
                }
                // Unlike searchByString, this fires no table event.
                if (foundOne) {
                    _pathnamesDisplayed[_pathnamesDisplayedSize++] = numb;
                }
            }
        }
    }

    public Object getValueAt(int row, int column) {
        if (_pathnameParts == null) {
            return "";
        }
        // Column 0 is the 1-based row number and is returned even past the displayed rows.
        if (column == 0) {
            return new Integer(row + 1);
        }

        if (row >= _pathnamesDisplayedSize) {
            return "";
        }

        if (row >= _pathnamesDisplayed.length) {
            return "";
        }

        int numb = _pathnamesDisplayed[row];

        if (numb >= _pathnameParts[0].length) {
            return "";
        }
        // Columns 1 to 6 map to parts 0 to 5.
        return _pathnameParts[column - 1][numb];
    }

    /*
     * Returns the pathname in the list.  The pathname has whatever is in the DSS file. 
     */
    public String getNominalPathname(int row) {
        // row is a displayed row, mapped to its index in the full list.
        int numb = _pathnamesDisplayed[row];
        return _pathnameList[numb];
    }

    public String getPathname(int row) {
        int numb = _pathnamesDisplayed[row];
        return _pathnameList[numb];
    }

    public CondensedReference getCondensedReference(int row) {
        return null;
    }

    public Class getColumnClass(int col) {
        if (col == 0) {
            // Declaring Integer lets the row-number column render and sort as a number.
            return Integer.class;
        }
        return String.class;
    }

}
