package rma.awt;

public interface
RMAComponent {

    /**
     * set component Name.
     */
    public  void
    setComponentName (String text);

    /**
     * get component Name.
     */
    public  String
    getComponentName ();

    /**
     * set group Name.
     */
    public  void
    setGroup (String text);

    /**
     * get group Name
     */
    public  String
    getGroup ();

    /**
     * set id.
     */
    public  void
    setID (String text);

    /**
     * get id.
     */
    public  String
    getID ();

    /**
     * Free-form text accessors. RMAComboBox ignores the setter and returns null from the getter.
     */
    public  void
    setRMAText (String text);

    public  String
    getRMAText ();
}
