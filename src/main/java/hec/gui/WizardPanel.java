package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * panel used for sequencin through panels
 */
public abstract class WizardPanel extends JPanel
{
    /**
     * Names default to "" rather than null, and WizardDialog treats both alike. isValidPanel is
     * checked before both Next and Finish, and a false result keeps the dialog on this panel.
     */
    private String       _backPanelName = "";
    private String       _nextPanelName = "";
    /**
     * The empty default clears the dialog title when this panel is shown; null keeps the previous
     * title.
     */
    private String       _windowTitle = "";

    protected WizardPanel()
    {
        super();
    }

    protected WizardPanel(LayoutManager lm)
    {
        super(lm);
    }
    
    /**
     * gets name of back panel
     * @return name of back panel or null if not navigatable
     */
    public String getBackPanelName()
    {
        return _backPanelName;
    }
    /**
     * gets name of next panel 
     * @return name of next panel or null if not navigatable
     */
    public String getNextPanelName()
    {
        return _nextPanelName;
    }
    /**
     * gets window title when this panel is displayed
     * @return title to display on window when this panel is displayed
     */
    public String getWindowTitle()
    {
        return _windowTitle;
    }
    /**
     * sets window title when this panel is displayed
     * @param title to display on window when this panel is displayed
     */
    public void setWindowTitle(String title)
    {
       _windowTitle = title; 
    }
    
    /**
     * sets name of panel to go back to
     * @param panelName
     */
    public void setBackPanelName(String panelName)
    {
        // Must match the getPanelName() of a panel added to the same dialog; an empty or null name
        // disables Back.
        _backPanelName = panelName;
    }
    /**
     * sets name of next panel
     * @param panelName
     */
    public void setNextPanelName(String panelName)
    {
        // An empty or null name makes this the last panel, so the dialog shows Finish.
        _nextPanelName = panelName;
    }
    
    /**
     * method that should be implemented in derived class to determine if panel is in a good state to proceed
     * @return true if the panel is in a good state to proceed
     */
    public abstract boolean isValidPanel();
    /**
     * @return name under which this panel is registered in the wizard
     */
    public abstract String getPanelName();
    
    /**
     * method that can be overiden to perform action when moving from this panel to the next
     */
    public void goingToNextPanel()
    {
       // default is to do nothing 
    }

}
