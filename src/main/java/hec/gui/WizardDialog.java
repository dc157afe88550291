package hec.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import rma.awt.RMAJDialog;

/**
 * dialog implementation of wizard panel architecture
 */
public class WizardDialog extends RMAJDialog implements ActionListener
{
    private JButton _backButton;
    private JButton _nextButton;
    private JButton _cancelButton;

    /**
     * Holds the wizard panels in a CardLayout keyed by each panel's getPanelName(). Only the shown
     * card is visible, which getCurrentPanel relies on.
     */
    private JPanel _topPanel;
    
    /**
     * Counts addWizardPanel calls that were given a non-null panel.
     */
    int _wizardPanelCount = 0;
    
    public WizardDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }
    
    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        _topPanel = new JPanel(new java.awt.CardLayout());
        _topPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(_topPanel, gbc);
        
        javax.swing.JSeparator sep = new javax.swing.JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(sep, gbc);

        JPanel buttonPanel = buildButtonPanel();
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0D;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 5, 5);
        getContentPane().add(buttonPanel, gbc);

        // Packed before centering so the dialog's size is known; panels added later are not part
        // of this size.
        pack();
        setLocationRelativeTo(getParent());
 
        addWindowListener(new WindowAdapter() 
        {
            // Button state is computed on open rather than during construction, because panels are
            // added after construction.
            public void windowOpened(WindowEvent e)
            {
                setButtonState();
            }
            // Closing the window is treated as a cancel.
            public void windowClosing(WindowEvent e)
            {
                dialogCanceled();
            }
        });
        
        // Enter triggers Next, or Finish on the last panel.
        getRootPane().setDefaultButton(_nextButton);
        
    }

    /**
     * builds  next , back, and cancel button panel 
     * @return populated button panel
     */
    protected JPanel buildButtonPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        
        _backButton   = new JButton("< Back");
        _backButton.setMnemonic('B');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);
        panel.add(_backButton, gbc);

        _nextButton   = new JButton("Next >");
        _nextButton.setMnemonic('N');
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 0, 5);
        panel.add(_nextButton, gbc);

        _cancelButton = new JButton("Cancel");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 15, 0, 0);
        panel.add(_cancelButton, gbc);
        
        _backButton.addActionListener(this);
        _nextButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        
        return panel;
    }
    
    /**
     * finds current visible panel
     * @return panel that's currently visible or null if not found
     */
    protected WizardPanel getCurrentPanel()
    {
        // CardLayout leaves only the shown card visible, so the first visible WizardPanel is the
        // current one. Returns null before any panel is added.
        int cnt = _topPanel.getComponentCount();
        Component c = null;
        for(int i = 0; i < cnt; ++i)
        {
            c = _topPanel.getComponent(i);
            if(c.isVisible() && c instanceof WizardPanel)
                return (WizardPanel) c;
        }
        System.out.println("no Wizard Panel found");
        return null;
    }
    
    /**
     * based on information in current wizard panel:
     * enables and sets action command for back button
     * enables and sets action command and button text for next button
     * sets dialog window title
     */
    protected void setButtonState()
    {
        WizardPanel panel = getCurrentPanel();
        if(panel == null)
            return;
        
        // set text for next button
        _nextButton.setActionCommand(panel.getNextPanelName());
        _backButton.setActionCommand(panel.getBackPanelName());
        
        String cmd = _nextButton.getActionCommand();
        // An empty or null next name marks the last panel, and the button reads "Finish". Back is
        // enabled only when a back name is set.
        String nextText = ((cmd != null) && (cmd.length() > 0)) ? "Next >" : "Finish";
        _nextButton.setText(nextText);
        
        cmd = _backButton.getActionCommand();
        _backButton.setEnabled(((cmd != null) && (cmd.length() > 0)));
        
        String title = panel.getWindowTitle();
        // Only null keeps the existing title; an empty title, the WizardPanel default, clears it.
        if(title != null)
            setTitle(panel.getWindowTitle());  // set dialog title for current dialog
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        String panelName = null;
        if(src == _nextButton)
        {
            // if the current panel isn't valid dont go any further
            if(!getCurrentPanel().isValidPanel())
            {
                System.out.println("currentPanel isn't valid");
                return;
            }
            // if next button ends sequence implement method and return
            panelName = _nextButton.getActionCommand();
            // Finish is detected by the button text, which setButtonState derives from the next
            // name. This check comes after isValidPanel, so Finish also requires a valid panel.
            if("Finish".equals(_nextButton.getText()))
            {
                dialogFinished();
                return;
            }
            // Called only when moving forward, never on Back or Finish.
            getCurrentPanel().goingToNextPanel();
        }
        else if(src == _backButton)
        {
            panelName = _backButton.getActionCommand();
        }
        else if(src == _cancelButton)
        {
            // panelName stays null here, so no card switch follows.
            dialogCanceled();
            setVisible(false);
        }
        if(panelName != null)
        {
            // Runs before show, so overrides still see the outgoing panel as current.
            // CardLayout.show ignores a name with no card and leaves the current panel in place.
            changingPanels(panelName);
            ((java.awt.CardLayout) _topPanel.getLayout()).show(_topPanel, panelName);
            setButtonState();
        }
    }

    /**
     * method implemented by app to be called when going to next or back panel
     * override in derived class
     * @param goingToPanelName the next defined panel
     */
    protected void changingPanels(String goingToPanelName)
    {
        
    }
    /**
     * method implemented by app to take appropriate action when user cancels dialog
     */
    protected void dialogCanceled()
    {
        //override in derived class
    }
    /**
     * method implemented by app to take appropriate action when user finishes dialog
     */
    protected void dialogFinished()
    {
        // Overrides that don't call this keep the dialog open.
        setVisible(false);
    }

    /**
     * visibly adds panel to parent panel, keyed by its panel name
     * @param panel
     */
    public void addWizardPanel(WizardPanel panel)
    {
        if(panel == null)
            return;
        // The name given here is the key that setNextPanelName and setBackPanelName must use. The
        // first panel added is shown first.
        _topPanel.add(panel.getPanelName(), panel);
        _wizardPanelCount++;
    }
    /**
     * gets wizard count 
     * @return wizard count
     */
    public int getWizardPanelCount()
    {
        return _wizardPanelCount;
    }

    public void setCancelButtonEnabled(boolean enable)
    {
        _cancelButton.setEnabled(enable);
    }

}
