package hec.gui;

import hec.lang.NamedType;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import rma.awt.EnabledJPanel;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Base class for editor panels.
 */
@SuppressWarnings("serial")
public abstract class AbstractEditorPanel extends EnabledJPanel implements PanelSelectorCard, Modifiable
{

    protected StreamAlignmentIfc _alignment;
    Window _parentWindow = null;
    protected boolean _modified;
    private boolean _ignoreModifiedEvents;

    public AbstractEditorPanel()
    {
        super();
        // A non-null tooltip registers the panel with Swing's ToolTipManager, so
        // getToolTipText(MouseEvent) is consulted on hover.
        setToolTipText("");
    }


    public AbstractEditorPanel(LayoutManager lm)
    {
        super(lm);
        setToolTipText("");
    }

    /**
     * The stream alignment is passed to each panel. Panels could use this for
     * anything that is dependant on location.
     * @param alignment
     */
    public void setStreamAlignment(StreamAlignmentIfc alignment)
    {
        _alignment = alignment;
    }

    
    @Override
    abstract public String getTabname();

    /**
     * Return null if you don't need or don't want a menu. But if you do,
     * return a vector of the menu.
     * @return a vector of the menu
     */
    public Vector getPanelMenus()
    {
        return null;
    }

    /**
     *
     * @param item w/listener or null to clear panel
     */
    public abstract void fillPanel(NamedType item);

    public boolean savePanel()
    {
        return savePanel(null);
    }
    /**
     *
     * @param listener panel will notify listener of the save when item is modified.
     * @return True if there was no error
     */
    abstract public boolean savePanel(NamedType listener);

    protected Window getParentWindow()
    {
        // Caches the first window found. A null result, as before the panel is added to a window,
        // is retried on the next call.
        if (_parentWindow != null)
            return _parentWindow;
        _parentWindow = SwingUtilities.windowForComponent(this);
        return _parentWindow;
    }
    
    /**
     * undoEdits
     */
    public void undoEdits()
    {
        // not as of yet implemented
    }

    /**
     * isModified
     * @return if the source is modified
     */
    @Override
    public boolean isModified()
    {
        return _modified;
    }

    /**
     * setModified
     * @param modified true if modified
     * use this method to set a modified flag of the
     * object and of all parents modified if modified is
     * true, and all children set unmodified if false
     */
    @Override
    public void setModified(boolean modified)
    {
        // While ignoring, both setting and clearing are dropped, so _modified keeps its value.
        if (_ignoreModifiedEvents)
            return;
        _modified = modified;
        // Marking modified propagates to parents; clearing propagates to children.
        if (modified)
            RMAUtil.setParentModified(this);
        else
            RMAUtil.setChildrenUnmodified(this);
    }


    public void setIgnoreModifiedEvents(boolean ignore)
    {
        _ignoreModifiedEvents = ignore;
    }


    public boolean isIgnoringModifiedEvents()
    {
        return _ignoreModifiedEvents;
    }


    /* (non-Javadoc)
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        // The panel shows its class and size only while Alt, Ctrl and Shift are all held;
        // otherwise there is no tooltip.
        if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
            return "<html>Panel Class:"+this.getClass().getName()+"<br>Size:"+this.getSize()+"</html>";
        return null;
    }

}
