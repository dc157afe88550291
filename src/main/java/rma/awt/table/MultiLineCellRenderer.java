/*
 * Renders a table cell as a word-wrapping text area and offers its text as a multi-line HTML
 * tooltip. The table passed in must be an RmaJTable, since the renderer casts it to read edit
 * state and per-cell background.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaJTable;

public class MultiLineCellRenderer extends JTextArea
    implements TableCellRenderer
{
    private static StringBuffer _tooltipBuf = new StringBuffer();
    
    public MultiLineCellRenderer()
    {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object obj,
                boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Colors are set in layers, each later step overriding the earlier: table defaults, focus
        // colors, then the editable or cell background, and selection colors last.
        setForeground(table.getForeground());
        setBackground(table.getBackground());
        setFont(table.getFont());
        if (hasFocus)
        {
            setBorder(BorderFactory.createLineBorder(Color.black, 1));
            if (table.isCellEditable(row, column)) 
            {
                setForeground( UIManager.getColor("Table.focusCellForeground") );
                setBackground( UIManager.getColor("Table.focusCellBackground") );
            }
        } else {
            setBorder(new EmptyBorder(1,2,1,2));
        }
        String s="";
        if(obj!= null)
            s = obj.toString();

        setText(s);

        // A read-only cell in an editable table is shown with the disabled text-field background;
        // otherwise the table supplies the background per cell.
        if(table.isCellEditable(row,column) == false && ((RmaJTable)table).isEditable() == true)
        {
            setBackground( UIManager.getColor("TextField.disabledBackground") );
        }
        else
        {
            RmaJTable rtbl = (RmaJTable)table;
            setBackground(rtbl.getCellBackground(row, column));
        }
        
        if(isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }    

        return this;
    }
    
    public String getToolTipText()
    {
        // StringTokenizer skips empty tokens, so blank lines vanish: the text a, a blank line,
        // then b gives "<html>a<BR>b</html>". The buffer is static, shared by all instances, and
        // reset on each call.
        StringTokenizer tokenizer = new StringTokenizer(getText(), "\n");
        _tooltipBuf.setLength(0);
        _tooltipBuf.append("<html>");
        while(tokenizer.hasMoreTokens())
        {
            _tooltipBuf.append(tokenizer.nextToken());
            if(tokenizer.hasMoreTokens())
            {
                _tooltipBuf.append("<BR>");
            }
        }
            
        _tooltipBuf.append("</html>");
        String toolTipText = _tooltipBuf.toString();      
        return toolTipText;
    }
}
