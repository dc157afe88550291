package rma.awt;

import javax.swing.JButton;

/**
 * A button associated with an object that shows the object's text, or a
 * default text when no object is set
 */
public class RMAObjectButton extends JButton {
private Object _object;
 /**
  * This text is shown only while no object is set.
  */
 private String _defaultText="";
  
    /**
     * Creates an RMAObjectButton and sets the object to the value of obj
     * @param obj the object to associate with the button
     */
    public RMAObjectButton(Object obj) {
        super();
        setObject(obj);
    }
  
    /**
     * Creates an RMAObjectButton and sets the object to the value of obj
     * @param obj the object to associate with the button
     * @param defaultText the text to be used when no object is associated
     */
    public RMAObjectButton(Object obj, String defaultText) {
        super();
        // setObject runs first. With a null object, setDefaultText then replaces the empty default
        // it showed.
        setObject(obj);
        setDefaultText(defaultText);
    }
  
    /**   
     * Sets the object associated with this button. If object is not null the
     * button shows its string, otherwise the default text
     * @param obj the object to associate
     */
    public void setObject(Object obj) {
        _object = obj;
        // toString is read once here, so later changes to the object are not shown until setObject
        // is called again.
        if (_object != null) {
            setText(_object.toString());
        } else {
            setText(_defaultText);
        }
            
    }
  
    /**
     * Sets the string to use when there is no Object associated to the button
     * @param defaultText string to set
     */
    public void setDefaultText(String defaultText) {
        _defaultText = defaultText;
        // A set object keeps its text; the new default appears only after the object is cleared.
        if (_object == null) {
            setText(_defaultText);
        }
    }
  
    /**
     * Gets the string used when no object is associated
     * @return string used when there no object
     */
    public String getDefaultText() {
        return _defaultText;
    }
    
    /**
     * True if there is no Object associated to the button and the text of the 
     * button is set to Default Text
     * @return true if the button is using the default text
     */
    public boolean isUsingDefaultText() {
        // This is also false if the text was changed directly with setText, even with no object
        // set.
        return _object == null && getText().equals(_defaultText);
    }
    

    /**   
     * Gets the object associated with this button
     * @return the object associated with the button or null if none
     */
    public Object getObject() {
        return _object;
    }
}
