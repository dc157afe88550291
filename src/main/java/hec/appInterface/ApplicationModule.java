/*
 * Defines a module that also listens for action events and answers map interactions: whether it
 * holds a write lock on a glyph, which toolbar buttons it supplies, popup menus for one or several
 * selected objects at a point, and double-clicks.
 */
package hec.appInterface;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;

import java.awt.event.ActionListener;

public interface ApplicationModule extends ActionListener {

    public String getName();

    public boolean hasWriteLock( MapGlyph mapglyph );

    public ToolBarButtonManager getToolBarButtonManager();

    boolean objectPopupMenu( NamedType[] q, LocalPt lpt );

    public boolean objectPopupMenu( NamedType q, LocalPt lpt );

    boolean objectDoubleClick( NamedType q, LocalPt lpt );

}
