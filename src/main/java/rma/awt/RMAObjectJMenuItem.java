/*
 * Menu item that carries an arbitrary object along with its text or icon. Each constructor mirrors
 * a JMenuItem constructor and then stores the object; setObject replaces the object without
 * changing what the item displays.
 */
package rma.awt;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class RMAObjectJMenuItem extends JMenuItem {
    private Object _object;

    public RMAObjectJMenuItem(String text, Icon icon, Object obj){
        super(text,icon);
        _object = obj;
    }

    public  RMAObjectJMenuItem(String text, int mnemonic, Object obj) {
        super(text,mnemonic);
        _object = obj;
    }

    public  RMAObjectJMenuItem(String text, Object obj) {
        super(text);
        _object = obj;
    }

   public  RMAObjectJMenuItem(Object obj) {
        super();
        _object = obj;
    }
   
   public RMAObjectJMenuItem (Icon icon, Object obj) {
        super(icon);
        _object = obj;
    }
           
     public Object getObject() {
        return _object;
    }
    
    public void setObject(Object obj) {
        _object = obj;
    }



}
