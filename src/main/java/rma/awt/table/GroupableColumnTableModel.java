package rma.awt.table;

/**
 * Describes the column groups shown above the header, in levels, each group spanning a range of
 * column indexes.
 */
public interface GroupableColumnTableModel
{
    // return number of column groups for Level columnLevel
    public int getNumberColumnGroups(int levelColumns);
    

    // return start column index of a column group
    public int getStartColumnIndex(int resultLevel,int groupLevel);
    

    // return end column index of a column group
    public int getEndColumnIndex(int resultLevel,int groupLevel);

    // return name of column group
    public String getColumnGroupName(int levelColumns,int groupLevel);

    // return number of column group levels
    public int getNumberColumnGroupLevels();
}
