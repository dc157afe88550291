/*
 * Renders a table cell as a combo box whose single item is the cell's value. Each call empties the
 * shared model, lets the RmaCellRenderer superclass choose colors and border, hands those colors
 * to the inner list renderer, then adds the value. The nested UI class paints the selected item
 * through the combo's renderer, and main builds a demo table.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaCellRenderer;
import rma.awt.RmaJTable;

public class ComboBoxRenderer extends RmaCellRenderer implements TableCellRenderer
{
    /**
     * One model, list renderer and combo box are reused for every cell, so all per-cell state must
     * be reset on each call.
     */
    private DefaultComboBoxModel m_comboBoxModel = new DefaultComboBoxModel();
    private ListCellRenderer m_comboBoxListRenderer = new ListCellRenderer();
    private JComboBox m_comboBox = null;
    static Border noFocusBorder = new EmptyBorder(0, 0, 0, 0);



    public ComboBoxRenderer()
    {
        super();
        m_comboBox = new JComboBox(m_comboBoxModel);
        m_comboBox.setRenderer(m_comboBoxListRenderer);
        m_comboBox.setBorder(null);
    }

    
    


    // This method is called each time a cell in a column
    // using this renderer needs to be rendered.
    public Component getTableCellRendererComponent(JTable table, Object value,
                     boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Clearing first keeps the model at exactly one element; otherwise values from earlier
        // cells would pile up in it.
        m_comboBoxModel.removeAllElements();
        Component c = super.getTableCellRendererComponent(table, value, isSelected,
                     hasFocus, row, column);
        // The superclass component serves only as a source of colors and border; the combo box is
        // what actually gets painted.
        m_comboBoxListRenderer.setRendererForeground(c.getForeground());
        m_comboBoxListRenderer.setRendererBackground(c.getBackground());

        // A null value becomes an empty string so there is always an item; as the first element
        // added to an emptied DefaultComboBoxModel it becomes the selected item.
        if(value == null)
            m_comboBoxModel.addElement("");
        else
            m_comboBoxModel.addElement(value);
        if (c != null) {
            // Only a cell that is both selected and focused borrows the superclass border, making
            // the focus outline visible; any other cell has its border removed.
            if (isSelected && hasFocus){
                m_comboBox.setBorder(((JComponent)c).getBorder());
            }else{
                m_comboBox.setBorder(null);
            }
        }

        return m_comboBox;
    }
    

    public class TableComboBoxUI extends BasicComboBoxUI 
    {


        public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) {
            javax.swing.ListCellRenderer renderer = comboBox.getRenderer();           

            if (comboBox.getSelectedIndex() == -1)
                return;

            Component c;
            
            // The value is drawn highlighted only while the combo has focus and its list is
            // closed; index -1 tells the renderer it is drawing the display area rather than a
            // list row.
            if ( hasFocus && !isPopupVisible(comboBox) ) {
                c = renderer.getListCellRendererComponent(
                        listBox,
                        comboBox.getSelectedItem(),
                        -1,
                        true,
                        false );
            } else {
                c = renderer.getListCellRendererComponent(
                        listBox,
                        comboBox.getSelectedItem(),
                        -1,
                        false,
                        false );
            }
            currentValuePane.paintComponent(g,c,comboBox,bounds.x,bounds.y,bounds.width,bounds.height);
        }
        protected JButton createArrowButton() {
            JButton button = super.createArrowButton();
            return button;
        }

    }
    private class ListCellRenderer 
        extends DefaultListCellRenderer 
        implements javax.swing.ListCellRenderer<Object>
    {
        Color m_foreground = Color.black;  // We want to use black foreground
        Color m_background = Color.white;  // We want to use white background

        public Component getListCellRendererComponent(JList list, Object value,
                    int modelIndex, boolean isSelected, boolean cellHasFocus) 
        {
            Component c = super.getListCellRendererComponent(list, value, 
                                                    modelIndex, isSelected, 
                                                    cellHasFocus);
            // Index -1 is the combo's display area, the part seen inside the table, so only it
            // takes the colors copied from the table cell; popup rows keep the default list
            // colors.
            if(modelIndex == -1){
                c.setForeground(m_foreground);
                c.setBackground(m_background);
                
            }


            return c;
        }
        
        public void setRendererForeground(Color fg)
        {
            m_foreground = fg;
        }
        public void setRendererBackground(Color bg)
        {
            m_background = bg;
        }
        

    }


    /**
     * Demo: a frame holding a three-column RmaJTable whose columns each use a combo box editor
     * offering 0 to 3. If the system look and feel cannot be set, the error is ignored and the
     * default is kept.
     */
    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {}
        JFrame frame = new JFrame();
        
        frame.getContentPane().setLayout(new GridBagLayout());
        
        RmaJTable table1 = new RmaJTable(frame, new String[] {"1", "2", "3"});
        table1.setNumColumns(3);
        table1.setComboBoxEditor(0, new String[] {"0", "1", "2", "3"});
        table1.setComboBoxEditor(1, new String[] {"0", "1", "2", "3"});
        table1.setComboBoxEditor(2, new String[] {"0", "1", "2", "3"});

        
        
        frame.getContentPane().add(table1.getScrollPane(),
                                   new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(5,5,5,5), 0,0));

        frame.setLocation(150,150);
        frame.setSize(250, 250);
        frame.setVisible(true);
        
    }
}
