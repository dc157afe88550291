/*
 * Paints a header with grouped column headings for printing. installUI wires in a
 * HeaderPrintCellRendererPane and setProperties passes print settings to it, so headings are drawn
 * with print colors and borders. paint walks the columns left to right, stacks each column's
 * groups from the top, paints each group once at the first column it covers, and draws the
 * column's own heading in the height left below. Group rectangles are cached in the inherited hash
 * map, cleared on each paint.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import rma.util.RMAIO;

public class GroupableHeaderPrintUI extends GroupableTableHeaderUI
    implements PrintUI
{
    public GroupableHeaderPrintUI()
    {
    }
    

    public void installUI(JComponent aJComponent) 
    {
        header = (GroupableTableHeader) aJComponent;
        rendererPane = new HeaderPrintCellRendererPane();
    }
    
    public void setProperties(TablePrintProperties p)
    {
        if(rendererPane instanceof HeaderPrintCellRendererPane)
            ((HeaderPrintCellRendererPane)rendererPane).setPrintProperties(p);
    }


    // ########## P A I N T ################
    // we must override paint and paintCell!!!
    public void paint(Graphics g, JComponent c) 
    {
        Rectangle clipBounds = g.getClipBounds();

        if (header.getColumnModel() == null)
        {
            return;
        }

        ((GroupableTableHeader)header).setColumnMargin();
        int column = 0;
        hash.clear();

        Dimension size = header.getSize();
        Rectangle cellRect= this.cellRect;
        this.cellRect.x = 0;
        this.cellRect.y = 0;
        this.cellRect.setSize(size.width, size.height);

        int columnMargin = header.getColumnModel().getColumnMargin();

        Enumeration enumeration = header.getColumnModel().getColumns();
        
        // cMin is the column at the clip's left edge, or 0 when no column lies there; that column
        // gets no leftward overlap.
        int cMin = header.getColumnModel().getColumnIndexAtX(clipBounds.x); 
        if(cMin == -1)
            cMin = 0;
        // A group spanning several columns is met once per column, so this list ensures each group
        // is painted only once.
        Vector paintedColumnGroups = new Vector();
        while (enumeration.hasMoreElements()) 
        {
            this.cellRect.height = size.height;
            this.cellRect.y = 0;
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            Enumeration cGroups = ((GroupableTableHeader)header).getColumnGroups(aColumn);
            if (cGroups != null)
            {

                int groupHeight = 0;
                while (cGroups.hasMoreElements()) 
                {
                    ColumnGroup cGroup = (ColumnGroup)cGroups.nextElement(); 
                    Rectangle groupRect = (Rectangle) hash.get(cGroup);
                    // The first column a group covers fixes its rectangle: it starts at that
                    // column's x and the current y, with the size the group reports for that
                    // column.
                    if (groupRect == null) 
                    {
                        groupRect= new Rectangle(this.cellRect);
                        Dimension d = cGroup.getSize(header.getTable(), column);
                        groupRect.width= d.width;
                        groupRect.height= d.height;
                        hash.put(cGroup, groupRect);
                    }
                    // Grow the group heading by one pixel so it overlaps its neighbours
                    Rectangle tempRect = new Rectangle(groupRect);
                    // The first visible column is not shifted left, since it has no painted
                    // neighbour on that side.
                    if(column != cMin)
                    {
                        tempRect.x--;
                        tempRect.width++;
                    }
                    tempRect.height++;

                    if (paintedColumnGroups.contains(cGroup) == false)
                        paintCell(g, tempRect, cGroup, column);
                    // Each group pushes the column heading further down; in a 60-pixel header with
                    // two 20-pixel groups the heading gets y 40 and height 20.
                    groupHeight += groupRect.height;
                    this.cellRect.height = size.height - groupHeight;
                    this.cellRect.y = groupHeight;
                    paintedColumnGroups.addElement(cGroup);
                }
               
            }
            // For a Java version value of 2 or more the width is the column's own; below that,
            // every column after the first also adds columnMargin.
            if (RMAIO.getJavaVersion() >= 2)
            {
                this.cellRect.width= aColumn.getWidth();
            }
            else
            {
                this.cellRect.width= aColumn.getWidth() + (column==0 ? 0: columnMargin);
            }
            // Groups are painted whatever the clip, but a column heading only when it overlaps the
            // clip area.
            if(this.cellRect.intersects(clipBounds))
            {
                // Grow the column heading by one pixel so it overlaps its neighbours
                Rectangle tempRect = new Rectangle(this.cellRect);
                // Setting the PRINT_DEBUG system property to true logs the clip and cell geometry
                // for each painted column.
                if(Boolean.getBoolean("PRINT_DEBUG") == true)
                {
                    System.out.println("Groupable Table Header Clip Bounds = " + clipBounds);
                    System.out.println("Groupable Table Header CellRect    = " + this.cellRect);
                    System.out.println("Column Index = " + column);
                }
                if(column != cMin)
                {
                    tempRect.x--;
                    tempRect.width++;
                }
                tempRect.height++;

                paintCell(g, tempRect, column);
            }
            this.cellRect.x += this.cellRect.width;
            column++;
        }    
    }



    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex) 
    {
        TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
        // A column without its own header renderer falls back to the table header's default
        // renderer, fetched only for a Java version value of 2 or more; if none is found the cell
        // is skipped with a console message.
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) 
        {
            if (RMAIO.getJavaVersion() >= 2)
            {
                renderer = header.getTable().getTableHeader().getDefaultRenderer();
            }
            if (renderer == null)
            {
                System.out.println("paintCell: null renderer for column " + columnIndex);
                return;
            }
        }
        Component component = renderer.getTableCellRendererComponent(
                                header.getTable(), aColumn.getHeaderValue(),
                                false, false,
                                -1, columnIndex);
        rendererPane.add(component);
        rendererPane.paintComponent(g, component, header, 
                                    cellRect.x, cellRect.y,
                                    cellRect.width, cellRect.height, true);
    }
}
