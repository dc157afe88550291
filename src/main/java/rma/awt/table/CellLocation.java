/*
 * Mutable holder for a table cell's row and column plus an attached data value, with a readable
 * toString for diagnostics.
 */
package rma.awt.table;

public class CellLocation
{
    int _row;
    int _col;
    Object _data;
    
    public CellLocation(int row, int col, Object data)
    {
        _row = row;
        _col = col;
        _data = data;
    }
    
    public void setRow(int row)
    {
        _row = row;
    }
    
    public void setCol(int col)
    {
        _col = col;
    }
    
    public void setData(Object data)
    {
        _data = data;
    }
    
    public int getRow()
    {
        return _row;
    }
    
    public int getCol()
    {
        return _col;
    }
    
    public Object getData()
    {
        return _data;
    }
    
    /**
     * Two locations match on row and column alone, so differing data still compares equal; a null
     * argument gives false.
     */
    public boolean equals(CellLocation cell)
    {
        if(cell == null)
            return false;
        return (cell._row == _row) && (cell._col == _col);
    }

    public String toString()
    {
        return "CellLocation: row=" + _row + " col=" + _col + " data=" + _data;
    }

}
