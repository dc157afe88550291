/*
 * A table that grows as the user edits. Starting an edit on the last row appends a blank row when
 * the model is an RmaTableModelInterface, and finishing an edit there does the same if
 * appendOnEditStopped(true) was set. Both editCellAt overloads run the same append check before
 * delegating to the superclass.
 */
package rma.awt.table;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import rma.awt.RmaJTable;

public class AccessTable extends RmaJTable
{
    private static final String uiClassId = "AccessTableUI";
    private int m_lastEditingRow = -1;
    private boolean m_commitOnRowChange = false;
    private boolean _appendOnEditStop = false;


    public AccessTable()
    {
        super();
    }

    public AccessTable(Component parent)
    {
        super(parent);
    }

    public AccessTable(Component parent, String[] headers)
    {
        super(parent, headers);
    }
    
    protected void checkAppendRow(int row)
    {
        // Only the last row triggers growth: with 5 rows, editing row 4 adds a row 5, while
        // editing row 3 adds nothing. Other model types are left alone, and the new row is an
        // empty Vector sized only in capacity to the column count.
        if (row == getModel().getRowCount() -1 && getModel() instanceof RmaTableModelInterface)
        {
            ((RmaTableModelInterface)getModel()).addRow(new Vector<>(getModel().getColumnCount()));
        }
    }    
        
    public boolean editCellAt(int row, int column, EventObject e)
    {
        checkAppendRow(row);
        boolean retValue = super.editCellAt(row, column, e);
        if (retValue)
        {
            m_lastEditingRow = row;
        }
        return retValue;
    }

    public boolean editCellAt(int row, int column)
    {
        checkAppendRow(row);
        boolean retValue = super.editCellAt(row, column);
        if (retValue)
        {
            m_lastEditingRow = row;
        }
        return retValue;
    }
    
    public void editingStopped(ChangeEvent e)
    {
        // Take in the new value
        int curRow =getEditingRow();
        super.editingStopped(e);
        
        if(_appendOnEditStop)
        {
            checkAppendRow(curRow);                        
        }
    }
    
    public void appendOnEditStopped(boolean b)
    {
        _appendOnEditStop = b;
        
    }
    



    public boolean moveToNewPosition(int row, int column)
    {
        return true;
    }

}
