/*
 * Panel for editing the header and footer text of a TablePrintProperties. setData stores the
 * properties, fillPanel copies their text into the two areas, and savePanel writes the areas back;
 * both do nothing without properties, and savePanel always reports success. The layout is a single
 * column: header label, header area, footer label, footer area.
 */
package rma.awt.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;

public class HeaderFooterPrintSetupPanel extends DefaultJPanel
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextArea m_headerArea = new JTextArea();
    JTextArea m_footerArea = new JTextArea();
    String[] alignments = {"Center","Left", "Right"};

    JComboBox m_headerAlignCombo = new JComboBox(new RMAListModel(false, alignments));
    JComboBox m_footerAlignCombo = new JComboBox(new RMAListModel(false, alignments));
    
    
    TablePrintProperties m_properties = null;



    
    public HeaderFooterPrintSetupPanel()
    {
        super();
        // Layout errors are printed rather than thrown, so the panel is still constructed,
        // possibly without all its parts.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns a fixed name regardless of any name set on the component.
     */
    public String getName()
    {
        return "Header/Footer";
    }
   
    private void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        JScrollPane scrollPane = new JScrollPane(m_headerArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        JLabel label = new JLabel("Header:");
        // setLabelFor with the mnemonic lets the H key combination move focus to the header area;
        // the footer label does the same with F.
        label.setLabelFor(m_headerArea);
        label.setDisplayedMnemonic('h');
        new JTextPane();
        this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                              RMAInsets.INSETS5505, 0, 0));

        // Both scroll areas get weight 1.0 in each direction, so they share extra space equally
        // while the labels keep their natural size.
        this.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                              ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                              RMAInsets.INSETS5505, 0, 0));

        scrollPane = new JScrollPane(m_footerArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        label = new JLabel("Footer:");
        label.setLabelFor(m_footerArea);
        label.setDisplayedMnemonic('f');
                                              
        this.add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                        RMAInsets.INSETS5505, 0, 0));
        this.add(scrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                                RMAInsets.INSETS5555, 0, 0));

    }

    public void setData(TablePrintProperties prop)
    {
        m_properties = prop;
    }
    
    public void fillPanel()
    {
        // Without properties the areas keep whatever text they already had.
        if(m_properties == null)
            return;
        m_headerArea.setText(m_properties.header);
        m_footerArea.setText(m_properties.footer);
    }
    
    public boolean savePanel()
    {
        // With no properties there is nothing to save, so saving still succeeds.
        if(m_properties == null)
            return true;
        m_properties.header = m_headerArea.getText();
        m_properties.footer = m_footerArea.getText();
        return true;
    }

}
