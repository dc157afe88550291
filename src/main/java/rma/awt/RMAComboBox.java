package rma.awt;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

public class
RMAComboBox extends JComboBox
    implements RMAComponent
{
    public  String
    getRMAText () {
        // Always null; setRMAText ignores its argument.
        return  null;
    }

    public  void
    setRMAText (String text) {
    }

    public  String
    getID () {
        return  id;
    }

    public  void
    setID (String text) {
        id = text;
    }

  /**
   * set the current selection to that which corresponds to value.
   * @param value  the desired selection.
   */
  public void
  selectValue (String value) {
	try {
            // An unknown value gives a null description. A null value makes getDesc throw, and
            // that is caught and printed here.
            super.setSelectedItem (getDesc(value));
	}
	catch (Exception e) {
	    System.out.println (e.getMessage());
	    e.printStackTrace();
	}
  }

  /**
   * add A Value and Description to the ComboBox.
   * @param value  the value to be added
   * @param desc  the description associated with the value
   */
  public void
  addValue (String value, String desc) {
    /**
     * note that these two lines create an mapping of
     * description to value.
     */
    items.addElement (value);
    // The items vector holds value, description pairs in order. getValue and getDesc read two at a
    // time, so it must always have an even length.
    items.addElement (desc);

    /**
     * add just the description to the list displayed
     */
    super.addItem (desc);
  }

  /**
   * get Value from the given description.
   * @param description the description used to search the items
   * @return the value of item selected
   */
  public String
  getValue (String description) {
      Enumeration e = items.elements();
      while (e.hasMoreElements()) {
          String value = (String) e.nextElement();
          String desc = (String) e.nextElement();
          // With duplicate descriptions the first pair wins. A null description throws here.
          if (description.equals (desc))
              return  value;
      }
      return null;
  }

  /**
   * get description from the given "value".
   * @param searchValue the value to be searched
   * @return the description of the item matching the "value"
   */
  public String
  getDesc (String searchValue) {
      Enumeration e = items.elements();
      while (e.hasMoreElements()) {
          String value = (String) e.nextElement();
          String desc = (String) e.nextElement();
          if (searchValue.equals (value))
              return  desc;
      }
      return null;
  }

  /**
   * Sets the Group that the component belongs too
   * @param group the group name
   */
  public void
  setGroup (String group) {
      this.group = group;
  }

  /**
   * gets the Group that the component belongs too
   * @return the group that component belongs too
   */
  public String
  getGroup () {
      return  group;
  }

  /**
   * Alternating values and descriptions.
   */
  protected Vector items = new Vector ();
    protected  boolean quoted;
    protected  boolean numeric;
    protected  String componentName;
    protected  String group;
    protected  String id;

    public  void
    setComponentName (String name) {
        componentName = name;
    }

    public  String
    getComponentName () {
        return  componentName;
    }

    public  void
    setNumeric (boolean onOff) {
        numeric = onOff;
        // setNumeric and setQuoted both drive the enabled state, so the later call wins. For
        // example, setNumeric(true) then setQuoted(false) leaves the box disabled.
        if (numeric == true)
            enable ();
        else
            disable ();
    }

    public  boolean
    getNumeric () {
        return  numeric;
    }

    public  void
    setQuoted (boolean onOff) {
        quoted = onOff;
        if (quoted == true)
            enable ();
        else
            disable ();
    }

    public  boolean
    getQuoted () {
        return  quoted;
    }
}
