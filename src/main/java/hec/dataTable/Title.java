/*
 * Shows a title strip for a data table and keeps its text in step with the table's print title.
 * getText reads the table's print title when a table is attached, and setText replaces that print
 * title and updates the drawing properties. A right-click opens a popup built on first use, and
 * its edit item opens a properties dialog seeded from _drawProp. The dialog's OK listener then
 * passes the edited text back through setText and repaints.
 */
package hec.dataTable;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dTitle;
import hec.gfx2d.G2dTitlePropertiesPanel;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.awt.print.PageText;

/**
 * A component to display a title on a DataTable's display.
 */
@SuppressWarnings("serial")
public class Title extends G2dTitle {

	/**
	 * May be null; when present it owns the title text, since getText reads its print title and
	 * setText replaces it.
	 */
	private HecDataTable _table;

    /**
     * The popup menu use with this table.
     */
    private JPopupMenu _popupMenu;

    /**
     * Menu item to edit properties.
     */
    private JMenuItem _editMenuItem ;

    public Title(HecDataTable table) {
        // Each title draws onto its own new G2dPanel.
        super(new G2dPanel());
    	_table = table;
        configureControls();
    }

    protected void configureControls() {
        addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent e) {
                // Checking the right button as well catches platforms where the popup trigger
                // fires on press rather than on release.
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)){
                    // The menu is built only on first use.
                    if (_popupMenu == null) {
                        createPopup();
                    }
                    _popupMenu.show(Title.this, e.getX(), e.getY());
                }
            }
            
        });
    	super.setBorder(null);
   }

    
    protected void createPopup() {
        if (_popupMenu != null) return;
        _popupMenu = new JPopupMenu();
        RMAJMenuLabel menuItem = new RMAJMenuLabel("Title");
        _popupMenu.add(menuItem);
        _popupMenu.addSeparator();
        _editMenuItem = new JMenuItem("Edit Properties...");
        _popupMenu.add(_editMenuItem);
        _editMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                editPropertiesAction();
            }
        });
    }
    
    public void editPropertiesAction(){
        Cursor oldCursor = getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        G2dTitlePropertiesPanel titlePanel = new G2dTitlePropertiesPanel();
        // Seeds the properties with the current text, which is the table's print title whenever a
        // table is attached.
        _drawProp.text = getText();
        titlePanel.setData(_drawProp);
        G2dPropertiesDlg dlg = null;
        
        // The listener reads _drawProp, the same object handed to the panel, so it sees whatever
        // the panel stored there.
        PropertiesOKListener listener = new PropertiesOKListener();
        // The dialog's owner is the enclosing window: a Dialog when inside one, otherwise the
        // window is cast to Frame.
        Window w = SwingUtilities.windowForComponent(this);
        if (w instanceof Dialog) {
            dlg = new G2dPropertiesDlg((Dialog)w, false, "Edit Title Properties", new DefaultJPanel[] {titlePanel});
        }
        else {
            dlg = new G2dPropertiesDlg((Frame)w, false, "Edit Title Properties", new DefaultJPanel[] {titlePanel});
        }        
        if (dlg == null) return;
        dlg.addOKListener(listener);        
        // The wait cursor is restored before the dialog is shown, so it covers only building the
        // dialog.
        this.setCursor(oldCursor);
        dlg.setVisible(true);
    }

    /**
     * If there's a table, the title is taken from its print title. Otherwise,
     * when no text has been set and there's a container (a Dialog or Frame),
     * we'll take the title from that. If not, we'll return the text set
     * using setText().
     */
    public String getText() {
    	if ( _table != null ) {
    		PageText title = _table.getPrintTitle();
    		if ( title == null)
    			return super.getText();
    		else
    			return title.getText();
    	}
    	else if ( super.getText().length() == 0 ) {
    		Window w = SwingUtilities.windowForComponent(this);
            if (w instanceof Dialog) {
                return ((Dialog)w).getTitle();
            }
            else if (w instanceof Frame) {
                return ((Frame)w).getTitle();
            }
    	}
		return super.getText();
    }
    
    /**
     * Set the title, which changes the string associated with this
     * component and the table's print title.
     */
    public void setText(String text) {
    	// Keep the PageText object consistent with this title object
		if ( _table != null ) {
			// Maps the drawing alignment onto the PageText alignment: 2 becomes 4, while 1 and any
			// other value give 0.
			int align = 0;
			switch(_drawProp.align) {
			case 1:
				align = 0;
				break;
			case 2:
				align = 4;
				break;
			}
			// Every call replaces the table's print title with a new PageText, so getText then
			// returns this text.
			_table.setPrintTitle(new PageText(text, align));
		}
    	
    	if ( _drawProp != null ) {
	    	// Null or empty text turns title drawing off, and any other text turns it on.
	    	if ( text == null || text.length() < 1) {
	    		_drawProp.drawTitle = false;
	    	}
	    	else {
	    		_drawProp.drawTitle = true;
	    	}
    	}
        super.setText(text);
    }

    class PropertiesOKListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
            // When drawing is off the text isn't applied, so the table's print title keeps its
            // previous value.
            if (_drawProp.drawTitle){
                setText(_drawProp.text);
            }
            // Revalidating this component and then its parent lets a change in the title's size
            // reach the parent's layout.
            revalidate();
            repaint();
            ((JComponent)getParent()).revalidate();
            getParent().repaint();
        }
    }

    @Override
    public void paintComponent(Graphics g){
        // Draws only through paintGfx, bypassing the superclass's paintComponent.
        paintGfx(g);
    }

    
}
