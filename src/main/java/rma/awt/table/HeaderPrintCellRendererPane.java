/*
 * A renderer pane that paints a header cell with print settings: it swaps in black text, a border
 * and possibly a white background, paints, then puts the component's own colors and border back.
 * The settings default to a new TablePrintProperties until setPrintProperties replaces them.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class HeaderPrintCellRendererPane extends CellRendererPane
{

    TablePrintProperties m_printProperties = new TablePrintProperties();
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
    {
        // Set print friendly colors
        Color oldBackground = null;
        Color oldForeground = null;
        oldBackground = c.getBackground();
        oldForeground = c.getForeground();
            
        Border border = null;
        if(c instanceof JComponent)
        {
            border = ((JComponent)c).getBorder();
            // Both border choices are one pixel wide, so the text sits in the same place with or
            // without gridlines.
            if(m_printProperties.printGridlines)
            {
                ((JComponent)c).setBorder(new LineBorder(Color.black));
            }
            else
            {
                ((JComponent)c).setBorder(new EmptyBorder(1,1,1,1));
            }
        }

        if(m_printProperties.asciiPrint || m_printProperties.printHeaderBackground==false)
            c.setBackground(Color.white);
        c.setForeground(Color.black);

                   
        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
            
        // Restoring matters because renderer components are shared with on-screen painting.
        c.setBackground(oldBackground);
        c.setForeground(oldForeground);
        if(c instanceof JComponent)
        {
            ((JComponent)c).setBorder(border);
        }
    }
    
    public void setPrintProperties(TablePrintProperties p)
    {
        m_printProperties = p;
    }
}
