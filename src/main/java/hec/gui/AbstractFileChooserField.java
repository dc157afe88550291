package hec.gui;

import hec.appInterface.AppDaddy;
import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.RmaJTextField;
import rma.awt.text.PathnameDocument;

/**
 * AbstractFileChooser provides the API for the types used for PathnameFields
 */

@SuppressWarnings("serial") // Permit default serialVersionUID
abstract public class AbstractFileChooserField extends RmaJTextField 
{
    static { 
        // Maps the UI class ID to the delegate class name, so UIManager can build this field's UI
        // from getUIClassID.
        UIManager.put("RmiFileChooserFieldUI", "hec.io.BasicRmiFileChooserFieldUI");
    }
    private static final String uiClassID = "RmiFileChooserFieldUI";
    
    /** Indicator that this represents a file */
    protected final static int OPEN_FILE = 0;
    /** Indicator that this represents a directory */
    protected final static int OPEN_DIRECTORY = 1;
    /**
     * Independent of _openingFile: this one picks file or directory, the other picks open or save.
     */
    private int _openType = OPEN_FILE;
    
    /** the default toolkit */
    protected Toolkit toolkit;
    JButton _ellipsesButton = null; // may not be there
    Vector _filters;
    String _defaultPath;
    protected Document _document;
    protected MouseAdapter _mouseAdapter;
    boolean _openingFile = true; // false=saving file
    private String _chooserTitle;

    /**
     * AbstractFileChooserField Constructor
     */
    public AbstractFileChooserField() 
    {
        super();
        // Runs from the constructor, so subclass overrides of createDefaultModel or
        // setMouseListener run before the subclass's own fields are initialized.
        configure();
    }

    /**
     * AbstractFileChooserField Constructor
     * @param fullpath The full pathname that is to be edited.  "" is allowed
     */
    public AbstractFileChooserField(String fullpath) 
    {
        this();
        setText(fullpath);
    }

    /**
     * AbstractFileChooserField Constructor
     * @param fullpath The full pathname that is to be edited.  "" is allowed
     * @param cols The number of columns wanted in the field
     */
    public AbstractFileChooserField(String fullpath, int cols) 
    {
        this();
        setColumns(cols);
        setText(fullpath);
    }

    /**
     * setOpenFile.  Used with setOpening()
     */
    public void setOpenFile()
    {
        _openType = OPEN_FILE;
    }

    /**
     * setOpenDirectory
     */
    public void setOpenDirectory()
    {
        _openType = OPEN_DIRECTORY;
    }

    /**
     * getOpenType
     * @return OPEN_FILE or OPEN_DIRECTORY
     */
    public int getOpenType()
    {
        return _openType;
    }

    /**
     * configure
     */
    protected void configure() 
    {
        toolkit = Toolkit.getDefaultToolkit();
        _document = createDefaultModel();
        setDocument(_document);
        setMouseListener();
        // The default path is read once, from the workspace current at construction, and is null
        // when there is none.
        if (AppDaddy.getWorkspace() != null)
            _defaultPath = AppDaddy.getWorkspace().getWorkspacePath();
        else
            _defaultPath = null;
    }

    /**
     * createDefaultModel
     * @return PathnameDocument
     */
    @Override
    protected Document createDefaultModel() 
    {
        return new PathnameDocument();
    }

    /**
     * setDefaultPath
     * @param path
     */
    public void setDefaultPath(String path)
    {
        _defaultPath = path;
    }


    /**
     * getDefaultPath
     * @return default path not including filename
     */
    public String getDefaultPath()
    {
        return _defaultPath;
    }

    /**
     * setOpening
     */
    public void setOpening()
    {
        _openingFile = true;
    }

    /**
     * isOpening
     * @return true if opening, false if saving
     */
    public boolean isOpening()
    {
        return _openingFile;
    }

    /**
     * setSaving
     */
    public void setSaving()
    {
        _openingFile = false;
    }

    /**
     * setMouseListener
     */
    protected void setMouseListener()
    {
        _mouseAdapter = new MouseAdapter() 
        {
           @Override
           public void mouseClicked(MouseEvent e) 
           {
               // Only a double click opens the chooser; a single click leaves normal text-field
               // behaviour.
               if ( e.getClickCount() == 2) 
               {
                   displayFileChooserDialog();
               }
           }
       };
       addMouseListener(_mouseAdapter);
    }


    /**
     * removeMouseListener
     */
    protected void removeMouseListener()
    {
        removeMouseListener(_mouseAdapter);
    }

    /**
     * setText
     * @param s The string to display; the caret is moved to the start
     */
    @Override
    public void setText(String s) {
        super.setText(s);
        // Keeps the start of a long path visible rather than its end.
        setCaretPosition(0);
    }

    /**
     * getToolTipText
     * @return text for ToolTips to show
     */
    @Override
    public String getToolTipText() 
    {
        // The whole path is shown as the tooltip, so it can be read when it is wider than the
        // field.
        return getText();
    }

    /**
     * setFilters
     * @param filters
     */
    public void setFilters(Vector filters)
    {
        _filters = filters;
    }

    /**
     * getFilters
     * @return filters
     */
    public Vector getFilters()
    {
        return _filters;
    }

    /**
     * @return true if path is returned, false if not.
     */
    abstract public boolean displayFileChooserDialog();
    
    /**
     * getPath
     * @return pathname currently displayed.
     */
    public String getPath()
    {
        return getText();
    }

    
    /**
     * Returns the UIDelegate's ID
     * @return String containing the UIDelegate's ID
     */
    @Override
    public String getUIClassID() {
        String className = (String) UIManager.get(uiClassID);
        // Must match the key registered in the static block, or UIManager finds no delegate for
        // this field.
        return "RmiFileChooserFieldUI";
    }

    /**
     * isManagingFocus
     * @return false. Overrides JComponents method.  This will cause
     * the focus to get the JTextField which doesn't do an ellipses before
     * the ellipses button
     */
    @Override
    public boolean isManagingFocus() {
        return false;
    }


    /**
     * fireFileChosen
     */
    protected void fireFileChosen()
    {
        // Guaranteed to return a non-null array
        EventListener lList[] = getListeners(FileSelectedListener.class);
        if (lList == null || lList.length == 0) return;

        // Listeners are notified from last added to first, and all share one event.
        FileSelectedEvent event = new FileSelectedEvent(this);
        // Process the listeners.
        for (int i = lList.length-1; i>=0; i--)
            ((FileSelectedListener)lList[i]).fileSelected(event);
    }

    /**
     * addFileSelectedListener
     * @param listener to add
     */
    public void addFileSelectedListener(FileSelectedListener listener)
    {
        listenerList.add(FileSelectedListener.class, listener);
    }

    /**
     * removeFileSelectedListener
     * @param listener to remove
     */
    public void removeFileSelectedListener(FileSelectedListener listener)
    {
        listenerList.remove(FileSelectedListener.class, listener);
    }


    /**
     * @param string the title for the file chooser
     */
    public void setChooserTitle(String string)
    {
        _chooserTitle = string;
    }


    /**
     * @return the title for the file chooser
     */
    public String getChooserTitle()
    {
        return _chooserTitle;
    }
}
