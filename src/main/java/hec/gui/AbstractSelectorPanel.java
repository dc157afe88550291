/*
 * Abstract Swing panel that lays out a name label with a subclass-supplied selector component, a
 * description field and a navigation panel in a GridBagLayout, in either a one-row or a two-row
 * arrangement. Each constructor builds the controls and then calls addListeners. Both
 * createSelectorField and addListeners therefore run from the superclass constructor, before any
 * subclass field initializers have run. The panel stores no items, so selection and list changes
 * go through the abstract methods. As an Observer, the panel can be registered on or removed from
 * Observable items in bulk.
 */
package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RmaNavigationPanel;

@SuppressWarnings("serial")
public abstract class AbstractSelectorPanel extends JPanel implements Observer
{
    /**
     * Mode values for buildControls; any value other than ONE_LINE_LAYOUT gives the two-line
     * arrangement.
     */
    public static final int ONE_LINE_LAYOUT = 1;
    public static final int TWO_LINE_LAYOUT = 2;
    
    protected JLabel selectorLabel;
    protected JLabel descriptionLabel;
    protected RMADescriptionField descriptionTxt;
    protected RmaNavigationPanel navPanel;
    /**
     * Full-width panel placed in row 0 above the other controls; it starts with no children.
     */
    protected JPanel topComponentPanel;
    

    
    public AbstractSelectorPanel(int mode)
    {
        super();
        buildControls(mode);
        addListeners();
    }    

    
    /**
     * Uses the two-line arrangement.
     */
    public AbstractSelectorPanel()
    {
        super();
        buildControls();
        addListeners();
    }    
    
    protected void buildControls()
    {
        buildControls(TWO_LINE_LAYOUT);
    }
    
    /** You must call createSelectorField in this method */
    protected void buildControls(int mode)
    {
        // Row 0 holds topComponentPanel across all columns. In two-line mode, row 1 has the name
        // label at column 0, the selector at 1 and the navigation panel at 2. Row 3 has the
        // description label at 0 and the description field spanning columns 1 and 2; row 2 holds
        // nothing, so it takes no height. In one-line mode everything sits in row 1 at columns 0
        // through 4: label, selector, description label, description field, navigation panel.
        this.setLayout(new GridBagLayout());
        
        //add a place holder for the top component panel
        topComponentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        this.add(topComponentPanel, gbc);

        selectorLabel = new JLabel("Name:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        this.add(selectorLabel, gbc);
        
        // createSelectorField is called once per panel here. Tying the label to the returned
        // component lets the label's mnemonic move focus to the selector.
        JComponent selectionList = createSelectorField();
        selectorLabel.setLabelFor(selectionList);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        // The selector and the description field both have weightx 1, so extra width is split
        // between them. The navigation panel, at weight 0, keeps its preferred size at the east
        // edge.
        gbc.weightx =  1;
        this.add(selectionList,gbc);
        


        descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
        // Together with setLabelFor below, this makes the D mnemonic move focus to the description
        // field.
        descriptionLabel.setDisplayedMnemonic('d');
        gbc = new GridBagConstraints();
        if (mode == ONE_LINE_LAYOUT)
        {
            gbc.gridx = 2;
            gbc.gridy = 1;
        }
        else
        {
            gbc.gridx = 0;
            gbc.gridy = 3;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        this.add(descriptionLabel, gbc);
        
        descriptionTxt = new RMADescriptionField();
        descriptionLabel.setLabelFor(descriptionTxt);
        gbc = new GridBagConstraints();
        if (mode == ONE_LINE_LAYOUT)
        {
            gbc.gridx = 3;
            gbc.gridy = 1;
        }
        else
        {
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 2;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        gbc.weightx =  1;
        this.add(descriptionTxt,gbc);
        

        navPanel = new RmaNavigationPanel();
        gbc = new GridBagConstraints();
        if (mode == ONE_LINE_LAYOUT)
        {
            gbc.gridx = 4;
            gbc.gridy = 1;
        }
        else
        {
            gbc.gridx = 2;
            gbc.gridy = 1;
        }
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        gbc.weightx =  0;
        this.add(navPanel,gbc);
        

    }


    public RMADescriptionField getDescriptionField()
    {
        return descriptionTxt;
    }

    
    public String getDescription()
    {
        return descriptionTxt.getText();
    }

    public void setDescription(String desc)
    {
        descriptionTxt.setText(desc);
    }

    
    public void setDescriptionLabel(String label)
    {
        descriptionLabel.setText(label);
    }

    
    public void setDescriptionLabelMnemonic(char m)
    {
        descriptionLabel.setDisplayedMnemonic(m);
    }

    
    public void setNameLabel(String label)
    {
        selectorLabel.setText(label);
    }

    
    public void setNameLabelMnemonic(char m)
    {
        selectorLabel.setDisplayedMnemonic(m);
    }
    
    
    public void setDescriptionPanelVisible(boolean b)
    {
        descriptionLabel.setVisible(b);
        descriptionTxt.setVisible(b);
    }
    
    /**
     * Reports only the text field's visibility, which setDescriptionPanelVisible keeps in step
     * with the label.
     */
    public boolean isDescriptionPanelVisible()
    {
        return descriptionTxt.isVisible();
    }

    
    public void setNavPanelVisible(boolean b)
    {
        navPanel.setVisible(b);
    }
    
    public boolean isNavPanelVisible()
    {
        return navPanel.isVisible();
    }
    
    
    /**
     * A null list is ignored, and items that are not Observable are skipped.
     */
    protected void deleteObserver(List items)
    {
        if (items == null)
            return;
        int size = items.size();
        for(int i = 0;i < size; i++)
        {
            Object obj = items.get(i);
            if (obj instanceof Observable)
            {
                Observable observable = (Observable) obj;
                observable.deleteObserver(this);
            }
        }
    }


    /**
     * Same filtering as deleteObserver but over any Collection. Observable itself ignores a repeat
     * registration of this panel.
     */
    protected void addObserver(Collection items)
    {
        if (items == null)
            return;
        Iterator iter = items.iterator();
        while(iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof Observable)
            {
                Observable observable = (Observable) obj;
                observable.addObserver(this);
            }
        }        
    }
    
    /** Often will be used to just add an observer to the selection list 
    (the items in the selector field) */
    protected abstract void addListeners();
    /** The gui field used to hold/select the selectable items */
    protected abstract JComponent createSelectorField();
    /**
     * The panel keeps no item list of its own, so every query or change of the items and the
     * selection is left to these subclass methods.
     */
    public abstract List getSelectorItems();
    public abstract Object getSelectedItem();
    public abstract int getSelectedIndex();
    public abstract void setSelectedItem(Object item);
    public abstract void setSelectedIndex(int index);
    public abstract void setSelectionList(Collection items);
    public abstract void setSelectionList(Object[] items);
    public abstract void addSelectionItem(Object item,boolean add);
    public abstract void removeSelectionItem(Object item);
    public abstract void updateNavPanel();
}
